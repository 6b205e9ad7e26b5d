package com.syverio.wallet.service.wallet;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.syverio.wallet.service.security.WalletServiceImpl;
import com.syverio.wallet.service.api.Callback;
import com.syverio.wallet.service.auth.PinSecret;
import com.syverio.wallet.service.auth.results.BiometricsType;
import com.syverio.wallet.service.auth.results.GetActionTokenResult;
import com.syverio.wallet.service.auth.results.GetSignedActionTokenResult;
import com.syverio.wallet.service.auth.results.RegisterPubkeyResult;
import com.syverio.wallet.service.auth.results.UpdateDeviceInfoResult;
import com.syverio.wallet.service.wallet.results.AddContractCurrenciesResult;
import com.syverio.wallet.service.wallet.results.AddTenderTransactionResult;
import com.syverio.wallet.service.wallet.results.CallAbiFunctionResult;
import com.syverio.wallet.service.wallet.results.ClearSecureTokenResult;
import com.syverio.wallet.service.wallet.results.CreateTransactionResult;
import com.syverio.wallet.service.wallet.results.CreateWalletResult;
import com.syverio.wallet.service.wallet.results.EstimateTransactionResult;
import com.syverio.wallet.service.wallet.results.GetAddressesTagsResult;
import com.syverio.wallet.service.wallet.results.GetApiHistoryResult;
import com.syverio.wallet.service.wallet.results.GetBalancesResult;
import com.syverio.wallet.service.wallet.results.GetCurrenciesResult;
import com.syverio.wallet.service.wallet.results.GetCurrencyPriceResult;
import com.syverio.wallet.service.wallet.results.GetCurrencyTraitsResult;
import com.syverio.wallet.service.wallet.results.GetEosRamPriceResult;
import com.syverio.wallet.service.wallet.results.GetEosResourcesStateResult;
import com.syverio.wallet.service.wallet.results.GetEstimateGasResult;
import com.syverio.wallet.service.wallet.results.GetFinancialBonusResult;
import com.syverio.wallet.service.wallet.results.GetFinancialHistoryResult;
import com.syverio.wallet.service.wallet.results.GetFinancialOrderResult;
import com.syverio.wallet.service.wallet.results.GetFinancialProductsResult;
import com.syverio.wallet.service.wallet.results.GetHistoryResult;
import com.syverio.wallet.service.wallet.results.GetMarketInfosResult;
import com.syverio.wallet.service.wallet.results.GetMultipleTokenUriResult;
import com.syverio.wallet.service.wallet.results.GetNonceResult;
import com.syverio.wallet.service.wallet.results.GetSameCurrencyWalletLimitResult;
import com.syverio.wallet.service.wallet.results.GetSolNftTokensResult;
import com.syverio.wallet.service.wallet.results.GetTenderTransactionsResult;
import com.syverio.wallet.service.wallet.results.GetTransactionFeeResult;
import com.syverio.wallet.service.wallet.results.GetTransactionInfoResult;
import com.syverio.wallet.service.wallet.results.GetTransactionsInfoResult;
import com.syverio.wallet.service.wallet.results.GetWalletConnectSignedTxResult;
import com.syverio.wallet.service.wallet.results.GetWalletConnectUnsignedDataResult;
import com.syverio.wallet.service.wallet.results.GetWalletResult;
import com.syverio.wallet.service.wallet.results.GetWalletUsageResult;
import com.syverio.wallet.service.wallet.results.GetWalletsResult;
import com.syverio.wallet.service.wallet.results.QueryCoinTypeResult;
import com.syverio.wallet.service.wallet.results.RegisterTokenIdsResult;
import com.syverio.wallet.service.wallet.results.RenameWalletResult;
import com.syverio.wallet.service.wallet.results.ReplaceTransactionResult;
import com.syverio.wallet.service.wallet.results.RequestSecureTokenResult;
import com.syverio.wallet.service.wallet.results.SendSignedTxResult;
import com.syverio.wallet.service.wallet.results.SetSolTokenAccountTransactionResult;
import com.syverio.wallet.service.wallet.results.SignMessageResult;
import com.syverio.wallet.service.wallet.results.SignedRawTxResult;
import com.syverio.wallet.service.wallet.results.ValidateEosAccountResult;
import com.syverio.wallet.service.wallet.results.WalletConnectGetSupportedChainResult;
import com.syverio.wallet.service.wallet.results.WalletConnectSyncResult;

import java.util.Map;

/**
 * Abstract entry point for the wallet operations. Callers reach it only through getInstance(), and
 * every method except isBioKeyExist and getBiometricsType hands its result to a Callback instead
 * of returning it. Most operations come in several forms: a PinSecret form, a String form (a
 * token, or for requestSecureToken a raw pinCode), a Bio form that takes a FragmentActivity with a
 * title and subtitle, and an Sms form that takes an actionToken with an smsCode. When adding an
 * operation, keep those forms in step so each kind of caller has a matching entry.
 */
public abstract class Wallets {

    /**
     * @return WalletService instance
     */
    public static Wallets getInstance() {
        // Always returns the one object built when this class is initialised. Calling this static
        // method triggers that initialisation, so an outside caller never sees null. Code that
        // runs inside the WalletServiceImpl constructor and calls this method on the same thread
        // during that first initialisation gets null, because sImpl is not yet assigned.
        return sImpl;
    }

    /**
     * Protected so that only subclasses, such as WalletServiceImpl in another package, can
     * construct an instance. Other code has to go through getInstance() rather than creating its
     * own copy.
     */
    protected Wallets() {
    }

    /**
     * Determine if current user has biometrics key
     * @return boolean
     */
    public abstract boolean isBioKeyExist();

    /**
     * Register public key
     *
     * @param callback callback function
     */
    public abstract void registerPubkey(final Callback<RegisterPubkeyResult> callback);

    /**
     * Returns the supported biometrics type.
     * @param context the context for check with the feature and permission
     * @return biometrics type
     */
    public abstract BiometricsType getBiometricsType(Context context);

    /**
     * This is the only static field, so its position below getInstance() does not matter. It is
     * assigned once, when the class is initialised, and the final modifier means it can never be
     * replaced afterwards. Every caller of getInstance() therefore shares this single
     * WalletServiceImpl and whatever state it holds.
     */
    private static final Wallets sImpl = new WalletServiceImpl();

    /**
     * Request secure token with PinSecret
     *
     * @param pin          PinSecret
     * @param callback     callback function
     */
    public abstract void requestSecureToken(final PinSecret pin, Callback<RequestSecureTokenResult> callback);

    /**
     * Request secure token with PIN string
     *
     * @param pinCode      String
     * @param callback     callback function
     */
    public abstract void requestSecureToken(final String pinCode, Callback<RequestSecureTokenResult> callback);

    /**
     * Request secure token biometrics
     *
     * @param activity     FragmentActivity
     * @param title        String
     * @param subtitle     String
     * @param pin          PinSecret
     * @param callback     callback function
     */
    public abstract void requestSecureTokenBio(final FragmentActivity activity, final String title,
                                               final String subtitle,
                                               final PinSecret pin, Callback<RequestSecureTokenResult> callback);

    /**
     * Request secure token biometrics
     *
     * @param activity     FragmentActivity
     * @param title        String
     * @param subtitle     String
     * @param pinCode      String
     * @param callback     callback function
     */
    public abstract void requestSecureTokenBio(final FragmentActivity activity, final String title,
                                               final String subtitle,
                                               final String pinCode, Callback<RequestSecureTokenResult> callback);

    /**
     * Request secure token sms
     *
     * @param actionToken String
     * @param smsCode      String
     * @param pin          PinSecret
     * @param callback     callback function
     */
    public abstract void requestSecureTokenSms(String actionToken, String smsCode,
                                               final PinSecret pin, Callback<RequestSecureTokenResult> callback);

    /**
     * Request secure token sms
     *
     * @param actionToken String
     * @param smsCode      String
     * @param pinCode      String
     * @param callback     callback function
     */
    public abstract void requestSecureTokenSms(String actionToken, String smsCode,
                                               final String pinCode, Callback<RequestSecureTokenResult> callback);

    /**
     * Get wallets info (address list, name, currency type, network type, market info, etc.)
     *
     * @param callback callback function
     */
    public abstract void getWallets(Callback<GetWalletsResult> callback);

    /**
     * Get wallets info by chain ids (address list, name, currency type, network type, market info, etc.)
     *
     * @param chainIds filter wallets by long array of chain id
     * @param callback callback function
     */
    public abstract void getWalletsByChainIds(final long[] chainIds, Callback<GetWalletsResult> callback);

