/*
 * Holds review comments, the review answer, the reject type and reject labels; rejectLabels starts
 * as an empty array, not null.
 */
package com.syverio.wallet.service.auth;

public final class ReviewResult {
    public String clientComment;
    public String moderationComment;
    public String reviewAnswer;
    public String reviewRejectType;
    public String[] rejectLabels;
    public ReviewResult() {
        rejectLabels = new String[]{};
    }
}
