/*
 * Exposes the wallet service to JavaScript as a React Native module registered under the name
 * "Wallets". Each @ReactMethod turns bridge values (double numbers, ReadableArray, ReadableMap)
 * into Java types and calls the matching method on the Wallets instance that getWallets() caches.
 * It hands the Promise to a PromiseCallback, and some calls subclass it to rebuild keyed results
 * as nested WritableMaps before resolving. getConstants publishes enum name-to-number tables once,
 * so JavaScript can compare the numeric codes these methods send and receive. Most signing and
 * transfer calls come in parallel families (PinSecret map, plain pin-code string or secure token),
 * each with plain, Sms (actionToken plus otpCode) and Bio (current activity plus title and
 * subtitle) forms.
 */
package com.syverio.reactnative.wallet.service;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.syverio.wallet.service.auth.PinSecret;
import com.syverio.wallet.service.auth.results.BiometricsType;
import com.syverio.wallet.service.auth.results.OtpType;
import com.syverio.wallet.service.wallet.AddressTags;
import com.syverio.wallet.service.wallet.ApiHistoryItem;
import com.syverio.wallet.service.wallet.Balance;
import com.syverio.wallet.service.wallet.BalanceAddress;
import com.syverio.wallet.service.wallet.ChainInfo;
import com.syverio.wallet.service.wallet.EosResourceTransactionType;
import com.syverio.wallet.service.wallet.FinancialBonus;
import com.syverio.wallet.service.wallet.FinancialHistory;
import com.syverio.wallet.service.wallet.FinancialProduct;
import com.syverio.wallet.service.wallet.TokenUri;
import com.syverio.wallet.service.wallet.Transaction;
import com.syverio.wallet.service.wallet.TransactionExplain;
import com.syverio.wallet.service.wallet.Wallet;
import com.syverio.wallet.service.wallet.Wallets;
import com.syverio.wallet.service.wallet.results.GetAddressesTagsResult;
import com.syverio.wallet.service.wallet.results.GetBalancesResult;
import com.syverio.wallet.service.wallet.results.GetCurrencyPriceResult;
import com.syverio.wallet.service.wallet.results.GetCurrencyTraitsResult;
import com.syverio.wallet.service.wallet.results.GetEstimateGasResult;
import com.syverio.wallet.service.wallet.results.GetFinancialHistoryResult;
import com.syverio.wallet.service.wallet.results.GetMultipleTokenUriResult;
import com.syverio.wallet.service.wallet.results.GetSameCurrencyWalletLimitResult;
import com.syverio.wallet.service.wallet.results.GetTransactionInfoResult;
import com.syverio.wallet.service.wallet.results.GetTransactionsInfoResult;
import com.syverio.wallet.service.wallet.results.SignedRawTxResult;
import com.syverio.wallet.service.wallet.results.TokenStandard;
import com.syverio.wallet.service.wallet.results.WalletConnectGetSupportedChainResult;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Map;

