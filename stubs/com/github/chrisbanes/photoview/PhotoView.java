/* Small replacement for PhotoView (com.github.chrisbanes:PhotoView, not on Maven Central), written from the
 * callers: an ImageView that shows the picture it is given. */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
