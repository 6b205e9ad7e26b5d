/*
 * Reply type with no fields, so Gson fills nothing from the JSON it reads.
 */
package com.syverio.wallet.service.user;

public class EmptyResponseBody {
}
