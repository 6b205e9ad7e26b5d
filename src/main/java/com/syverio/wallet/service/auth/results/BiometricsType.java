/*
 * Biometrics kinds, with UNKNOWN and NONE kept distinct from FACE and FINGER.
 */
package com.syverio.wallet.service.auth.results;

public enum BiometricsType {
    UNKNOWN,
    NONE,
    FACE,
    FINGER
}
