/*
 * Plain holder of a user's real name and referral code, returned inside SearchUserResult arrays.
 */
package com.syverio.wallet.service.auth;

public final class UserSearchableInfo {
    public String realName;
    public String referralCode;
}
