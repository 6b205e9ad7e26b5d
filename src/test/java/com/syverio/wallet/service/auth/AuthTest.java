package com.syverio.wallet.service.auth;

import com.syverio.wallet.service.Host;
import com.syverio.wallet.service.Host.Await;
import com.syverio.wallet.service.auth.results.GetUserStateResult;
import com.syverio.wallet.service.auth.results.SignInResult;
import com.syverio.wallet.service.auth.results.SignUpResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void signUpSignInAndOut() {
        Auth auth = Auth.getInstance();
        String token = UUID.randomUUID().toString();
        Await<SignUpResult> up = new Await<>();
        auth.signUp(token, "test", up);
        up.get();
        Await<SignInResult> in = new Await<>();
        auth.signIn(token, "test", in);
        in.get();
        assertEquals(SignInState.SIGNED_IN, auth.getSignInState());
        Await<GetUserStateResult> state = new Await<>();
        auth.getUserState(state);
        assertFalse(state.get().userState.setPin);
        auth.signOut();
        assertEquals(SignInState.SIGNED_OUT, auth.getSignInState());
    }
}
