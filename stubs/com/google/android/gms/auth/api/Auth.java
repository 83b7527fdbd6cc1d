/* Stand-in for Google Sign-In / GoogleApiClient (com.google.android.gms:play-services-auth, -base), written from
 * the callers: only the members the app calls. It reaches no network: nobody is signed in unless a test has set
 * an account with Auth.setSignedInAccountForTest. */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");
    public static final GoogleSignInApi GoogleSignInApi = new SignInApi();

    private static GoogleSignInAccount signedInAccount;

    private Auth() {
    }

    /** Test hook: the account that sign-in (intent result and silent sign-in) reports; null = not signed in. */
    public static void setSignedInAccountForTest(GoogleSignInAccount account) {
        signedInAccount = account;
    }

    private static final class SignInApi implements GoogleSignInApi {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return new GoogleSignInResult(signedInAccount);
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            signedInAccount = null;
            return new Done<>(Status.RESULT_SUCCESS);
        }

        @Override
        public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
            // Always done at once here; the real call may still be pending, so callers must also
            // handle setResultCallback.
            return new Done<>(new GoogleSignInResult(signedInAccount));
        }
    }

    /** A result that is already there. */
    private static final class Done<R> extends OptionalPendingResult<R> {
        private final R result;

        Done(R result) {
            this.result = result;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public R get() {
            return result;
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback) {
            callback.onResult(result);
        }
    }
}
