/*
 * Maps integer codes to token standards, with Unknown as the fallback for unmatched codes.
 */
package com.syverio.wallet.service.wallet.results;

public enum  TokenStandard {
    Unknown(-1),
    NonFungible(0),
    FungibleAsset(1),
    Fungible(2);

    private int value;

    TokenStandard(int value) {
        this.value = value;
    }


    /**
     * Scans every constant in turn; for example, 1 yields FungibleAsset and 7 yields Unknown.
     */
    public static TokenStandard getTokenStandard(int value){
        for (TokenStandard standard : TokenStandard.values()) {
            if(standard.value == value)
                return standard;
        }
        return Unknown;
    }

    public int getValue() {
        return value;
    }

}
