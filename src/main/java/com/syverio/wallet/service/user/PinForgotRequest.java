/*
 * Body of users/pin/forgot with no fields, sent as an empty JSON object.
 */
package com.syverio.wallet.service.user;

public class PinForgotRequest {
}
