/*
 * Reply type for users/pin/recovery/verify with no fields, so Gson fills nothing.
 */
package com.syverio.wallet.service.user;

public class RecoveryVerifyResponse {
}