    /**
     * Get wallets info by caip2 chain ids (address list, name, currency type, network type, market info, etc.)
     *
     * @param caip2ChainIds filter wallets by string array of caip2 chain id
     * @param callback      callback function
     */
    public abstract void getWalletsByCaip2ChainIds(final String[] caip2ChainIds, Callback<GetWalletsResult> callback);

    /**
     * Get wallet detail by wallet id
     *
     * @param walletId int64 wallet unique identify code
     * @param callback callback function
     */
    public abstract void getWallet(long walletId, Callback<GetWalletResult> callback);

    /**
     * Get wallet usage
     *
     * @param walletId int64 wallet unique identify code
     * @param callback callback function
     */
    public abstract void getWalletUsage(long walletId, Callback<GetWalletUsageResult> callback);

    /**
     * Create wallet
     *
     * @param walletName     String
     * @param currencyType   Long
     * @param passwordJsonHex String
     * @param chainId        long chain id
     * @param pin            PinSecret
     * @param option         Option params, use key/value paris
     * @param callback       callback function
     */
    public abstract void createWallet(final long currencyType, final String walletName,
                                      final long chainId,
                                      final String passwordJsonHex,
                                      final PinSecret pin,
                                      final Map<String, String> option,
                                      final Callback<CreateWalletResult> callback);

    /**
     * Create wallet
     *
     * @param walletName     String
     * @param currencyType   Long
     * @param passwordJsonHex String
     * @param chainId        long chain id
     * @param token          String
     * @param option         Option params, use key/value paris
     * @param callback       callback function
     */
    public abstract void createWallet(final long currencyType, final String walletName,
                                      final long chainId,
                                      final String passwordJsonHex,
                                      final String token,
                                      final Map<String, String> option,
                                      final Callback<CreateWalletResult> callback);

    /**
     * Rename wallet with wallet id
     *
     * @param walletId       long
     * @param walletName     String
     * @param callback       callback function
     */
    public abstract void renameWallet(final long walletId,
                                      final String walletName,
                                      final Callback<RenameWalletResult> callback);

    /**
     * Register token id
     *
     * @param walletId       long
     * @param tokenIds       String array
     * @param callback       callback function
     */
    public abstract void registerTokenIds(final long walletId,
                                          final String[] tokenIds,
                                          final Callback<RegisterTokenIdsResult> callback);

    /**
     * Get multi token uri
     *
     * @param walletId       long
     * @param contractAddress     String array
     * @param tokenId         String array
     * @param callback       callback function
     */
    public abstract void getMultipleTokenUri(final long walletId, final String[] contractAddress,
                                             final String[] tokenId,
                                             final Callback<GetMultipleTokenUriResult> callback);

    /**
     * Get same currency type wallet limit
     *
     * @param callback             callback function
     */
    public abstract void getSameCurrencyWalletLimit(final Callback<GetSameCurrencyWalletLimitResult> callback);

    /**
     * Get currency meta info
     *
     * @param callback callback function
     */
    public abstract void getCurrencies(Callback<GetCurrenciesResult> callback);

    /**
     * Add contract currency
     *
     * @param walletId long
     * @param contractAddress String
     * @param pin PinSecret
     * @param callback callback function
     */
    public abstract void addContractCurrency(long walletId, String contractAddress,
                                             PinSecret pin,
                                             Callback<AddContractCurrenciesResult> callback);

    /**
     * Add contract currency
     *
     * @param walletId long
     * @param contractAddress String
     * @param token String
     * @param callback callback function
     */
    public abstract void addContractCurrency(long walletId, String contractAddress,
                                             String token,
                                             Callback<AddContractCurrenciesResult> callback);

    /**
     * Add contract currencies
     *
     * @param contractAddresses String array
     * @param walletIds long array
     * @param pin PinSecret
     * @param callback callback function
     */
    public abstract void addContractCurrencies(long[] walletIds,
                                               String[] contractAddresses,
                                               PinSecret pin,
                                               Callback<AddContractCurrenciesResult> callback);

    /**
     * Add contract currencies
     *
     * @param contractAddresses String array
     * @param walletIds long array
     * @param token String
     * @param callback callback function
     */
    public abstract void addContractCurrencies(long[] walletIds,
                                               String[] contractAddresses,
                                               String token,
                                               Callback<AddContractCurrenciesResult> callback);

    /**
     * Get wallet history by wallet id
     *
     * @param walletId         long
     * @param address          String
     * @param contractAddress  String nullable
     * @param page             Integer
     * @param itemPerPages    Integer
     * @param callback         callback function
     */
    public abstract void getHistory(long walletId, final String address,final String contractAddress,
                                    int page, int itemPerPages,
                                    Callback<GetHistoryResult> callback);

    /**
     * Get wallet history by wallet id
     *
     * @param walletId         long
     * @param address          String
     * @param contractAddress  String nullable
     * @param page             Integer
     * @param itemPerPages    Integer
     * @param params           Map<String, Object>
     * @param callback         callback function
     */
    public abstract void getHistory(long walletId, String address, String contractAddress,
                                    int page, int itemPerPages,
                                    Map<String, Object> params,
                                    Callback<GetHistoryResult> callback);

    /**
     * Get wallet history by wallet id
     *
     * @param walletId         long
     * @param address          String
     * @param contractAddress  String nullable
     * @param page             Integer
     * @param itemPerPages    Integer
     * @param heightStart      Integer
     * @param params           Map<String, Object>
     * @param callback         callback function
     */
    public abstract void getHistory(long walletId, String address, String contractAddress,
                                    int page, int itemPerPages,int heightStart,
                                    Map<String, Object> params,
                                    Callback<GetHistoryResult> callback);

    /**
     * Get user history
     *
     * @param item              int
     * @param itemPerPages     int
     * @param params            Map<String, Object>
     * @param callback          callback function
     */
    public abstract void getUserHistory(final int item, final int itemPerPages,
                                        Map<String, Object> params, Callback<GetHistoryResult> callback);

    /**
     * Estimate gas limit of transaction
     *
     * @param walletId    long
     * @param address     String
     * @param callback callback function
     */
    public abstract void getEstimateGas(final long walletId, final String address,
                                        Callback<GetEstimateGasResult> callback);

    /**
     * Get and set token account information
     *
     * @param walletId    long
     * @param pin        PinSecret
     * @param callback callback function
     */
    public  abstract void setSolTokenAccountTransaction(final long walletId, final PinSecret pin,
                                                        Callback<SetSolTokenAccountTransactionResult> callback);

    /**
     * Get and set token account information
     *
     * @param walletId    long
     * @param token      String
     * @param callback callback function
     */
    public  abstract void setSolTokenAccountTransaction(final long walletId, final String token,
                                                        Callback<SetSolTokenAccountTransactionResult> callback);

    /**
     * Get and set token account information biometrics
     *
     * @param  activity     FragmentActivity
     * @param  title        String
     * @param  subtitle     String
     * @param  walletId     long
     * @param  pin          PinSecret
     * @param  callback     callback function
     */
    public abstract void setSolTokenAccountTransactionBio(final FragmentActivity activity, final String title,
                                                          final String subtitle,
                                                          final long walletId,
                                                          final PinSecret pin,
                                                          Callback<SetSolTokenAccountTransactionResult> callback);

    /**
     * Get and set token account information biometrics
     *
     * @param  activity     FragmentActivity
     * @param  title        String
     * @param  subtitle     String
     * @param  walletId     long
     * @param  token        String
     * @param  callback     callback function
     */
    public abstract void setSolTokenAccountTransactionBio(final FragmentActivity activity, final String title,
                                                          final String subtitle,
                                                          final long walletId,
                                                          final String token,
                                                          Callback<SetSolTokenAccountTransactionResult> callback);

    /**
     * Get and set token account information sms
     *
     * @param  actionToken  String
     * @param  smsCode      String
     * @param  walletId     long
     * @param  pin          PinSecret
     * @param  callback     callback function
     */
    public abstract void setSolTokenAccountTransactionSms(final String actionToken, final String smsCode,
                                                          final long walletId,
                                                          final PinSecret pin,
                                                          Callback<SetSolTokenAccountTransactionResult> callback);

    /**
     * Get and set token account information sms
     *
     * @param  actionToken  String
     * @param  smsCode      String
     * @param  walletId     long
     * @param  token        String
     * @param  callback     callback function
     */
    public abstract void setSolTokenAccountTransactionSms(final String actionToken, final String smsCode,
                                                          final long walletId,
                                                          final String token,
                                                          Callback<SetSolTokenAccountTransactionResult> callback);

