/*
 * Three restore question texts from getRestoreQuestions, each empty until filled.
 */
package com.syverio.wallet.service.auth.results;

public final class GetRestoreQuestionsResult {
    public String question1 = "";
    public String question2 = "";
    public String question3 = "";
}
