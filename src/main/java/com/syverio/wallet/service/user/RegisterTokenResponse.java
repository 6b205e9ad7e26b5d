/*
 * Reply type for register/token with no fields, so Gson fills nothing.
 */
package com.syverio.wallet.service.user;

public class RegisterTokenResponse {
}
