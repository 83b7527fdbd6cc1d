/* Stand-in for the StartApp SDK (old com.startapp.android.publish package layout), written from the callers:
 * only the members the app calls. It reaches no network and shows nothing; an ad never loads. */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;

/** Never created here: no native ad ever loads. */
public interface NativeAdDetails {
    Bitmap getImageBitmap();

    void sendImpression(Context context);

    void sendClick(Context context);
}
