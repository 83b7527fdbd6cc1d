/* Small replacement for the Spotlight library (com.wooplr:Spotlight, not on Maven Central), written from the
 * callers: a mask over the activity with a ring around the target view and a heading and sub-heading beside it.
 * Each usage id is shown once (shown ids are kept in SharedPreferences); a touch or back press dismisses it
 * when enabled, a touch on the target clicks it when performClick is set, and the listener is told the id. */
package com.wooplr.spotlight;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wooplr.spotlight.utils.SpotlightListener;

public class SpotlightView extends FrameLayout {
    private static final String PREFS_NAME = "spotlight_view_preferences";

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect targetRect = new Rect();
    private final LinearLayout textLayout;
    private final TextView headingTv;
    private final TextView subHeadingTv;
    private View target;
    private String usageId;
    private boolean performClick;
    private boolean dismissOnTouch;
    private boolean dismissOnBackPress;
    private SpotlightListener listener;

    public SpotlightView(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
        setFocusableInTouchMode(true);
        maskPaint.setStyle(Paint.Style.FILL);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(dp(2));
        textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) dp(16);
        textLayout.setPadding(pad, pad, pad, pad);
        headingTv = new TextView(context);
        subHeadingTv = new TextView(context);
        textLayout.addView(headingTv);
        textLayout.addView(subHeadingTv);
        addView(textLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void locateTarget() {
        int[] mine = new int[2];
        int[] its = new int[2];
        getLocationInWindow(mine);
        target.getLocationInWindow(its);
        targetRect.set(its[0] - mine[0], its[1] - mine[1],
                its[0] - mine[0] + target.getWidth(), its[1] - mine[1] + target.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        locateTarget();
        // The texts go below the target when it sits in the upper half, else above it.
        float radius = radius();
        float y = targetRect.centerY() < getHeight() / 2
                ? targetRect.centerY() + radius
                : targetRect.centerY() - radius - textLayout.getHeight();
        textLayout.setTranslationY(Math.max(0, y));
    }

    private float radius() {
        return Math.max(targetRect.width(), targetRect.height()) / 2f + dp(8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path mask = new Path();
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addCircle(targetRect.centerX(), targetRect.centerY(), radius(), Path.Direction.CW);
        canvas.drawPath(mask, maskPaint);
        canvas.drawCircle(targetRect.centerX(), targetRect.centerY(), radius(), ringPaint);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean onTarget = targetRect.contains((int) event.getX(), (int) event.getY());
            if (onTarget || dismissOnTouch) {
                dismiss();
            }
            if (onTarget && performClick) {
                target.performClick();
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && dismissOnBackPress) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void dismiss() {
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        if (listener != null) {
            listener.onUserClicked(usageId);
        }
    }

    private void show(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(usageId, false)) {
            return;
        }
        prefs.edit().putBoolean(usageId, true).apply();
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        requestFocus();
    }

    public static class Builder {
        private final Activity activity;
        private final SpotlightView spotlightView;

        public Builder(Activity activity) {
            this.activity = activity;
            this.spotlightView = new SpotlightView(activity);
        }

        /**
         * This stub ignores the duration and shows the mask and texts at once, while the library
         * animates the spotlight's intro over this time.
         */
        public Builder introAnimationDuration(long delayMillis) {
            return this;
        }

        /**
         * This stub ignores the flag and draws no reveal or text fade, unlike the library, where
         * the flag switches those animations.
         */
        public Builder enableRevealAnimation(boolean isFadingTextEnabled) {
            return this;
        }

        /**
         * This stub ignores the duration because its texts appear at once, while the library fades
         * them in over this time.
         */
        public Builder fadeinTextDuration(long delayMillis) {
            return this;
        }

        /**
         * This stub ignores the duration because it draws no animated line, unlike the library,
         * which animates its pointer line over this time.
         */
        public Builder lineAnimDuration(long duration) {
            return this;
        }

        public Builder enableDismissAfterShown(boolean enable) {
            return this;
        }

        public Builder performClick(boolean isPerformClick) {
            spotlightView.performClick = isPerformClick;
            return this;
        }

        public Builder dismissOnTouch(boolean dismissOnTouch) {
            spotlightView.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder dismissOnBackPress(boolean dismissOnBackPress) {
            spotlightView.dismissOnBackPress = dismissOnBackPress;
            return this;
        }

        public Builder headingTvColor(int color) {
            spotlightView.headingTv.setTextColor(color);
            return this;
        }

        public Builder headingTvSize(int size) {
            spotlightView.headingTv.setTextSize(size);
            return this;
        }

        public Builder headingTvText(CharSequence text) {
            spotlightView.headingTv.setText(text);
            return this;
        }

        public Builder subHeadingTvColor(int color) {
            spotlightView.subHeadingTv.setTextColor(color);
            return this;
        }

        public Builder subHeadingTvSize(int size) {
            spotlightView.subHeadingTv.setTextSize(size);
            return this;
        }

        public Builder subHeadingTvText(CharSequence text) {
            spotlightView.subHeadingTv.setText(text);
            return this;
        }

        public Builder maskColor(int color) {
            spotlightView.maskPaint.setColor(color);
            return this;
        }

        /**
         * This stub strokes only a ring around the target in this colour, while the library draws
         * a line and arc that lead from the target to the texts.
         */
        public Builder lineAndArcColor(int color) {
            spotlightView.ringPaint.setColor(color);
            return this;
        }

        public Builder target(View view) {
            spotlightView.target = view;
            return this;
        }

        public Builder usageId(String usageId) {
            spotlightView.usageId = usageId;
            return this;
        }

        public Builder setListener(SpotlightListener listener) {
            spotlightView.listener = listener;
            return this;
        }

        public SpotlightView show() {
            spotlightView.show(activity);
            return spotlightView;
        }
    }
}
