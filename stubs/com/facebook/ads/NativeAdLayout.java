/* Stand-in for the Facebook Audience Network SDK (com.facebook.android:audience-network-sdk 5.x), written from
 * the callers: only the members the app calls. It reaches no network and shows nothing; an ad never loads. */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
