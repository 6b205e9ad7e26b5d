/*
 * Part of the wallet server stand-in (see WalletServer): the endpoints of UserService, doing the
 * account, session, PIN, recovery, phone, profile and KYC work in memory.
 */
package com.syverio.wallet.server;

import com.syverio.wallet.server.WalletServer.ApiError;
import com.syverio.wallet.server.WalletServer.User;
import com.syverio.wallet.service.api.Error;
import com.syverio.wallet.service.user.KycAccessTokenResponse;
import com.syverio.wallet.service.user.KycApplicantStatusResponse;
import com.syverio.wallet.service.user.KycCheckResponse;
import com.syverio.wallet.service.user.KycShareTokenResponse;
import com.syverio.wallet.service.user.KycSubmitRequest;
import com.syverio.wallet.service.user.KycSubmitResponse;
import com.syverio.wallet.service.user.LoginTokenRequest;
import com.syverio.wallet.service.user.LoginTokenResponse;
import com.syverio.wallet.service.user.MeResponse;
import com.syverio.wallet.service.user.NameRequest;
import com.syverio.wallet.service.user.NameResponse;
import com.syverio.wallet.service.user.OtpVerifyRequest;
import com.syverio.wallet.service.user.OtpVerifyResponse;
import com.syverio.wallet.service.user.PhoneVerifyRequest;
import com.syverio.wallet.service.user.PhoneVerifyResponse;
import com.syverio.wallet.service.user.PinChangeRequest;
import com.syverio.wallet.service.user.PinChangeResponse;
import com.syverio.wallet.service.user.PinCredentials;
import com.syverio.wallet.service.user.PinForgotResponse;
import com.syverio.wallet.service.user.PinRecoveryRequest;
import com.syverio.wallet.service.user.PinRecoveryResponse;
import com.syverio.wallet.service.user.PinRestoreQuestionsResponse;
import com.syverio.wallet.service.user.PinRestoreRequest;
import com.syverio.wallet.service.user.PinRestoreResponse;
import com.syverio.wallet.service.user.PinSetRequest;
import com.syverio.wallet.service.user.PinSetResponse;
import com.syverio.wallet.service.user.PushTokenRequest;
import com.syverio.wallet.service.user.PushTokenResponse;
import com.syverio.wallet.service.user.RecoveryVerifyRequest;
import com.syverio.wallet.service.user.RecoveryVerifyResponse;
import com.syverio.wallet.service.user.ReferralCodeRequest;
import com.syverio.wallet.service.user.ReferralCodeResponse;
import com.syverio.wallet.service.user.RegisterTokenRequest;
import com.syverio.wallet.service.user.RegisterTokenResponse;
import com.syverio.wallet.service.user.SecurityQuestionsRequest;
import com.syverio.wallet.service.user.SecurityQuestionsResponse;
import com.syverio.wallet.service.user.UnregisterRequest;
import com.syverio.wallet.service.user.UnregisterResponse;
import com.syverio.wallet.service.user.UserInfoResponse;
import com.syverio.wallet.service.user.VerifyPinCodeRequest;
import com.syverio.wallet.service.user.VerifyPinCodeResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class UserEndpoints {
    private static final String REFERRAL_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /** What these endpoints keep for one account, in User.data under "profile". */
    static final class Profile {
        String referralCode;
        String linkedReferralCode;
        String realName;
        String countryCode;
        String phone;
        boolean smsVerified;
        String pendingCountryCode;
        String pendingPhone;
        String actionToken;
        String otpCode;
        long otpExpiresAt;
        String recoveryCode;
        int recoveryHandles;
        String[] questions;
        String[] answerHashes;
        String pushChannel;
        String pushDeviceToken;
        String kycCountry;
        String kycCreateDate;
        String kycStatus;
        String kycAccessToken;
        String kycShareToken;
    }

    private UserEndpoints() {
    }

    static Profile profile(WalletServer s, User u) {
        synchronized (u) {
            Profile p = (Profile) u.data.get("profile");
            if (p == null) {
                p = new Profile();
                p.referralCode = newReferralCode(s);
                u.data.put("profile", p);
            }
            return p;
        }
    }

    private static synchronized String newReferralCode(WalletServer s) {
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(REFERRAL_CHARS.charAt(s.random.nextInt(REFERRAL_CHARS.length())));
            }
            if (findByReferralCode(s, sb.toString()) == null) {
                return sb.toString();
            }
        }
    }

    private static User findByReferralCode(WalletServer s, String code) {
        for (User u : s.usersByIdentity.values()) {
            Profile p = (Profile) u.data.get("profile");
            if (p != null && p.referralCode.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    private static <T extends PinCredentials> T required(T pin) {
        if (pin == null) {
            throw new ApiError(400, 400, "Missing PIN");
        }
        return pin;
    }

    private static void checkAnswers(Profile p, String[] questions, String[] answers) {
        if (p.questions == null) {
            throw new ApiError(400, 10006, "Security questions not set");
        }
        if (!Arrays.equals(p.questions, questions) || !Arrays.equals(p.answerHashes, answers)) {
            throw new ApiError(400, 10006, "Incorrect answers");
        }
    }

    private static Profile kyc(WalletServer s, User u) {
        Profile p = profile(s, u);
        if (p.kycStatus == null) {
            throw new ApiError(400, 10008, "KYC applicant not created");
        }
        return p;
    }

    static void register(WalletServer s) {
        s.route("POST", "register/token", c -> {
            RegisterTokenRequest r = c.body(RegisterTokenRequest.class);
            String identity = r.identityProvider + ":" + r.token;
            if (s.usersByIdentity.containsKey(identity)) {
                throw new ApiError(400, 101, "User already registered");
            }
            profile(s, s.newUser(identity));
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
            Profile p = profile(s, u);
            MeResponse out = new MeResponse();
            out.setPin = u.pinHash != null;
            out.setSecurityQuestions = p.questions != null;
            out.smsVerified = p.smsVerified;
            out.countryCode = p.countryCode;
            out.phone = p.phone;
            out.realName = p.realName;
            out.userReferralCode = p.referralCode;
            out.linkUserReferralCode = p.linkedReferralCode;
            return out;
        });

        // ----- PIN -----

        s.route("POST", "users/pin", c -> {
            User u = c.user();
            PinCredentials pin = required(c.body(PinSetRequest.class).pin);
            s.checkPinToken(u, pin.token);
            if (u.pinHash != null) {
                throw new ApiError(400, 10004, "PIN already set");
            }
            u.pinHash = s.openPinhash(u, pin.pinhash, pin.otkey);
            u.pinToken = s.newToken();
            PinSetResponse out = new PinSetResponse();
            out.pinToken = u.pinToken;
            return out;
        });
        s.route("POST", "users/verifypincode", c -> {
            User u = c.user();
            PinCredentials pin = c.body(VerifyPinCodeRequest.class).pin;
            VerifyPinCodeResponse out = new VerifyPinCodeResponse();
            if (pin == null) {
                return out;
            }
            try {
                s.checkPin(u, pin.pinhash, pin.otkey, pin.token);
                out.pass = true;
            } catch (ApiError e) {
                if (e.code != 10003) {
                    throw e;
                }
            }
            return out;
        });
        s.route("POST", "users/pin/change", c -> {
            User u = c.user();
            PinChangeRequest.ExtendedPin pin = required(c.body(PinChangeRequest.class).pin);
            if (u.pinHash == null || !u.pinHash.equals(s.openPinhash(u, pin.extraPinhash, pin.otkey))) {
                throw new ApiError(400, 10003, "Incorrect PIN code");
            }
            u.pinHash = s.openPinhash(u, pin.pinhash, pin.otkey);
            return new PinChangeResponse();
        });
        s.route("POST", "users/pin/forgot", c -> {
            User u = c.user();
            Profile p = profile(s, u);
            p.recoveryCode = s.sendCode(u);
            PinForgotResponse out = new PinForgotResponse();
            out.handleNo = ++p.recoveryHandles;
            return out;
        });
        s.route("POST", "users/pin/recovery/verify", c -> {
            Profile p = profile(s, c.user());
            String code = c.body(RecoveryVerifyRequest.class).code;
            if (p.recoveryCode == null || !p.recoveryCode.equals(code)) {
                throw new ApiError(400, 10005, "Invalid recovery code");
            }
            return new RecoveryVerifyResponse();
        });
        s.route("POST", "users/pin/recovery", c -> {
            User u = c.user();
            Profile p = profile(s, u);
            PinRecoveryRequest r = c.body(PinRecoveryRequest.class);
            if (p.recoveryCode == null || !p.recoveryCode.equals(r.code)) {
                throw new ApiError(400, 10005, "Invalid recovery code");
            }
            PinCredentials pin = required(r.pin);
            u.pinHash = s.openPinhash(u, pin.pinhash, pin.otkey);
            p.recoveryCode = null;
            return new PinRecoveryResponse();
        });

        // ----- security questions -----

        s.route("PUT", "users/securityquestions", c -> {
            User u = c.user();
            SecurityQuestionsRequest r = c.body(SecurityQuestionsRequest.class);
            PinCredentials pin = required(r.pin);
            s.checkPin(u, pin.pinhash, pin.otkey, pin.token);
            Profile p = profile(s, u);
            p.questions = r.questions.clone();
            p.answerHashes = r.answers.clone();
            return new SecurityQuestionsResponse();
        });
        s.route("GET", "users/pin/restore/questions", c -> {
            Profile p = profile(s, c.user());
            PinRestoreQuestionsResponse out = new PinRestoreQuestionsResponse();
            if (p.questions != null) {
                out.questions = p.questions.clone();
            }
            return out;
        });
        // Answers alone verify them; answers with a new PIN restore it.
        s.route("POST", "users/pin/restore", c -> {
            User u = c.user();
            PinRestoreRequest r = c.body(PinRestoreRequest.class);
            checkAnswers(profile(s, u), r.questions, r.answers);
            if (r.pin != null && !r.pin.pinhash.isEmpty()) {
                u.pinHash = s.openPinhash(u, r.pin.pinhash, r.pin.otkey);
            }
            return new PinRestoreResponse();
        });

        // ----- phone -----

        s.route("POST", "users/phone", c -> {
            User u = c.user();
            PhoneVerifyRequest r = c.body(PhoneVerifyRequest.class);
            if (r.phone == null || r.phone.isEmpty()) {
                throw new ApiError(400, 400, "Missing phone number");
            }
            Profile p = profile(s, u);
            p.pendingCountryCode = r.countryCode;
            p.pendingPhone = r.phone;
            p.actionToken = s.newToken();
            p.otpExpiresAt = System.currentTimeMillis() + (r.duration > 0 ? r.duration : 5) * 60000L;
            p.otpCode = s.sendCode(u);
            PhoneVerifyResponse out = new PhoneVerifyResponse();
            out.actionToken = p.actionToken;
            return out;
        });
        s.route("POST", "users/otp/verify", c -> {
            Profile p = profile(s, c.user());
            OtpVerifyRequest r = c.body(OtpVerifyRequest.class);
            if (p.actionToken == null || !p.actionToken.equals(r.actionToken) || !p.otpCode.equals(r.code)
                    || System.currentTimeMillis() > p.otpExpiresAt) {
                throw new ApiError(400, 10005, "Invalid verification code");
            }
            p.countryCode = p.pendingCountryCode;
            p.phone = p.pendingPhone;
            p.smsVerified = true;
            p.actionToken = null;
            p.otpCode = null;
            return new OtpVerifyResponse();
        });

        // ----- profile -----

        s.route("POST", "users/pushtoken", c -> {
            Profile p = profile(s, c.user());
            PushTokenRequest r = c.body(PushTokenRequest.class);
            p.pushChannel = r.channel;
            p.pushDeviceToken = r.deviceToken;
            return new PushTokenResponse();
        });
        s.route("POST", "users/referralcode", c -> {
            User u = c.user();
            Profile p = profile(s, u);
            String code = c.body(ReferralCodeRequest.class).referralCode;
            User referrer = code == null ? null : findByReferralCode(s, code);
            if (referrer == null || referrer == u || referrer.revoked) {
                throw new ApiError(400, 10007, "Invalid referral code");
            }
            if (p.linkedReferralCode != null) {
                throw new ApiError(400, 10007, "Referral code already registered");
            }
            p.linkedReferralCode = profile(s, referrer).referralCode;
            return new ReferralCodeResponse();
        });
        s.route("POST", "users/name", c -> {
            Profile p = profile(s, c.user());
            String name = c.body(NameRequest.class).realName;
            if (name == null || name.length() < 3) {
                throw new ApiError(400, 195, "The name is too short");
            }
            if (name.length() > 255) {
                throw new ApiError(400, Error.Code.ErrInputStringTooLong, "The input string is too long");
            }
            p.realName = name;
            return new NameResponse();
        });
        s.route("GET", "users/info", c -> {
            c.user();
            String keyword = c.query("keyword");
            if (keyword == null || keyword.length() < 3) {
                throw new ApiError(400, Error.Code.ErrKeywordForSearchTooShort, "The keyword for search is too short");
            }
            String lower = keyword.toLowerCase(Locale.ROOT);
            List<UserInfoResponse.UserInfoItem> found = new ArrayList<>();
            for (User u : s.usersByIdentity.values()) {
                Profile p = (Profile) u.data.get("profile");
                if (u.revoked || p == null) {
                    continue;
                }
                if (p.referralCode.equalsIgnoreCase(keyword)
                        || (p.realName != null && p.realName.toLowerCase(Locale.ROOT).contains(lower))) {
                    UserInfoResponse.UserInfoItem item = new UserInfoResponse.UserInfoItem();
                    item.referralCode = p.referralCode;
                    item.realName = p.realName;
                    found.add(item);
                }
            }
            UserInfoResponse out = new UserInfoResponse();
            out.info = found.toArray(new UserInfoResponse.UserInfoItem[0]);
            return out;
        });
        s.route("DELETE", "users/unregister", c -> {
            User u = c.user();
            PinCredentials pin = c.body(UnregisterRequest.class).pin;
            if (pin != null) {
                s.checkPin(u, pin.pinhash, pin.otkey, pin.token);
            }
            u.revoked = true;
            return new UnregisterResponse();
        });

        // ----- KYC -----

        s.route("POST", "users/kyc", c -> {
            Profile p = profile(s, c.user());
            String country = c.body(KycSubmitRequest.class).country;
            if (country == null || country.isEmpty()) {
                throw new ApiError(400, 400, "Missing country");
            }
            p.kycCountry = country;
            if (p.kycStatus == null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                p.kycCreateDate = format.format(new Date());
                p.kycStatus = "init";
            }
            return new KycSubmitResponse();
        });
        s.route("GET", "users/kyc/check", c -> {
            KycCheckResponse out = new KycCheckResponse();
            out.result = profile(s, c.user()).kycStatus != null ? 1 : 0;
            return out;
        });
        s.route("GET", "users/kyc/accesstoken", c -> {
            Profile p = kyc(s, c.user());
            if (p.kycAccessToken == null) {
                p.kycAccessToken = s.newToken();
            }
            KycAccessTokenResponse out = new KycAccessTokenResponse();
            out.token = p.kycAccessToken;
            out.flowName = "basic-kyc";
            out.server = s.url() + "kyc";
            return out;
        });
        s.route("GET", "users/kyc/sharetoken", c -> {
            Profile p = kyc(s, c.user());
            if (p.kycShareToken == null) {
                p.kycShareToken = s.newToken();
            }
            KycShareTokenResponse out = new KycShareTokenResponse();
            out.token = p.kycShareToken;
            out.forClientId = "wallet-partner";
            return out;
        });
        // A review result exists only once the applicant has been reviewed.
        s.route("GET", "users/kyc/applicantstatus", c -> {
            Profile p = kyc(s, c.user());
            KycApplicantStatusResponse out = new KycApplicantStatusResponse();
            out.reviewStatus = p.kycStatus;
            out.createDate = p.kycCreateDate;
            return out;
        });
    }
}
