// Stand-in for Facebook Audience Network 6: the ad's media or icon, shown as plain text.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void show(String text) {
        removeAllViews();
        TextView view = new TextView(getContext());
        view.setText(text);
        addView(view);
    }
}
