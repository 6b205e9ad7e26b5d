/*
 * Part of the wallet server stand-in (see WalletServer): the credential side of the wallet calls.
 * Device public key and biometrics type, action tokens (plain, bound to a message, or sent with an
 * SMS code to the phone stand-in), the secure token, and authorize(...), which checks the
 * PinCredentials that credentialed wallet calls carry.
 */
package com.syverio.wallet.server;

import com.syverio.wallet.server.Ledger.Account;
import com.syverio.wallet.server.WalletServer.ApiError;
import com.syverio.wallet.server.WalletServer.User;
import com.syverio.wallet.service.api.Error;
import com.syverio.wallet.service.common.CryptoUtils;
import com.syverio.wallet.service.common.Totp;
import com.syverio.wallet.service.model.ActionTokenModeRequest;
import com.syverio.wallet.service.model.SecureTokenRequest;
import com.syverio.wallet.service.model.SecureTokenResponse;
import com.syverio.wallet.service.model.SmsCodeRequest;
import com.syverio.wallet.service.model.TxidResponse;
import com.syverio.wallet.service.user.ActionTokenBody;
import com.syverio.wallet.service.user.BiometricsRequest;
import com.syverio.wallet.service.user.EmptyResponseBody;
import com.syverio.wallet.service.user.PinCredentials;
import com.syverio.wallet.service.user.PublicKeyResponse;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

final class SecurityEndpoints {
    /** The fixed time at which the client derives the secure token key. */
    static final long SECURE_TOKEN_TIME = 1557139487000L;
    static final long SECURE_TOKEN_LIFETIME_SECONDS = 3600;

    private SecurityEndpoints() {
    }

    static void register(WalletServer s) {
        Ledger l = s.ledger;
        s.route("POST", "users/device/pubkey", c -> {
            PublicKeyResponse r = c.body(PublicKeyResponse.class);
            publicKey(r.publicKey);
            l.account(c.user().id).devicePublicKey = r.publicKey;
            return new EmptyResponseBody();
        });
        s.route("POST", "users/deviceinfo", c -> {
            BiometricsRequest r = c.body(BiometricsRequest.class);
            l.account(c.user().id).biometricsType = r.biometricsType;
            return new EmptyResponseBody();
        });
        s.route("GET", "users/actiontoken", c -> actionToken(s, c.user(), ""));
        s.route("POST", "users/actiontoken/mode", c -> {
            ActionTokenModeRequest r = c.body(ActionTokenModeRequest.class);
            l.account(c.user().id).actionTokenMode = r.mode;
            return actionToken(s, c.user(), r.message == null ? "" : r.message);
        });
        s.route("POST", "users/smscode", c -> {
            c.body(SmsCodeRequest.class);
            User u = c.user();
            ActionTokenBody out = actionToken(s, u, "");
            l.account(u.id).smsCodes.put(out.actionToken, s.sendCode(u));
            return out;
        });
        s.route("POST", "users/securetoken", c -> {
            SecureTokenRequest r = c.body(SecureTokenRequest.class);
            User u = c.user();
            authorize(s, u, r.pin);
            Account a = l.account(u.id);
            byte[] prefixBytes = new byte[20];
            s.random.nextBytes(prefixBytes);
            a.secureTokenPrefix = base32(prefixBytes);
            a.secureTokenSecret = new byte[32];
            s.random.nextBytes(a.secureTokenSecret);
            a.secureTokenExpire = System.currentTimeMillis() / 1000 + SECURE_TOKEN_LIFETIME_SECONDS;
            SecureTokenResponse out = new SecureTokenResponse();
            out.pinToken = u.pinToken;
            out.accessToken = a.secureTokenPrefix + CryptoUtils.aesGcmEncryptWithKey(secureTokenKey(a.secureTokenPrefix, SECURE_TOKEN_TIME),
                    a.secureTokenSecret);
            out.expireTime = a.secureTokenExpire;
            return out;
        });
        s.route("DELETE", "users/securetoken", c -> {
            Account a = l.account(c.user().id);
            a.secureTokenPrefix = null;
            a.secureTokenSecret = null;
            a.secureTokenExpire = 0;
            return new TxidResponse();
        });
    }

    static ActionTokenBody actionToken(WalletServer s, User u, String message) {
        ActionTokenBody out = new ActionTokenBody();
        out.actionToken = s.newToken();
        s.ledger.account(u.id).actionTokens.put(out.actionToken, message);
        return out;
    }

