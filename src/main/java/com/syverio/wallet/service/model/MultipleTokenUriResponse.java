package com.syverio.wallet.service.model;

import com.syverio.wallet.service.wallet.TokenUri;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Token URIs keyed by token id; entries are read straight into TokenUri by its field names.
 */
public class MultipleTokenUriResponse {
    /**
     * A token id repeated in the JSON object makes Gson fail the parse.
     */
    @SerializedName("token_uris")
    public Map<String, TokenUri> tokenUris = new HashMap<>();
}
