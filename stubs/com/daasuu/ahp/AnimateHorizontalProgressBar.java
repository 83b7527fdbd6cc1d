/* Small replacement for AnimateHorizontalProgressBar (com.daasuu:animateHorizontalProgressBar, not on Maven
 * Central), written from the callers: a horizontal ProgressBar (setMax/setProgress are ProgressBar's own). */
package com.daasuu.ahp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AnimateHorizontalProgressBar extends ProgressBar {
    public AnimateHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