    /** sha256 of the TOTP code of the prefix at that time: the key of the secure token secret. */
    static byte[] secureTokenKey(String prefix, long timeMillis) {
        try {
            return CryptoUtils.sha256(Totp.generateCode(prefix, timeMillis, 30));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Checks every credential that the PinCredentials carry, and that there is at least one: the
     * PIN (pinhash, otkey and token), an SMS code with its action token, a biometric signature
     * over an action token, or the secure token proof (pinhash without otkey).
     */
    static void authorize(WalletServer s, User u, PinCredentials pin) {
        if (pin == null) {
            throw new ApiError(400, Error.Code.ErrNotAuthByPIN, "Credentials required");
        }
        Account a = s.ledger.account(u.id);
        boolean checked = false;
        if (!Ledger.empty(pin.signature)) {
            if (a.devicePublicKey == null) {
                throw new ApiError(400, Error.Code.ErrBiometricsNotFound, "No biometrics key registered");
            }
            takeActionToken(a, pin.actionToken);
            if (!verify(a.devicePublicKey, pin.actionToken, pin.signature)) {
                throw new ApiError(400, Error.Code.ErrInvalidSignature, "Invalid signature");
            }
            checked = true;
        }
        if (!Ledger.empty(pin.smsCode)) {
            String code = pin.actionToken == null ? null : a.smsCodes.get(pin.actionToken);
            if (code == null) {
                throw new ApiError(400, Error.Code.ErrActionTokenInvalid, "Invalid action token");
            }
            if (!code.equals(pin.smsCode)) {
                throw new ApiError(400, Error.Code.ErrOTPCodeInvalid, "Invalid SMS code");
            }
            a.smsCodes.remove(pin.actionToken);
            a.actionTokens.remove(pin.actionToken);
            checked = true;
        }
        if (!Ledger.empty(pin.otkey)) {
            s.checkPin(u, pin.pinhash, pin.otkey, pin.token);
            checked = true;
        } else if (!Ledger.empty(pin.pinhash)) {
            checkSecureTokenProof(s, u, a, pin.token, pin.pinhash);
            checked = true;
        }
        if (!checked) {
            throw new ApiError(400, Error.Code.ErrNotAuthByPIN, "Credentials required");
        }
    }

    /**
     * The secure token proof, as WalletServiceImpl builds it: token is the pin token sealed as for
     * a PIN, and pinhash the current TOTP code of the prefix (30-second steps; the previous and
     * next step are taken too) in AES-GCM under the secret bytes. otkey is empty.
     */
    static void checkSecureTokenProof(WalletServer s, User u, Account a, String token, String proof) {
        if (a.secureTokenSecret == null || a.secureTokenExpire < System.currentTimeMillis() / 1000) {
            throw new ApiError(400, Error.Code.ErrUserSecureTokenNotReady, "Secure token not ready");
        }
        if (Ledger.empty(token) || !s.rsaDecrypt(u, token).equals(u.pinToken)) {
            throw new ApiError(400, Error.Code.ErrInvalidPINToken, "Invalid PIN token");
        }
        String code;
        try {
            code = new String(CryptoUtils.aesGcmDecryptWithKey(a.secureTokenSecret, proof), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiError(400, 10003, "Invalid secure token");
        }
        long now = System.currentTimeMillis();
        for (long step = -1; step <= 1; step++) {
            try {
                if (Totp.generateCode(a.secureTokenPrefix, now + step * 30000, 30).equals(code)) {
                    return;
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        throw new ApiError(400, 10003, "Invalid secure token");
    }

    private static void takeActionToken(Account a, String actionToken) {
        if (actionToken == null || a.actionTokens.remove(actionToken) == null) {
            throw new ApiError(400, Error.Code.ErrActionTokenInvalid, "Invalid action token");
        }
        a.smsCodes.remove(actionToken);
    }

    /** Consumes an action token issued for exactly that message (users/actiontoken/mode). */
    static void takeConfirmedActionToken(WalletServer s, User u, String actionToken, String message) {
        Account a = s.ledger.account(u.id);
        String bound = actionToken == null ? null : a.actionTokens.get(actionToken);
        if (bound == null || !bound.equals(message)) {
            throw new ApiError(400, Error.Code.ErrActionTokenInvalid, "Invalid action token");
        }
        a.actionTokens.remove(actionToken);
    }

    static PublicKey publicKey(String text) {
        String body = text == null ? "" : text.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        try {
            byte[] der = Base64.getDecoder().decode(body);
            for (String algorithm : new String[]{"RSA", "EC"}) {
                try {
                    return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(der));
                } catch (Exception e) {
                    // next algorithm
                }
            }
        } catch (IllegalArgumentException e) {
            // not base64
        }
        throw new ApiError(400, Error.Code.ErrInvalidParameter, "Invalid public key");
    }

    static boolean verify(String publicKeyText, String data, String signatureBase64) {
        try {
            PublicKey key = publicKey(publicKeyText);
            Signature sig = Signature.getInstance(key.getAlgorithm().equals("RSA") ? "SHA256withRSA" : "SHA256withECDSA");
            sig.initVerify(key);
            sig.update(data.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.getMimeDecoder().decode(signatureBase64));
        } catch (Exception e) {
            return false;
        }
    }

    static String base32(byte[] b) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        StringBuilder sb = new StringBuilder();
        int buffer = 0;
        int bits = 0;
        for (byte x : b) {
            buffer = (buffer << 8) | (x & 0xff);
            bits += 8;
            while (bits >= 5) {
                sb.append(alphabet.charAt((buffer >> (bits - 5)) & 31));
                bits -= 5;
            }
        }
        return sb.toString();
    }
}
