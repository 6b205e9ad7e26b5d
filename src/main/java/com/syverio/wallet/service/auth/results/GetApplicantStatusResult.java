/*
 * Result of getApplicantStatus: a review status, a creation date string and a ReviewResult, all
 * null until set.
 */
package com.syverio.wallet.service.auth.results;

import com.syverio.wallet.service.auth.ReviewResult;

public final class GetApplicantStatusResult {
    public String reviewStatus;
    public String createDate;
    public ReviewResult reviewResult;
}