public class SyverioWalletsModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext mReactContext;
    /**
     * Stays null until the first getWallets() call, then holds the instance from
     * Wallets.getInstance() for the life of this module object.
     */
    private Wallets mWallets;

    /**
     * Every bridge method reaches the service through this accessor. It differs from the public
     * getWallets(Promise) only by having no parameter, so Java overload resolution always picks
     * this private one for the no-argument calls below. The first call stores
     * Wallets.getInstance() in mWallets, and later calls return the stored reference without
     * calling getInstance again.
     */
    private Wallets getWallets() {
        if (mWallets == null)
            mWallets = Wallets.getInstance();
        return mWallets;
    }

    /**
     * super(reactContext) lets the base class serve getReactApplicationContext() and
     * getCurrentActivity(), which updateDeviceInfo and every Bio method depend on. No service work
     * happens here, because Wallets is fetched only on first use through getWallets().
     */
    public SyverioWalletsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    /**
     * The returned string is the key JavaScript uses to find this module among the native modules.
     * Renaming it breaks every caller that looks the module up as "Wallets", even though no Java
     * code refers to it.
     */
    @Override
    public String getName() {
        return "Wallets";
    }

    /**
     * React Native reads this map while setting up the module and exposes it to JavaScript as
     * static constants, so these numbers are computed once and not on each call. Each entry maps a
     * type name to a WritableMap of enum constant name to int. Nested Java types get one more
     * level, for example constants.Transaction.Direction. Codes from ordinal() follow declaration
     * order. Inserting a constant at position 1 of such an enum turns the old value 1 into 2 on
     * the JavaScript side. Codes from getValue() or toInteger() do not move when constants are
     * reordered.
     */
    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();

        // class Wallet { static enum Type }
        final WritableMap walletType = Arguments.createMap();
        // These two integers are taken one by one from Wallet.Type, not read from an enum. The gap
        // at 1 is deliberate in the shown mapping: only 0 and 2 are exposed.
        walletType.putInt("REGULAR", Wallet.Type.REGULAR);
        walletType.putInt("MAPPED_WALLET", Wallet.Type.MAPPED_WALLET);
        // Wallet.Type gets its own inner map, so JavaScript reads constants.Wallet.Type.REGULAR.
        // This mirrors the nesting built for Transaction and ApiHistoryItem.
        final WritableMap walletMap = Arguments.createMap();
        walletMap.putMap("Type", walletType);
        constants.put("Wallet", walletMap);

        // class Transaction { static enum Type & Direction }
        constants.put("Transaction", getTransactionEnumMap());

        // enum EosResourceTransactionType
        final WritableMap eosResourceTransactionTypeMap = Arguments.createMap();
        // Uses toInteger() rather than ordinal(), so each JavaScript value is whatever code
        // EosResourceTransactionType defines and does not shift if constants are reordered. The
        // map is built here but added to constants only further down, together with the other flat
        // enums.
        for (EosResourceTransactionType t : EosResourceTransactionType.values()) {
            eosResourceTransactionTypeMap.putInt(t.name(), t.toInteger());
        }

        // class ApiHistoryItem { static enum Status }
        final WritableMap apiHistoryStatus = Arguments.createMap();
        // Status codes are ordinals: the first declared constant is 0, the next is 1, and so on.
        // The JavaScript side therefore depends on the declaration order of the Java enum. The
        // Status map is wrapped in apiHistoryItemMap to keep the ApiHistoryItem.Status nesting.
        for (ApiHistoryItem.Status status : ApiHistoryItem.Status.values()) {
            apiHistoryStatus.putInt(status.name(), status.ordinal());
        }
        final WritableMap apiHistoryItemMap = Arguments.createMap();
        apiHistoryItemMap.putMap("Status", apiHistoryStatus);

        // enum OtpType
        final WritableMap otpType = Arguments.createMap();
        // OtpType is exported by ordinal, so a constant's JavaScript value is its position in the
        // enum declaration. Appending a constant at the end keeps existing values, while inserting
        // one earlier renumbers every constant after it.
        for (OtpType type : OtpType.values()) {
            otpType.putInt(type.name(), type.ordinal());
        }

        // enum BiometricsType
        final WritableMap biometricsType = Arguments.createMap();
        // Exported by ordinal, like OtpType. getBiometricsType below also reports ordinal(), so
        // the number it resolves can be compared directly with these constants. Switching only one
        // side to a getValue-style code would make the two disagree.
        for (BiometricsType type : BiometricsType.values()) {
            biometricsType.putInt(type.name(), type.ordinal());
        }

        // enum TokenStandard
        final WritableMap tokenStandardMap = Arguments.createMap();
        // TokenStandard is coded with getValue(), so its JavaScript numbers come from that method
        // and not from declaration order.
        for (TokenStandard tokenStandard : TokenStandard.values()) {
            tokenStandardMap.putInt(tokenStandard.name(), tokenStandard.getValue());
        }

        // module Financial
        final WritableMap financialProductMap = getFinancialProductEnumMap();
        final WritableMap financialHistoryMap = getFinancialHistoryEnumMap();
        final WritableMap financialBonusMap = getFinancialBonusEnumMap();
        final WritableMap transactionExplainMap = getTransactionExplainEnumMap();

        // The top-level keys repeat the Java type names, so JavaScript reads constants.OtpType or
        // constants.FinancialProduct.Kind. HashMap.put replaces an earlier value, so reusing a key
        // here would silently drop the first table.
        constants.put("EosResourceTransactionType", eosResourceTransactionTypeMap);
        constants.put("ApiHistoryItem", apiHistoryItemMap);
        constants.put("OtpType", otpType);
        constants.put("BiometricsType", biometricsType);
        constants.put("TokenStandard", tokenStandardMap);
        constants.put("FinancialProduct", financialProductMap);
        constants.put("FinancialHistory", financialHistoryMap);
        constants.put("FinancialBonus", financialBonusMap);
        constants.put("TransactionExplain", transactionExplainMap);

        return constants;
    }

    /**
     * Builds {Direction: {...}, Type: {...}} for constants.Transaction. The two inner enums are
     * coded differently: Direction by ordinal() and Type by getValue(). Only Direction's numbers
     * therefore depend on declaration order.
     */
    private WritableMap getTransactionEnumMap() {
        final WritableMap txnDirection = Arguments.createMap();
        final WritableMap txnType = Arguments.createMap();
        for (Transaction.Direction direction : Transaction.Direction.values()) {
            txnDirection.putInt(direction.name(), direction.ordinal());
        }
        for (Transaction.Type type : Transaction.Type.values()) {
            txnType.putInt(type.name(), type.getValue());
        }
        final WritableMap transactionMap = Arguments.createMap();
        transactionMap.putMap("Direction", txnDirection);
        transactionMap.putMap("Type", txnType);
        return transactionMap;
    }


    /**
     * Builds {Kind, ListKind} for FinancialProduct, both coded with getValue().
     * FinancialProduct.Kind and FinancialProduct.ListKind are separate enums, although both loops
     * reuse the variable name kind.
     */
    private WritableMap getFinancialProductEnumMap() {
        final WritableMap kindEnum = Arguments.createMap();
        final WritableMap listKindEnum = Arguments.createMap();
        for (FinancialProduct.Kind kind : FinancialProduct.Kind.values()) {
            kindEnum.putInt(kind.name(), kind.getValue());
        }
        for (FinancialProduct.ListKind kind : FinancialProduct.ListKind.values()) {
            listKindEnum.putInt(kind.name(), kind.getValue());
        }
        final WritableMap productMap = Arguments.createMap();
        productMap.putMap("Kind", kindEnum);
        productMap.putMap("ListKind", listKindEnum);
        return productMap;
    }

    /**
     * Builds {Status, ListKind} for FinancialHistory with getValue() codes, in the same two-loop
     * shape as getFinancialProductEnumMap.
     */
    private WritableMap getFinancialHistoryEnumMap() {
        final WritableMap statusEnum = Arguments.createMap();
        final WritableMap listKindEnum = Arguments.createMap();
        for (FinancialHistory.Status status : FinancialHistory.Status.values()) {
            statusEnum.putInt(status.name(), status.getValue());
        }
        for (FinancialHistory.ListKind kind : FinancialHistory.ListKind.values()) {
            listKindEnum.putInt(kind.name(), kind.getValue());
        }
        final WritableMap historyMap = Arguments.createMap();
        historyMap.putMap("Status", statusEnum);
        historyMap.putMap("ListKind", listKindEnum);
        return historyMap;
    }

    /**
     * Builds {Kind} for FinancialBonus with getValue() codes. The wrapper level gives it the same
     * constants.X.Kind shape as the other financial types, even though it has a single inner enum.
     */
    private WritableMap getFinancialBonusEnumMap() {
        final WritableMap kindEnum = Arguments.createMap();
        for (FinancialBonus.Kind kind : FinancialBonus.Kind.values()) {
            kindEnum.putInt(kind.name(), kind.getValue());
        }
        final WritableMap bonusMap = Arguments.createMap();
        bonusMap.putMap("Kind", kindEnum);
        return bonusMap;
    }

    /**
     * Builds {Kind} for TransactionExplain with getValue() codes, mirroring
     * getFinancialBonusEnumMap.
     */
    private WritableMap getTransactionExplainEnumMap() {
        final WritableMap kindEnum = Arguments.createMap();
        for (TransactionExplain.Kind kind : TransactionExplain.Kind.values()) {
            kindEnum.putInt(kind.name(), kind.getValue());
        }
        final WritableMap transactionExplainMap = Arguments.createMap();
        transactionExplainMap.putMap("Kind", kindEnum);
        return transactionExplainMap;
    }

    /* interfaces functions */

    @ReactMethod
    public void getMarketInfos(final Promise promise) {
        // This is the pass-through pattern most methods below follow. The diamond
        // PromiseCallback<> infers its type argument from the service method's callback parameter.
        // Because onResult is not overridden, PromiseCallback alone decides how the result reaches
        // JavaScript.
        getWallets().getMarketInfos(new PromiseCallback<>(promise));
    }

    /**
     * walletId arrives as a double and (long) truncates it toward zero. 42.0 becomes 42, 42.9
     * would also become 42, and NaN becomes 0, so JavaScript must send whole numbers for ids to
     * arrive unchanged. Every walletId, currency and numeric chainId in this class goes through
     * the same cast.
     */
    @ReactMethod
    public void getSolNftTokens(final double walletId, final Promise promise) {
        getWallets().getSolNftTokens((long) walletId, new PromiseCallback<>(promise));
    }

    @ReactMethod
    public void getCurrencies(final Promise promise) {
        getWallets().getCurrencies(new PromiseCallback<>(promise));
    }

    /**
     * Creates a wallet, authorised by a PinSecret decoded from pinSecretMap. JavaScript must pass
     * currency, name, chainId, address, pinSecretMap, extrasMap and the promise in exactly this
     * order. currency and chainId are narrowed from double to long before the call.
     */
    @ReactMethod
    public void createWalletWithPinSecret(final double currency,
                                          final String name,
                                          final double chainId,
                                          final String address,
                                          final ReadableMap pinSecretMap,
                                          final ReadableMap extrasMap,
                                          final Promise promise) {
        // PinSecretBridge.fromReadableMap may return null. When it does, the promise is rejected
        // with a NullPointerException carrying "PinSecret not found", and the service is never
        // called. Every *WithPinSecret method in this class opens with this same guard.
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            // The return right after reject is what keeps the service call below from running with
            // a null PinSecret.
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        // extras is never null: a null extrasMap leaves it as an empty HashMap. Each key is copied
        // with getString, so the map carries string values. For example, {label: "a"} becomes
        // extras {"label" -> "a"}.
        Map<String, String> extras = new HashMap<>();
        if(extrasMap != null) {
            final ReadableMapKeySetIterator iterator = extrasMap.keySetIterator();
            while(iterator.hasNextKey()) {
                final String key = iterator.nextKey();
                extras.put(key, extrasMap.getString(key));
            }
        }
        // The extras here are built in place, whereas the createTransaction methods pass their
        // extras through BridgeHelper.extractExtrasForTransaction.
        getWallets().createWallet((long) currency, name, (long) chainId, address, pinSecret, extras, new PromiseCallback<>(promise));
    }

    /**
     * Single-token form of addContractCurrenciesWithPinSecret. It calls the same
     * Wallets.addContractCurrency name as addContractCurrency below and differs only in passing a
     * PinSecret instead of a pin-code string.
     */
    @ReactMethod
    public void addContractCurrencyWithPinSecret(final double chainId,
                                                 final String contractAddress,
                                                 final ReadableMap pinSecretMap,
                                                 final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().addContractCurrency((long) chainId, contractAddress, pinSecret, new PromiseCallback<>(promise));
    }

    /**
     * Converts both JavaScript arrays after the PinSecret guard, so a rejected call does no array
     * work. The two arrays are built separately, each at its own size, and their lengths are not
     * compared here. The caller has to keep chainIds and contractAddresses in step.
     */
    @ReactMethod
    public void addContractCurrenciesWithPinSecret(final ReadableArray chainIds,
                                                   final ReadableArray contractAddresses,
                                                   final ReadableMap pinSecretMap,
                                                   final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        long[] chainIdsArray = new long[chainIds.size()];
        for (int i = 0; i < chainIdsArray.length; i++) {
            // Each element is read as a double and truncated to long, the same narrowing single
            // chainId arguments get. For example, [1, 56] becomes long[]{1, 56}.
            chainIdsArray[i] = (long)chainIds.getDouble(i);
        }
        String[] contractAddressesArray = new String[contractAddresses.size()];
        for (int i = 0; i < contractAddressesArray.length; i++) {
            contractAddressesArray[i] = contractAddresses.getString(i);
        }
        getWallets().addContractCurrencies(chainIdsArray, contractAddressesArray, pinSecret, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code counterpart of addContractCurrencyWithPinSecret. pinCode is handed to the service
     * as a plain string, with no local null check, so nothing here rejects before the service
     * call.
     */
    @ReactMethod
    public void addContractCurrency(final double chainId,
                                    final String contractAddress,
                                    final String pinCode,
                                    final Promise promise) {
        getWallets().addContractCurrency((long) chainId, contractAddress, pinCode, new PromiseCallback<>(promise));
    }

    /**
     * Same array conversion as addContractCurrenciesWithPinSecret, without the PinSecret guard.
     * The arrays go to the pin-code overload of Wallets.addContractCurrencies.
     */
    @ReactMethod
    public void addContractCurrencies(final ReadableArray chainIds,
                                      final ReadableArray contractAddresses,
                                      final String pinCode,
                                      final Promise promise) {
        long[] chainIdsArray = new long[chainIds.size()];
        for (int i = 0; i < chainIdsArray.length; i++) {
            chainIdsArray[i] = (long)chainIds.getDouble(i);
        }
        String[] contractAddressesArray = new String[contractAddresses.size()];
        for (int i = 0; i < contractAddressesArray.length; i++) {
            contractAddressesArray[i] = contractAddresses.getString(i);
        }

        getWallets().addContractCurrencies(chainIdsArray, contractAddressesArray, pinCode, new PromiseCallback<>(promise));
    }

    @ReactMethod
    public void getWallets(final Promise promise) {
        getWallets().getWallets(new PromiseCallback<>(promise));
    }

    /**
     * An empty JavaScript array yields a zero-length long[] that is still passed on. How an empty
     * filter behaves is therefore decided by Wallets.getWalletsByChainIds, not here.
     */
    @ReactMethod
    public void getWalletsByChainIds(final ReadableArray chainIds, final Promise promise) {
        long[] chainIdsArray = new long[chainIds.size()];
        for (int i = 0; i < chainIdsArray.length; i++)
            chainIdsArray[i] = (long)chainIds.getDouble(i);
        getWallets().getWalletsByChainIds(chainIdsArray, new PromiseCallback<>(promise));
    }

    /**
     * These chain ids are copied as strings, with no numeric narrowing, in contrast to
     * getWalletsByChainIds. Order is kept, so element i of the JavaScript array becomes
     * caip2ChainIdsArray[i].
     */
    @ReactMethod
    public void getWalletsByCaip2ChainIds(final ReadableArray caip2ChainIds, final Promise promise) {
        String[] caip2ChainIdsArray = new String[caip2ChainIds.size()];
        for (int i = 0; i < caip2ChainIdsArray.length; i++)
            caip2ChainIdsArray[i] = caip2ChainIds.getString(i);
        getWallets().getWalletsByCaip2ChainIds(caip2ChainIdsArray, new PromiseCallback<>(promise));
    }

    /**
     * symbol goes through unchanged, and the default PromiseCallback handles the result.
     */
    @ReactMethod
    public void queryCoinType(final String symbol, final Promise promise) {
        getWallets().queryCoinType(symbol, new PromiseCallback<>(promise));
    }

    /**
     * walletId and coinType are narrowed to long, while txJson and coin pass through as strings.
     * onResult is overridden so that the GetCurrencyTraitsResult is converted with
     * BridgeHelper.objectToMap and resolved as a WritableMap. Everything else PromiseCallback does
     * stays as inherited.
     */
    @ReactMethod
    public void getCurrencyTraits(final double walletId,
                                  final String txJson,
                                  final double coinType,
                                  final String coin,
                                  final Promise promise) {
        getWallets().getCurrencyTraits((long) walletId, txJson, (long) coinType, coin, new PromiseCallback<GetCurrencyTraitsResult>(promise) {
            @Override
            public void onResult(GetCurrencyTraitsResult r) {
                final WritableMap resultMap = BridgeHelper.objectToMap(r);
                promise.resolve(resultMap);
            }
        });
    }

    /**
     * The result is reshaped by getChainMap into {chainMap: {key: chain}}, so JavaScript receives
     * nested WritableMaps. Each ChainInfo is converted with BridgeHelper.objectToMap.
     */
    @ReactMethod
    public void walletConnectGetSupportedChain(final Promise promise) {
        getWallets().walletConnectGetSupportedChain(new PromiseCallback<WalletConnectGetSupportedChainResult>(promise) {
            @Override
            public void onResult(WalletConnectGetSupportedChainResult r) {
                promise.resolve(getChainMap(r));
            }
        });
    }

    /**
     * walletId is narrowed to long and txJson is passed as a string. The GetEstimateGasResult is
     * converted with objectToMap before resolving, the same pattern as getCurrencyTraits.
     */
    @ReactMethod
    public void getEstimateGas(final double walletId, final String txJson, final Promise promise) {
        getWallets().getEstimateGas((long) walletId, txJson, new PromiseCallback<GetEstimateGasResult>(promise) {
            @Override
            public void onResult(GetEstimateGasResult r) {
                final WritableMap resultMap = BridgeHelper.objectToMap(r);
                promise.resolve(resultMap);
            }
        });
    }

    /**
     * Takes no arguments besides the promise. The limit result is converted with objectToMap, so
     * JavaScript receives a map and not a bare number.
     */
    @ReactMethod
    public void getSameCurrencyWalletLimit(final Promise promise) {
        getWallets().getSameCurrencyWalletLimit(new PromiseCallback<GetSameCurrencyWalletLimitResult>(promise) {
            @Override
            public void onResult(GetSameCurrencyWalletLimitResult r) {
                final WritableMap resultMap = BridgeHelper.objectToMap(r);
                promise.resolve(resultMap);
            }
        });
    }

    /**
     * addresses are copied into a String[] in their original order before the service call.
     */
    @ReactMethod
    public void getAddressesTags(final double walletId,
                                 final ReadableArray addresses,
                                 final Promise promise) {
        String[] addressesArray = new String[addresses.size()];
        for(int i = 0; i < addressesArray.length; ++i) {
            addressesArray[i] = addresses.getString(i);
        }
        getWallets().getAddressesTags((long) walletId, addressesArray, new PromiseCallback<GetAddressesTagsResult>(promise) {
            @Override
            public void onResult(GetAddressesTagsResult r) {
                // The resolved shape is {addressTagMap: {address: tags}}, with one entry per key
                // of r.addressTagMap and each AddressTags converted by objectToMap. Keys are taken
                // from the result, not from the input array, so an address the service leaves out
                // is simply absent. An empty result still resolves with addressTagMap: {}.
                final WritableMap map = Arguments.createMap();
                for(Map.Entry<String, AddressTags> entry : r.addressTagMap.entrySet()) {
                    map.putMap(entry.getKey(), BridgeHelper.objectToMap(entry.getValue()));
                }
                final WritableMap resultMap = Arguments.createMap();
                resultMap.putMap("addressTagMap", map);
                promise.resolve(resultMap);
            }
        });
    }

    /**
     * contractAddresses and tokenIds are copied into two String arrays, each sized from its own
     * JavaScript array. This method does not check that the two arrays have the same length.
     */
    @ReactMethod
    public void getMultipleTokenUri(final double walletId,
                                    final ReadableArray contractAddresses,
                                    final ReadableArray tokenIds,
                                    final Promise promise) {
        String[] contractAddressesArray = new String[contractAddresses.size()];
        for(int i = 0; i < contractAddressesArray.length; ++i) {
            contractAddressesArray[i] = contractAddresses.getString(i);
        }
        String[] tokenIdsArray = new String[tokenIds.size()];
        for(int i = 0; i < tokenIdsArray.length; ++i) {
            tokenIdsArray[i] = tokenIds.getString(i);
        }
        getWallets().getMultipleTokenUri((long) walletId, contractAddressesArray, tokenIdsArray, new PromiseCallback<GetMultipleTokenUriResult>(promise) {
            @Override
            public void onResult(GetMultipleTokenUriResult r) {
                // Resolves {tokenUriMap: {key: uri}}, mirroring getAddressesTags. The keys are
                // whatever the service uses in r.tokenUriMap, and each TokenUri is converted with
                // objectToMap.
                final WritableMap map = Arguments.createMap();
                for(Map.Entry<String, TokenUri> entry : r.tokenUriMap.entrySet()) {
                    map.putMap(entry.getKey(), BridgeHelper.objectToMap(entry.getValue()));
                }
                final WritableMap resultMap = Arguments.createMap();
                resultMap.putMap("tokenUriMap", map);
                promise.resolve(resultMap);
            }
        });
    }

    /**
     * Resolves a flat map of key to price, without the wrapper key that getAddressesTags and
     * getMultipleTokenUri add. A result holding "X" at 1.5 reaches JavaScript as {X: 1.5}.
     */
    @ReactMethod
    public void getCurrencyPrices(final ReadableArray wallets,
                                  final ReadableArray currencies,
                                  final ReadableMap tokenApproximateRate,
                                  final Promise promise) {
        String[] currenciesArray = new String[currencies.size()];
        for (int i = 0; i < currenciesArray.length; ++i) {
            currenciesArray[i] = currencies.getString(i);
        }
        // Each wallets element is read as a map. currency is read with getDouble and narrowed to
        // long, and tokenAddress is read with getString. Only these two fields are set on each
        // fresh Wallet, and the rest keep the values new Wallet() gives them. {currency: 3.0,
        // tokenAddress: "t"} becomes a Wallet with currency 3 and tokenAddress "t".
        Wallet[] walletsArray = new Wallet[wallets.size()];
        for (int i = 0; i < walletsArray.length; ++i) {
            final ReadableMap walletMap = wallets.getMap(i);
            walletsArray[i] = new Wallet();
            walletsArray[i].currency = (long) walletMap.getDouble("currency");
            walletsArray[i].tokenAddress = walletMap.getString("tokenAddress");
        }
        // tokenApproximateRate is turned into a two-level map, String to (String to Double), by
        // BridgeHelper before the service call. Only that nested map, not the ReadableMap, reaches
        // the service.
        Map<String, Map<String, Double>> approximateRate = BridgeHelper.extractApproximateRates(tokenApproximateRate);

        getWallets().getCurrencyPrice(walletsArray, currenciesArray, approximateRate, new PromiseCallback<GetCurrencyPriceResult>(promise) {
            @Override
            public void onResult(GetCurrencyPriceResult r) {
                final WritableMap map = Arguments.createMap();
                // Each price is written with putDouble under the same string key it has in
                // r.currencyPrice, so JavaScript receives plain numbers.
                for (Map.Entry<String, Double> entry : r.currencyPrice.entrySet()) {
                    map.putDouble(entry.getKey(), entry.getValue());
                }
                promise.resolve(map);
            }
        });
    }

    /**
     * Turns the JavaScript array into a map keyed by array position: element 0 gets key 0, element
     * 1 gets key 1, and so on. Each element is read for currency (narrowed to long), tokenAddress
     * and address. [{currency: 2, ...}, {currency: 5, ...}] gives {0 -> currency 2, 1 -> currency
     * 5}, and an empty array gives an empty map. getBalances and getBalancesLegacy share this
     * method, so both send identical requests.
     */
    private Map<Integer, BalanceAddress> getBalancesAddressesMap(final ReadableArray walletsAndAddresses) {
        final Map<Integer, BalanceAddress> addressesMap = new HashMap<>();
        // size is read once, and getMap(i) then covers indexes 0 through size - 1.
        final int size = walletsAndAddresses.size();
        for(int i = 0; i < size; ++i) {
            final BalanceAddress balanceAddress = new BalanceAddress();
            final ReadableMap balanceAddressMap = walletsAndAddresses.getMap(i);
            balanceAddress.currency = (long) balanceAddressMap.getDouble("currency");
            balanceAddress.tokenAddress = balanceAddressMap.getString("tokenAddress");
            balanceAddress.address = balanceAddressMap.getString("address");
            addressesMap.put(i, balanceAddress);
        }
        return addressesMap;
    }

    /**
     * Builds the request with getBalancesAddressesMap. It resolves a map keyed by the Integer keys
     * of r.balances, written as strings. When the service keys its results by the request indexes,
     * JavaScript gets {"0": ..., "1": ...}, matching the positions of its input array.
     */
    @ReactMethod
    public void getBalances(final ReadableArray walletsAndAddresses, final Promise promise) {
        final Map<Integer, BalanceAddress> addressesMap = getBalancesAddressesMap(walletsAndAddresses);
        getWallets().getBalances(addressesMap, new PromiseCallback<GetBalancesResult>(promise) {
            @Override
            public void onResult(GetBalancesResult r) {
                final WritableMap map = Arguments.createMap();
                for(Map.Entry<Integer, Balance> entry : r.balances.entrySet()) {
                    // toString() is needed because WritableMap keys are strings, so Integer 1
                    // becomes "1". Each Balance is converted with objectToMap.
                    map.putMap(entry.getKey().toString(), BridgeHelper.objectToMap(entry.getValue()));
                }
                promise.resolve(map);
            }
        });
    }

    /**
     * Identical to getBalances in how it builds the request and shapes the result. Only the
     * service method differs: getBalancesLegacy instead of getBalances.
     */
    @ReactMethod
    public void getBalancesLegacy(final ReadableArray walletsAndAddresses, final Promise promise) {
        final Map<Integer, BalanceAddress> addressesMap = getBalancesAddressesMap(walletsAndAddresses);
        getWallets().getBalancesLegacy(addressesMap, new PromiseCallback<GetBalancesResult>(promise) {
            @Override
            public void onResult(GetBalancesResult r) {
                final WritableMap map = Arguments.createMap();
                for(Map.Entry<Integer, Balance> entry : r.balances.entrySet()) {
                    map.putMap(entry.getKey().toString(), BridgeHelper.objectToMap(entry.getValue()));
                }
                promise.resolve(map);
            }
        });
    }

    // Financial
    @ReactMethod
    public void getFinancialProducts(final ReadableArray ids, final Promise promise) {
        // Product ids are read with getInt into an int[], not as doubles narrowed to long as in
        // most methods here. An empty array sends a zero-length int[].
        int[] financialProductIds = new int[ids.size()];
        for(int i = 0; i < ids.size(); ++i) {
            financialProductIds[i] = ids.getInt(i);
        }
        getWallets().getFinancialProducts(financialProductIds, new PromiseCallback<>(promise));
    }

    /**
     * kind arrives as an int bridge parameter and goes, with page, to the int overload of
     * Wallets.getFinancialHistory. getFinancialHistoryByProduct calls the String overload with a
     * product id.
     */
    @ReactMethod
    public void getFinancialHistoryByKind(final int kind, final String page, final Promise promise) {
        getWallets().getFinancialHistory(kind, page, new PromiseCallback<GetFinancialHistoryResult>(promise) {
            @Override
            public void onResult(GetFinancialHistoryResult r) {
                // The resolved shape is {kind, prevPage, nextPage, products, histories}. products
                // is rebuilt key by key with objectToMap, and histories is converted as a whole by
                // BridgeHelper.objectToArray.
                final WritableMap financialHistoryMap = Arguments.createMap();

                final WritableMap productMap = Arguments.createMap();
                for (Map.Entry<String, FinancialProduct> entry : r.products.entrySet()) {
                    productMap.putMap(entry.getKey(), BridgeHelper.objectToMap(entry.getValue()));
                }

                // kind is written as r.kind.getValue(), so r.kind has to be non-null for the
                // resolve to be reached. The value is a getValue() code, not an ordinal. prevPage
                // and nextPage are copied as given.
                financialHistoryMap.putInt("kind", r.kind.getValue());
                financialHistoryMap.putString("prevPage", r.prevPage);
                financialHistoryMap.putString("nextPage", r.nextPage);
                financialHistoryMap.putMap("products", productMap);
                financialHistoryMap.putArray("histories", BridgeHelper.objectToArray(r.histories));

                promise.resolve(financialHistoryMap);
            }
        });
    }

    /**
     * Shapes its result exactly as getFinancialHistoryByKind does, but in its own anonymous
     * callback. Any change to the resolved shape has to be made in both places so that JavaScript
     * sees one format.
     */
    @ReactMethod
    public void getFinancialHistoryByProduct(final String id, final String page, final Promise promise) {
        getWallets().getFinancialHistory(id, page, new PromiseCallback<GetFinancialHistoryResult>(promise) {
            @Override
            public void onResult(GetFinancialHistoryResult r) {
                final WritableMap financialHistoryMap = Arguments.createMap();

                final WritableMap productMap = Arguments.createMap();
                for (Map.Entry<String, FinancialProduct> entry : r.products.entrySet()) {
                    productMap.putMap(entry.getKey(), BridgeHelper.objectToMap(entry.getValue()));
                }

                financialHistoryMap.putInt("kind", r.kind.getValue());
                financialHistoryMap.putString("prevPage", r.prevPage);
                financialHistoryMap.putString("nextPage", r.nextPage);
                financialHistoryMap.putMap("products", productMap);
                financialHistoryMap.putArray("histories", BridgeHelper.objectToArray(r.histories));

                promise.resolve(financialHistoryMap);
            }
        });
    }

    @ReactMethod
    public void getFinancialBonusList(final Promise promise) {
        getWallets().getFinancialBonusList(new PromiseCallback<>(promise));
    }

    /**
     * id and lang are passed through unchanged, and the default PromiseCallback handles the order
     * result.
     */
    @ReactMethod
    public void getFinancialOrder(final String id, final String lang, final Promise promise) {
        getWallets().getFinancialOrder(id, lang, new PromiseCallback<>(promise));
    }

    // Transactions
    @ReactMethod
    public void getHistory(final double walletId,
                           final String startTimeIso8601,
                           final String endTimeIso8601,
                           final int order,
                           final int pageSize,
                           final ReadableMap filters,
                           final Promise promise) {
        // startTimeIso8601 and endTimeIso8601 are passed as strings, with no parsing here, and
        // order and pageSize arrive as ints. filters goes through
        // BridgeHelper.extractFiltersForHistory, the same conversion getUserHistory and
        // getHistoryWithCrossChain use, so all three accept one filter format.
        getWallets().getHistory((long) walletId, startTimeIso8601, endTimeIso8601, order, pageSize,
                BridgeHelper.extractFiltersForHistory(filters), new PromiseCallback<>(promise));
    }

    /**
     * Same call shape as getHistory but without a wallet id or time range, so it goes to the
     * separate Wallets.getUserHistory.
     */
    @ReactMethod
    public void getUserHistory(final int order,
                               final int pageSize,
                               final ReadableMap filters,
                               final Promise promise) {
        getWallets().getUserHistory(order, pageSize,
                BridgeHelper.extractFiltersForHistory(filters), new PromiseCallback<>(promise));
    }

    /**
     * Calls the longer Wallets.getHistory overload, which takes crossChainId between pageSize and
     * the filters; no separate cross-chain service method is used. JavaScript must pass
     * crossChainId after pageSize and before filters.
     */
    @ReactMethod
    public void getHistoryWithCrossChain(final double walletId,
                                         final String startTimeIso8601,
                                         final String endTimeIso8601,
                                         final int order,
                                         final int pageSize,
                                         final int crossChainId,
                                         final ReadableMap filters,
                                         final Promise promise) {
        getWallets().getHistory((long) walletId, startTimeIso8601, endTimeIso8601, order, pageSize, crossChainId,
                BridgeHelper.extractFiltersForHistory(filters), new PromiseCallback<>(promise));
    }

    /**
     * currency is narrowed to long and coin is passed as a string, so the fee lookup takes both a
     * numeric and a textual identifier.
     */
    @ReactMethod
    public void getTransactionFee(final double currency, final String coin, final Promise promise) {
        getWallets().getTransactionFee((long) currency, coin, new PromiseCallback<>(promise));
    }

    /**
     * Takes the same argument as getWallet but calls the separate getWalletLegacy service method.
     */
    @ReactMethod
    public void getWalletLegacy(final double walletId, final Promise promise) {
        getWallets().getWalletLegacy((long) walletId, new PromiseCallback<>(promise));
    }

    @ReactMethod
    public void getWallet(final double walletId, final Promise promise) {
        getWallets().getWallet((long) walletId, new PromiseCallback<>(promise));
    }

    /**
     * walletId is narrowed to long. Like getWallet, this relies on the default PromiseCallback for
     * the result.
     */
    @ReactMethod
    public void getWalletUsage(final double walletId, final Promise promise) {
        getWallets().getWalletUsage((long) walletId, new PromiseCallback<>(promise));
    }

    /**
     * name is passed as given, with no trimming or empty check here.
     */
    @ReactMethod
    public void renameWallet(final double walletId, final String name, final Promise promise) {
        getWallets().renameWallet((long) walletId, name, new PromiseCallback<>(promise));
    }

    /**
     * Calls the int overload of Wallets.updateDeviceInfo. updateDeviceInfo below passes the
     * application context instead, so the two JavaScript methods reach different service
     * overloads.
     */
    @ReactMethod
    public void updateDeviceInfoWithType(final int updatePushTokenType, final Promise promise) {
        getWallets().updateDeviceInfo(updatePushTokenType, new PromiseCallback<>(promise));
    }

    @ReactMethod
    public void updateDeviceInfo(final Promise promise) {
        // getReactApplicationContext() comes from the base class, which was given the same context
        // in the constructor.
        getWallets().updateDeviceInfo(getReactApplicationContext(), new PromiseCallback<>(promise));
    }

    /**
     * getTransactionSmsCode and getLoginSmsCode both take only a walletId and reach distinct
     * service methods. getSmsCode below adds an explicit actionType.
     */
    @ReactMethod
    public void getTransactionSmsCode(final double walletId, final Promise promise) {
        getWallets().getTransactionSmsCode((long) walletId, new PromiseCallback<>(promise));
    }

    @ReactMethod
    public void getLoginSmsCode(final double walletId, final Promise promise) {
        getWallets().getLoginSmsCode((long) walletId, new PromiseCallback<>(promise));
    }

    /**
     * actionType comes first and is a plain int chosen by the caller. walletId comes second, the
     * reverse of many methods where the id leads.
     */
    @ReactMethod
    public void getSmsCode(final int actionType, final double walletId, final Promise promise) {
        getWallets().getSmsCode(actionType, (long) walletId, new PromiseCallback<>(promise));
    }

    @ReactMethod
    public void registerPubkey(final Promise promise) {
        getWallets().registerPubkey(new PromiseCallback<>(promise));
    }

    /**
     * This call is synchronous: Wallets.getBiometricsType returns a value, so the promise is
     * resolved here and not through a PromiseCallback. JavaScript receives {biometricsType: n},
     * where n is the enum's ordinal, the same numbering exported in constants.BiometricsType.
     */
    @ReactMethod
    public void getBiometricsType(final Promise promise) {
        BiometricsType biometricsType = getWallets().getBiometricsType(getReactApplicationContext());
        WritableMap map = Arguments.createMap();
        map.putInt("biometricsType", biometricsType.ordinal());
        promise.resolve(map);
    }

    /**
     * Also synchronous: it reads isBioKeyExist directly and resolves {exist: true} or {exist:
     * false}.
     */
    @ReactMethod
    public void isBioKeyExist(final Promise promise) {
        boolean bioKeyExist = getWallets().isBioKeyExist();
        WritableMap map = Arguments.createMap();
        map.putBoolean("exist", bioKeyExist);
        promise.resolve(map);
    }

    /**
     * The service needs the current activity as a FragmentActivity. A null from
     * getCurrentActivity() passes through the cast as null, while an activity of another type
     * throws ClassCastException here before the service is called. Every Bio method below uses the
     * same cast.
     */
    @ReactMethod
    public void getSignedActionToken(final String title, final String subtitle, final Promise promise) {
        getWallets().getSignedActionToken((FragmentActivity) getCurrentActivity(), title, subtitle, new PromiseCallback<>(promise));
    }

    /**
     * Takes no input. The default PromiseCallback handles the action token the service returns.
     */
    @ReactMethod
    public void getActionToken(final Promise promise) {
        getWallets().getActionToken(new PromiseCallback<>(promise));
    }

    /**
     * message is passed as a plain string here, unlike signMessage, which takes a map.
     */
    @ReactMethod
    public void getSignMessageActionToken(final String message, final Promise promise) {
        getWallets().getSignMessageActionToken(message, new PromiseCallback<>(promise));
    }

    /**
     * The argument order starts with walletId, whereas the Sms and Bio variants below start with
     * fee and amount and put walletId third. Because bridge arguments are positional, JavaScript
     * must follow each signature exactly.
     */
    @ReactMethod
    public void createTransactionWithPinSecret(final double walletId,
                                               final String fee,
                                               final String amount,
                                               final String toAddress,
                                               final String txMemo,
                                               final ReadableMap pinSecretMap,
                                               final ReadableMap extrasMap,
                                               final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        // extrasMap goes through BridgeHelper.extractExtrasForTransaction, which every
        // createTransaction variant in this class uses. createWallet builds its own string map
        // instead.
        getWallets().createTransaction((long) walletId, fee, amount, toAddress, txMemo, pinSecret,
                BridgeHelper.extractExtrasForTransaction(extrasMap), new PromiseCallback<>(promise));
    }

    /**
     * Adds actionToken and otpCode to the createTransaction arguments, both passed through as
     * strings. The service receives fee, amount and walletId in that order, matching this method's
     * own parameter order.
     */
    @ReactMethod
    public void createTransactionSmsWithPinSecret(final String fee,
                                               final String amount,
                                               final double walletId,
                                               final String toAddress,
                                               final String txMemo,
                                               final String actionToken,
                                               final String otpCode,
                                               final ReadableMap pinSecretMap,
                                               final ReadableMap extrasMap,
                                               final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().createTransactionSms(fee, amount, (long) walletId, toAddress, txMemo, actionToken, otpCode,
                pinSecret, BridgeHelper.extractExtrasForTransaction(extrasMap), new PromiseCallback<>(promise));
    }

    /**
     * Adds the current activity and the title/subtitle pair to the transaction fields. The
     * activity is cast as in getSignedActionToken.
     */
    @ReactMethod
    public void createTransactionBioWithPinSecret(final String fee,
                                               final String amount,
                                               final double walletId,
                                               final String toAddress,
                                               final String txMemo,
                                               final String title,
                                               final String subtitle,
                                               final ReadableMap pinSecretMap,
                                               final ReadableMap extrasMap,
                                               final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().createTransactionBio((FragmentActivity) getCurrentActivity(), fee, amount, (long) walletId,
                toAddress, txMemo, title, subtitle, pinSecret, BridgeHelper.extractExtrasForTransaction(extrasMap),
                new PromiseCallback<>(promise));
    }

    /**
     * Takes neither a pin code nor a PinSecret, so it cannot be rejected early. It calls the
     * createTransaction overload that has no authentication argument.
     */
    @ReactMethod
    public void createTransactionWithSecureToken(final double walletId,
                                                 final String fee,
                                                 final String amount,
                                                 final String toAddress,
                                                 final String txMemo,
                                                 final ReadableMap extrasMap,
                                                 final Promise promise) {
        getWallets().createTransaction((long) walletId, fee, amount, toAddress, txMemo,
                BridgeHelper.extractExtrasForTransaction(extrasMap), new PromiseCallback<>(promise));
    }

    /**
     * Sms form without PinSecret or pin code. actionToken and otpCode are the only extra inputs
     * besides the transaction fields and extras.
     */
    @ReactMethod
    public void createTransactionSmsWithSecureToken(final String fee,
                                                    final String amount,
                                                    final double walletId,
                                                    final String toAddress,
                                                    final String txMemo,
                                                    final String actionToken,
                                                    final String otpCode,
                                                    final ReadableMap extrasMap,
                                                    final Promise promise) {
        getWallets().createTransactionSms(fee, amount, (long) walletId, toAddress, txMemo, actionToken, otpCode,
                BridgeHelper.extractExtrasForTransaction(extrasMap), new PromiseCallback<>(promise));
    }

    /**
     * Bio form without PinSecret or pin code. It passes the current activity, title and subtitle
     * together with the transaction fields and extras.
     */
    @ReactMethod
    public void createTransactionBioWithSecureToken(final String fee,
                                                    final String amount,
                                                    final double walletId,
                                                    final String toAddress,
                                                    final String txMemo,
                                                    final String title,
                                                    final String subtitle,
                                                    final ReadableMap extrasMap,
                                                    final Promise promise) {
        getWallets().createTransactionBio((FragmentActivity) getCurrentActivity(), fee, amount, (long) walletId,
                toAddress, txMemo, title, subtitle, BridgeHelper.extractExtrasForTransaction(extrasMap),
                new PromiseCallback<>(promise));
    }

    /**
     * After the guard, only the PinSecret is forwarded, and the default PromiseCallback handles
     * the result.
     */
    @ReactMethod
    public void requestSecureTokenWithPinSecret(final ReadableMap pinSecretMap, final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().requestSecureToken(pinSecret, new PromiseCallback<>(promise));
    }

    /**
     * actionToken and otpCode precede pinSecretMap, which is also the order the service receives
     * them in.
     */
    @ReactMethod
    public void requestSecureTokenSmsWithPinSecret(final String actionToken,
                                                   final String otpCode,
                                                   final ReadableMap pinSecretMap,
                                                   final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().requestSecureTokenSms(actionToken, otpCode, pinSecret, new PromiseCallback<>(promise));
    }

    /**
     * The current activity, title and subtitle go to requestSecureTokenBio together with the
     * decoded PinSecret.
     */
    @ReactMethod
    public void requestSecureTokenBioWithPinSecret(final String title,
                                                   final String subtitle,
                                                   final ReadableMap pinSecretMap,
                                                   final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().requestSecureTokenBio((FragmentActivity) getCurrentActivity(), title, subtitle, pinSecret, new PromiseCallback<>(promise));
    }

    /**
     * txId is a string here and is passed with the new fee. estimateTransactionWithId, by
     * contrast, takes txId as a number.
     */
    @ReactMethod
    public void increaseTransactionFeeWithPinSecret(final double walletId,
                                                    final String txId,
                                                    final String fee,
                                                    final ReadableMap pinSecretMap,
                                                    final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().increaseTransactionFee((long) walletId, txId, fee, pinSecret, new PromiseCallback<>(promise));
    }

    /**
     * The Sms form reorders the arguments: txId and fee come first, walletId third, then
     * actionToken and otpCode.
     */
    @ReactMethod
    public void increaseTransactionFeeSmsWithPinSecret(final String txId,
                                                    final String fee,
                                                    final double walletId,
                                                    final String actionToken,
                                                    final String otpCode,
                                                    final ReadableMap pinSecretMap,
                                                    final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().increaseTransactionFeeSms(txId, fee, (long) walletId, actionToken, otpCode, pinSecret, new PromiseCallback<>(promise));
    }

    /**
     * Bio form of increaseTransactionFee. txId and fee lead, and title and subtitle follow
     * walletId instead of preceding it.
     */
    @ReactMethod
    public void increaseTransactionFeeBioWithPinSecret(final String txId,
                                                    final String fee,
                                                    final double walletId,
                                                    final String title,
                                                    final String subtitle,
                                                    final ReadableMap pinSecretMap,
                                                    final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().increaseTransactionFeeBio((FragmentActivity) getCurrentActivity(), txId, fee, (long) walletId, title, subtitle, pinSecret, new PromiseCallback<>(promise));
    }

    /**
     * fee comes before txId here, the reverse of increaseTransactionFeeWithPinSecret. If a caller
     * swapped them, the fee string would be sent as the transaction id.
     */
    @ReactMethod
    public void cancelTransactionWithPinSecret(final double walletId,
                                               final String fee,
                                               final String txId,
                                               final ReadableMap pinSecretMap,
                                               final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().cancelTransaction((long) walletId, fee, txId, pinSecret, new PromiseCallback<>(promise));
    }

    /**
     * Sms form with fee and txId first and walletId third, the same leading order as the other
     * cancel Sms variants.
     */
    @ReactMethod
    public void cancelTransactionSmsWithPinSecret(final String fee,
                                               final String txId,
                                               final double walletId,
                                               final String actionToken,
                                               final String otpCode,
                                               final ReadableMap pinSecretMap,
                                               final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().cancelTransactionSms(fee, txId, (long) walletId, actionToken, otpCode, pinSecret, new PromiseCallback<>(promise));
    }

    /**
     * Bio form: fee and txId lead, and title and subtitle come after walletId.
     */
    @ReactMethod
    public void cancelTransactionBioWithPinSecret(final String fee,
                                               final String txId,
                                               final double walletId,
                                               final String title,
                                               final String subtitle,
                                               final ReadableMap pinSecretMap,
                                               final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().cancelTransactionBio((FragmentActivity) getCurrentActivity(), fee, txId, (long) walletId, title, subtitle, pinSecret, new PromiseCallback<>(promise));
    }

    /**
     * Takes no input. It asks the service to drop its secure token, and the default
     * PromiseCallback reports the outcome.
     */
    @ReactMethod
    public void clearSecureToken(final Promise promise) {
        getWallets().clearSecureToken(new PromiseCallback<>(promise));
    }

    /**
     * chainId is a string in this method, not a double narrowed to long. abi is a JavaScript
     * object converted to Map<String, Object> by BridgeHelper.reactNativeMapToNativeMap, and the
     * conversion happens only after the PinSecret guard passes.
     */
    @ReactMethod
    public void callAbiFunctionWithPinSecret(final double walletId,
                                             final String chainId,
                                             final ReadableMap abi,
                                             final ReadableMap pinSecretMap,
                                             final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        Map<String, Object> abiMap = BridgeHelper.reactNativeMapToNativeMap(abi);
        getWallets().callAbiFunction((long) walletId, chainId, abiMap, pinSecret, new PromiseCallback<>(promise));
    }

    /**
     * Sms form: actionToken and otpCode lead, followed by walletId, chainId and the converted abi
     * map.
     */
    @ReactMethod
    public void callAbiFunctionSmsWithPinSecret(final String actionToken,
                                                final String otpCode,
                                                final double walletId,
                                                final String chainId,
                                                final ReadableMap abi,
                                                final ReadableMap pinSecretMap,
                                                final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        Map<String, Object> abiMap = BridgeHelper.reactNativeMapToNativeMap(abi);
        getWallets().callAbiFunctionSms(actionToken, otpCode, (long) walletId, chainId, abiMap, pinSecret, new PromiseCallback<>(promise));
    }

    /**
     * Bio form: title and subtitle lead, and the current activity is passed as the first service
     * argument.
     */
    @ReactMethod
    public void callAbiFunctionBioWithPinSecret(final String title,
                                                final String subtitle,
                                                final double walletId,
                                                final String chainId,
                                                final ReadableMap abi,
                                                final ReadableMap pinSecretMap,
                                                final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        Map<String, Object> abiMap = BridgeHelper.reactNativeMapToNativeMap(abi);
        getWallets().callAbiFunctionBio((FragmentActivity) getCurrentActivity(), title, subtitle, (long) walletId, chainId, abiMap, pinSecret, new PromiseCallback<>(promise));
    }

    /**
     * Takes no PinSecret or pin code. abi, methodName and outputTypes are strings, and
     * inputParameters is converted to Object[] by BridgeHelper.reactNativeArrayToNativeArray.
     * Unlike callAbiFunction, the ABI here is a string rather than a map.
     */
    @ReactMethod
    public void callAbiFunctionRead(final double walletId,
                                    final String abi,
                                    final String methodName,
                                    final String outputTypes,
                                    final ReadableArray inputParameters,
                                    final Promise promise) {
        Object[] abiArray = BridgeHelper.reactNativeArrayToNativeArray(inputParameters);
        getWallets().callAbiFunctionRead((long) walletId, abi, methodName, outputTypes, abiArray, new PromiseCallback<>(promise));
    }

    /**
     * Combines the transfer fields fee, amount, unit and txMemo with contract-call inputParameters
     * converted to Object[]. unit is passed as a string alongside amount, and the conversion runs
     * only after the guard.
     */
    @ReactMethod
    public void callAbiFunctionTransactionWithPinSecret(final double walletId,
                                                final String fee,
                                                final String amount,
                                                final String unit,
                                                final ReadableArray inputParameters,
                                                final String txMemo,
                                                final ReadableMap pinSecretMap,
                                                final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        Object[] abiArray = BridgeHelper.reactNativeArrayToNativeArray(inputParameters);
        getWallets().callAbiFunctionTransaction((long) walletId, fee, amount, unit, abiArray, txMemo, pinSecret, new PromiseCallback<>(promise));
    }

    /**
     * Sms form: actionToken and otpCode come before walletId, followed by the same fields as
     * callAbiFunctionTransactionWithPinSecret.
     */
    @ReactMethod
    public void callAbiFunctionTransactionSmsWithPinSecret(final String actionToken,
                                                    final String otpCode,
                                                    final double walletId,
                                                    final String fee,
                                                    final String amount,
                                                    final String unit,
                                                    final ReadableArray inputParameters,
                                                    final String txMemo,
                                                    final ReadableMap pinSecretMap,
                                                    final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        Object[] abiArray = BridgeHelper.reactNativeArrayToNativeArray(inputParameters);
        getWallets().callAbiFunctionTransactionSms(actionToken, otpCode, (long) walletId, fee, amount, unit, abiArray, txMemo, pinSecret, new PromiseCallback<>(promise));
    }

    /**
     * Bio form: title and subtitle come before walletId, and the current activity is passed first
     * to the service.
     */
    @ReactMethod
    public void callAbiFunctionTransactionBioWithPinSecret(final String title,
                                                    final String subtitle,
                                                    final double walletId,
                                                    final String fee,
                                                    final String amount,
                                                    final String unit,
                                                    final ReadableArray inputParameters,
                                                    final String txMemo,
                                                    final ReadableMap pinSecretMap,
                                                    final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        Object[] abiArray = BridgeHelper.reactNativeArrayToNativeArray(inputParameters);
        getWallets().callAbiFunctionTransactionBio((FragmentActivity) getCurrentActivity(), title, subtitle, (long) walletId, fee, amount, unit, abiArray, txMemo, pinSecret, new PromiseCallback<>(promise));
    }

    /**
     * messageMap is converted to Map<String, Object> only after the guard, and toAddress is passed
     * as given. The service receives pinSecret before message, matching the JavaScript order
     * pinSecretMap then messageMap.
     */
    @ReactMethod
    public void signMessageWithPinSecret(final double walletId,
                                         final String toAddress,
                                         final ReadableMap pinSecretMap,
                                         final ReadableMap messageMap,
                                         final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        final Map<String, Object> message = BridgeHelper.reactNativeMapToNativeMap(messageMap);
        getWallets().signMessage((long) walletId, toAddress, pinSecret, message, new PromiseCallback<>(promise));
    }

    /**
     * Sms form of signMessageWithPinSecret, with actionToken and otpCode leading.
     */
    @ReactMethod
    public void signMessageSmsWithPinSecret(final String actionToken,
                                            final String otpCode,
                                            final double walletId,
                                            final String toAddress,
                                            final ReadableMap pinSecretMap,
                                            final ReadableMap messageMap,
                                            final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        final Map<String, Object> message = BridgeHelper.reactNativeMapToNativeMap(messageMap);
        getWallets().signMessageSms(actionToken, otpCode, (long) walletId, toAddress, pinSecret, message, new PromiseCallback<>(promise));
    }

    /**
     * Bio form of signMessageWithPinSecret, with title and subtitle leading.
     */
    @ReactMethod
    public void signMessageBioWithPinSecret(final String title,
                                            final String subtitle,
                                            final double walletId,
                                            final String toAddress,
                                            final ReadableMap pinSecretMap,
                                            final ReadableMap messageMap,
                                            final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        final Map<String, Object> message = BridgeHelper.reactNativeMapToNativeMap(messageMap);
        getWallets().signMessageBio((FragmentActivity) getCurrentActivity(), title, subtitle, (long) walletId, toAddress, pinSecret, message, new PromiseCallback<>(promise));
    }

    /**
     * Resolves through the default PromiseCallback, while getTransactionsInfo converts each entry
     * itself. The single and batch forms therefore take different conversion paths.
     */
    @ReactMethod
    public void getTransactionInfo(final double walletId,
                                   final String hash,
                                   final Promise promise) {
        getWallets().getTransactionInfo((long) walletId, hash, new PromiseCallback<>(promise));
    }

    @ReactMethod
    public void getTransactionsInfo(final double walletId,
                                    final ReadableArray hashes,
                                    final Promise promise) {
        // Each hash is copied into a String[] in order, and an empty array sends a zero-length
        // array.
        String[] hashesArray = new String[hashes.size()];
        for(int i = 0; i < hashesArray.length; ++i)
            hashesArray[i] = hashes.getString(i);

        getWallets().getTransactionsInfo((long) walletId, hashesArray, new PromiseCallback<GetTransactionsInfoResult>(promise) {
            @Override
            public void onResult(GetTransactionsInfoResult r) {
                // Resolves {transactionsInfo: {key: info}}, with each GetTransactionInfoResult
                // converted by objectToMap. Keys come from r.transactionsInfo, not from the input
                // hashes.
                final WritableMap transactionsInfoMap = Arguments.createMap();
                for(Map.Entry<String, GetTransactionInfoResult> entry : r.transactionsInfo.entrySet()) {
                    transactionsInfoMap.putMap(entry.getKey(), BridgeHelper.objectToMap(entry.getValue()));
                }
                final WritableMap resultMap = Arguments.createMap();
                resultMap.putMap("transactionsInfo", transactionsInfoMap);
                promise.resolve(resultMap);
            }
        });
    }

    /**
     * getEosRamPrice, getEosResourceState and validateEosAccount are plain pass-throughs. Only the
     * last two take an input, the address string, and all three use the default PromiseCallback.
     */
    @ReactMethod
    public void getEosRamPrice(final Promise promise) {
        getWallets().getEosRamPrice(new PromiseCallback<>(promise));
    }

    @ReactMethod
    public void getEosResourceState(final String address, final Promise promise) {
        getWallets().getEosResourceState(address, new PromiseCallback<>(promise));
    }

    @ReactMethod
    public void validateEosAccount(final String address, final Promise promise) {
        getWallets().validateEosAccount(address, new PromiseCallback<>(promise));
    }

    /**
     * Resolves the shape built by getSignedRawTxResultMap: {signatures: {key: value}, signedTx}.
     * The commonSignRawTx* methods and the walletConnectSignTypedData* and
     * walletConnectSignTransaction* methods resolve the same shape, so JavaScript can read the
     * same two fields from all of them.
     */
    @ReactMethod
    public void signRawTxWithPinSecret(final double walletId,
                                       final String txData,
                                       final ReadableMap pinSecretMap,
                                       final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().signRawTx((long) walletId, txData, pinSecret, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * Same inputs and result shape as signRawTxWithPinSecret; only the service method,
     * commonSignRawTx, differs.
     */
    @ReactMethod
    public void commonSignRawTxWithPinSecret(final double walletId,
                                             final String txData,
                                             final ReadableMap pinSecretMap,
                                             final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().commonSignRawTx((long) walletId, txData, pinSecret, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * Sms form of signRawTx. actionToken and otpCode lead, and the result is shaped by
     * getSignedRawTxResultMap.
     */
    @ReactMethod
    public void signRawTxSmsWithPinSecret(final String actionToken,
                                          final String otpCode,
                                          final double walletId,
                                          final String txData,
                                          final ReadableMap pinSecretMap,
                                          final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().signRawTxSms(actionToken, otpCode, (long) walletId, txData, pinSecret, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * Sms form of commonSignRawTx, with the same argument order and result shape as
     * signRawTxSmsWithPinSecret.
     */
    @ReactMethod
    public void commonSignRawTxSmsWithPinSecret(final String actionToken,
                                          final String otpCode,
                                          final double walletId,
                                          final String txData,
                                          final ReadableMap pinSecretMap,
                                          final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().commonSignRawTxSms(actionToken, otpCode, (long) walletId, txData, pinSecret, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * Bio form of signRawTx, with the current activity, title and subtitle passed before walletId.
     */
    @ReactMethod
    public void signRawTxBioWithPinSecret(final String title,
                                          final String subtitle,
                                          final double walletId,
                                          final String txData,
                                          final ReadableMap pinSecretMap,
                                          final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().signRawTxBio((FragmentActivity) getCurrentActivity(), title, subtitle, (long) walletId, txData, pinSecret, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * Bio form of commonSignRawTx, matching signRawTxBioWithPinSecret in arguments and result
     * shape.
     */
    @ReactMethod
    public void commonSignRawTxBioWithPinSecret(final String title,
                                          final String subtitle,
                                          final double walletId,
                                          final String txData,
                                          final ReadableMap pinSecretMap,
                                          final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().commonSignRawTxBio((FragmentActivity) getCurrentActivity(), title, subtitle, (long) walletId, txData, pinSecret, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * txData goes through unchanged. Nothing here checks that it was produced by one of the sign
     * methods above.
     */
    @ReactMethod
    public void sendSignedTx(final double walletId,
                             final String txData,
                             final Promise promise) {
        getWallets().sendSignedTx((long) walletId, txData, new PromiseCallback<>(promise));
    }

    /**
     * Three JavaScript methods reach three Wallets.estimateTransaction overloads. This one sends
     * wallet, fee, amount and address, estimateTransactionWithId adds a numeric txId, and
     * estimateTransactionWithIdAddress adds newAddress as well.
     */
    @ReactMethod
    public void estimateTransaction(final double walletId,
                                    final String fee,
                                    final String amount,
                                    final String address,
                                    final Promise promise) {
        getWallets().estimateTransaction((long) walletId, fee, amount, address, new PromiseCallback<>(promise));
    }

    @ReactMethod
    public void estimateTransactionWithId(final double walletId,
                                          final String fee,
                                          final String amount,
                                          final String address,
                                          final double txId,
                                          final Promise promise) {
        // txId arrives as a double and is truncated to long, so 1234.0 becomes 1234. A JavaScript
        // number cannot hold every integer above 2^53 (9007199254740992), so larger ids may
        // already have changed before this cast.
        getWallets().estimateTransaction((long) walletId, fee, amount, address, (long) txId, new PromiseCallback<>(promise));
    }

    @ReactMethod
    public void estimateTransactionWithIdAddress(final double walletId,
                                                 final String fee,
                                                 final String amount,
                                                 final String address,
                                                 final double txId,
                                                 final String newAddress,
                                          final Promise promise) {
        // newAddress is passed as the last service argument, after the numeric txId.
        getWallets().estimateTransaction((long) walletId, fee, amount, address, (long) txId, newAddress, new PromiseCallback<>(promise));
    }

    /**
     * Same guard and result shaping as signRawTxWithPinSecret, through getSignedRawTxResultMap;
     * only walletConnectSignTypedData is called instead.
     */
    @ReactMethod
    public void walletConnectSignTypedDataWithPinSecret(final double walletId,
                                       final String txData,
                                       final ReadableMap pinSecretMap,
                                       final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().walletConnectSignTypedData((long) walletId, txData, pinSecret, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * Builds {chainMap: {key: chainInfo}}, converting each ChainInfo with objectToMap, and an
     * empty r.chainMap gives {chainMap: {}}. r.chainMap must be non-null because entrySet() is
     * called on it.
     */
    private WritableMap getChainMap(WalletConnectGetSupportedChainResult r) {
        final WritableMap chainsMap = Arguments.createMap();
        for(Map.Entry<String, ChainInfo> entry : r.chainMap.entrySet()) {
            chainsMap.putMap(entry.getKey(), BridgeHelper.objectToMap(entry.getValue()));
        }
        final WritableMap resultMap = Arguments.createMap();
        resultMap.putMap("chainMap", chainsMap);
        return resultMap;
    }

    /**
     * Copies every signature string into a nested map and adds signedTx as a string field.
     * Signatures {"a": "s1"} with signedTx "t" become {signatures: {a: "s1"}, signedTx: "t"}.
     * r.signatures must be non-null because it is iterated directly.
     */
    private WritableMap getSignedRawTxResultMap(SignedRawTxResult r) {
        final WritableMap sig = Arguments.createMap();
        for(Map.Entry<String, String> entry : r.signatures.entrySet()) {
            sig.putString(entry.getKey(), entry.getValue());
        }
        final WritableMap resultMap = Arguments.createMap();
        resultMap.putMap("signatures", sig);
        resultMap.putString("signedTx", r.signedTx);
        return resultMap;
    }

    /**
     * Sms form of walletConnectSignTypedData, with actionToken and otpCode first and the shared
     * signed-result shape.
     */
    @ReactMethod
    public void walletConnectSignTypedDataSmsWithPinSecret(final String actionToken,
                                          final String otpCode,
                                          final double walletId,
                                          final String txData,
                                          final ReadableMap pinSecretMap,
                                          final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().walletConnectSignTypedDataSms(actionToken, otpCode, (long) walletId, txData, pinSecret, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * Bio form of walletConnectSignTypedData, with the current activity cast as in
     * getSignedActionToken.
     */
    @ReactMethod
    public void walletConnectSignTypedDataBioWithPinSecret(final String title,
                                          final String subtitle,
                                          final double walletId,
                                          final String txData,
                                          final ReadableMap pinSecretMap,
                                          final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().walletConnectSignTypedDataBio((FragmentActivity) getCurrentActivity(), title, subtitle, (long) walletId, txData, pinSecret, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * Same inputs as walletConnectSignTypedDataWithPinSecret, but calls
     * walletConnectSignTransaction. The result goes through getSignedRawTxResultMap.
     */
    @ReactMethod
    public void walletConnectSignTransactionWithPinSecret(final double walletId,
                                          final String txData,
                                          final ReadableMap pinSecretMap,
                                          final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().walletConnectSignTransaction((long) walletId, txData, pinSecret, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * Sms form of walletConnectSignTransaction, with actionToken and otpCode preceding walletId.
     */
    @ReactMethod
    public void walletConnectSignTransactionSmsWithPinSecret(final String actionToken,
                                          final String otpCode,
                                          final double walletId,
                                          final String txData,
                                          final ReadableMap pinSecretMap,
                                          final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().walletConnectSignTransactionSms(actionToken, otpCode, (long) walletId, txData, pinSecret, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * Bio form of walletConnectSignTransaction, with title and subtitle preceding walletId.
     */
    @ReactMethod
    public void walletConnectSignTransactionBioWithPinSecret(final String title,
                                                             final String subtitle,
                                                             final double walletId,
                                                             final String txData,
                                                             final ReadableMap pinSecretMap,
                                                             final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().walletConnectSignTransactionBio((FragmentActivity) getCurrentActivity(), title, subtitle, (long) walletId, txData, pinSecret, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * Unlike the typed-data and transaction forms, this one resolves through the default
     * PromiseCallback and not through getSignedRawTxResultMap. messageMap is converted after the
     * guard.
     */
    @ReactMethod
    public void walletConnectSignMessageWithPinSecret(final double walletId,
                                         final String toAddress,
                                         final ReadableMap pinSecretMap,
                                         final ReadableMap messageMap,
                                         final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        final Map<String, Object> message = BridgeHelper.reactNativeMapToNativeMap(messageMap);
        getWallets().walletConnectSignMessage((long) walletId, toAddress, pinSecret, message, new PromiseCallback<>(promise));
    }

    /**
     * Sms form of walletConnectSignMessage, again resolved by the default PromiseCallback.
     */
    @ReactMethod
    public void walletConnectSignMessageSmsWithPinSecret(final String actionToken,
                                            final String otpCode,
                                            final double walletId,
                                            final String toAddress,
                                            final ReadableMap pinSecretMap,
                                            final ReadableMap messageMap,
                                            final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        final Map<String, Object> message = BridgeHelper.reactNativeMapToNativeMap(messageMap);
        getWallets().walletConnectSignMessageSms(actionToken, otpCode, (long) walletId, toAddress, pinSecret, message, new PromiseCallback<>(promise));
    }

    /**
     * Bio form of walletConnectSignMessage, with the current activity, title and subtitle leading.
     */
    @ReactMethod
    public void walletConnectSignMessageBioWithPinSecret(final String title,
                                            final String subtitle,
                                            final double walletId,
                                            final String toAddress,
                                            final ReadableMap pinSecretMap,
                                            final ReadableMap messageMap,
                                            final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        final Map<String, Object> message = BridgeHelper.reactNativeMapToNativeMap(messageMap);
        getWallets().walletConnectSignMessageBio((FragmentActivity) getCurrentActivity(), title, subtitle, (long) walletId, toAddress, pinSecret, message, new PromiseCallback<>(promise));
    }

    /**
     * txData goes to walletConnectSendSignedTransaction unchanged, and no signing happens in this
     * method.
     */
    @ReactMethod
    public void walletConnectSendSignedTransaction(final double walletId,
                             final String txData,
                             final Promise promise) {
        getWallets().walletConnectSendSignedTransaction((long) walletId, txData, new PromiseCallback<>(promise));
    }

    /**
     * Passes txData through to getWalletConnectSignedTx, and the default PromiseCallback handles
     * the result.
     */
    @ReactMethod
    public void getWalletConnectSignedTx(final double walletId,
                             final String txData,
                             final Promise promise) {
        getWallets().getWalletConnectSignedTx((long) walletId, txData, new PromiseCallback<>(promise));
    }

    /**
     * Same inputs as getWalletConnectSignedTx but calls getWalletConnectUnsignedData.
     */
    @ReactMethod
    public void getWalletConnectUnsignedData(final double walletId,
                                         final String txData,
                                         final Promise promise) {
        getWallets().getWalletConnectUnsignedData((long) walletId, txData, new PromiseCallback<>(promise));
    }

    /**
     * filters is converted by BridgeHelper.extractFiltersForApiHistory, a different helper from
     * the one getHistory uses. order and pageSize arrive as ints.
     */
    @ReactMethod
    public void getWalletConnectApiHistory(final double walletId,
                                           final int order,
                                           final int pageSize,
                                           final ReadableMap filters,
                                           final Promise promise) {
        getWallets().getWalletConnectApiHistory((long) walletId, order, pageSize,
                BridgeHelper.extractFiltersForApiHistory(filters), new PromiseCallback<>(promise));
    }

    /**
     * Takes no input and calls walletConnectSync through the default PromiseCallback.
     */
    @ReactMethod
    public void walletConnectSync(final Promise promise) {
        getWallets().walletConnectSync(new PromiseCallback<>(promise));
    }

    /**
     * walletId is narrowed to long, and the nonce comes back through the default PromiseCallback.
     */
    @ReactMethod
    public void getNonce(final double walletId, final Promise promise) {
        getWallets().getNonce((long) walletId, new PromiseCallback<>(promise));
    }

    /**
     * Token ids stay strings here, copied in order into a String[], and are not narrowed to
     * numbers.
     */
    @ReactMethod
    public void registerTokenIds(final double walletId,
                                 final ReadableArray ids,
                                 final Promise promise) {
        String[] idsArray = new String[ids.size()];
        for (int i = 0; i < idsArray.length; ++i)
            idsArray[i] = ids.getString(i);

        getWallets().registerTokenIds((long) walletId, idsArray, new PromiseCallback<>(promise));
    }

    /**
     * Uses the same walletId, fee, txId order as cancelTransactionWithPinSecret. The Sms and Bio
     * forms put actionToken/otpCode or title/subtitle first.
     */
    @ReactMethod
    public void cancelWalletConnectTransactionWithPinSecret(final double walletId,
                                                            final String fee,
                                                            final String txId,
                                                            final ReadableMap pinSecretMap,
                                                            final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().cancelWalletConnectTransaction((long) walletId, fee, txId, pinSecret, new PromiseCallback<>(promise));
    }

    /**
     * Sms form: actionToken and otpCode lead, then walletId, fee and txId.
     */
    @ReactMethod
    public void cancelWalletConnectTransactionSmsWithPinSecret(final String actionToken,
                                               final String otpCode,
                                               final double walletId,
                                               final String fee,
                                               final String txId,
                                               final ReadableMap pinSecretMap,
                                               final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().cancelWalletConnectTransactionSms(actionToken, otpCode, (long) walletId, fee, txId, pinSecret, new PromiseCallback<>(promise));
    }

    /**
     * Bio form: title and subtitle lead, then walletId, fee and txId.
     */
    @ReactMethod
    public void cancelWalletConnectTransactionBioWithPinSecret(final String title,
                                               final String subtitle,
                                               final double walletId,
                                               final String fee,
                                               final String txId,
                                               final ReadableMap pinSecretMap,
                                               final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().cancelWalletConnectTransactionBio((FragmentActivity) getCurrentActivity(), title, subtitle, (long) walletId, fee, txId, pinSecret, new PromiseCallback<>(promise));
    }

    /**
     * Besides walletId, the decoded PinSecret is the only input to setSolTokenAccountTransaction.
     */
    @ReactMethod
    public void setSolTokenAccountTransactionWithPinSecret(final double walletId,
                                                           final ReadableMap pinSecretMap,
                                                           final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().setSolTokenAccountTransaction((long) walletId, pinSecret, new PromiseCallback<>(promise));
    }

    /**
     * Sms form: actionToken and otpCode are added before walletId.
     */
    @ReactMethod
    public void setSolTokenAccountTransactionSmsWithPinSecret(final String actionToken,
                                              final String otpCode,
                                                           final double walletId,
                                                           final ReadableMap pinSecretMap,
                                                           final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().setSolTokenAccountTransactionSms(actionToken, otpCode, (long) walletId, pinSecret, new PromiseCallback<>(promise));
    }

    /**
     * Bio form: the current activity, title and subtitle are added before walletId.
     */
    @ReactMethod
    public void setSolTokenAccountTransactionBioWithPinSecret(final String title,
                                              final String subtitle,
                                              final double walletId,
                                              final ReadableMap pinSecretMap,
                                              final Promise promise) {
        final @Nullable PinSecret pinSecret = PinSecretBridge.fromReadableMap(pinSecretMap);
        if(null == pinSecret) {
            promise.reject(new NullPointerException("PinSecret not found"));
            return;
        }
        getWallets().setSolTokenAccountTransactionBio((FragmentActivity) getCurrentActivity(), title, subtitle, (long) walletId, pinSecret, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code form of createWalletWithPinSecret, with the same extras copying. A null extrasMap
     * gives an empty map, and each value is read with getString.
     */
    @ReactMethod
    public void createWallet(final double currency,
                             final String name,
                             final double chainId,
                             final String address,
                             final String pinCode,
                             final ReadableMap extrasMap,
                             final Promise promise) {
        Map<String, String> extras = new HashMap<>();
        if(extrasMap != null) {
            ReadableMapKeySetIterator iterator = extrasMap.keySetIterator();
            while(iterator.hasNextKey()) {
                final String key = iterator.nextKey();
                extras.put(key, extrasMap.getString(key));
            }
        }
        getWallets().createWallet((long) currency, name, (long) chainId, address, pinCode, extras, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code form of createTransactionWithPinSecret. pinCode takes the PinSecret's place, and no
     * early rejection happens here.
     */
    @ReactMethod
    public void createTransactionWithPinCode(final double walletId,
                                             final String fee,
                                             final String amount,
                                             final String toAddress,
                                             final String txMemo,
                                             final String pinCode,
                                             final ReadableMap extrasMap,
                                             final Promise promise) {
        getWallets().createTransaction((long) walletId, fee, amount, toAddress, txMemo, pinCode,
                BridgeHelper.extractExtrasForTransaction(extrasMap), new PromiseCallback<>(promise));
    }

    /**
     * Pin-code form of increaseTransactionFeeWithPinSecret, with the same walletId, txId, fee
     * order.
     */
    @ReactMethod
    public void increaseTransactionFeeWithPinCode(final double walletId,
                                                  final String txId,
                                                  final String fee,
                                                  final String pinCode,
                                                  final Promise promise) {
        getWallets().increaseTransactionFee((long) walletId, txId, fee, pinCode, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code form of cancelTransactionWithPinSecret, where fee still comes before txId.
     */
    @ReactMethod
    public void cancelTransactionWithPinCode(final double walletId,
                                             final String fee,
                                             final String txId,
                                             final String pinCode,
                                             final Promise promise) {
        getWallets().cancelTransaction((long) walletId, fee, txId, pinCode, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code Sms form of cancelTransaction. fee and txId lead, and pinCode sits just before the
     * promise.
     */
    @ReactMethod
    public void cancelTransactionSmsWithPinCode(final String fee,
                                                 final String txId,
                                                 final double walletId,
                                                 final String actionToken,
                                                 final String otpCode,
                                                 final String pinCode,
                                                 final Promise promise) {
        getWallets().cancelTransactionSms(fee, txId, (long) walletId, actionToken, otpCode, pinCode, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code Bio form of cancelTransaction, with the current activity cast as in
     * getSignedActionToken.
     */
    @ReactMethod
    public void cancelTransactionBioWithPinCode(final String fee,
                                                 final String txId,
                                                 final double walletId,
                                                 final String title,
                                                 final String subtitle,
                                                 final String pinCode,
                                                 final Promise promise) {
        getWallets().cancelTransactionBio((FragmentActivity) getCurrentActivity(), fee, txId, (long) walletId, title, subtitle, pinCode, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code form of requestSecureTokenWithPinSecret, where pinCode is the only input.
     */
    @ReactMethod
    public void requestSecureToken(final String pinCode, final Promise promise) {
        getWallets().requestSecureToken(pinCode, new PromiseCallback<>(promise));
    }

    /**
     * Named without the WithPinCode suffix, like createWallet and signRawTx, while the Sms and Bio
     * forms carry it. JavaScript callers must use these exact names. abi is converted to a map as
     * in callAbiFunctionWithPinSecret.
     */
    @ReactMethod
    public void callAbiFunction(final double walletId,
                                final String chainId,
                                final ReadableMap abi,
                                final String pinCode,
                                final Promise promise) {
        Map<String, Object> abiMap = BridgeHelper.reactNativeMapToNativeMap(abi);
        getWallets().callAbiFunction((long) walletId, chainId, abiMap, pinCode, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code Sms form of callAbiFunction, in the same order as the PinSecret Sms form with
     * pinCode replacing the map.
     */
    @ReactMethod
    public void callAbiFunctionSmsWithPinCode(final String actionToken,
                                              final String otpCode,
                                              final double walletId,
                                              final String chainId,
                                              final ReadableMap abi,
                                              final String pinCode,
                                              final Promise promise) {
        Map<String, Object> abiMap = BridgeHelper.reactNativeMapToNativeMap(abi);
        getWallets().callAbiFunctionSms(actionToken, otpCode, (long) walletId, chainId, abiMap, pinCode, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code Bio form of callAbiFunction.
     */
    @ReactMethod
    public void callAbiFunctionBioWithPinCode(final String title,
                                              final String subtitle,
                                              final double walletId,
                                              final String chainId,
                                              final ReadableMap abi,
                                              final String pinCode,
                                              final Promise promise) {
        Map<String, Object> abiMap = BridgeHelper.reactNativeMapToNativeMap(abi);
        getWallets().callAbiFunctionBio((FragmentActivity) getCurrentActivity(), title, subtitle, (long) walletId, chainId, abiMap, pinCode, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code form of callAbiFunctionTransactionWithPinSecret. inputParameters is converted to
     * Object[] before the call.
     */
    @ReactMethod
    public void callAbiFunctionTransaction(final double walletId,
                                  final String fee,
                                  final String amount,
                                  final String unit,
                                  final ReadableArray inputParameters,
                                  final String txMemo,
                                  final String pinCode,
                                  final Promise promise) {
        Object[] abiArray = BridgeHelper.reactNativeArrayToNativeArray(inputParameters);
        getWallets().callAbiFunctionTransaction((long) walletId, fee, amount, unit, abiArray, txMemo, pinCode, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code Sms form of callAbiFunctionTransaction, with actionToken and otpCode leading.
     */
    @ReactMethod
    public void callAbiFunctionTransactionSmsWithPinCode(final String actionToken,
                                          final String otpCode,
                                          final double walletId,
                                          final String fee,
                                          final String amount,
                                          final String unit,
                                          final ReadableArray inputParameters,
                                          final String txMemo,
                                          final String pinCode,
                                          final Promise promise) {
        Object[] abiArray = BridgeHelper.reactNativeArrayToNativeArray(inputParameters);
        getWallets().callAbiFunctionTransactionSms(actionToken, otpCode, (long) walletId, fee, amount, unit, abiArray, txMemo, pinCode, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code Bio form of callAbiFunctionTransaction, with title and subtitle leading.
     */
    @ReactMethod
    public void callAbiFunctionTransactionBioWithPinCode(final String title,
                                          final String subtitle,
                                          final double walletId,
                                          final String fee,
                                          final String amount,
                                          final String unit,
                                          final ReadableArray inputParameters,
                                          final String txMemo,
                                          final String pinCode,
                                          final Promise promise) {
        Object[] abiArray = BridgeHelper.reactNativeArrayToNativeArray(inputParameters);
        getWallets().callAbiFunctionTransactionBio((FragmentActivity) getCurrentActivity(), title, subtitle, (long) walletId, fee, amount, unit, abiArray, txMemo, pinCode, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code form of signRawTxWithPinSecret, resolving the same shape through
     * getSignedRawTxResultMap.
     */
    @ReactMethod
    public void signRawTx(final double walletId,
                          final String txData,
                          final String pinCode,
                          final Promise promise) {
        getWallets().signRawTx((long) walletId, txData, pinCode, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * Pin-code form of commonSignRawTxWithPinSecret, with the same shared result shape.
     */
    @ReactMethod
    public void commonSignRawTx(final double walletId,
                          final String txData,
                          final String pinCode,
                          final Promise promise) {
        getWallets().commonSignRawTx((long) walletId, txData, pinCode, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * Pin-code Sms form of signRawTx.
     */
    @ReactMethod
    public void signRawTxSmsWithPinCode(final String actionToken,
                                        final String otpCode,
                                        final double walletId,
                                        final String txData,
                                        final String pinCode,
                                        final Promise promise) {
        getWallets().signRawTxSms(actionToken, otpCode, (long) walletId, txData, pinCode, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * Pin-code Sms form of commonSignRawTx.
     */
    @ReactMethod
    public void commonSignRawTxSmsWithPinCode(final String actionToken,
                                        final String otpCode,
                                        final double walletId,
                                        final String txData,
                                        final String pinCode,
                                        final Promise promise) {
        getWallets().commonSignRawTxSms(actionToken, otpCode, (long) walletId, txData, pinCode, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * Pin-code Bio form of signRawTx.
     */
    @ReactMethod
    public void signRawTxBioWithPinCode(final String title,
                                        final String subtitle,
                                        final double walletId,
                                        final String txData,
                                        final String pinCode,
                                        final Promise promise) {
        getWallets().signRawTxBio((FragmentActivity) getCurrentActivity(), title, subtitle, (long) walletId, txData, pinCode, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * Pin-code Bio form of commonSignRawTx.
     */
    @ReactMethod
    public void commonSignRawTxBioWithPinCode(final String title,
                                        final String subtitle,
                                        final double walletId,
                                        final String txData,
                                        final String pinCode,
                                        final Promise promise) {
        getWallets().commonSignRawTxBio((FragmentActivity) getCurrentActivity(), title, subtitle, (long) walletId, txData, pinCode, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * Pin-code form of signMessageWithPinSecret. pinCode comes before messageMap, as in the
     * PinSecret form.
     */
    @ReactMethod
    public void signMessage(final double walletId,
                            final String toAddress,
                            final String pinCode,
                            final ReadableMap messageMap,
                            final Promise promise) {
        final Map<String, Object> message = BridgeHelper.reactNativeMapToNativeMap(messageMap);
        getWallets().signMessage((long) walletId, toAddress, pinCode, message, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code Sms form of signMessage.
     */
    @ReactMethod
    public void signMessageSmsWithPinCode(final String actionToken,
                                          final String otpCode,
                                          final double walletId,
                                          final String toAddress,
                                          final String pinCode,
                                          final ReadableMap messageMap,
                                          final Promise promise) {
        final Map<String, Object> message = BridgeHelper.reactNativeMapToNativeMap(messageMap);
        getWallets().signMessageSms(actionToken, otpCode, (long) walletId, toAddress, pinCode, message, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code Bio form of signMessage.
     */
    @ReactMethod
    public void signMessageBioWithPinCode(final String title,
                                          final String subtitle,
                                          final double walletId,
                                          final String toAddress,
                                          final String pinCode,
                                          final ReadableMap messageMap,
                                          final Promise promise) {
        final Map<String, Object> message = BridgeHelper.reactNativeMapToNativeMap(messageMap);
        getWallets().signMessageBio((FragmentActivity) getCurrentActivity(), title, subtitle, (long) walletId, toAddress, pinCode, message, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code form of walletConnectSignTypedDataWithPinSecret, with the result shaped by
     * getSignedRawTxResultMap.
     */
    @ReactMethod
    public void walletConnectSignTypedData(final double walletId,
                                           final String txData,
                                           final String pinCode,
                                           final Promise promise) {
        getWallets().walletConnectSignTypedData((long) walletId, txData, pinCode, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * Pin-code Sms form of walletConnectSignTypedData.
     */
    @ReactMethod
    public void walletConnectSignTypedDataSmsWithPinCode(final String actionToken,
                                                         final String otpCode,
                                                         final double walletId,
                                                         final String txData,
                                                         final String pinCode,
                                                         final Promise promise) {
        getWallets().walletConnectSignTypedDataSms(actionToken, otpCode, (long) walletId, txData, pinCode, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * Pin-code Bio form of walletConnectSignTypedData.
     */
    @ReactMethod
    public void walletConnectSignTypedDataBioWithPinCode(final String title,
                                                 final String subtitle,
                                                 final double walletId,
                                                 final String txData,
                                                 final String pinCode,
                                                 final Promise promise) {
        getWallets().walletConnectSignTypedDataBio((FragmentActivity) getCurrentActivity(), title, subtitle, (long) walletId, txData, pinCode, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * Pin-code form of walletConnectSignTransactionWithPinSecret, with the same signed-result
     * shape.
     */
    @ReactMethod
    public void walletConnectSignTransaction(final double walletId,
                                             final String txData,
                                             final String pinCode,
                                             final Promise promise) {
        getWallets().walletConnectSignTransaction((long) walletId, txData, pinCode, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * Pin-code Sms form of walletConnectSignTransaction.
     */
    @ReactMethod
    public void walletConnectSignTransactionSmsWithPinCode(final String actionToken,
                                                   final String otpCode,
                                                   final double walletId,
                                                   final String txData,
                                                   final String pinCode,
                                                   final Promise promise) {
        getWallets().walletConnectSignTransactionSms(actionToken, otpCode, (long) walletId, txData, pinCode, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * Pin-code Bio form of walletConnectSignTransaction.
     */
    @ReactMethod
    public void walletConnectSignTransactionBioWithPinCode(final String title,
                                                           final String subtitle,
                                                           final double walletId,
                                                           final String txData,
                                                           final String pinCode,
                                                           final Promise promise) {
        getWallets().walletConnectSignTransactionBio((FragmentActivity) getCurrentActivity(), title, subtitle, (long) walletId, txData, pinCode, new PromiseCallback<SignedRawTxResult>(promise) {
            @Override
            public void onResult(SignedRawTxResult r) {
                promise.resolve(getSignedRawTxResultMap(r));
            }
        });
    }

    /**
     * Pin-code form of walletConnectSignMessageWithPinSecret, resolved by the default
     * PromiseCallback as its PinSecret form is.
     */
    @ReactMethod
    public void walletConnectSignMessage(final double walletId,
                                         final String toAddress,
                                         final String pinCode,
                                         final ReadableMap messageMap,
                                         final Promise promise) {
        final Map<String, Object> message = BridgeHelper.reactNativeMapToNativeMap(messageMap);
        getWallets().walletConnectSignMessage((long) walletId, toAddress, pinCode, message, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code Sms form of walletConnectSignMessage.
     */
    @ReactMethod
    public void walletConnectSignMessageSmsWithPinCode(final String actionToken,
                                                       final String otpCode,
                                                       final double walletId,
                                                       final String toAddress,
                                                       final String pinCode,
                                                       final ReadableMap messageMap,
                                                       final Promise promise) {
        final Map<String, Object> message = BridgeHelper.reactNativeMapToNativeMap(messageMap);
        getWallets().walletConnectSignMessageSms(actionToken, otpCode, (long) walletId, toAddress, pinCode, message, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code Bio form of walletConnectSignMessage.
     */
    @ReactMethod
    public void walletConnectSignMessageBioWithPinCode(final String title,
                                                       final String subtitle,
                                                       final double walletId,
                                                       final String toAddress,
                                                       final String pinCode,
                                                       final ReadableMap messageMap,
                                                       final Promise promise) {
        final Map<String, Object> message = BridgeHelper.reactNativeMapToNativeMap(messageMap);
        getWallets().walletConnectSignMessageBio((FragmentActivity) getCurrentActivity(), title, subtitle, (long) walletId, toAddress, pinCode, message, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code form of cancelWalletConnectTransactionWithPinSecret, with the same walletId, fee,
     * txId order.
     */
    @ReactMethod
    public void cancelWalletConnectTransactionWithPinCode(final double walletId,
                                                          final String fee,
                                                          final String txId,
                                                          final String pinCode,
                                                          final Promise promise) {
        getWallets().cancelWalletConnectTransaction((long) walletId, fee, txId, pinCode, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code Sms form of cancelWalletConnectTransaction.
     */
    @ReactMethod
    public void cancelWalletConnectTransactionSmsWithPinCode(final String actionToken,
                                                             final String otpCode,
                                                             final double walletId,
                                                             final String fee,
                                                             final String txId,
                                                             final String pinCode,
                                                             final Promise promise) {
        getWallets().cancelWalletConnectTransactionSms(actionToken, otpCode, (long) walletId, fee, txId, pinCode, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code Bio form of cancelWalletConnectTransaction.
     */
    @ReactMethod
    public void cancelWalletConnectTransactionBioWithPinCode(final String title,
                                                             final String subtitle,
                                                             final double walletId,
                                                             final String fee,
                                                             final String txId,
                                                             final String pinCode,
                                                             final Promise promise) {
        getWallets().cancelWalletConnectTransactionBio((FragmentActivity) getCurrentActivity(), title, subtitle, (long) walletId, fee, txId, pinCode, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code form of setSolTokenAccountTransactionWithPinSecret. Its Sms and Bio forms below
     * take a pinCode but carry no WithPinCode suffix, unlike the other pin-code Sms and Bio
     * methods.
     */
    @ReactMethod
    public void setSolTokenAccountTransaction(final double walletId,
                                              final String pinCode,
                                              final Promise promise) {
        getWallets().setSolTokenAccountTransaction((long) walletId, pinCode, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code Sms form of setSolTokenAccountTransaction, named without the WithPinCode suffix.
     */
    @ReactMethod
    public void setSolTokenAccountTransactionSms(final String actionToken,
                                                 final String otpCode,
                                                 final double walletId,
                                                 final String pinCode,
                                                 final Promise promise) {
        getWallets().setSolTokenAccountTransactionSms(actionToken, otpCode, (long) walletId, pinCode, new PromiseCallback<>(promise));
    }

    /**
     * Pin-code Bio form of setSolTokenAccountTransaction, named without the WithPinCode suffix. It
     * passes the current activity cast as in getSignedActionToken.
     */
    @ReactMethod
    public void setSolTokenAccountTransactionBio(final String title,
                                                 final String subtitle,
                                                 final double walletId,
                                                 final String pinCode,
                                                 final Promise promise) {
        getWallets().setSolTokenAccountTransactionBio((FragmentActivity) getCurrentActivity(), title, subtitle, (long) walletId, pinCode, new PromiseCallback<>(promise));
    }
}
