package com.dalvivex.hidephotovideo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;

import com.dalvivex.hidephotovideo.R;

/**
 * An edit text that draws one underline per PIN digit
 * and places each entered digit above its underline
 */
public class OtpEditText extends androidx.appcompat.widget.AppCompatEditText {

    /**
     * Paint for the underlines
     */
    private Paint paint;
    private View.OnClickListener clickListener;

    private float boxSpacing = 24;
    private float digitCount = 4;
    private float textOffset = 8;
    private int maxDigits = 4;
    private float strokeWidth = 2;

    public OtpEditText(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Draws digitCount underlines across the padded width, then draws each entered character above
     * its own box, raised by textOffset.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        float boxSize;
        // Example: with 400 px available, 4 digits and 24 px spacing, each box is (400 - 72) / 4 =
        // 82 px. With negative spacing each box is 400 / 7, about 57 px, and every gap is one box
        // wide.
        if (boxSpacing < 0) {
            //negative spacing: gaps between boxes are as wide as the boxes
            boxSize = availableWidth / (digitCount * 2 - 1);
        } else {
            //calculate box size using entered value for box space
            boxSize = ((availableWidth) - (boxSpacing * (digitCount - 1))) / digitCount;
        }

        int startX = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();

        Editable text = getText();

        //text widths to calculate where the text should be placed
        float[] widths = new float[text.length()];
        getPaint().getTextWidths(getText(), 0, widths.length, widths);

        for (int i = 0; i < digitCount; i++) {
            canvas.drawLine(startX, bottom, startX + boxSize, bottom, paint);

            if (getText().length() > i) {
                float middle = startX + boxSize / 2 - widths[0] / 2;
                canvas.drawText(text, i, i + 1, middle, bottom - textOffset, getPaint());
            }

            // The step must follow the same spacing rule as boxSize, or the boxes stop lining up
            // with the available width.
            if (boxSpacing < 0) {
                startX += boxSize * 2;
            } else {
                startX += boxSize + boxSpacing;
            }
        }
    }

    /**
     * @throws RuntimeException Method not supported
     */
    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        // Custom selection action modes are rejected outright, so callers must not install one.
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }

    /**
     * Save our reference to the click listener
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The listener is only stored here. The real listener is registered with super in init, so
        // it can move the cursor before forwarding the click.
        clickListener = listener;
    }

    /**
     * Converts the dp defaults for stroke, spacing and text offset into pixels. It must run only
     * once, because a second call would scale these values again.
     */
    private void init(Context context, AttributeSet attrs) {
        float density = context.getResources().getDisplayMetrics().density;

        strokeWidth = density * strokeWidth;

        paint = new Paint(getPaint());
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(getResources().getColor(R.color.transparant));
        // Removes the stock edit text background so only the drawn underlines remain.
        setBackgroundResource(0);
        boxSpacing = density * boxSpacing;
        textOffset = density * textOffset;

        // The number of boxes follows maxDigits, which is 4.
        digitCount = maxDigits;

        // Move the cursor to the end on click, then forward to the listener.
        super.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Keeps the caret after the last character, so typing always appends.
                setSelection(getText().length());
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }

        });
    }

    public OtpEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public OtpEditText(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }


}