    /**
     * Get Solana NFT tokens
     *
     * @param walletId    long
     * @param callback callback function
     */
    public  abstract void getSolNftTokens(final long walletId,
                                          Callback<GetSolNftTokensResult> callback);

    /**
     * Resource EOS RAM price
     *
     * @param callback callback function
     */
    public abstract void getEosRamPrice(Callback<GetEosRamPriceResult> callback);

    /**
     * Resource EOS state
     *
     * @param  account    String
     * @param callback    callback function
     */
    public abstract void getEosResourceState(final String account,
                                             Callback<GetEosResourcesStateResult> callback);

    /**
     * Validation EOS account
     *
     * @param account   String
     * @param callback  callback function
     */
    public abstract void validateEosAccount(final String account,
                                            Callback<ValidateEosAccountResult> callback);

    /**
     * Clear secure token
     *
     * @param callback callback function
     */
    public abstract void clearSecureToken(final Callback<ClearSecureTokenResult> callback);

    /**
     * Query coin type
     *
     * @param  rawTx      hex string
     * @param callback    callback function
     */
    public abstract void queryCoinType(final String rawTx,
                                       Callback<QueryCoinTypeResult> callback);

    /**
     * Get nonce information
     *
     * @param  walletId  long
     * @param callback   callback function
     */
    public abstract void getNonce(final long walletId,
                                  Callback<GetNonceResult> callback);
    /**
     * Get estimate transaction price
     *
     * @param  walletId      long
     * @param fromAddress    Value String
     * @param toAddress      Value String
     * @param amount         Value String
     * @param gasLimit       Value long
     * @param option         String
     * @param callback       callback function
     */
    public abstract void estimateTransaction(final long walletId,
                                             final String fromAddress,
                                             final String toAddress,
                                             final String amount,
                                             final long gasLimit,
                                             final String option,
                                             final Callback<EstimateTransactionResult> callback);
    /**
     * Get estimate transaction price
     *
     * @param  walletId      long
     * @param fromAddress    Value String
     * @param toAddress      Value String
     * @param amount         Value String
     * @param gasPrice       Value long
     * @param callback       callback function
     */
    public abstract void estimateTransaction(final long walletId,
                                             final String fromAddress,
                                             final String toAddress,
                                             final String amount,
                                             final long gasPrice,
                                             Callback<EstimateTransactionResult> callback);

    /**
     * Get estimate transaction price
     *
     * @param  walletId      long
     * @param fromAddress    Value String
     * @param toAddress      Value String
     * @param amount         Value String
     * @param callback       callback function
     */
    @Deprecated
    public abstract void estimateTransaction(final long walletId,
                                             final String fromAddress,
                                             final String toAddress,
                                             final String amount,
                                             Callback<EstimateTransactionResult> callback);
    /**
     * Add tender transaction
     *
     * @param  uuid                 String
     * @param  walletId             long
     * @param  address              String
     * @param  callback             callback function
     */
    public abstract void addTenderTransaction(final String uuid,final long walletId,
                                              final String address,
                                              Callback<AddTenderTransactionResult> callback);

    /**
     * Get tender transaction uuid
     *
     * @param  walletId             long
     * @param  callback             callback function
     */
    public abstract void getTenderTransactionUuid(final long walletId,
                                                  Callback<AddTenderTransactionResult> callback);

    /**
     * Get tender transaction by uuid
     *
     * @param  uuid          String
     * @param  page          int
     * @param  itemPerPages int
     * @param  params        Map<String, Object>
     * @param  callback      callback function
     */
    public abstract void getTenderTransactions(final String uuid, final int page,
                                               final int itemPerPages, final Map<String, Object> params,
                                               final Callback<GetTenderTransactionsResult> callback);

    /**
     * Update device information
     *
     * @param  type             int
     * @param  callback         callback function
     */
    public abstract void updateDeviceInfo(final  int type,Callback<UpdateDeviceInfoResult> callback);

    /**
     * Update device information
     *
     * @param  context          Context
     * @param  callback         callback function
     */
    public abstract void updateDeviceInfo(final Context context, Callback<UpdateDeviceInfoResult> callback);

    /**
     * Common sign raw transaction
     *
     * @param  walletId      long
     * @param rawTx          Value String
     * @param pin            PinSecret
     * @param callback       callback function
     */
    public abstract void commonSignRawTx(final long walletId,
                                         final String rawTx,
                                         final PinSecret pin,
                                         final Callback<SignedRawTxResult> callback);

    /**
     * Common sign raw transaction
     *
     * @param  walletId      long
     * @param rawTx          Value String
     * @param token          Value String
     * @param callback       callback function
     */
    public abstract void commonSignRawTx(final long walletId,
                                         final String rawTx,
                                         final String token,
                                         final Callback<SignedRawTxResult> callback);

    /**
     * Sign raw transaction
     *
     * @param  walletId      long
     * @param rawTx          Value String
     * @param pin            PinSecret
     * @param callback       callback function
     */
    public abstract void signRawTx(final long walletId,
                                   final String rawTx,
                                   final PinSecret pin,
                                   final Callback<SignedRawTxResult> callback);

    /**
     * Common sign raw transaction sms
     *
     * @param  actionToken  String
     * @param  smsCode      String
     * @param  walletId     long
     * @param  rawTx        Value String
     * @param  pin          PinSecret
     * @param  callback     callback function
     */
    public abstract void commonSignRawTxSms(final String actionToken,final String smsCode,
                                            final long walletId,
                                            final String rawTx,
                                            final PinSecret pin,
                                            final Callback<SignedRawTxResult> callback);

    /**
     * Common sign raw transaction sms
     *
     * @param  actionToken  String
     * @param  smsCode      String
     * @param  walletId     long
     * @param  rawTx        Value String
     * @param  token        String
     * @param  callback     callback function
     */
    public abstract void commonSignRawTxSms(final String actionToken,final String smsCode,
                                            final long walletId,
                                            final String rawTx,
                                            final String token,
                                            final Callback<SignedRawTxResult> callback);
    /**
     * Common sign raw transaction biometrics
     *
     * @param  activity     FragmentActivity
     * @param  title        String
     * @param  subtitle     String
     * @param  walletId     long
     * @param  rawTx        String
     * @param  pin          PinSecret
     * @param  callback     callback function
     */
    public abstract void commonSignRawTxBio(final FragmentActivity activity, final String title,
                                            final String subtitle,
                                            final long walletId,
                                            final String rawTx,
                                            final PinSecret pin,
                                            final Callback<SignedRawTxResult> callback);

    /**
     * Common sign raw transaction biometrics
     *
     * @param  activity     FragmentActivity
     * @param  title        String
     * @param  subtitle     String
     * @param  walletId     long
     * @param  rawTx        String
     * @param  token        String
     * @param  callback     callback function
     */
    public abstract void commonSignRawTxBio(final FragmentActivity activity, final String title,
                                            final String subtitle,
                                            final long walletId,
                                            final String rawTx,
                                            final String token,
                                            final Callback<SignedRawTxResult> callback);

    /**
     * WalletConnect sign transaction
     *
     * @param  walletId      long
     * @param rawTx          Value String
     * @param pin            PinSecret
     * @param callback       callback function
     */
    public abstract void walletConnectSignTransaction(final long walletId,
                                                      final String rawTx,
                                                      final PinSecret pin,
                                                      final Callback<SignedRawTxResult> callback);

    /**
     * WalletConnect sign transaction
     *
     * @param  walletId      long
     * @param rawTx          Value String
     * @param token          Value String
     * @param callback       callback function
     */
    public abstract void walletConnectSignTransaction(final long walletId,
                                                      final String rawTx,
                                                      final String token,
                                                      final Callback<SignedRawTxResult> callback);

    /**
     * WalletConnect sign transaction sms
     *
     * @param  actionToken  String
     * @param  smsCode      String
     * @param  walletId     long
     * @param  rawTx        Value String
     * @param  pin          PinSecret
     * @param  callback     callback function
     */
    public abstract void walletConnectSignTransactionSms(final String actionToken, final String smsCode,
                                                         final long walletId,
                                                         final String rawTx,
                                                         final PinSecret pin,
                                                         final Callback<SignedRawTxResult> callback);

