/*
 * Stand-in for the wallet server behind UserService and WalletApi, which can't be had here.
 * It keeps its state in memory, serves HTTP on 127.0.0.1 (a free port) and does the work from
 * its input: accounts and tokens, an RSA key per user, PIN checks through the hybrid encryption,
 * encrypted bodies, and errors as {"error_code","error","message"}. The endpoints are registered
 * by the *Endpoints classes beside it. Codes that would go out by SMS or e-mail are kept in
 * sentCodes, which stands in for the user's phone.
 */
package com.syverio.wallet.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.syverio.wallet.service.api.Error;
import com.syverio.wallet.service.common.CryptoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public final class WalletServer {
    static final String ENCODED = "application/octet-stream; type=encoded";

    /** A failed call: the HTTP status and the body's error_code and error. */
    public static final class ApiError extends RuntimeException {
        final int status;
        final int code;

        public ApiError(int status, int code, String error) {
            super(error);
            this.status = status;
            this.code = code;
        }
    }

    /** One account. */
    public static final class User {
        public final long id;
        public final String identity;
        public final KeyPair keys;
        public String userToken;
        public String pinToken;
        /** hashIterated(pin, 10), or null before a PIN is set. */
        public String pinHash;
        public boolean revoked;
        public final Map<String, Object> data = new ConcurrentHashMap<>();
        /** Test hook: an error that answers this user's next request, once. */
        public volatile ApiError failNext;

        User(long id, String identity, KeyPair keys) {
            this.id = id;
            this.identity = identity;
            this.keys = keys;
        }

        /** The public key as the client reads k2app_pub: a header around base64 X.509. */
        public String publicKeyPem() {
            return "-----BEGIN RSA PUBLIC KEY-----\n"
                    + Base64.getMimeEncoder().encodeToString(keys.getPublic().getEncoded())
                    + "\n-----END RSA PUBLIC KEY-----";
        }
    }

    /** One request, with its body already decrypted. */
    public final class Call {
        public final String method;
        public final Map<String, String> path = new HashMap<>();
        public final Map<String, List<String>> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final String body;
        public final User user;

        Call(String method, String body, User user) {
            this.method = method;
            this.body = body;
            this.user = user;
        }

        public <T> T body(Class<T> type) {
            T t = body == null || body.isEmpty() ? null : gson.fromJson(body, type);
            if (t == null) {
                throw new ApiError(400, 400, "Missing body");
            }
            return t;
        }

        public JsonObject json() {
            return body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }

        public String query(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public long pathLong(String name) {
            return Long.parseLong(path.get(name));
        }

        /** The signed-in user, or a 401 with code 500 as for an expired session. */
        public User user() {
            if (user == null) {
                throw new ApiError(401, Error.Code.ErrExpiredToken, "Session expired");
            }
            return user;
        }

        public WalletServer server() {
            return WalletServer.this;
        }
    }

    public interface Handler {
        Object handle(Call call);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{([a-z_]+)\\}").matcher(template);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(sb, "([^/]+)");
            }
            m.appendTail(sb);
            this.pattern = Pattern.compile(sb.toString());
        }
    }

    private static WalletServer shared;

    public final Gson gson = new GsonBuilder().create();
    public final SecureRandom random = new SecureRandom();
    public final AtomicLong ids = new AtomicLong(1000);
    public final Map<String, User> usersByIdentity = new ConcurrentHashMap<>();
    public final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    /** The codes sent to each user's phone, last one at the end. */
    public final Map<Long, List<String>> sentCodes = new ConcurrentHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    /** Wallets, balances and transactions; deposit(...) and mine() are test hooks. */
    public final Ledger ledger = new Ledger(this);
    private final HttpServer http;

    /** The one server of this process, started on first use. */
    public static synchronized WalletServer shared() {
        if (shared == null) {
            try {
                shared = new WalletServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return shared;
    }

    private WalletServer() throws IOException {
        UserEndpoints.register(this);
        SecurityEndpoints.register(this);
        WalletEndpoints.register(this);
        TransactionEndpoints.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void route(String method, String template, Handler handler) {
        routes.add(new Route(method, template, handler));
    }

    // ----- shared rules -----

    public String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    public String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /** Sends a code to the user's phone and returns it. */
    public String sendCode(User user) {
        String code = newCode();
        sentCodes.computeIfAbsent(user.id, k -> new ArrayList<>()).add(code);
        return code;
    }

    /** The last code that reached the user's phone, or null. */
    public String lastCode(long userId) {
        List<String> codes = sentCodes.get(userId);
        return codes == null || codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }

    public User newUser(String identity) {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            User u = new User(ids.incrementAndGet(), identity, g.generateKeyPair());
            u.pinToken = newToken();
            usersByIdentity.put(identity, u);
            return u;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** RSA-OAEP (SHA-256, MGF1-SHA-256) decryption with the user's private key. */
    public String rsaDecrypt(User user, String base64) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/OAEPPadding");
            c.init(Cipher.DECRYPT_MODE, user.keys.getPrivate(), new OAEPParameterSpec("SHA-256", "MGF1",
                    MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiError(400, 10002, "Bad credentials");
        }
    }

    /** The hashed PIN that a pinhash carries, opened with the one-time key sealed in otkey. */
    public String openPinhash(User user, String pinhash, String otkey) {
        String rh = rsaDecrypt(user, otkey);
        try {
            return new String(CryptoUtils.aesGcmDecryptWithKey(rh.getBytes(StandardCharsets.UTF_8), pinhash), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiError(400, 10002, "Bad credentials");
        }
    }

    /**
     * Checks PIN credentials: the pin token sealed in token, and the PIN sealed in pinhash and otkey.
     * A wrong pin token is the 10001 that ends the session; a wrong PIN is 10003.
     */
    public void checkPin(User user, String pinhash, String otkey, String token) {
        checkPinToken(user, token);
        if (user.pinHash == null || !user.pinHash.equals(openPinhash(user, pinhash, otkey))) {
            throw new ApiError(400, 10003, "Incorrect PIN code");
        }
    }

    /** Checks the pin token sealed in token; a wrong one is the 10001 that ends the session. */
    public void checkPinToken(User user, String token) {
        if (token == null || token.isEmpty() || !rsaDecrypt(user, token).equals(user.pinToken)) {
            throw new ApiError(400, Error.Code.ErrInvalidPINToken, "Invalid PIN token");
        }
    }

    // ----- HTTP -----

    private void serve(HttpExchange ex) throws IOException {
        String token = ex.getRequestHeaders().getFirst("X-USER-TOKEN");
        User user = token == null ? null : usersByToken.get(token);
        int status = 200;
        String out;
        boolean encode = false;
        try {
            ApiError forced = user == null ? null : user.failNext;
            if (forced != null) {
                user.failNext = null;
                throw forced;
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("type=encoded")) {
                if (user == null) {
                    throw new ApiError(401, Error.Code.ErrExpiredToken, "Session expired");
                }
                body = new String(CryptoUtils.aesGcmDecryptWithKey(CryptoUtils.sha256(user.userToken), body), StandardCharsets.UTF_8);
            }
            Call call = new Call(ex.getRequestMethod(), body, user);
            ex.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    call.query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
                }
            }
            Object result = dispatch(call, ex.getRequestURI().getPath().substring(1));
            out = gson.toJson(result);
            encode = user != null;
        } catch (ApiError e) {
            status = e.status;
            JsonObject err = new JsonObject();
            err.addProperty("error_code", e.code);
            err.addProperty("error", e.getMessage());
            err.addProperty("message", e.getMessage());
            out = err.toString();
        } catch (Exception e) {
            status = 500;
            JsonObject err = new JsonObject();
            err.addProperty("error_code", -1);
            err.addProperty("error", String.valueOf(e));
            out = err.toString();
        }
        if (encode) {
            // Sealed under the token the request came with, even if the call replaced or dropped it.
            out = CryptoUtils.aesGcmEncryptWithKey(CryptoUtils.sha256(token), out.getBytes(StandardCharsets.UTF_8));
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", encode ? ENCODED : "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object dispatch(Call call, String path) {
        for (Route r : routes) {
            if (!r.method.equals(call.method)) {
                continue;
            }
            Matcher m = r.pattern.matcher(path);
            if (m.matches()) {
                for (int i = 0; i < r.names.size(); i++) {
                    call.path.put(r.names.get(i), m.group(i + 1));
                }
                if (call.user != null && call.user.revoked) {
                    throw new ApiError(401, Error.Code.ErrUserRevoked, "Account is revoked");
                }
                Object result = r.handler.handle(call);
                return result == null ? new JsonObject() : result;
            }
        }
        throw new ApiError(404, 404, "No such endpoint: " + call.method + " " + path);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
