/*
 * Retrofit interface declaring the wallet service's HTTP endpoints; Retrofit generates the
 * implementation, turning each method into a request whose body and reply pass through the
 * converter set on the Retrofit instance, with the model classes carrying Gson annotations. Each
 * method returns a Call that sends nothing until execute or enqueue runs, and a Call can be
 * executed once, so a retry needs a clone. Relative paths resolve against that instance's base
 * URL. @Path values fill the braces in the path, @Query values are appended, and a null @Query
 * value is left out of the URL.
 */
package com.syverio.wallet.service.model;

import com.syverio.wallet.service.user.AccessIdResponse;
import com.syverio.wallet.service.user.ActionTokenBody;
import com.syverio.wallet.service.user.ApiLogQuery;
import com.syverio.wallet.service.user.BiometricsRequest;
import com.syverio.wallet.service.user.EmptyResponseBody;
import com.syverio.wallet.service.user.PublicKeyResponse;
import com.syverio.wallet.service.user.RewardProductInfo;
import com.syverio.wallet.service.user.SignMessageRequest;
import com.syverio.wallet.service.user.SignParamsRequest;
import com.syverio.wallet.service.user.TenderQuery;
import com.syverio.wallet.service.user.TypedDataSignRequest;
import com.syverio.wallet.service.user.WalletLimitResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WalletApi {

    /**
     * kind is a String, so passing null drops the kind parameter entirely.
     */
    @GET("financial/products")
    Call<FinancialProductsResponse> listFinancialProducts(@Query("kind") String kind);

    /**
     * Two overloads hit the same path; Java picks this one for an int first argument, sending
     * kind, and the next one for a String, sending uuid instead. Example: getFinancialHistory(2,
     * "1") requests financial/history?kind=2&page=1.
     */
    @GET("financial/history")
    Call<FinancialHistoryResponse> getFinancialHistory(@Query("kind") int kind, @Query("page") String page);

    @GET("financial/history")
    Call<FinancialHistoryResponse> getFinancialHistory(@Query("uuid") String uuid, @Query("page") String page);


    @POST("users/device/pubkey")
    Call<EmptyResponseBody> registerDevicePubKey(@Body PublicKeyResponse data);

    @POST("users/deviceinfo")
    Call<EmptyResponseBody> registerDeviceInfo(@Body BiometricsRequest data);

    @POST("users/actiontoken/mode")
    Call<ActionTokenBody> setActionTokenMode(@Body ActionTokenModeRequest data);

    /**
     * Exchanges PIN credentials for the tokens in SecureTokenResponse; deleteSecureToken further
     * down issues a DELETE on the same path.
     */
    @POST("users/securetoken")
    Call<SecureTokenResponse> getSecureToken(@Body SecureTokenRequest request);

    @POST("users/smscode")
    Call<ActionTokenBody> requestSmsCode(@Body SmsCodeRequest smsCodeRequest);

    @GET("wallets")
    Call<WalletsResponse> listWallets();

    @GET("wallets/{wallet_id}/usage")
    Call<WalletUsageResponse> getWalletUsage(@Path("wallet_id") long walletId);

    @POST("wallets")
    Call<CreateWalletResponse> createWallet(@Body CreateWalletRequest data);

    /**
     * selfVerify is a primitive, so it is always sent, as true or false, while kind is dropped
     * when null. Example: walletId 7, kind null and selfVerify false give
     * wallets/7/transactions?selfVerify=false.
     */
    @POST("wallets/{wallet_id}/transactions")
    Call<TransactionDetail> createTransaction(@Path("wallet_id") long walletId,
                                              @Query("kind") String kind, @Query("selfVerify") boolean selfVerify, @Body CreateTransactionRequest data);

    /**
     * submitWalletConnectSignedTx and getUnsignedData both post an AccessIdResponse as their body
     * but parse different reply types.
     */
    @POST("wallets/{wallet_id}/walletconnect/signedtx")
    Call<SignedTxResult> submitWalletConnectSignedTx(@Path("wallet_id") long walletId,
                                                                    @Body AccessIdResponse data);

    @POST("wallets/{wallet_id}/walletconnect/unsigneddata")
    Call<UnsignedDataResponse> getUnsignedData(@Path("wallet_id") long walletId,
                                               @Body AccessIdResponse data);

    @POST("wallets/{wallet_id}/walletconnect/ethsign")
    Call<SignMessageResponse> signEthMessage(@Path("wallet_id") long walletId,
                                             @Body SignMessageRequest data);

    /**
     * A PUT, not a POST; txid is a String path segment, which Retrofit URL-encodes by default.
     */
    @PUT("wallets/{wallet_id}/transactions/{txid}")
    Call<TransactionResult> updateTransaction(@Path("wallet_id") long walletId,
                                              @Path("txid") String txid,
                                              @Body UpdateTransactionRequest data);

    /**
     * getWalletInfo, listWallets and listChainIds all parse into WalletsResponse, while getWallet
     * further down returns just its nested WalletInfo.
     */
    @GET("wallets/{wallet_id}/info")
    Call<WalletsResponse> getWalletInfo(@Path("wallet_id") long walletId);

    @GET("wallets/walletconnect/currency")
    Call<WalletIdsResponse> listWalletConnectCurrencies();

    @POST("wallets/{wallet_id}/walletconnect/transactions")
    Call<SignTypedDataResponse> signWalletConnectTransactions(@Path("wallet_id") long walletId,
                                                              @Body SignParamsRequest data);

    @POST("wallets/{wallet_id}/walletconnect/signtypeddata")
    Call<SignTypedDataResponse> signTypedData(@Path("wallet_id") long walletId,
                                              @Body TypedDataSignRequest data);

    @POST("wallets/{wallet_id}/walletconnect/apihistory")
    Call<ApiHistoryResponse> queryWalletConnectApiHistory(@Path("wallet_id") long walletId,
                                                          @Body ApiLogQuery data);

    /**
     * sendSignedTx and sendWalletConnectSignedTx take the same body and reply types and differ
     * only in path.
     */
    @POST("wallets/{wallet_id}/sendsignedtx")
    Call<SendSignedTxResult2> sendSignedTx(@Path("wallet_id") long walletId, @Body SignedTxRequest signedTxRequest);

    @POST("wallets/{wallet_id}/walletconnect/sendsignedtx")
    Call<SendSignedTxResult2> sendWalletConnectSignedTx(@Path("wallet_id") long walletId, @Body SignedTxRequest signedTxRequest);

    /**
     * signTransaction and signCommonTx share request and reply types and differ only in path.
     */
    @POST("wallets/{wallet_id}/sign")
    Call<SignTypedDataResponse> signTransaction(@Path("wallet_id") long walletId,
                                                @Body SignTxRequest data);

    @POST("wallets/{wallet_id}/common/signtx")
    Call<SignTypedDataResponse> signCommonTx(@Path("wallet_id") long walletId,
                                                @Body SignTxRequest data);

    @POST("wallets/{wallet_id}/signmessage")
    Call<SignMessageResponse> signMessage(@Path("wallet_id") long walletId,
                                          @Body SignMessageRequest signMessageRequest);

    @POST("wallets/{wallet_id}/walletconnect/canceltransaction")
    Call<TransactionDetail> cancelWalletConnectTransaction(@Path("wallet_id") long walletId,
                                                           @Body CancelTransactionRequest data);

    /**
     * tokenAddress is a String query, so null omits it rather than sending an empty value.
     */
    @GET("currencies/{currency}/transactionfee")
    Call<TransactionFeeResponse> getTransactionFee(@Path("currency") long currency,
                                                   @Query("token_address") String tokenAddress);

    @POST("wallets/{wallet_id}/name")
    Call<EmptyResponse> renameWallet(@Path("wallet_id") long walletId, @Body WalletNameRequest data);

    /**
     * Each array query repeats its key once per element, in array order; the four arrays are sent
     * independently and their lengths are not matched against each other here.
     */
    @GET("address/balances")
    Call<BalanceResponse> getAddressBalances(
            @Query("currency[]") long[] currency,
            @Query("token_address[]") String[] tokenAddress,
            @Query("wallet_address[]") String[] walletAddress,
            @Query("id[]") int[] ids);

    /**
     * Same BalanceResponse as getAddressBalances, but the addresses go in a posted body instead of
     * query parameters.
     */
    @POST("address/balances/more")
    Call<BalanceResponse> getMoreAddressBalances(@Body WalletAddressMap walletAddressMap);

    /**
     * startTime, endTime, out, pending and success are boxed, so null leaves each filter out of
     * the URL; currency, start, count, crosschain and all are primitives and always sent. Example:
     * with every boxed filter null, the request holds currency, start, count, crosschain and all,
     * plus token_address, wallet_address and types when non-null.
     */
    @GET("address/history")
    Call<TransactionHistory> queryAddressHistory(@Query("currency") long currency,
                                                 @Query("token_address") String tokenAddress,
                                                 @Query("wallet_address") String walletAddress,
                                                 @Query("start") int start,
                                                 @Query("count") int count,
                                                 @Query("start_time") Long startTime,
                                                 @Query("end_time") Long endTime,
                                                 @Query("out") Boolean out,
                                                 @Query("pending") Boolean pending,
                                                 @Query("success") Boolean success,
                                                 @Query("crosschain") int crosschain,
                                                 @Query("all") int all,
                                                 @Query("types") String types);

    /**
     * Singular transaction/info versus plural transactions/info; each has its own request and
     * reply type.
     */
    @POST("transaction/info")
    Call<TransactionInfoResponse> getTransactionInfo(@Body TransactionInfoRequest data);

    @POST("transactions/info")
    Call<TransactionsInfoResponse> getTransactionsInfo(@Body TransactionsInfoRequest data);

    @POST("addresses/tag")
    Call<AddressTagsResponse> getAddressTag(@Body CurrencyAddresses currencyAddresses);

    @POST("wallets/chainids/list")
    Call<WalletsResponse> listChainIds(@Body WalletsByChainRequest data);

    @GET("wallets/{wallet_id}/pendingnonce")
    Call<NonceResponse> getPendingNonce(@Path("wallet_id") long walletId);

    /**
     * Posts an EstimateTransactionsRequest and parses the fee figures into EstimateResult.
     */
    @POST("wallets/estimate/transactions")
    Call<EstimateResult> estimateTransactions(@Body EstimateTransactionsRequest data);

    @GET("currencies")
    Call<SupportedCoinTypes> listCurrencies();

    /**
     * Posts an AddressRequest and parses the reply into CoinTypeResponse.coinItems.
     */
    @POST("wallets/address/cointype")
    Call<CoinTypeResponse> getCoinType(@Body AddressRequest data);

    /**
     * account_name is a String query in both getEosStatus and validateEosAccount, so null drops it
     * from either lookup.
     */
    @GET("wallets/eos/status")
    Call<EosResourcesStateResponse> getEosStatus(@Query("account_name") String accountName);

    @GET("wallets/eos/valid")
    Call<EosValidResponse> validateEosAccount(@Query("account_name") String accountName);

    @GET("currencies/eos/ramprice")
    Call<EosRamPriceResponse> getEosRamPrice();

    /**
     * The TenderTransactionRequest body carries rawJson as a string, so that payload is escaped
     * inside the posted JSON rather than nested.
     */
    @POST("wallets/{wallet_id}/tendertransaction")
    Call<TenderTransactionResult> sendTenderTransaction(@Path("wallet_id") long walletId,
                                              @Body TenderTransactionRequest data);

    @POST("wallets/tendertransactionhistory")
    Call<TenderTransactionHistoryResponse> getTenderTransactionHistory(@Body TenderQuery data);

    @GET("wallets/walletconnect/chains")
    Call<CoinTypeChainMap> listWalletConnectChains();

    @POST("wallets/currencytraits")
    Call<CurrencyTraitsResponse> getCurrencyTraits(@Body CurrencyTraitsRequest data);

    @POST("wallets/estimategas")
    Call<EstimateGasResponse> estimateGas(@Body EstimateGasRequest data);

    @GET("currencies/marketinfos")
    Call<MarketInfosResponse> getMarketInfos();

    @GET("financial/bonus_list")
    Call<BonusListResponse> listBonusProducts();

    @POST("wallets/currency")
    Call<CurrencyResponse> getCurrency(@Body AddContractCurrenciesRequest data);

    @GET("wallets/{wallet_id}/nfttokens")
    Call<NftTokensResponse> getNftTokens(@Path("wallet_id") long walletId);

    /**
     * GET on users/actiontoken; setActionTokenMode and requestSmsCode post to other users paths
     * yet reply with the same ActionTokenBody type.
     */
    @GET("users/actiontoken")
    Call<ActionTokenBody> getActionToken();

    @POST("wallets/{wallet_id}/soltokenaccount")
    Call<SolTokenAccountResult> createSolTokenAccount(@Path("wallet_id") long walletId,
                                                      @Body SolTokenAccountRequest data);

    /**
     * DELETE with no body on the path getSecureToken posts to; the reply is parsed as
     * TxidResponse.
     */
    @DELETE("users/securetoken")
    Call<TxidResponse> deleteSecureToken();

    @POST("currencies/prices")
    Call<CurrencyPriceResponse> getCurrencyPrices(@Body CryptoCurrencyInfoList data);

    /**
     * readAbi and buildAbiTransaction post the same AbiRequest and both reply with SignedTxResult;
     * callAbi uses AbiCallRequest with a free-form inputs map instead.
     */
    @POST("wallets/{wallet_id}/general/abi/read")
    Call<SignedTxResult> readAbi(@Path("wallet_id") long walletId, @Body AbiRequest data);

    @POST("wallets/{wallet_id}/general/abi/transaction")
    Call<SignedTxResult> buildAbiTransaction(@Path("wallet_id") long walletId, @Body AbiRequest data);

    @POST("wallets/{wallet_id}/abi")
    Call<SignedTxResult> callAbi(@Path("wallet_id") long walletId, @Body AbiCallRequest data);

    @POST("currencies/{currency}/multipletokenuri")
    Call<MultipleTokenUriResponse> getMultipleTokenUris(
            @Path("currency") long currency,
            @Body MultipleTokenUriRequest data);

    /**
     * Returns the nested WalletsResponse.WalletInfo directly instead of a wrapping
     * WalletsResponse.
     */
    @GET("wallets/{wallet_id}")
    Call<WalletsResponse.WalletInfo> getWallet(@Path("wallet_id") long walletId);

    /**
     * The reply is a bare ResultResponse integer.
     */
    @POST("wallets/{wallet_id}/tokenids")
    Call<ResultResponse> getTokenIds(@Path("wallet_id") long walletId, @Body TokenIdsRequest request);

    @GET("wallets/samecurrencylimit")
    Call<WalletLimitResponse> getSameCurrencyLimit();

    /**
     * Two order-info lookups: by product uuid alone, or by product uuid plus order id; both path
     * values are Strings that Retrofit URL-encodes.
     */
    @GET("financial/order_info/{product_uuid}")
    Call<RewardProductInfo> getOrderInfoByProduct(@Path("product_uuid") String productUuid);

    @GET("financial/order_info/{product_uuid}/{order_id}")
    Call<RewardProductInfo> getOrderInfo(@Path("product_uuid") String productUuid,
                                             @Path("order_id") String orderId);
}
