/*
 * Has no fields, so Gson writes it as an empty JSON object {}.
 */
package com.syverio.wallet.service.user;

public class EmptyRequestBody {
}
