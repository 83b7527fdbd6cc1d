/*
 * TextView that sets its typeface to the Montserrat_Regular.ttf asset in all three of its
 * constructors, so it uses that font whether it is created in code or inflated from XML.
 */
package com.dalvivex.hidephotovideo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MontserratTextView extends TextView {
    public MontserratTextView(Context context) {
        super(context);
        // createFromAsset throws if the font asset cannot be found.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Montserrat_Regular.ttf"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws exactly as TextView does.
        super.onDraw(canvas);
    }

    public MontserratTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Montserrat_Regular.ttf"));
    }


    public MontserratTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Montserrat_Regular.ttf"));
    }
}
