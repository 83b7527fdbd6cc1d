/* Stand-in for the StartApp SDK (old com.startapp.android.publish package layout), written from the callers:
 * only the members the app calls. It reaches no network and shows nothing; an ad never loads. */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context) {
        super(context);
    }
}
