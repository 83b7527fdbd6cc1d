/* Stand-in for Google Sign-In / GoogleApiClient (com.google.android.gms:play-services-auth, -base), written from
 * the callers: only the members the app calls. It reaches no network: nobody is signed in unless a test has set
 * an account with Auth.setSignedInAccountForTest. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