    /**
     * WalletConnect sign transaction sms
     *
     * @param  actionToken  String
     * @param  smsCode      String
     * @param  walletId     long
     * @param  rawTx        Value String
     * @param  token        String
     * @param  callback     callback function
     */
    public abstract void walletConnectSignTransactionSms(final String actionToken, final String smsCode,
                                                         final long walletId,
                                                         final String rawTx,
                                                         final String token,
                                                         final Callback<SignedRawTxResult> callback);

    /**
     * WalletConnect sign transaction biometrics
     *
     * @param  activity     FragmentActivity
     * @param  title        String
     * @param  subtitle     String
     * @param  walletId     long
     * @param  rawTx        String
     * @param  pin          PinSecret
     * @param  callback     callback function
     */
    public abstract void walletConnectSignTransactionBio(final FragmentActivity activity, final String title,
                                                         final String subtitle,
                                                         final long walletId,
                                                         final String rawTx,
                                                         final PinSecret pin,
                                                         final Callback<SignedRawTxResult> callback);

    /**
     * WalletConnect sign transaction biometrics
     *
     * @param  activity     FragmentActivity
     * @param  title        String
     * @param  subtitle     String
     * @param  walletId     long
     * @param  rawTx        String
     * @param  token        String
     * @param  callback     callback function
     */
    public abstract void walletConnectSignTransactionBio(final FragmentActivity activity, final String title,
                                                         final String subtitle,
                                                         final long walletId,
                                                         final String rawTx,
                                                         final String token,
                                                         final Callback<SignedRawTxResult> callback);

    /**
     * WalletConnect sign typed data
     *
     * @param  walletId      long
     * @param typedData      Value String
     * @param pin            PinSecret
     * @param callback       callback function
     */
    public abstract void walletConnectSignTypedData(final long walletId,
                                                    final String typedData,
                                                    final PinSecret pin,
                                                    final Callback<SignedRawTxResult> callback);

    /**
     * WalletConnect sign typed data
     *
     * @param  walletId      long
     * @param typedData      Value String
     * @param token          Value String
     * @param callback       callback function
     */
    public abstract void walletConnectSignTypedData(final long walletId,
                                                    final String typedData,
                                                    final String token,
                                                    final Callback<SignedRawTxResult> callback);

    /**
     * WalletConnect sign typed data sms
     *
     * @param  actionToken  String
     * @param  smsCode      String
     * @param  walletId     long
     * @param  typedData    Value String
     * @param  pin          PinSecret
     * @param  callback     callback function
     */
    public abstract void walletConnectSignTypedDataSms(final String actionToken, final String smsCode,
                                                       final long walletId,
                                                       final String typedData,
                                                       final PinSecret pin,
                                                       final Callback<SignedRawTxResult> callback);

    /**
     * WalletConnect sign typed data sms
     *
     * @param  actionToken  String
     * @param  smsCode      String
     * @param  walletId     long
     * @param  typedData    Value String
     * @param  token        String
     * @param  callback     callback function
     */
    public abstract void walletConnectSignTypedDataSms(final String actionToken, final String smsCode,
                                                       final long walletId,
                                                       final String typedData,
                                                       final String token,
                                                       final Callback<SignedRawTxResult> callback);

    /**
     * WalletConnect sign typed data biometrics
     *
     * @param  activity     FragmentActivity
     * @param  title        String
     * @param  subtitle     String
     * @param  walletId     long
     * @param  typedData    String
     * @param  pin          PinSecret
     * @param  callback     callback function
     */
    public abstract void walletConnectSignTypedDataBio(final FragmentActivity activity, final String title,
                                                       final String subtitle,
                                                       final long walletId,
                                                       final String typedData,
                                                       final PinSecret pin,
                                                       final Callback<SignedRawTxResult> callback);

    /**
     * WalletConnect sign typed data biometrics
     *
     * @param  activity     FragmentActivity
     * @param  title        String
     * @param  subtitle     String
     * @param  walletId     long
     * @param  typedData    String
     * @param  token        String
     * @param  callback     callback function
     */
    public abstract void walletConnectSignTypedDataBio(final FragmentActivity activity, final String title,
                                                       final String subtitle,
                                                       final long walletId,
                                                       final String typedData,
                                                       final String token,
                                                       final Callback<SignedRawTxResult> callback);

    /**
     * Sign raw transaction
     *
     * @param  walletId      long
     * @param rawTx          Value String
     * @param token          Value String
     * @param callback       callback function
     */
    public abstract void signRawTx(final long walletId,
                                   final String rawTx,
                                   final String token,
                                   final Callback<SignedRawTxResult> callback);

    /**
     * Sign raw transaction sms
     *
     * @param  actionToken  String
     * @param  smsCode      String
     * @param  walletId     long
     * @param  rawTx        Value String
     * @param  pin          PinSecret
     * @param  callback     callback function
     */
    public abstract void signRawTxSms(final String actionToken,final String smsCode,
                                      final long walletId,
                                      final String rawTx,
                                      final PinSecret pin,
                                      final Callback<SignedRawTxResult> callback);

    /**
     * Sign raw transaction sms
     *
     * @param  actionToken  String
     * @param  smsCode      String
     * @param  walletId     long
     * @param  rawTx        Value String
     * @param  token        String
     * @param  callback     callback function
     */
    public abstract void signRawTxSms(final String actionToken,final String smsCode,
                                      final long walletId,
                                      final String rawTx,
                                      final String token,
                                      final Callback<SignedRawTxResult> callback);

    /**
     * Sign raw transaction biometrics
     *
     * @param  activity     FragmentActivity
     * @param  title        String
     * @param  subtitle     String
     * @param  walletId     long
     * @param  rawTx        String
     * @param  pin          PinSecret
     * @param  callback     callback function
     */
    public abstract void signRawTxBio(final FragmentActivity activity, final String title,
                                      final String subtitle,
                                      final long walletId,
                                      final String rawTx,
                                      final PinSecret pin,
                                      final Callback<SignedRawTxResult> callback);

    /**
     * Sign raw transaction biometrics
     *
     * @param  activity     FragmentActivity
     * @param  title        String
     * @param  subtitle     String
     * @param  walletId     long
     * @param  rawTx        String
     * @param  token        String
     * @param  callback     callback function
     */
    public abstract void signRawTxBio(final FragmentActivity activity, final String title,
                                      final String subtitle,
                                      final long walletId,
                                      final String rawTx,
                                      final String token,
                                      final Callback<SignedRawTxResult> callback);

    /**
     * Sign message
     *
     * @param  walletId      long
     * @param  message       String
     * @param  pin           PinSecret
     * @param  extras        Map<String, Object>
     * @param  callback      callback function
     */
    public abstract void signMessage(final long walletId,
                                     final String message,
                                     final PinSecret pin,
                                     final Map<String, Object> extras,
                                     final Callback<SignMessageResult> callback);

    /**
     * Sign message
     *
     * @param  walletId      long
     * @param  message       String
     * @param  token         String
     * @param  extras        Map<String, Object>
     * @param  callback      callback function
     */
    public abstract void signMessage(final long walletId,
                                     final String message,
                                     final String token,
                                     final Map<String, Object> extras,
                                     final Callback<SignMessageResult> callback);

    /**
     * Sign message biometrics
     *
     * @param  activity     FragmentActivity
     * @param  title        String
     * @param  subtitle     String
     * @param  walletId     long
     * @param  message      String
     * @param  pin          PinSecret
     * @param  extras       Map<String, Object>
     * @param  callback     callback function
     */
    public abstract void signMessageBio(final FragmentActivity activity, final String title,
                                        final String subtitle,
                                        final long walletId,
                                        final String message,
                                        final PinSecret pin,
                                        final Map<String, Object> extras,
                                        final Callback<SignMessageResult> callback);

    /**
     * Sign message biometrics
     *
     * @param  activity     FragmentActivity
     * @param  title        String
     * @param  subtitle     String
     * @param  walletId     long
     * @param  message      String
     * @param  token        String
     * @param  extras       Map<String, Object>
     * @param  callback     callback function
     */
    public abstract void signMessageBio(final FragmentActivity activity, final String title,
                                        final String subtitle,
                                        final long walletId,
                                        final String message,
                                        final String token,
                                        final Map<String, Object> extras,
                                        final Callback<SignMessageResult> callback);

    /**
     * Sign message sms
     *
     * @param  actionToken  String
     * @param  smsCode      String
     * @param  walletId     long
     * @param  message      String
     * @param  pin          PinSecret
     * @param  extras       Map<String, Object>
     * @param  callback     callback function
     */
    public abstract void signMessageSms(final String actionToken, final String smsCode,
                                        final long walletId,
                                        final String message,
                                        final PinSecret pin,
                                        final Map<String, Object> extras,
                                        final Callback<SignMessageResult> callback);

