/*
 * A PIN value passed to Auth's PIN overloads in place of a String; its only method is retain.
 */
package com.syverio.wallet.service.auth;

public interface PinSecret {
    void retain();
}
