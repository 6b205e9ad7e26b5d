/*
 * Matches from searchUser; infos starts as an empty array rather than null.
 */
package com.syverio.wallet.service.auth.results;

import com.syverio.wallet.service.auth.UserSearchableInfo;

public final class SearchUserResult {
    public UserSearchableInfo[] infos = new UserSearchableInfo[0];
}
