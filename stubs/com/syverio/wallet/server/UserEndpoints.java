/*
 * Part of the wallet server stand-in (see WalletServer): the endpoints of UserService, doing the
 * account, session, PIN, recovery, phone, profile and KYC work in memory.
 */
package com.syverio.wallet.server;

import com.syverio.wallet.server.WalletServer.ApiError;
import com.syverio.wallet.server.WalletServer.User;
import com.syverio.wallet.service.user.LoginTokenRequest;
import com.syverio.wallet.service.user.LoginTokenResponse;
import com.syverio.wallet.service.user.MeResponse;
import com.syverio.wallet.service.user.RegisterTokenRequest;
import com.syverio.wallet.service.user.RegisterTokenResponse;

final class UserEndpoints {
    private UserEndpoints() {
    }

    static void register(WalletServer s) {
        s.route("POST", "register/token", c -> {
            RegisterTokenRequest r = c.body(RegisterTokenRequest.class);
            String identity = r.identityProvider + ":" + r.token;
            if (s.usersByIdentity.containsKey(identity)) {
                throw new ApiError(400, 101, "User already registered");
            }
            s.newUser(identity);
            return new RegisterTokenResponse();
        });
        s.route("POST", "login/token", c -> {
            LoginTokenRequest r = c.body(LoginTokenRequest.class);
            User u = s.usersByIdentity.get(r.identityProvider + ":" + r.token);
            if (u == null || u.revoked) {
                throw new ApiError(400, 102, "User not registered");
            }
            if (u.userToken != null) {
                s.usersByToken.remove(u.userToken);
            }
            u.userToken = s.newToken();
            s.usersByToken.put(u.userToken, u);
            LoginTokenResponse out = new LoginTokenResponse();
            out.userId = u.id;
            out.userToken = u.userToken;
            out.k2appPub = u.publicKeyPem();
            out.pinToken = u.pinToken;
            return out;
        });
        s.route("POST", "logout", c -> {
            User u = c.user();
            s.usersByToken.remove(u.userToken);
            u.userToken = null;
            return null;
        });
        s.route("GET", "users/me", c -> {
            User u = c.user();
            MeResponse out = new MeResponse();
            out.setPin = u.pinHash != null;
            return out;
        });
    }
}
