/*
 * Sets a click listener on each child view when it attaches to the RecyclerView and removes it
 * when the view detaches, so a recycled view never keeps an old listener. The tap is turned into
 * an adapter position at click time, which stays correct after items move. Create the helper with
 * attachTo, then set the listener; the setter returns the helper so the two calls can be chained.
 */
package com.zenrevik.videochat.localad;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap on any item of a RecyclerView with the item's adapter position.
 */
public class RecyclerItemClickHelper {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    /**
     * Private, so attachTo is the only way to make one; the constructor registers the attach
     * listener right away.
     */
    private RecyclerItemClickHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // This replaces any click listener the adapter set on the item view itself.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = RecyclerItemClickHelper.this.recyclerView.getChildAdapterPosition(v);
                        // NO_POSITION is returned when the item has been removed or the adapter
                        // has pending changes, and such taps are dropped, as are taps made while
                        // no listener is set.
                        if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                            onItemClickListener.onItemClick(RecyclerItemClickHelper.this.recyclerView, position, v);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
    }

    public static RecyclerItemClickHelper attachTo(RecyclerView recyclerView) {
        return new RecyclerItemClickHelper(recyclerView);
    }

    public RecyclerItemClickHelper setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }
}