    /**
     * Sign message sms
     *
     * @param  actionToken  String
     * @param  smsCode      String
     * @param  walletId     long
     * @param  message      String
     * @param  token        String
     * @param  extras       Map<String, Object>
     * @param  callback     callback function
     */
    public abstract void signMessageSms(final String actionToken, final String smsCode,
                                        final long walletId,
                                        final String message,
                                        final String token,
                                        final Map<String, Object> extras,
                                        final Callback<SignMessageResult> callback);

    /**
     * WalletConnect sign message
     *
     * @param  walletId      long
     * @param  message       String
     * @param  pin           PinSecret
     * @param  extras        Map<String, Object>
     * @param  callback      callback function
     */
    public abstract void walletConnectSignMessage(final long walletId,
                                                  final String message,
                                                  final PinSecret pin,
                                                  final Map<String, Object> extras,
                                                  final Callback<SignMessageResult> callback);

    /**
     * WalletConnect sign message
     *
     * @param  walletId      long
     * @param  message       String
     * @param  token         String
     * @param  extras        Map<String, Object>
     * @param  callback      callback function
     */
    public abstract void walletConnectSignMessage(final long walletId,
                                                  final String message,
                                                  final String token,
                                                  final Map<String, Object> extras,
                                                  final Callback<SignMessageResult> callback);

    /**
     * WalletConnect sign message biometrics
     *
     * @param  activity     FragmentActivity
     * @param  title        String
     * @param  subtitle     String
     * @param  walletId     long
     * @param  message      String
     * @param  pin          PinSecret
     * @param  extras       Map<String, Object>
     * @param  callback     callback function
     */
    public abstract void walletConnectSignMessageBio(final FragmentActivity activity, final String title,
                                                     final String subtitle,
                                                     final long walletId,
                                                     final String message,
                                                     final PinSecret pin,
                                                     final Map<String, Object> extras,
                                                     final Callback<SignMessageResult> callback);

    /**
     * WalletConnect sign message biometrics
     *
     * @param  activity     FragmentActivity
     * @param  title        String
     * @param  subtitle     String
     * @param  walletId     long
     * @param  message      String
     * @param  token        String
     * @param  extras       Map<String, Object>
     * @param  callback     callback function
     */
    public abstract void walletConnectSignMessageBio(final FragmentActivity activity, final String title,
                                                     final String subtitle,
                                                     final long walletId,
                                                     final String message,
                                                     final String token,
                                                     final Map<String, Object> extras,
                                                     final Callback<SignMessageResult> callback);

    /**
     * WalletConnect sign message sms
     *
     * @param  actionToken  String
     * @param  smsCode      String
     * @param  walletId     long
     * @param  message      String
     * @param  pin          PinSecret
     * @param  extras       Map<String, Object>
     * @param  callback     callback function
     */
    public abstract void walletConnectSignMessageSms(final String actionToken, final String smsCode,
                                                     final long walletId,
                                                     final String message,
                                                     final PinSecret pin,
                                                     final Map<String, Object> extras,
                                                     final Callback<SignMessageResult> callback);

    /**
     * WalletConnect sign message sms
     *
     * @param  actionToken  String
     * @param  smsCode      String
     * @param  walletId     long
     * @param  message      String
     * @param  token        String
     * @param  extras       Map<String, Object>
     * @param  callback     callback function
     */
    public abstract void walletConnectSignMessageSms(final String actionToken, final String smsCode,
                                                     final long walletId,
                                                     final String message,
                                                     final String token,
                                                     final Map<String, Object> extras,
                                                     final Callback<SignMessageResult> callback);

    /**
     * Send signed transaction
     *
     * @param  walletId  long
     * @param rawTx      Value String
     * @param callback   callback function
     */
    public abstract void sendSignedTx(final long walletId,
                                      final String rawTx,
                                      final Callback<SendSignedTxResult> callback);

    /**
     * Send signed transaction
     *
     * @param walletId long
     * @param rawTx    Value String
     * @param callback callback function
     */
    public abstract void walletConnectSendSignedTransaction(long walletId, String rawTx,
                                                            final Callback<SendSignedTxResult> callback);

    /**
     * Create transaction
     *
     * @param  walletId             long
     * @param  toAddress            String
     * @param  amount               String
     * @param  gas                  String
     * @param  option               String
     * @param  token                String
     * @param  callback             callback function
     */
    public abstract void createTransaction(final long walletId,
                                           final String toAddress,
                                           final String amount,
                                           final String gas,
                                           final String option,
                                           final String token,
                                           Callback<CreateTransactionResult> callback);

    /**
     * Create transaction
     *
     * @param  walletId             long
     * @param  toAddress            String
     * @param  amount               String
     * @param  gas                  String
     * @param  option               String
     * @param  callback             callback function
     */
    public abstract void createTransaction(final long walletId,
                                           final String toAddress,
                                           final String amount,
                                           final String gas,
                                           final String option,
                                           Callback<CreateTransactionResult> callback);

    /**
     * Create transaction
     *
     * @param  walletId             long
     * @param  toAddress            String
     * @param  amount               String
     * @param  gasLimit             String
     * @param  option               String
     * @param  token                String
     * @param  params               Map<String, Object>
     * @param  callback             callback function
     */
    public abstract void createTransaction(final long walletId,
                                           final String toAddress,
                                           final String amount,
                                           final String gasLimit,
                                           final String option,
                                           final String token,
                                           final Map<String, Object> params,
                                           Callback<CreateTransactionResult> callback);
    /**
     * Create transaction
     *
     * @param  walletId             long
     * @param  toAddress            String
     * @param  amount               String
     * @param  gasLimit             String
     * @param  option               String
     * @param  pin                  PinSecret
     * @param  params               Map<String, Object>
     * @param  callback             callback function
     */
    public abstract void createTransaction(final long walletId,
                                           final String toAddress,
                                           final String amount,
                                           final String gasLimit,
                                           final String option,
                                           final PinSecret pin,
                                           final Map<String, Object> params,
                                           Callback<CreateTransactionResult> callback);

    /**
     * Create transaction
     *
     * @param  walletId             long
     * @param  toAddress            String
     * @param  amount               String
     * @param  gasLimit             String
     * @param  option               String
     * @param  params               Map<String, Object>
     * @param  callback             callback function
     */
    public abstract void createTransaction(final long walletId,
                                           final String toAddress,
                                           final String amount,
                                           final String gasLimit,
                                           final String option,
                                           final Map<String, Object> params,
                                           Callback<CreateTransactionResult> callback);

    /**
     * Create transaction biometrics
     * @param  activity             FragmentActivity
     * @param  title                String
     * @param  subtitle             String
     * @param  walletId             long
     * @param  toAddress            String
     * @param  amount               String
     * @param  gasLimit             String
     * @param  option               String
     * @param  token                String
     * @param  params               Map<String, Object>
     * @param  callback             callback function
     */
    public abstract void createTransactionBio(final FragmentActivity activity,
                                              final String title,
                                              final String subtitle,
                                              final long walletId,
                                              final String toAddress,
                                              final String amount,
                                              final String gasLimit,
                                              final String option,
                                              final String token,
                                              final Map<String, Object> params,
                                              Callback<CreateTransactionResult> callback);

    /**
     * Create transaction biometrics
     * @param  activity             FragmentActivity
     * @param  title                String
     * @param  subtitle             String
     * @param  walletId             long
     * @param  toAddress            String
     * @param  amount               String
     * @param  gasLimit             String
     * @param  option               String
     * @param  pin                  PinSecret
     * @param  params               Map<String, Object>
     * @param  callback             callback function
     */
    public abstract void createTransactionBio(final FragmentActivity activity,
                                              final String title,
                                              final String subtitle,
                                              final long walletId,
                                              final String toAddress,
                                              final String amount,
                                              final String gasLimit,
                                              final String option,
                                              final PinSecret pin,
                                              final Map<String, Object> params,
                                              Callback<CreateTransactionResult> callback);

