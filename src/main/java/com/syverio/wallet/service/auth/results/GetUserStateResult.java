/*
 * Wraps a UserState created eagerly, so userState starts non-null.
 */
package com.syverio.wallet.service.auth.results;

import com.syverio.wallet.service.auth.UserState;

public final class GetUserStateResult {
    public UserState userState = new UserState();
}
