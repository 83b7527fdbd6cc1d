/*
 * Produces a blurred copy of a bitmap by first shrinking it to 60% on each side and then running
 * the RenderScript intrinsic blur over it, so the returned bitmap keeps the reduced size.
 */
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

        // Shrinking first means fewer pixels to blur; a 1000x500 bitmap becomes 600x300 after
        // rounding.
        float scale = 0.6f;

        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), false);
        // The output is created from the scaled bitmap so its size and pixel format match the
        // input Allocation; copyTo later overwrites its pixels.
        Bitmap output = Bitmap.createBitmap(scaled);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation inAllocation = Allocation.createFromBitmap(rs, scaled);
        Allocation outAllocation = Allocation.createFromBitmap(rs, output);
        // setRadius accepts only values above 0 and up to 25, and throws for anything else.
        blurScript.setRadius(radius);
        blurScript.setInput(inAllocation);
        blurScript.forEach(outAllocation);
        outAllocation.copyTo(output);
        inAllocation.destroy();
        outAllocation.destroy();
        blurScript.destroy();
        rs.destroy();

        return output;
    }
}
