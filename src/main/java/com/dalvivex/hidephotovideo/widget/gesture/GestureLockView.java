package com.dalvivex.hidephotovideo.widget.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern pad. Each node sits in the centre of one third of the view's width and height;
 * dragging a finger over nodes links them. The pattern is one character per node, '1' to '9'
 * row by row. In create mode lifting the finger reports the pattern through onPatternComplete;
 * in verify mode it reports onPatternEntered and then onPatternMatched or onPatternMismatched
 * against the stored pattern. The drawing stays until clearPattern is called or a new touch
 * starts.
 */
public class GestureLockView extends View {

    private final boolean verifyMode;
    private final String storedPattern;
    private final GestureListeners.GestureLockCallback callback;
    private final List<Integer> chosen = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One shared Runnable lets removeCallbacks cancel a pending delayed clear.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            chosen.clear();
            error = false;
            drawing = false;
            invalidate();
            // This is reported in both modes, whether the clear was immediate or delayed.
            callback.onPatternCleared();
        }
    };
    private boolean drawing;
    private boolean error;
    private float touchX;
    private float touchY;

    public GestureLockView(Context context, boolean verifyMode, String storedPattern,
                           GestureListeners.GestureLockCallback callback) {
        super(context);
        this.verifyMode = verifyMode;
        this.storedPattern = storedPattern;
        this.callback = callback;
    }

    /**
     * Adds this pad to the container, filling it.
     */
    public void setParentView(ViewGroup parent) {
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                        ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Removes the drawn pattern after the delay, or at once when the delay is 0.
     */
    public void clearPattern(long delayMs) {
        // A pending clear is cancelled first, so only the latest delay counts.
        removeCallbacks(clearRunnable);
        if (delayMs <= 0) {
            clearRunnable.run();
        } else {
            postDelayed(clearRunnable, delayMs);
        }
    }

    private float nodeX(int node) {
        // Nodes 0 to 8 run row by row: the column is node % 3 and the row is node / 3. Node 4 is
        // at the centre, and node 0 is a sixth of the width and height in from the corner.
        return getWidth() * (2 * (node % 3) + 1) / 6f;
    }

    private float nodeY(int node) {
        return getHeight() * (2 * (node / 3) + 1) / 6f;
    }

    private float nodeRadius() {
        return Math.min(getWidth(), getHeight()) / 10f;
    }

    /**
     * Links the node under the point, if any and not linked yet.
     */
    private void linkNodeAt(float x, float y) {
        // The hit radius is a seventh of the shorter side, larger than the drawn tenth. For a 600
        // px view that is about 86 px, while neighbouring nodes are 200 px apart, so hit areas
        // never overlap. Only the touch point is tested and at most one node is linked per event,
        // so a fast move can skip nodes.
        float hit = Math.min(getWidth(), getHeight()) / 7f;
        for (int node = 0; node < 9; node++) {
            if (!chosen.contains(node) && Math.hypot(x - nodeX(node), y - nodeY(node)) <= hit) {
                chosen.add(node);
                return;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels a pending clear and drops the old drawing without calling
                // onPatternCleared.
                removeCallbacks(clearRunnable);
                chosen.clear();
                error = false;
                drawing = true;
                if (!verifyMode) {
                    callback.onPatternStart();
                }
                linkNodeAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    linkNodeAt(touchX, touchY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // This handles an UP with no drawing in progress, for example one that follows
                // ACTION_CANCEL.
                if (!drawing) {
                    break;
                }
                linkNodeAt(touchX, touchY);
                drawing = false;
                // Lifting without touching any node reports nothing.
                if (chosen.isEmpty()) {
                    break;
                }
                StringBuilder pattern = new StringBuilder();
                for (int node : chosen) {
                    // Node 0 becomes '1' and node 8 becomes '9', so the top row left to right
                    // gives "123". Nodes never repeat, so a pattern has 1 to 9 characters.
                    pattern.append((char) ('1' + node));
                }
                String entered = pattern.toString();
                if (verifyMode) {
                    // A null stored pattern never matches.
                    boolean matched = entered.equals(storedPattern);
                    // error is set before the callbacks, so one that calls clearPattern(0) resets
                    // it.
                    error = !matched;
                    invalidate();
                    callback.onPatternEntered(entered);
                    if (matched) {
                        callback.onPatternMatched();
                    } else {
                        callback.onPatternMismatched();
                    }
                } else {
                    invalidate();
                    callback.onPatternComplete(entered);
                }
                // Returns early because this branch has already invalidated.
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag leaves the linked nodes on screen and reports nothing.
                drawing = false;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = nodeRadius();
        int color = error ? 0xFFF4333C : 0xFF01AAEE;
        // The line width is a quarter of the node radius.
        paint.setStrokeWidth(radius / 4);
        paint.setColor(color);
        for (int i = 1; i < chosen.size(); i++) {
            int from = chosen.get(i - 1);
            int to = chosen.get(i);
            canvas.drawLine(nodeX(from), nodeY(from), nodeX(to), nodeY(to), paint);
        }
        // The line to the finger is drawn only while the finger is down.
        if (drawing && !chosen.isEmpty()) {
            int last = chosen.get(chosen.size() - 1);
            canvas.drawLine(nodeX(last), nodeY(last), touchX, touchY, paint);
        }
        for (int node = 0; node < 9; node++) {
            boolean on = chosen.contains(node);
            paint.setStyle(Paint.Style.STROKE);
            // Each node is a ring plus a dot a third of its radius. Unlinked nodes are white, and
            // linked ones take the line colour, which is red after a mismatch.
            paint.setColor(on ? color : 0xFFFFFFFF);
            canvas.drawCircle(nodeX(node), nodeY(node), radius, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(nodeX(node), nodeY(node), radius / 3, paint);
        }
    }
}
