package com.syverio.wallet.service.security;

import com.syverio.wallet.server.WalletServer;
import com.syverio.wallet.service.Host;
import com.syverio.wallet.service.Host.Await;
import com.syverio.wallet.service.auth.Auth;
import com.syverio.wallet.service.auth.SignInState;
import com.syverio.wallet.service.auth.results.SignInResult;
import com.syverio.wallet.service.auth.results.SignUpResult;
import com.syverio.wallet.service.user.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

        AuthImpl signedIn = AuthImpl.getInstance();
        AuthImpl restarted = restart();
        assertEquals(SignInState.SIGNED_IN, restarted.getSignInState());
        assertEquals(signedIn.getUserId(), restarted.getUserId());
        assertEquals(signedIn.getUserToken(), restarted.getUserToken());
        assertEquals(signedIn.getAppPublicKey(), restarted.getAppPublicKey());
        assertEquals(signedIn.getPinToken(), restarted.getPinToken());

        Host.signOut();
        assertEquals(SignInState.SIGNED_OUT, restart().getSignInState());
    }

    @Test
    public void aLateLogoutEndsOnlyItsOwnSession() throws IOException {
        WalletServer server = Host.start();
        Host.newUser("135790");
        String first = AuthImpl.getInstance().getUserToken();
        WalletServer.User firstUser = server.usersByToken.get(first);
        Host.newUser("135790");
        String second = AuthImpl.getInstance().getUserToken();
        // The first session's logout reaches the server only now, as when the next sign-in
        // overtakes it.
        firstUser.userToken = first;
        server.usersByToken.put(first, firstUser);
        assertEquals(200, RetrofitProvider.getRetrofit().create(UserService.class).logout(first).execute().code());
        assertFalse(server.usersByToken.containsKey(first));
        assertTrue(server.usersByToken.containsKey(second));
    }
}
