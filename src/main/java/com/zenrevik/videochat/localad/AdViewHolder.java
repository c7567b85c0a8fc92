/*
 * Looks up the icon and title views of one ad cell once, when RecyclerView creates the holder, so
 * binding a cell needs no view lookups.
 */
package com.zenrevik.videochat.localad;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrevik.videochat.R;

/**
 * One cell of a local-ad grid: the app's icon and name.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;

    public AdViewHolder(View itemView) {
        super(itemView);
        // This is null if the inflated layout has no R.id.icon; the same holds for title.
        icon = itemView.findViewById(R.id.icon);
        title = itemView.findViewById(R.id.title);
    }
}
