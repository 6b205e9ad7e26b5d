/*
 * Registered through Auth.addSignInStateListener; receives a SignInState each time it is notified.
 */
package com.syverio.wallet.service.auth;

public interface SignInStateListener {
    public void onSignInStateChanged(SignInState state);
}
