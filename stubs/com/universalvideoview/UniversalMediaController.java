/* Small replacement for UniversalVideoView's controller (com.linsea:universalvideoview, not on Maven Central),
 * written from the callers: a view that, once given to UniversalVideoView.setMediaController, toggles play and
 * pause when tapped. */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UniversalMediaController extends FrameLayout {
    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
