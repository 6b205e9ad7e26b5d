/*
 * Gson-mapped request carrying a single integer biometrics_type, which defaults to 0.
 */
package com.syverio.wallet.service.user;

import com.google.gson.annotations.SerializedName;

public class BiometricsRequest {
    @SerializedName("biometrics_type")
    public int biometricsType;
}
