package com.dalvivex.hidephotovideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws an on/off switch. A tap only asks the listener for the change (toggleToOn when off,
 * toggleToOff when on); the listener then calls setOpened or toggleSwitch itself. Without a
 * listener a tap toggles the switch directly.
 */
public class SwitchView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Marks the view clickable, so accessibility services treat it as a clickable control.
        setClickable(true);
    }

    /**
     * Shows the switch on or off without calling the listener.
     */
    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    /**
     * Moves the switch to the given state without calling the listener.
     */
    public void toggleSwitch(boolean opened) {
        // This is the same as setOpened; it does not animate or notify.
        setOpened(opened);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 52 x 30 dp, for example 104 x 60 px at density 2.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                             resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // A corner radius of half the height gives round ends. The knob, at 80% of that radius,
        // sits at the right end when on.
        float radius = h / 2f;
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        paint.setColor(opened ? 0xFF01AAEE : 0xFFCCCCCC);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        float cx = opened ? track.right - radius : track.left + radius;
        canvas.drawCircle(cx, track.centerY(), radius * 0.8f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed, and any ACTION_UP counts as a click, even if the finger slid
        // off the view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // Any OnClickListener and the accessibility click event run before the state listener.
        super.performClick();
        if (listener == null) {
            setOpened(!opened);
        } else if (opened) {
            // With a listener set, the view never changes state by itself.
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
        return true;
    }

    /**
     * Receives the change a tap asks for; the passed view is this SwitchView.
     */
    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }
}
