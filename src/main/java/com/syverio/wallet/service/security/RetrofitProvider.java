/*
 * Builds one shared Retrofit client for the wallet API when the class is first loaded, and hands
 * it out through getRetrofit. Each request passes through OkHttp interceptors in the order they
 * are added: identity headers, the user token, body encryption keyed by that token (non-debug
 * builds only), session handling on error statuses, response decryption, and optional logging.
 * Responses come back through them in reverse order, so the error handler sees a body the
 * decryptor has already turned back into plain text. The device id and the API code are computed
 * on the first request and kept in static fields.
 */
package com.syverio.wallet.service.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.syverio.wallet.service.WalletSdk;
import com.syverio.wallet.service.api.Error;
import com.syverio.wallet.service.common.CryptoUtils;
import com.syverio.wallet.service.common.Logger;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class RetrofitProvider {
    /**
     * Header names for the identifying values; the first interceptor fills each with a
     * percent-encoded value.
     */
    private final static String CUSTOM_HEADER_PLATFORM = "X-Custom-Platform";
    private final static String CUSTOM_HEADER_DEVICE_NAME = "X-Custom-DeviceName";
    private final static String CUSTOM_HEADER_PACKAGE = "X-Custom-Package";
    private final static String CUSTOM_HEADER_BUILD_TYPE = "X-Custom-BuildType";
    private final static String CUSTOM_HEADER_VERSION = "X-Custom-Version";
    private final static String CUSTOM_HEADER_SKU = "X-Custom-SKU";
    private final static String CUSTOM_HEADER_DEVICE_ID = "X-Custom-DeviceId";
    private final static String API_VERSION = "X-API-VERSION";
    private final static String API_CODE = "X-API-CODE";
    private final static String USER_TOKEN = "X-USER-TOKEN";

    /**
     * Lazy caches. getDeviceId fills deviceId and getApiCode fills apiCode; both stay null until a
     * request first needs them.
     */
    private static String deviceId;
    private static String apiCode;

    /**
     * Assigned once in the static block and never replaced, so every caller of getRetrofit shares
     * one client and its interceptors.
     */
    private final static Retrofit retrofit;

    /**
     * Reads the persisted "uuid" entry, creating and storing a random UUID only when none exists,
     * so the id survives restarts. Synchronized, so concurrent requests share one id.
     */
    private static synchronized String getDeviceId(Context context) {
        if (deviceId == null) {
            SecureStore store = SecureStoreImpl.getInstance(context);
            deviceId = store.getString("uuid", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                store.putString("uuid", deviceId);
            }
        }
        return deviceId;
    }

    static {
        // The configuration must exist before this class is first used. Throwing here fails class
        // initialization, which the JVM reports as ExceptionInInitializerError and, on any later
        // use, as NoClassDefFoundError.
        WalletSdk.Configuration config = WalletSdk.getConfiguration();
        if (config == null) {
            throw new IllegalStateException("Invoke Config.init() before creating instance");
        }

        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        final Context context = WalletSdk.getContext();

        // Every value goes through Uri.encode because OkHttp rejects header values with characters
        // outside printable ASCII. For example, a device name "Maker Model 2" is sent as
        // "Maker%20Model%202". header() replaces any value of the same name that the call already
        // set.
        okBuilder.addInterceptor(chain ->{
            Request origin = chain.request();
            Request.Builder builder = origin.newBuilder()
                    .header("User-Agent", "EXAMPLE-AGENT")
                    .header(CUSTOM_HEADER_PLATFORM, Uri.encode(String.format("Android %s", Build.VERSION.RELEASE)))
                    .header(CUSTOM_HEADER_DEVICE_NAME, Uri.encode(String.format("%s %s", Build.MANUFACTURER, Build.MODEL)))
                    .header(CUSTOM_HEADER_PACKAGE, Uri.encode(context !=null? context.getPackageName(): "null"))
                    .header(CUSTOM_HEADER_BUILD_TYPE, Uri.encode("release"))
                    .header(CUSTOM_HEADER_VERSION, Uri.encode("1.2.5042"))
                    .header(CUSTOM_HEADER_SKU, Uri.encode("Generic"))
                    .header(CUSTOM_HEADER_DEVICE_ID, Uri.encode(getDeviceId(context)))
                    .header(API_VERSION, Uri.encode("1.2.5042"))
                    .header(API_CODE, Uri.encode(getApiCode(context)))
                    .method(origin.method(), origin.body());
            Request newRequest = builder.build();
            return chain.proceed(newRequest);
        });

        // Attaches the user token only when one is present, so calls made before login go out
        // without it. A token the call gives itself, as logout does, is kept.
        okBuilder.addInterceptor(chain -> {
            Request req;
            if (TextUtils.isEmpty(AuthImpl.getInstance().getUserToken()) || chain.request().header(USER_TOKEN) != null) {
                req = chain.request();
            } else {
                Request origin = chain.request();
                final Request.Builder requestBuilder = origin.newBuilder()
                        .header(USER_TOKEN, AuthImpl.getInstance().getUserToken());

                req = requestBuilder
                        .method(origin.method(), origin.body())
                        .build();
            }

            return chain.proceed(req);
        });

        // This interceptor is only added when Logger reports a non-debug build, so debug builds
        // send request bodies unencrypted.
        if (!Logger.isDebugBuild()) {
            okBuilder.addInterceptor(chain -> {
                Request request = chain.request();
                // requests marked "No-Encrypt" are sent as plain text
                if ("No-Encrypt".equals(request.header("X-OPTION"))) {
                    // The marker header is removed so it never reaches the server.
                    Request plainRequest = request.newBuilder().removeHeader("X-OPTION").build();
                    return chain.proceed(plainRequest);
                }else {
                    // With no user token there is no key to derive, so the request passes
                    // unchanged. This check depends on the token interceptor having run first.
                    if (TextUtils.isEmpty(request.header(USER_TOKEN))) {
                        return chain.proceed(request);
                    } else {
                        //only encrypt if body isn't null
                        if (null == request.body()) {
                            return chain.proceed(request);
                        }
                        // The AES key comes from the SHA-256 of the user token the request carries,
                        // so the server must hold the same token to decrypt.
                        RequestBody newBody = encryptBody(request.body(), request.header(USER_TOKEN));
                        // encryptBody returns null on any failure. Throwing IOException here fails
                        // the call, so Retrofit reports it through onFailure and the plaintext
                        // body is never sent.
                        if (newBody == null) {
                            throw new IOException("Encrypting failed");
                        }
                        Request encryptedRequest = request.newBuilder().method(request.method(), newBody).build();
                        return chain.proceed(encryptedRequest);
                    }
                }
            });
        }

        // Updates the session in AuthImpl based on error statuses. It is added before the
        // decryption interceptor, so it sees responses after they are decrypted. Reading a body
        // consumes it, so each branch that reads one rebuilds the response with a new body made
        // from the same bytes; without that, Retrofit could not read errorBody later.
        okBuilder.addInterceptor(chain -> {
            Response re = chain.proceed(chain.request());

            // A 401 is handled by its parsed error code. An expired token expires the session, an
            // unverified device OTP calls needVerifyOtp, code 180 calls needRegisterPhone, and any
            // other code invalidates the session.
            if(re.code() == 401) {
                //Token Error
                ResponseBody origin = re.body();
                String errBody = re.body().string();
                Logger.warn("RetrofitProvider", "Token Error");
                com.syverio.wallet.service.api.Error err = ErrorCodes.parseError(errBody, re.code());
                if (err.getCode() == Error.Code.ErrExpiredToken) {
                    //expire session
                    AuthImpl.getInstance().expireSession();
                } else if (err.getCode() == Error.Code.ErrDeviceOtpUnverified) {
                    AuthImpl.getInstance().needVerifyOtp();
                } else if (err.getCode() == 180) {
                    AuthImpl.getInstance().needRegisterPhone();
                } else {
                    //logout if token error
                    AuthImpl.getInstance().invalidateSession();
                }
                re = re.newBuilder()
                        .body(okhttp3.ResponseBody.create(origin.contentType(),errBody.getBytes()))
                        .build();
            }else if(re.code() == 200) {
                // ok
            }else {
                // Every status other than 401 and 200 ends up here, including other 2xx codes such
                // as 201. The body is read, checked for an invalid PIN token, and rebuilt.
                ResponseBody origin = re.body();
                String errBody = re.body().string();

                //Logout if PIN error
                if (ErrorCodes.parseError(errBody, re.code()).getCode() == Error.Code.ErrInvalidPINToken) {
                    Logger.warn("RetrofitProvider", "PIN Token Error");
                    AuthImpl.getInstance().invalidateSession();
                }
                re = re.newBuilder()
                        .body(okhttp3.ResponseBody.create(origin.contentType(),errBody.getBytes()))
                        .build();
            }

            return re;

        });

        // Decrypts the response only when the request carried a user token and the server typed
        // the body as the encoded octet-stream; other responses pass through unchanged. The token
        // is read from the request this interceptor received, which still carries the header set
        // by the token interceptor.
        okBuilder.addInterceptor(chain -> {
            Response originalResponse = chain.proceed(chain.request());
            final String userToken = chain.request().header(USER_TOKEN);
            if(TextUtils.isEmpty(userToken)) {
                Logger.debug("RetrofitProvider", "getUserToken empty: "+chain.request().url());
                return originalResponse;
            }
            if(originalResponse.body() == null) {
                Logger.debug("RetrofitProvider", "null body: "+chain.request().url());
                return originalResponse;
            }

            String contentType = originalResponse.header("Content-Type");
            if (contentType != null && contentType.contains("application/octet-stream; type=encoded")) {
                ResponseBody newBody = decryptBody(originalResponse.body(), userToken);
                if (newBody == null) {
                    // Closing the response releases its connection before the failure reaches
                    // Retrofit as an IOException.
                    originalResponse.close();
                    throw new IOException("Decrypting failed");
                }
                // The new body reports application/json, while the response's Content-Type header
                // keeps the encoded value.
                return originalResponse.newBuilder().body(newBody).build();
            }

            Logger.debug("RetrofitProvider", "Content-Type not encrypted: "+chain.request().url());
            return originalResponse;
        });

        // Added last, so it sits closest to the network. It logs each request after encryption and
        // each response before decryption.
        if (Logger.isDebugEnabled()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(s -> Log.d(Logger.withTag("Http"), s));
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            okBuilder.addInterceptor(loggingInterceptor);
        }

        // Only the read and write timeouts are raised to 120 seconds; the connect timeout keeps
        // OkHttp's default.
        okBuilder.readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS);

        retrofit = new Retrofit.Builder()
                .baseUrl(config.endPoint)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okBuilder.build())
                .build();
    }

    /**
     * Writes the body into a buffer to get its bytes, then encrypts them with
     * CryptoUtils.aesGcmEncryptWithKey under the key derived from the token. The resulting text is
     * wrapped in a body typed "application/octet-stream; type=encoded". Any Throwable yields null.
     */
    private static RequestBody encryptBody(RequestBody body, String userToken) {
        RequestBody encryptedBody = null;
        try {
            okio.Buffer oBuffer = new okio.Buffer();
            body.writeTo(oBuffer);
            byte[] content = oBuffer.readByteArray();

            byte[] secretKey = CryptoUtils.sha256(userToken);

            Logger.debug("RetrofitProvider", "Decrypted req: " + new String(content));

            String substanceBase64 = CryptoUtils.aesGcmEncryptWithKey(secretKey, content);

            encryptedBody = RequestBody.create(MediaType.parse("application/octet-stream; type=encoded"), substanceBase64);

        } catch (Throwable e) {
            Logger.error("RetrofitProvider", "Encrypting failed", e);
        }
        return encryptedBody;
    }

    /**
     * request(Long.MAX_VALUE) buffers the whole body so it can be read as one UTF-8 string. That
     * text is decrypted with the same token-derived key and returned as an application/json body;
     * any failure returns null.
     */
    private static ResponseBody decryptBody(ResponseBody responseBody, String userToken) {
        ResponseBody decryptedBody = null;
        try {
            BufferedSource bodySource = responseBody.source();
            bodySource.request(Long.MAX_VALUE);
            String body = bodySource.buffer().readUtf8();

            byte[] secretKey = CryptoUtils.sha256(userToken);

            byte[] result = CryptoUtils.aesGcmDecryptWithKey(secretKey, body);

            Logger.debug("RetrofitProvider", "Decrypted resp: " + new String(result));

            decryptedBody = ResponseBody.create(MediaType.parse("application/json"), result);
        } catch (Throwable e) {
            Logger.error("RetrofitProvider", "Decrypting failed", e);
        }
        return decryptedBody;
    }

    /**
     * The first call to this method is what loads the class, runs the static block and performs
     * its configuration check.
     */
    public static Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Derives the code from three inputs: the configured apiCode, the package name, and the
     * signing certificate. The SHA-1 of the first signature is written as colon-separated
     * uppercase hex; 20 bytes give 59 characters, for example "AB:01:…". The string "cbo_" + name
     * + package + fingerprint is then hashed with CryptoUtils.sha256. The 32-byte result becomes
     * 43 URL-safe Base64 characters with no padding and no line break.
     */
    private static String getApiCode(Context context) {
        if (apiCode == null) {
            String name = WalletSdk.getConfiguration().apiCode;
            String pkg = context.getPackageName();
            String fp;
            try {
                PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] signature = pkgInfo.signatures;
                byte[] cert = signature[0].toByteArray();
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                byte[] publicKey = md.digest(cert);
                StringBuilder hexString = new StringBuilder();
                for (int i = 0; i < publicKey.length; i++) {
                    hexString.append(i > 0 ? ":" : "");
                    hexString.append(String.format("%02X", publicKey[i]));
                }
                fp = hexString.toString();
            } catch (Throwable e) {
                Logger.error("RetrofitProvider", "getPackageInfo failed", e);
                // The marker text is returned without being cached, so the next request computes
                // the code again.
                return "<ERROR>";
            }

            String targetSHA256 = String.format("cbo_%s%s%s", name, pkg, fp);
            byte[] output = CryptoUtils.sha256(targetSHA256);
            apiCode = Base64.encodeToString(output, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        }
        return apiCode;
    }

}
