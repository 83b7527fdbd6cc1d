package com.dalvivex.hidephotovideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container on the main screen. It lays out its children like a FrameLayout.
 */
public class MultiStateView extends FrameLayout {

    /**
     * Only the XML constructor exists, so this view can be created only by inflation.
     */
    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