    /**
     * Create transaction biometrics
     * @param  activity             FragmentActivity
     * @param  title                String
     * @param  subtitle             String
     * @param  walletId             long
     * @param  toAddress            String
     * @param  amount               String
     * @param  gasLimit             String
     * @param  option               String
     * @param  params               Map<String, Object>
     * @param  callback             callback function
     */
    public abstract void createTransactionBio(final FragmentActivity activity,
                                              final String title,
                                              final String subtitle,
                                              final long walletId,
                                              final String toAddress,
                                              final String amount,
                                              final String gasLimit,
                                              final String option,
                                              final Map<String, Object> params,
                                              Callback<CreateTransactionResult> callback);
    /**
     * Create transaction sms
     *
     * @param  actionToken            String
     * @param  smsCode                String
     * @param  walletId             long
     * @param  toAddress            String
     * @param  amount               String
     * @param  gasLimit             String
     * @param  option               String
     * @param  pin                  PinSecret
     * @param  params               Map<String, Object>
     * @param  callback             callback function
     */
    public abstract void createTransactionSms(final String actionToken,
                                              final String smsCode,
                                              final long walletId,
                                              final String toAddress,
                                              final String amount,
                                              final String gasLimit,
                                              final String option,
                                              final PinSecret pin,
                                              final Map<String, Object> params,
                                              final Callback<CreateTransactionResult> callback);

    /**
     * Create transaction sms
     *
     * @param  actionToken            String
     * @param  smsCode                String
     * @param  walletId             long
     * @param  toAddress            String
     * @param  amount               String
     * @param  gasLimit             String
     * @param  option               String
     * @param  token                String
     * @param  params               Map<String, Object>
     * @param  callback             callback function
     */
    public abstract void createTransactionSms(final String actionToken,
                                              final String smsCode,
                                              final long walletId,
                                              final String toAddress,
                                              final String amount,
                                              final String gasLimit,
                                              final String option,
                                              final String token,
                                              final Map<String, Object> params,
                                              final Callback<CreateTransactionResult> callback);

    /**
     * Create transaction sms
     *
     * @param  actionToken            String
     * @param  smsCode                String
     * @param  walletId             long
     * @param  toAddress            String
     * @param  amount               String
     * @param  gasLimit             String
     * @param  option               String
     * @param  params               Map<String, Object>
     * @param  callback             callback function
     */
    public abstract void createTransactionSms(final String actionToken,
                                              final String smsCode,
                                              final long walletId,
                                              final String toAddress,
                                              final String amount,
                                              final String gasLimit,
                                              final String option,
                                              final Map<String, Object> params,
                                              final Callback<CreateTransactionResult> callback);

    /**
     * Cancel transaction
     *
     * @param  walletId             long
     * @param  txid                 String
     * @param  transactionFee       String
     * @param  pin                  PinSecret
     * @param  callback             callback function
     */
    public abstract void cancelTransaction(final long walletId,
                                           final String txid,
                                           final String transactionFee,
                                           final PinSecret pin,
                                           final Callback<ReplaceTransactionResult> callback);

    /**
     * Cancel transaction
     *
     * @param  walletId             long
     * @param  txid                 String
     * @param  transactionFee       String
     * @param  token                String
     * @param  callback             callback function
     */
    public abstract void cancelTransaction(final long walletId,
                                           final String txid,
                                           final String transactionFee,
                                           final String token,
                                           final Callback<ReplaceTransactionResult> callback);

    /**
     * Cancel transaction biometrics
     *
     * @param  activity             FragmentActivity
     * @param  title                String
     * @param  subtitle             String
     * @param  walletId             long
     * @param  txid                 String
     * @param  transactionFee       String
     * @param  pin                  PinSecret
     * @param  callback             callback function
     */
    public abstract void cancelTransactionBio(final FragmentActivity activity,
                                              final String title,
                                              final String subtitle,
                                              final long walletId,
                                              final String txid,
                                              final String transactionFee,
                                              final PinSecret pin,
                                              final Callback<ReplaceTransactionResult> callback);

    /**
     * Cancel transaction biometrics
     *
     * @param  activity             FragmentActivity
     * @param  title                String
     * @param  subtitle             String
     * @param  walletId             long
     * @param  txid                 String
     * @param  transactionFee       String
     * @param  token                String
     * @param  callback             callback function
     */
    public abstract void cancelTransactionBio(final FragmentActivity activity,
                                              final String title,
                                              final String subtitle,
                                              final long walletId,
                                              final String txid,
                                              final String transactionFee,
                                              final String token,
                                              final Callback<ReplaceTransactionResult> callback);

    /**
     * Cancel transaction sms
     *
     * @param  actionToken          String
     * @param  smsCode              String
     * @param  walletId             long
     * @param  txid                 String
     * @param  transactionFee       String
     * @param  pin                  PinSecret
     * @param  callback             callback function
     */
    public abstract void cancelTransactionSms(final String actionToken,
                                              final String smsCode,
                                              final long walletId,
                                              final String txid,
                                              final String transactionFee,
                                              final PinSecret pin,
                                              final Callback<ReplaceTransactionResult> callback);

    /**
     * Cancel transaction sms
     *
     * @param  actionToken          String
     * @param  smsCode              String
     * @param  walletId             long
     * @param  txid                 String
     * @param  transactionFee       String
     * @param  token                String
     * @param  callback             callback function
     */
    public abstract void cancelTransactionSms(final String actionToken,
                                              final String smsCode,
                                              final long walletId,
                                              final String txid,
                                              final String transactionFee,
                                              final String token,
                                              final Callback<ReplaceTransactionResult> callback);

    /**
     * Increase transaction fee
     *
     * @param  walletId             long
     * @param  txid                 String
     * @param  transactionFee       String
     * @param  pin                  PinSecret
     * @param  callback             callback function
     */
    public abstract void increaseTransactionFee(final long walletId,
                                                final String txid,
                                                final String transactionFee,
                                                final PinSecret pin,
                                                final Callback<ReplaceTransactionResult> callback);

    /**
     * Increase transaction fee
     *
     * @param  walletId             long
     * @param  txid                 String
     * @param  transactionFee       String
     * @param  token                String
     * @param  callback             callback function
     */
    public abstract void increaseTransactionFee(final long walletId,
                                                final String txid,
                                                final String transactionFee,
                                                final String token,
                                                final Callback<ReplaceTransactionResult> callback);

    /**
     * Increase transaction fee biometrics
     *
     * @param  activity             FragmentActivity
     * @param  title                String
     * @param  subtitle             String
     * @param  walletId             long
     * @param  txid                 String
     * @param  transactionFee       String
     * @param  pin                  PinSecret
     * @param  callback             callback function
     */
    public abstract void increaseTransactionFeeBio(final FragmentActivity activity,
                                                   final String title,
                                                   final String subtitle,
                                                   final long walletId,
                                                   final String txid,
                                                   final String transactionFee,
                                                   final PinSecret pin,
                                                   final Callback<ReplaceTransactionResult> callback);

    /**
     * Increase transaction fee biometrics
     *
     * @param  activity             FragmentActivity
     * @param  title                String
     * @param  subtitle             String
     * @param  walletId             long
     * @param  txid                 String
     * @param  transactionFee       String
     * @param  token                String
     * @param  callback             callback function
     */
    public abstract void increaseTransactionFeeBio(final FragmentActivity activity,
                                                   final String title,
                                                   final String subtitle,
                                                   final long walletId,
                                                   final String txid,
                                                   final String transactionFee,
                                                   final String token,
                                                   final Callback<ReplaceTransactionResult> callback);

    /**
     * Increase transaction fee sms
     *
     * @param  actionToken          String
     * @param  smsCode              String
     * @param  walletId             long
     * @param  txid                 String
     * @param  transactionFee       String
     * @param  pin                  PinSecret
     * @param  callback             callback function
     */
    public abstract void increaseTransactionFeeSms(final String actionToken,
                                                   final String smsCode,
                                                   final long walletId,
                                                   final String txid,
                                                   final String transactionFee,
                                                   final PinSecret pin,
                                                   final Callback<ReplaceTransactionResult> callback);

    /**
     * Increase transaction fee sms
     *
     * @param  actionToken          String
     * @param  smsCode              String
     * @param  walletId             long
     * @param  txid                 String
     * @param  transactionFee       String
     * @param  token                String
     * @param  callback             callback function
     */
    public abstract void increaseTransactionFeeSms(final String actionToken,
                                                   final String smsCode,
                                                   final long walletId,
                                                   final String txid,
                                                   final String transactionFee,
                                                   final String token,
                                                   final Callback<ReplaceTransactionResult> callback);

    /**
     * WalletConnect get supported chain
     *
     * @param callback callback function
     */
    public abstract void walletConnectGetSupportedChain(
            final Callback<WalletConnectGetSupportedChainResult> callback);

    /**
     * WalletConnect sync
     *
     * @param callback callback function
     */
    public abstract void walletConnectSync(final Callback<WalletConnectSyncResult> callback);

