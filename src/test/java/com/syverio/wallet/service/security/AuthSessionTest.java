package com.syverio.wallet.service.security;

import com.syverio.wallet.service.Host;
import com.syverio.wallet.service.Host.Await;
import com.syverio.wallet.service.auth.Auth;
import com.syverio.wallet.service.auth.SignInState;
import com.syverio.wallet.service.auth.results.SignInResult;
import com.syverio.wallet.service.auth.results.SignUpResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AuthSessionTest {
    private static AuthImpl restart() {
        return new AuthImpl(SecureStoreImpl.getInstance(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void sessionSurvivesANewAuthImpl() {
        Host.start();
        Host.signOut();
        Auth auth = Auth.getInstance();
        String token = UUID.randomUUID().toString();
        Await<SignUpResult> up = new Await<>();
        auth.signUp(token, "test", up);
        up.get();
        Await<SignInResult> in = new Await<>();
        auth.signIn(token, "test", in);
        in.get();

        AuthImpl signedIn = AuthImpl.getInstance2();
        AuthImpl restarted = restart();
        assertEquals(SignInState.SIGNED_IN, restarted.getSignInState());
        assertEquals(signedIn.getUserId(), restarted.getUserId());
        assertEquals(signedIn.getUserToken(), restarted.getUserToken());
        assertEquals(signedIn.getAppPublicKey(), restarted.getAppPublicKey());
        assertEquals(signedIn.getPinToken(), restarted.getPinToken());

        Host.signOut();
        assertEquals(SignInState.SIGNED_OUT, restart().getSignInState());
    }
}
