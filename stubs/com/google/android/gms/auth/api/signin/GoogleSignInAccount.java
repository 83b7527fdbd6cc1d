/* Stand-in for Google Sign-In / GoogleApiClient (com.google.android.gms:play-services-auth, -base), written from
 * the callers: only the members the app calls. It reaches no network: nobody is signed in unless a test has set
 * an account with Auth.setSignedInAccountForTest. */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String displayName;
    private final String email;
    private final Uri photoUrl;

    public GoogleSignInAccount(String displayName, String email, Uri photoUrl) {
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