    /**
     * WalletConnect get unsigned data
     *
     * @param walletId  int64 wallet unique identify code
     * @param requestId sessionID in walletconnect_sync
     * @param callback  callback function
     */
    public abstract void getWalletConnectUnsignedData(long walletId, String requestId, Callback<GetWalletConnectUnsignedDataResult> callback);

    /**
     * WalletConnect get signed transaction
     *
     * @param walletId         int64 wallet unique identify code
     * @param requestId        sessionID in walletconnect_sync
     * @param callback         callback function
     */
    public abstract void getWalletConnectSignedTx(long walletId,
                                                  String requestId,
                                                  Callback<GetWalletConnectSignedTxResult> callback);

    /**
     * Cancel WalletConnect transaction
     *
     * @param  walletId             long
     * @param  requestId            String
     * @param  transactionFee       String
     * @param  pin                  PinSecret
     * @param  callback             callback function
     */
    public abstract void cancelWalletConnectTransaction(final long walletId,
                                                        final String requestId,
                                                        final String transactionFee,
                                                        final PinSecret pin,
                                                        final Callback<CreateTransactionResult> callback);

    /**
     * Cancel WalletConnect transaction
     *
     * @param  walletId             long
     * @param  requestId            String
     * @param  transactionFee       String
     * @param  token                String
     * @param  callback             callback function
     */
    public abstract void cancelWalletConnectTransaction(final long walletId,
                                                        final String requestId,
                                                        final String transactionFee,
                                                        final String token,
                                                        final Callback<CreateTransactionResult> callback);

    /**
     * Cancel WalletConnect transaction biometrics
     *
     * @param  activity             FragmentActivity
     * @param  title                String
     * @param  subtitle             String
     * @param  walletId             long
     * @param  requestId            String
     * @param  transactionFee       String
     * @param  pin                  PinSecret
     * @param  callback             callback function
     */
    public abstract void cancelWalletConnectTransactionBio(final FragmentActivity activity,
                                                           final String title,
                                                           final String subtitle,
                                                           final long walletId,
                                                           final String requestId,
                                                           final String transactionFee,
                                                           final PinSecret pin,
                                                           final Callback<CreateTransactionResult> callback);

    /**
     * Cancel WalletConnect transaction biometrics
     *
     * @param  activity             FragmentActivity
     * @param  title                String
     * @param  subtitle             String
     * @param  walletId             long
     * @param  requestId            String
     * @param  transactionFee       String
     * @param  token                String
     * @param  callback             callback function
     */
    public abstract void cancelWalletConnectTransactionBio(final FragmentActivity activity,
                                                           final String title,
                                                           final String subtitle,
                                                           final long walletId,
                                                           final String requestId,
                                                           final String transactionFee,
                                                           final String token,
                                                           final Callback<CreateTransactionResult> callback);

    /**
     * Cancel WalletConnect transaction sms
     *
     * @param  actionToken          String
     * @param  smsCode              String
     * @param  walletId             long
     * @param  requestId            String
     * @param  transactionFee       String
     * @param  pin                  PinSecret
     * @param  callback             callback function
     */
    public abstract void cancelWalletConnectTransactionSms(final String actionToken,
                                                           final String smsCode,
                                                           final long walletId,
                                                           final String requestId,
                                                           final String transactionFee,
                                                           final PinSecret pin,
                                                           final Callback<CreateTransactionResult> callback);

    /**
     * Cancel WalletConnect transaction sms
     *
     * @param  actionToken          String
     * @param  smsCode              String
     * @param  walletId             long
     * @param  requestId            String
     * @param  transactionFee       String
     * @param  token                String
     * @param  callback             callback function
     */
    public abstract void cancelWalletConnectTransactionSms(final String actionToken,
                                                           final String smsCode,
                                                           final long walletId,
                                                           final String requestId,
                                                           final String transactionFee,
                                                           final String token,
                                                           final Callback<CreateTransactionResult> callback);

    /**
     * Get wallet connect history
     * @param walletId int64 wallet unique identify code
     * @param page int
     * @param itemPerPages int
     * @param callback callback function
     */
    public abstract void getWalletConnectApiHistory(long walletId, int page,
                                                    int itemPerPages,
                                                    Callback<GetApiHistoryResult> callback);

    /**
     * Get wallet connect history
     * @param walletId int64 wallet unique identify code
     * @param page int
     * @param itemPerPages int
     * @param params Map<String, Object>
     * @param callback callback function
     */
    public abstract void getWalletConnectApiHistory(long walletId, int page,
                                                    int itemPerPages, Map<String, Object> params,
                                                    Callback<GetApiHistoryResult> callback);

    /**
     * Get wallet detail by wallet id
     *
     * @param walletId int64 wallet unique identify code
     * @param callback callback function
     */
    public abstract void getWalletLegacy(long walletId, Callback<GetWalletResult> callback);

    /**
     * Get balance of multiple wallets and addresses, and update market info
     *
     * @param balanceAddresses Array of balance address list
     * @param callback         callback function
     */
    public abstract void getBalances(Map<Integer, BalanceAddress> balanceAddresses,
                                     Callback<GetBalancesResult> callback);

    /**
     * Get balance of multiple wallets and addresses, and update market info
     *
     * @param balanceAddresses Array of balance address list
     * @param callback         callback function
     */
    public abstract void getBalancesLegacy(Map<Integer, BalanceAddress> balanceAddresses,
                                           Callback<GetBalancesResult> callback);

    /**
     * Get transaction information from server
     *
     * @param currencyType currency identify code
     * @param tx           transaction id
     * @param callback     callback function
     */
    public abstract void getTransactionInfo(long currencyType, String tx, Callback<GetTransactionInfoResult> callback);

    /**
     * Get transaction information from server
     *
     * @param currencyType currency identify code
     * @param txs          transaction list
     * @param callback     callback function
     */
    public abstract void getTransactionsInfo(long currencyType, String[] txs, Callback<GetTransactionsInfoResult> callback);

    /**
     * Get transaction fee
     *
     * @param currencyType currency identify code
     * @param callback callback function
     */
    public abstract void getTransactionFee(final long currencyType,
                                           final Callback<GetTransactionFeeResult> callback);

    /**
     * Get transaction fee
     *
     * @param currencyType currency identify code
     * @param contractAddress String
     * @param callback callback function
     */
    public abstract void getTransactionFee(final long currencyType,
                                           final String contractAddress,
                                           final Callback<GetTransactionFeeResult> callback);

    /**
     * Get addresses tags
     *
     * @param callback callback function
     */
    public abstract void getAddressesTags(final long walletId, final String[] addresses,
                                          final Callback<GetAddressesTagsResult> callback);

    /**
     * Get various currency traits
     * @param walletId Long
     * @param contractAddress String
     * @param tokenId String
     * @param id String
     * @param callback callback function
     */
    public abstract void getCurrencyTraits(final long walletId,
                                           final String contractAddress,
                                           final long tokenId,
                                           final String id,
                                           final Callback<GetCurrencyTraitsResult> callback);

    /**
     * Call read-only ABI function
     * @param walletId Long
     * @param method String
     * @param contractAddress String
     * @param abi String
     * @param args Object
     * @param callback callback function
     */
    public abstract void callAbiFunctionRead(final long walletId,
                                             final String method,
                                             final String contractAddress,
                                             final String abi,
                                             final Object[] args,
                                             final Callback<CallAbiFunctionResult> callback);

    /**
     * Call ABI function transaction
     * @param walletId Long
     * @param method String
     * @param contractAddress String
     * @param abi String
     * @param args Object
     * @param pin PinSecret
     * @param callback callback function
     */
    public abstract void callAbiFunctionTransaction(final long walletId,
                                                    final String method,
                                                    final String contractAddress,
                                                    final String abi,
                                                    final Object[] args,
                                                    final String extra,
                                                    final PinSecret pin,
                                                    final Callback<CallAbiFunctionResult> callback);

    /**
     * Call ABI function transaction
     * @param walletId Long
     * @param method String
     * @param contractAddress String
     * @param abi String
     * @param args Object
     * @param token String
     * @param callback callback function
     */
    public abstract void callAbiFunctionTransaction(final long walletId,
                                                    final String method,
                                                    final String contractAddress,
                                                    final String abi,
                                                    final Object[] args,
                                                    final String extra,
                                                    final String token,
                                                    final Callback<CallAbiFunctionResult> callback);

