package com.dalvivex.hidephotovideo.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurHelper {

    /**
     * Downscales the bitmap and returns a blurred copy of it
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {

        // Work is done at 60% size: a 1000x800 bitmap is blurred as 600x480, and the result is
        // returned at that smaller size.
        float scale = 0.6f;

        Bitmap overlay = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), false);
        // The output bitmap is the same size as the input, so both allocations match for the blur
        // pass.
        Bitmap bmp = Bitmap.createBitmap(overlay);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, overlay);
        Allocation tmpOut = Allocation.createFromBitmap(rs, bmp);
        // RenderScript accepts blur radii above 0 up to 25. Values outside that range throw.
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(bmp);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return bmp;
    }
}
