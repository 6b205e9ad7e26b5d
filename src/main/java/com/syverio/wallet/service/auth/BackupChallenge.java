/*
 * Immutable question and answer pair whose factory rejects null or empty text before building it.
 */
package com.syverio.wallet.service.auth;

import com.syverio.wallet.service.common.Logger;

public final class BackupChallenge {
    private static final String TAG = "BackupChallenge";

    /**
     * Checks the question first, so when both are blank only the question error is thrown. Each
     * message embeds the value: make(null, "x") logs a warning, then throws "Invalid question:
     * null".
     */
    public static BackupChallenge make(String question, String answer) {
        if (question == null || question.isEmpty()) {
            Logger.warn(TAG, "Invalid question");
            throw new IllegalArgumentException("Invalid question: " + question);
        }

        if (answer == null || answer.isEmpty()) {
            Logger.warn(TAG, "Invalid answer");
            throw new IllegalArgumentException("Invalid answer: " + answer);
        }

        return new BackupChallenge(question, answer);
    }

    private BackupChallenge(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public final String question;
    public final String answer;
}
