package com.dalvivex.hidephotovideo.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of strings with the selected one highlighted in the middle. Dragging moves the
 * list with the finger, a fling moves it further, and a tap on a row above or below the middle
 * selects that row. Every change of the selection is reported to the listener, and so is the
 * item the wheel opens at, once both the items and the listener are set.
 */
public class WheelView extends View {

    /**
     * The selected row sits in the middle, with two rows above it and two below.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private List<String> items = new ArrayList<>();
    private int selected;
    /** How far the list is dragged down from the selected row, in pixels. */
    private float offset;
    private OnItemSelectedListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs before gestureDetector is assigned. setTextSize only touches paint, which the
        // field initialiser has already created.
        setTextSize(16);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector sends scroll and fling only if onDown returns true.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the old position minus the new one, so dragging down makes offset
                // grow.
                offset -= distanceY;
                // This counts whole rows crossed. With 80 px rows, an offset of 130 gives 2 steps:
                // the selection moves up 2 rows and the offset becomes 130 - 160 = -30.
                int steps = Math.round(offset / itemHeight());
                int before = selected;
                moveTo(selected - steps);
                // Only rows actually moved are subtracted. At either end of the list the remainder
                // is then cut to half a row, so the wheel cannot be dragged past its ends.
                offset -= (before - selected) * itemHeight();
                offset = Math.max(-itemHeight() / 2, Math.min(itemHeight() / 2, offset));
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // About a fifth of a second of travel at the release speed.
                moveTo(selected - Math.round(velocityY / itemHeight() / 5));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap 100 px below the centre with 80 px rows rounds to +1. A tap within half a
                // row of the centre keeps the selection.
                moveTo(selected + Math.round((e.getY() - getHeight() / 2f) / itemHeight()));
                return true;
            }
        });
    }

    public void setItems(List<String> items) {
        this.items = items;
        // The current index is kept but clamped into the new list, and it is reported even when it
        // did not change.
        selected = clamp(selected);
        notifySelected();
        requestLayout();
        invalidate();
    }

    /**
     * Sets the text size in sp; the row height follows it.
     */
    public void setTextSize(float size) {
        // Sizes are given in sp, so the user's font scale applies. For example, 16 sp at scale 2
        // gives 32 px text, 64 px rows and a requested height of 320 px.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                                                    getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setInitialPosition(int position) {
        selected = clamp(position);
        notifySelected();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
        notifySelected();
    }

    private float itemHeight() {
        // Each row is twice the text size.
        return paint.getTextSize() * 2;
    }

    /**
     * Keeps the index inside the list; before items are set it is kept as given.
     */
    private int clamp(int index) {
        // Because an index set before any items is kept as given, setInitialPosition works in
        // either order with setItems.
        return items.isEmpty() ? index : Math.max(0, Math.min(items.size() - 1, index));
    }

    /**
     * Selects the index, kept inside the list, and reports it if it changed.
     */
    private void moveTo(int index) {
        int target = clamp(index);
        if (target != selected) {
            selected = target;
            notifySelected();
        }
        invalidate();
    }

    private void notifySelected() {
        // An index set before the items, or a negative one, is not reported until setItems clamps
        // it.
        if (listener != null && selected >= 0 && selected < items.size()) {
            listener.onItemSelected(items.get(selected), selected);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                             resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // On release the partial drag snaps straight back to the selected row, with no
            // animation. A fling has already been handled by the detector call above.
            offset = 0;
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        float rowHeight = itemHeight();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, center - rowHeight / 2, getWidth(), center - rowHeight / 2, paint);
        canvas.drawLine(0, center + rowHeight / 2, getWidth(), center + rowHeight / 2, paint);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < items.size(); i++) {
            float y = center + (i - selected) * rowHeight + offset;
            // Every row is visited, but rows more than one row beyond the view are not drawn.
            if (y < -rowHeight || y > getHeight() + rowHeight) {
                continue;
            }
            paint.setColor(i == selected ? 0xFF01AAEE : 0xFF999999);
            // The baseline is shifted so the text is centred on y. For example, an ascent of -30
            // and a descent of 8 move it down by 11.
            canvas.drawText(items.get(i), getWidth() / 2f, y - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    /**
     * Receives the selected item and its index in the list given to setItems.
     */
    public interface OnItemSelectedListener {
        /**
         * item is the String at position.
         */
        void onItemSelected(Object item, int position);
    }
}
