/*
 * Retrofit interface declaring the user account HTTP endpoints: token register and login, phone,
 * PIN set, change, forgot, recovery and restore, security questions, profile, push token, referral
 * and KYC. Each method returns a Call, which runs only when executed or enqueued. Paths are
 * relative, resolved against the base URL of the Retrofit instance that builds it. Bodies and
 * replies are the classes of this package, whose @SerializedName keys set the JSON names.
 */
package com.syverio.wallet.service.user;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface UserService {
    @POST("users/phone")
    Call<PhoneVerifyResponse> updatePhone(@Body PhoneVerifyRequest body);

    /**
     * X-OPTION: No-Encrypt is a fixed header added only to this call and to loginToken.
     */
    @POST("register/token")
    @Headers("X-OPTION: No-Encrypt")
    Call<RegisterTokenResponse> registerToken(@Body RegisterTokenRequest body);

    @POST("login/token")
    @Headers("X-OPTION: No-Encrypt")
    Call<LoginTokenResponse> loginToken(@Body LoginTokenRequest body);

    @GET("users/pin/restore/questions")
    Call<PinRestoreQuestionsResponse> getRestoreQuestions();

    @POST("users/pin/restore")
    Call<PinRestoreResponse> restorePin(@Body PinRestoreRequest body);

    @HTTP(method = "DELETE", path = "users/unregister", hasBody = true)
    Call<UnregisterResponse> unregister(@Body UnregisterRequest body);

    @POST("users/pin")
    Call<PinSetResponse> setPin(@Body PinSetRequest body);

    @POST("users/pushtoken")
    Call<PushTokenResponse> updatePushToken(@Body PushTokenRequest body);

    /**
     * The only call here that uses PUT.
     */
    @PUT("users/securityquestions")
    Call<SecurityQuestionsResponse> setSecurityQuestions(@Body SecurityQuestionsRequest body);

    /**
     * The user token is passed per call in the X-USER-TOKEN header, and the reply is left untyped
     * as Object.
     */
    @POST("logout")
    Call<Object> logout(@Header("X-USER-TOKEN") String userToken);

    @GET("users/me")
    Call<MeResponse> getMe();

    /**
     * keyword is added as a query parameter, which Retrofit URL-encodes.
     */
    @GET("users/info")
    Call<UserInfoResponse> searchUserInfo(@Query("keyword") String keyword);

    @POST("users/name")
    Call<NameResponse> updateName(@Body NameRequest body);

    @POST("users/verifypincode")
    Call<VerifyPinCodeResponse> verifyPinCode(@Body VerifyPinCodeRequest body);

    @POST("users/pin/change")
    Call<PinChangeResponse> changePin(@Body PinChangeRequest body);

    @POST("users/otp/verify")
    Call<OtpVerifyResponse> verifyOtp(@Body OtpVerifyRequest body);

    @POST("users/pin/recovery/verify")
    Call<RecoveryVerifyResponse> verifyRecovery(@Body RecoveryVerifyRequest body);

    /**
     * Posts to the same path as restorePin; only the request and reply types differ.
     */
    @POST("users/pin/restore")
    Call<PinRestoreV2Response> restorePinWithAnswers(@Body PinRestoreV2Request body);

    @POST("users/kyc")
    Call<KycSubmitResponse> submitKyc(@Body KycSubmitRequest body);

    @POST("users/pin/forgot")
    Call<PinForgotResponse> forgotPin(@Body PinForgotRequest body);

    @POST("users/pin/recovery")
    Call<PinRecoveryResponse> recoverPin(@Body PinRecoveryRequest body);

    @POST("users/referralcode")
    Call<ReferralCodeResponse> submitReferralCode(@Body ReferralCodeRequest body);

    @GET("users/kyc/accesstoken")
    Call<KycAccessTokenResponse> getKycAccessToken();

    @GET("users/kyc/sharetoken")
    Call<KycShareTokenResponse> getKycShareToken();

    @GET("users/kyc/check")
    Call<KycCheckResponse> getKycCheck();

    @GET("users/kyc/applicantstatus")
    Call<KycApplicantStatusResponse> getKycApplicantStatus();
}
