/*
 * Empty result passed to the callback of either signIn overload.
 */
package com.syverio.wallet.service.auth.results;

public final class SignInResult {}
