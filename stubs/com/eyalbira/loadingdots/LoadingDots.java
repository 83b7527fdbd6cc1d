/* Small replacement for LoadingDots (com.eyalbira.loadingdots:loading-dots, not on Maven Central), written from
 * the callers: a row of three small dots. */
package com.eyalbira.loadingdots;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Three static grey dots in this stub, unlike the library's LoadingDots, whose dots animate.
 */
public class LoadingDots extends LinearLayout {
    public LoadingDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < 3; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xff808080);
            View view = new View(context);
            view.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(view, params);
        }
    }
}
