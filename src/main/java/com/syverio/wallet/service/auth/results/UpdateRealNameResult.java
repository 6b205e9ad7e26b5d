/*
 * Empty result for updateRealName callbacks; it carries no fields.
 */
package com.syverio.wallet.service.auth.results;

public final class UpdateRealNameResult {}
