/* Stand-in for Google Sign-In / GoogleApiClient (com.google.android.gms:play-services-auth, -base), written from
 * the callers: only the members the app calls. It reaches no network: nobody is signed in unless a test has set
 * an account with Auth.setSignedInAccountForTest. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;

    /** Successful when account is not null. */
    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
