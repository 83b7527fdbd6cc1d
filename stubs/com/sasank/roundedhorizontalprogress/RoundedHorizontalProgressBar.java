/* Small replacement for RoundedHorizontalProgressBar (com.sasank.roundedhorizontalprogress, not on Maven Central),
 * written from the callers: a horizontal ProgressBar whose animateProgress runs the progress from one value to
 * another over the given time. */
package com.sasank.roundedhorizontalprogress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RoundedHorizontalProgressBar extends ProgressBar {
    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void animateProgress(int animationDuration, int oldProgress, int newProgress) {
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "progress", oldProgress, newProgress);
        animator.setDuration(animationDuration);
        animator.start();
    }
}