    /**
     * Call ABI function transaction biometrics
     * @param activity FragmentActivity
     * @param title String
     * @param subtitle String
     * @param walletId Long
     * @param method String
     * @param contractAddress String
     * @param abi String
     * @param args Object
     * @param pin PinSecret
     * @param callback callback function
     */
    public abstract void callAbiFunctionTransactionBio(final FragmentActivity activity,
                                                       final String title,
                                                       final String subtitle,
                                                       final long walletId,
                                                       final String method,
                                                       final String contractAddress,
                                                       final String abi,
                                                       final Object[] args,
                                                       final String extra,
                                                       final PinSecret pin,
                                                       final Callback<CallAbiFunctionResult> callback);

    /**
     * Call ABI function transaction biometrics
     * @param activity FragmentActivity
     * @param title String
     * @param subtitle String
     * @param walletId Long
     * @param method String
     * @param contractAddress String
     * @param abi String
     * @param args Object
     * @param token String
     * @param callback callback function
     */
    public abstract void callAbiFunctionTransactionBio(final FragmentActivity activity,
                                                       final String title,
                                                       final String subtitle,
                                                       final long walletId,
                                                       final String method,
                                                       final String contractAddress,
                                                       final String abi,
                                                       final Object[] args,
                                                       final String extra,
                                                       final String token,
                                                       final Callback<CallAbiFunctionResult> callback);

    /**
     * Call ABI function transaction sms
     * @param actionToken String
     * @param smsCode String
     * @param walletId Long
     * @param method String
     * @param contractAddress String
     * @param abi String
     * @param args Object
     * @param pin PinSecret
     * @param callback callback function
     */
    public abstract void callAbiFunctionTransactionSms(final String actionToken,
                                                       final String smsCode,
                                                       final long walletId,
                                                       final String method,
                                                       final String contractAddress,
                                                       final String abi,
                                                       final Object[] args,
                                                       final String extra,
                                                       final PinSecret pin,
                                                       final Callback<CallAbiFunctionResult> callback);

    /**
     * Call ABI function transaction sms
     * @param actionToken String
     * @param smsCode String
     * @param walletId Long
     * @param method String
     * @param contractAddress String
     * @param abi String
     * @param args Object
     * @param token String
     * @param callback callback function
     */
    public abstract void callAbiFunctionTransactionSms(final String actionToken,
                                                       final String smsCode,
                                                       final long walletId,
                                                       final String method,
                                                       final String contractAddress,
                                                       final String abi,
                                                       final Object[] args,
                                                       final String extra,
                                                       final String token,
                                                       final Callback<CallAbiFunctionResult> callback);

    /**
     * Call ABI function
     * @param walletId Long
     * @param method String
     * @param args Object
     * @param pin PinSecret
     * @param callback callback function
     */
    public abstract void callAbiFunction(final long walletId,
                                         final String method,
                                         final Map<String, Object> args,
                                         final PinSecret pin,
                                         final Callback<CallAbiFunctionResult> callback);

    /**
     * Call ABI function
     * @param walletId Long
     * @param method String
     * @param token String
     * @param args Object
     * @param callback callback function
     */
    public abstract void callAbiFunction(final long walletId,
                                         final String method,
                                         final Map<String, Object> args,
                                         final String token,
                                         final Callback<CallAbiFunctionResult> callback);

    /**
     * Call ABI function biometrics
     * @param activity FragmentActivity
     * @param title String
     * @param subtitle String
     * @param walletId Long
     * @param method String
     * @param args Object
     * @param pin PinSecret
     * @param callback callback function
     */
    public abstract void callAbiFunctionBio(final FragmentActivity activity,
                                            final String title,
                                            final String subtitle,
                                            final long walletId,
                                            final String method,
                                            final Map<String, Object> args,
                                            final PinSecret pin,
                                            final Callback<CallAbiFunctionResult> callback);

    /**
     * Call ABI function biometrics
     * @param activity FragmentActivity
     * @param title String
     * @param subtitle String
     * @param walletId Long
     * @param method String
     * @param args Object
     * @param token String
     * @param callback callback function
     */
    public abstract void callAbiFunctionBio(final FragmentActivity activity,
                                            final String title, final String subtitle,
                                            final long walletId,
                                            final String method,
                                            final Map<String, Object> args,
                                            final String token,
                                            final Callback<CallAbiFunctionResult> callback);

    /**
     * Call ABI function sms
     * @param actionToken String
     * @param smsCode String
     * @param walletId Long
     * @param method String
     * @param args Object
     * @param pin PinSecret
     * @param callback callback function
     */
    public abstract void callAbiFunctionSms(final String actionToken,
                                            final String smsCode,
                                            final long walletId,
                                            final String method,
                                            final Map<String, Object> args,
                                            final PinSecret pin,
                                            final Callback<CallAbiFunctionResult> callback);

    /**
     * Call ABI function sms
     * @param actionToken String
     * @param smsCode String
     * @param walletId Long
     * @param method String
     * @param args Object
     * @param token String
     * @param callback callback function
     */
    public abstract void callAbiFunctionSms(final String actionToken,
                                            final String smsCode,
                                            final long walletId,
                                            final String method,
                                            final Map<String, Object> args,
                                            final String token,
                                            final Callback<CallAbiFunctionResult> callback);

    /**
     * Get Market Data
     *
     * @param callback callback function
     */
    public abstract void getMarketInfos(Callback<GetMarketInfosResult> callback);

    /**
     * Get market Currency[] type (legal tender)
     *
     * @param selectedMarkets    currency types for get market info
     * @param pathInContractAddr path
     * @param includeQuotes      quote
     * @param callback           callback function
     */
    public abstract void getCurrencyPrice(Currency[] selectedMarkets, String[] pathInContractAddr,
                                          Map<String, Map<String, Double>> includeQuotes,
                                          Callback<GetCurrencyPriceResult> callback);

    /**
     * Get market Wallet[] type (legal tender)
     * @param selectedMarkets wallet instance
     * @param pathInContractAddr path
     * @param includeQuotes check quotes
     * @param callback callback function
     */
    public abstract void getCurrencyPrice(Wallet[] selectedMarkets, String[] pathInContractAddr,
                                          Map<String, Map<String, Double>> includeQuotes,
                                          Callback<GetCurrencyPriceResult> callback);

    /**
     * Get action token
     * @param callback callback function
     */
    public abstract void getActionToken(Callback<GetActionTokenResult> callback);

    /**
     * Get signed action token with biometrics
     * @param activity FragmentActivity
     * @param title String
     * @param subtitle String
     * @param callback callback function
     */
    public abstract void getSignedActionToken(FragmentActivity activity, String title, String subtitle,
                                              Callback<GetSignedActionTokenResult> callback);

    /**
     * Get transaction sms code action token
     * @param walletId long
     * @param callback callback function
     */
    public abstract void getTransactionSmsCode(long walletId, Callback<GetActionTokenResult> callback);

    /**
     * Get sms code action token
     * @param type  int
     * @param walletId long
     * @param callback callback function
     */
    public abstract void getSmsCode(int type, long walletId, Callback<GetActionTokenResult> callback);

    /**
     * Get login sms code action token
     * @param walletId long
     * @param callback callback function
     */
    public abstract void getLoginSmsCode(long walletId, Callback<GetActionTokenResult> callback);


    /**
     * Get action token for sign message
     * @param jsonHex String
     * @param callback callback function
     */
    public abstract void getSignMessageActionToken(String jsonHex, Callback<GetActionTokenResult> callback);

    /**
     * Get financial product
     *
     * @param productIds  int array
     * @param callback callback function
     */
    public abstract void getFinancialProducts(final int[] productIds, final Callback<GetFinancialProductsResult> callback);

    /**
     * Get financial bonus List
     *
     * @param callback callback function
     */
    public abstract void getFinancialBonusList(final Callback<GetFinancialBonusResult> callback);

    /**
     * Get financial order
     *
     * @param orderId Transaction id
     * @param orderStatus String
     * @param callback callback function
     */
    public abstract void getFinancialOrder(final String orderId,final String orderStatus,
                                           final Callback<GetFinancialOrderResult> callback);

    /**
     * Get financial history
     *
     * @param itemPerPages number of history item
     * @param cursor start index of the list
     * @param callback callback function
     */
    public abstract void getFinancialHistory(final String itemPerPages, final String cursor,
                                             final Callback<GetFinancialHistoryResult> callback);

    /**
     * Get financial history
     *
     * @param productId product id
     * @param cursor start index of the list
     * @param callback callback function
     */
    public abstract void getFinancialHistory(final int productId, final String cursor,
                                             final Callback<GetFinancialHistoryResult> callback);

}
