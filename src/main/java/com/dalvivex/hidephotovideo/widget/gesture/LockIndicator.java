package com.dalvivex.hidephotovideo.widget.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small 3x3 preview of a pattern. The nodes named in the path ('1' to '9', as GestureLockView
 * writes them) are filled; the others are drawn as rings.
 */
public class LockIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String path = "";

    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Highlights the nodes of the pattern; "" clears the indicator.
     */
    public void setPath(String path) {
        this.path = path;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A ninth of the shorter side, e.g. 10 px on a 90 px view, while centres sit a third
        // apart, so rings never touch.
        float radius = Math.min(getWidth(), getHeight()) / 9f;
        paint.setStrokeWidth(radius / 4);
        for (int node = 0; node < 9; node++) {
            // '1' + node is an int character code, so node 0 looks for '1' and node 8 for '9'; the
            // order of the digits in the path does not matter here.
            boolean on = path.indexOf('1' + node) >= 0;
            paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(on ? 0xFF01AAEE : 0xFFFFFFFF);
            // Centres fall at 1/6, 3/6 and 5/6 of each side; node 4 is the middle.
            canvas.drawCircle(getWidth() * (2 * (node % 3) + 1) / 6f,
                              getHeight() * (2 * (node / 3) + 1) / 6f, radius, paint);
        }
    }
}
