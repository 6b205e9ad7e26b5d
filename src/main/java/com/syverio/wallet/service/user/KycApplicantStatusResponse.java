/*
 * Reply of users/kyc/applicantstatus, holding a review status, a creation date string and a nested
 * review result. Its JSON keys are camelCase, unlike the snake_case keys of most other types in
 * this package.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class KycApplicantStatusResponse {


    /**
     * Nested review details, read into the reviewResult field below.
     */
    public class ReviewResult2{
        @SerializedName("moderationComment")
        public String moderationComment;

        @SerializedName("clientComment")
        public String clientComment;

        @SerializedName("reviewAnswer")
        public String reviewAnswer;

        /**
         * Read as an array, and null when the reply leaves the key out.
         */
        @SerializedName("rejectLabels")
        public String[] rejectLabels;

        @SerializedName("reviewRejectType")
        public String reviewRejectType;
    }

    @SerializedName("reviewStatus")
    public String reviewStatus;

    @SerializedName("reviewResult")
    public ReviewResult2 reviewResult;

    @SerializedName("createDate")
    public String createDate;



}
