/* Stand-in for Google Sign-In / GoogleApiClient (com.google.android.gms:play-services-auth, -base), written from
 * the callers: only the members the app calls. It reaches no network: nobody is signed in unless a test has set
 * an account with Auth.setSignedInAccountForTest. */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/** Never created here: the client never fails to connect. */
public abstract class ConnectionResult {
    public abstract int getErrorCode();

    public abstract boolean hasResolution();

    public abstract void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException;
}
