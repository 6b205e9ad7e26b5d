/*
 * Gson model for a JSON reply that gives each address its tags, score, black- and white-list flags
 * and provider data. The top-level array holds one AddressTagEntry per address, each wrapping an
 * AddressTags2. No field has an initializer, so absent keys leave objects null, the score at 0.0
 * and both flags false.
 */
package com.syverio.wallet.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class AddressTagsResponse {

    @SerializedName("address_tags_list")
    public AddressTagEntry[] addressTagsList;

    public static class AddressTagEntry {
        @SerializedName("address")
        public String address;
        @SerializedName("address_tags")
        public AddressTags2 addressTags;
    }

    public static class AddressTags2 {
        @SerializedName("tags")
        public String[] tags;
        @SerializedName("score")
        public double score;
        @SerializedName("black_list")
        public boolean blackList;
        @SerializedName("white_list")
        public boolean whiteList;
        @SerializedName("providers")
        public Map<String, String[]> providers;
        @SerializedName("provider")
        public String provider;
    }
}
