/*
 * Implements the Wallets service on top of a Retrofit WalletApi that is built on first use. Most
 * public methods check sign-in or build credentials, fill a request model, enqueue the call, and
 * copy the response model into the public result type inside a SimpleCallback's onSuccess before
 * handing it to the caller's callback. Operations that need authorisation come in PIN-secret,
 * plaintext-PIN, SMS, biometric and sometimes secure-token variants, and all variants of one
 * operation meet in a single private do* method that receives finished PinCredentials. Per-user
 * state is read from and written to the AuthImpl singleton: user id, pin token, sign-in state and
 * the secure token secret. Endpoints keyed by currency first look the wallet up through
 * withWallet.
 */
package com.syverio.wallet.service.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import androidx.fragment.app.FragmentActivity;

import com.syverio.wallet.service.api.Callback;
import com.syverio.wallet.service.auth.PinSecret;
import com.syverio.wallet.service.auth.results.BiometricsType;
import com.syverio.wallet.service.auth.results.GetActionTokenResult;
import com.syverio.wallet.service.auth.results.GetSignedActionTokenResult;
import com.syverio.wallet.service.auth.results.OtpType;
import com.syverio.wallet.service.auth.results.RegisterPubkeyResult;
import com.syverio.wallet.service.auth.results.UpdateDeviceInfoResult;
import com.syverio.wallet.service.common.CryptoUtils;
import com.syverio.wallet.service.common.MainThread;
import com.syverio.wallet.service.common.Totp;
import com.syverio.wallet.service.model.AbiCallRequest;
import com.syverio.wallet.service.model.AbiRequest;
import com.syverio.wallet.service.model.ActionTokenModeRequest;
import com.syverio.wallet.service.model.AddContractCurrenciesRequest;
import com.syverio.wallet.service.model.AddressRequest;
import com.syverio.wallet.service.model.AddressTagsResponse;
import com.syverio.wallet.service.model.ApiHistoryResponse;
import com.syverio.wallet.service.model.BalanceResponse;
import com.syverio.wallet.service.model.BonusListResponse;
import com.syverio.wallet.service.model.CancelTransactionRequest;
import com.syverio.wallet.service.model.CoinTypeChainMap;
import com.syverio.wallet.service.model.CoinTypeResponse;
import com.syverio.wallet.service.model.CreateTransactionRequest;
import com.syverio.wallet.service.model.CreateWalletRequest;
import com.syverio.wallet.service.model.CreateWalletResponse;
import com.syverio.wallet.service.model.CryptoCurrencyInfoList;
import com.syverio.wallet.service.model.CurrencyAddresses;
import com.syverio.wallet.service.model.CurrencyPriceResponse;
import com.syverio.wallet.service.model.CurrencyResponse;
import com.syverio.wallet.service.model.CurrencyTraitsRequest;
import com.syverio.wallet.service.model.CurrencyTraitsResponse;
import com.syverio.wallet.service.model.EmptyResponse;
import com.syverio.wallet.service.model.EosRamPriceResponse;
import com.syverio.wallet.service.model.EosResourcesStateResponse;
import com.syverio.wallet.service.model.EosValidResponse;
import com.syverio.wallet.service.model.EstimateGasRequest;
import com.syverio.wallet.service.model.EstimateGasResponse;
import com.syverio.wallet.service.model.EstimateResult;
import com.syverio.wallet.service.model.EstimateTransactionsRequest;
import com.syverio.wallet.service.model.FinancialHistoryResponse;
import com.syverio.wallet.service.model.FinancialProduct2;
import com.syverio.wallet.service.model.FinancialProductsResponse;
import com.syverio.wallet.service.model.LocalizedName;
import com.syverio.wallet.service.model.MarketInfosResponse;
import com.syverio.wallet.service.model.MultipleTokenUriRequest;
import com.syverio.wallet.service.model.MultipleTokenUriResponse;
import com.syverio.wallet.service.model.NftTokensResponse;
import com.syverio.wallet.service.model.NonceResponse;
import com.syverio.wallet.service.model.ResultResponse;
import com.syverio.wallet.service.model.SecureTokenRequest;
import com.syverio.wallet.service.model.SecureTokenResponse;
import com.syverio.wallet.service.model.SendSignedTxResult2;
import com.syverio.wallet.service.model.SignMessageResponse;
import com.syverio.wallet.service.model.SignTxRequest;
import com.syverio.wallet.service.model.SignTypedDataResponse;
import com.syverio.wallet.service.model.SignedTxRequest;
import com.syverio.wallet.service.model.SignedTxResult;
import com.syverio.wallet.service.model.SmsCodeRequest;
import com.syverio.wallet.service.model.SolTokenAccountRequest;
import com.syverio.wallet.service.model.SolTokenAccountResult;
import com.syverio.wallet.service.model.SupportedCoinTypes;
import com.syverio.wallet.service.model.TenderTransactionHistoryResponse;
import com.syverio.wallet.service.model.TenderTransactionRequest;
import com.syverio.wallet.service.model.TenderTransactionResult;
import com.syverio.wallet.service.model.TokenIdsRequest;
import com.syverio.wallet.service.model.TokenInfo;
import com.syverio.wallet.service.model.TransactionDetail;
import com.syverio.wallet.service.model.TransactionFeeResponse;
import com.syverio.wallet.service.model.TransactionHistory;
import com.syverio.wallet.service.model.TransactionInfoRequest;
import com.syverio.wallet.service.model.TransactionInfoResponse;
import com.syverio.wallet.service.model.TransactionResult;
import com.syverio.wallet.service.model.TransactionsInfoRequest;
import com.syverio.wallet.service.model.TransactionsInfoResponse;
import com.syverio.wallet.service.model.TxidResponse;
import com.syverio.wallet.service.model.UnsignedDataResponse;
import com.syverio.wallet.service.model.UpdateTransactionRequest;
import com.syverio.wallet.service.model.WalletAddressMap;
import com.syverio.wallet.service.model.WalletApi;
import com.syverio.wallet.service.model.WalletIdsResponse;
import com.syverio.wallet.service.model.WalletNameRequest;
import com.syverio.wallet.service.model.WalletUsageResponse;
import com.syverio.wallet.service.model.WalletsByChainRequest;
import com.syverio.wallet.service.model.WalletsResponse;
import com.syverio.wallet.service.user.AccessIdResponse;
import com.syverio.wallet.service.user.ActionTokenBody;
import com.syverio.wallet.service.user.ApiLogQuery;
import com.syverio.wallet.service.user.BiometricsRequest;
import com.syverio.wallet.service.user.EmptyResponseBody;
import com.syverio.wallet.service.user.PinCredentials;
import com.syverio.wallet.service.user.PublicKeyResponse;
import com.syverio.wallet.service.user.RewardProductInfo;
import com.syverio.wallet.service.user.SignMessageRequest;
import com.syverio.wallet.service.user.SignParamsRequest;
import com.syverio.wallet.service.user.TenderQuery;
import com.syverio.wallet.service.user.TypedDataSignRequest;
import com.syverio.wallet.service.user.WalletLimitResponse;
import com.syverio.wallet.service.view.CreateSignatureCallback;
import com.syverio.wallet.service.wallet.AddressTags;
import com.syverio.wallet.service.wallet.ApiHistoryItem;
import com.syverio.wallet.service.wallet.Balance;
import com.syverio.wallet.service.wallet.BalanceAddress;
import com.syverio.wallet.service.wallet.ChainInfo;
import com.syverio.wallet.service.wallet.CoinType;
import com.syverio.wallet.service.wallet.Currency;
import com.syverio.wallet.service.wallet.FinancialBonus;
import com.syverio.wallet.service.wallet.FinancialHistory;
import com.syverio.wallet.service.wallet.FinancialProduct;
import com.syverio.wallet.service.wallet.FinancialReward;
import com.syverio.wallet.service.wallet.I18nStr;
import com.syverio.wallet.service.wallet.TenderTransactionItem;
import com.syverio.wallet.service.wallet.TokenIdAmount;
import com.syverio.wallet.service.wallet.TokenMeta;
import com.syverio.wallet.service.wallet.Transaction;
import com.syverio.wallet.service.wallet.TransactionExplain;
import com.syverio.wallet.service.wallet.Wallet;
import com.syverio.wallet.service.wallet.Wallets;
import com.syverio.wallet.service.wallet.results.AddContractCurrenciesResult;
import com.syverio.wallet.service.wallet.results.AddTenderTransactionResult;
import com.syverio.wallet.service.wallet.results.CallAbiFunctionResult;
import com.syverio.wallet.service.wallet.results.ClearSecureTokenResult;
import com.syverio.wallet.service.wallet.results.CreateTransactionResult;
import com.syverio.wallet.service.wallet.results.CreateWalletResult;
import com.syverio.wallet.service.wallet.results.CryptoCurrencyInfo;
import com.syverio.wallet.service.wallet.results.CryptoCurrencyInfoReq;
import com.syverio.wallet.service.wallet.results.CurrencyFailResult;
import com.syverio.wallet.service.wallet.results.CurrencyInfo;
import com.syverio.wallet.service.wallet.results.EstimateTransactionResult;
import com.syverio.wallet.service.wallet.results.ExchangeCurrency;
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
import com.syverio.wallet.service.wallet.results.TokenStandard;
import com.syverio.wallet.service.wallet.results.ValidateEosAccountResult;
import com.syverio.wallet.service.wallet.results.WalletConnectGetSupportedChainResult;
import com.syverio.wallet.service.wallet.results.WalletConnectSyncResult;
import com.syverio.wallet.service.wallet.results.WalletIdStatus;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * The only instance state is the cached WalletApi. Everything tied to the user, such as sign-in,
 * pin token, user id and the secure token secret, lives in AuthImpl and is read at call time. A
 * change of user therefore takes effect on the next call without rebuilding this object.
 */
public final class WalletServiceImpl extends Wallets {

    /**
     * The secure token TOTP codes use the same 30-second period as the secret's own decryption.
     */
    private static final int TOTP_PERIOD = 30;

    /**
     * Mode of users/actiontoken/mode that binds the action token to a message to be signed.
     */
    private static final int ACTION_TOKEN_MODE_SIGN_MESSAGE = 1;

    /**
     * A cancelled transaction is replaced by one of zero amount.
     */
    private static final String CANCEL_AMOUNT = "0";

    /**
     * Null until the first getApi call. Every request in this class goes through getApi, so this
     * is the one place the Retrofit proxy for WalletApi is created.
     */
    private WalletApi walletApi;

    /**
     * Creates the proxy from RetrofitProvider's Retrofit the first time and returns the same
     * instance on later calls. Retrofit settings that are in force at first use are therefore the
     * ones this service keeps.
     */
    private WalletApi getApi() {
        if (walletApi == null) {
            walletApi = RetrofitProvider.getRetrofit().create(WalletApi.class);
        }
        return walletApi;
    }

    //
    // Credentials
    //

    private interface CredentialsReady {
        /**
         * Continuation run with credentials that are complete and ready to send. Each credential
         * path ends by calling it, and the lambdas passed in are the do* method of the operation
         * being performed.
         */
        void onCredentials(PinCredentials credentials);
    }

    private interface SignatureReady {
        /**
         * Receives the action token together with the biometric signature made over that token, so
         * the caller can put both into credentials or into a result as a pair.
         */
        void onSigned(String actionToken, String signature);
    }

    private interface WalletReady {
        /**
         * Receives the first wallet of a wallet-info lookup. withWallet uses it for endpoints that
         * take a currency rather than a wallet id.
         */
        void onWallet(WalletsResponse.WalletInfo wallet);
    }

    /**
     * Null credentials mean the error has already been posted to the callback.
     */
    private void withCredentials(PinCredentials credentials, CredentialsReady ready) {
        // Runs the continuation at once, on the calling thread, when credentials exist. With null
        // credentials no request is made and the callback is not touched again here.
        if (credentials != null) {
            ready.onCredentials(credentials);
        }
    }

    // plaintext PIN variant
    private PinCredentials pinCredentials(String pinCode, Callback<?> callback) {
        // Logs that passing the PIN as a plain string is deprecated, then applies exactly the same
        // length and sign-in checks as the PinSecret path through toPinCredentials.
        PinSecretHelper.logPlaintextDeprecation();
        return toPinCredentials(pinCode, callback);
    }

    private PinCredentials pinCredentials(PinSecret pin, Callback<?> callback) {
        // Only PinSecretImpl instances are accepted here; any other PinSecret implementation fails
        // the cast with ClassCastException before a check runs. getPinCode is given the callback
        // together with the secret.
        final String pinCode = PinSecretHelper.getPinCode((PinSecretImpl) pin, callback);
        // A null pin code ends the attempt with no credentials, so withCredentials and
        // bioCredentials send nothing for this operation.
        if (pinCode == null) {
            return null;
        }
        return toPinCredentials(pinCode, callback);
    }

    /**
     * PIN length is checked before sign-in state, as in AuthImpl.
     */
    private PinCredentials toPinCredentials(String pinCode, Callback<?> callback) {
        // Each AuthImpl check takes the callback and returns false when it fails. This method then
        // returns null, and the request is not built.
        if (!AuthImpl.getInstance().checkPinLength(callback, pinCode)) {
            return null;
        }
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return null;
        }
        // toCredentials turns the PIN into a PinCredentials object. smsCredentials and
        // bioCredentials later set extra fields on this same object rather than copying it.
        return AuthImpl.getInstance().toCredentials(pinCode);
    }

    /**
     * Stands in for the PIN with the secret stored by requestSecureToken: the encrypted pin token
     * as usual, and in pinhash the current TOTP code of the secret prefix, AES-GCM encrypted under
     * the secret bytes. otkey stays empty, which tells these credentials apart from a PIN.
     */
    private PinCredentials secureTokenCredentials(Callback<?> callback) {
        final AuthImpl auth = AuthImpl.getInstance();
        // No PIN is entered on this path, so there is no length check; only the sign-in state is
        // verified before the stored secret is read.
        if (!auth.checkSignedIn(callback)) {
            return null;
        }
        final String prefix = auth.getSecretPrefix();
        final byte[] secret = auth.getSecretBytes();
        // An empty prefix or an empty secret array is reported as SECURE_TOKEN_NOT_READY and no
        // credentials are made. Both must be present for the TOTP code and its encryption below.
        if (prefix.isEmpty() || secret.length == 0) {
            MainThread.postError(callback, ErrorCodes.SECURE_TOKEN_NOT_READY);
            return null;
        }
        final String code;
        try {
            // The code is taken from System.currentTimeMillis with the 30-second TOTP_PERIOD. Two
            // calls that fall in different 30-second periods produce different codes, so the value
            // reflects the moment these credentials are built.
            code = Totp.generateCode(prefix, System.currentTimeMillis(), TOTP_PERIOD);
        } catch (GeneralSecurityException e) {
            MainThread.postError(callback, ErrorCodes.UNKNOWN);
            return null;
        }
        // A fresh PinCredentials object gets only token and pinhash here. The SMS and biometric
        // secure-token variants then add their own fields on top of it, as they do for PIN
        // credentials.
        final PinCredentials credentials = new PinCredentials();
        credentials.token = CryptoUtils.rsaEncrypt(auth.getAppPublicKey(), auth.getPinToken());
        credentials.pinhash = CryptoUtils.aesGcmEncryptWithKey(secret, code.getBytes());
        return credentials;
    }

    /**
     * Attaches the SMS action token and code to credentials built from a PIN or from the secure
     * token. A null argument passes straight through, so withCredentials still skips the request.
     */
    private PinCredentials smsCredentials(String actionToken, String smsCode, PinCredentials credentials) {
        if (credentials != null) {
            credentials.actionToken = actionToken;
            credentials.smsCode = smsCode;
        }
        return credentials;
    }

    /**
     * Adds a fresh action token and its biometric signature to the credentials.
     */
    private <T> void bioCredentials(FragmentActivity activity, String title, String subtitle,
                                    final PinCredentials credentials, Callback<T> callback,
                                    final CredentialsReady ready) {
        // Null credentials stop the flow before any action token is fetched. No biometric prompt
        // appears when the PIN, sign-in or secure-token checks have already failed.
        if (credentials == null) {
            return;
        }
        // The credentials object is captured and changed inside the continuation, which runs only
        // once the signature has been made. If the biometric step fails, ready is never called and
        // the operation's request is not sent.
        signActionToken(activity, title, subtitle, callback, (actionToken, signature) -> {
            credentials.actionToken = actionToken;
            credentials.signature = signature;
            ready.onCredentials(credentials);
        });
    }

    /**
     * Gets an action token from users/actiontoken and signs it with the biometric key.
     */
    private <T> void signActionToken(final FragmentActivity activity, final String title, final String subtitle,
                                     final Callback<T> callback, final SignatureReady ready) {
        // The operation's callback is handed to SimpleCallback, so this preliminary request shares
        // the callback that the final result will use. Only the success path is written here.
        getApi().getActionToken().enqueue(new SimpleCallback<ActionTokenBody, T>(callback) {
            @Override
            protected void onSuccess(ActionTokenBody r) {
                final String actionToken = r.actionToken;
                // The action token string is what gets signed, with the key under the current
                // user's alias. That key is the one registerPubkey creates, so biometric variants
                // depend on registerPubkey having run for this user on this device.
                BiometricUtil.authenticateForSignature(getBioKeyAlias(), activity, title, subtitle, actionToken,
                        new CreateSignatureCallback() {
                            @Override
                            public void onCreateSignatureFail(int errorCode, CharSequence errorMessage, boolean hasFatalError) {
                                // The platform message and error code are wrapped in a CodedError
                                // and posted to the operation's callback. The continuation is not
                                // run.
                                MainThread.postError(callback, new CodedError(String.valueOf(errorMessage), errorCode));
                            }

                            @Override
                            public void onCreateSignatureSuccess(String signature) {
                                // The continuation is posted to the main thread before it runs.
                                // The request it starts is therefore enqueued from the main
                                // thread, whatever thread the biometric callback arrived on.
                                MainThread.post(() -> ready.onSigned(actionToken, signature));
                            }
                        });
            }
        });
    }

    /**
     * One biometric key per user.
     */
    private String getBioKeyAlias() {
        // The user id is read from AuthImpl on each call. After the signed-in user changes,
        // isBioKeyExist, registerPubkey and signing all refer to that user's key instead of the
        // previous one.
        return "wallet_bio_" + AuthImpl.getInstance().getUserId();
    }

    /**
     * Looks up the wallet for endpoints that take its currency instead of its id.
     */
    private <T> void withWallet(long walletId, final Callback<T> callback, final WalletReady ready) {
        // Uses the list-shaped wallet-info endpoint and reads only its first entry; the legacy
        // single-wallet endpoint is not used here. The caller's callback is passed to
        // SimpleCallback for this lookup too.
        getApi().getWalletInfo(walletId).enqueue(new SimpleCallback<WalletsResponse, T>(callback) {
            @Override
            protected void onSuccess(WalletsResponse r) {
                // No wallet for the id means the dependent request is never made. The caller gets
                // ErrorCodes.UNKNOWN, called directly on the callback from this response handler
                // rather than through MainThread.postError.
                if (r.wallets.length == 0) {
                    if (callback != null) {
                        callback.onError(ErrorCodes.UNKNOWN);
                    }
                    return;
                }
                ready.onWallet(r.wallets[0]);
            }
        });
    }

    //
    // Conversions
    //

    private static Boolean getBoolean(Map<String, Object> map, String key) {
        // A null map, a missing key or a value that is not a Boolean all give null. The request
        // field therefore receives null rather than being forced to false.
        final Object value = map != null ? map.get(key) : null;
        return value instanceof Boolean ? (Boolean) value : null;
    }

    private static Long getLong(Map<String, Object> map, String key) {
        // Any Number is accepted and narrowed with longValue, so a Double 12.9 parsed from JSON
        // becomes 12 and fractions are dropped. Non-numeric values, including numeric strings such
        // as "12", give null.
        final Object value = map != null ? map.get(key) : null;
        return value instanceof Number ? ((Number) value).longValue() : null;
    }

    private static String getString(Map<String, Object> map, String key) {
        // Any non-null value becomes text through String.valueOf, so a Double 3.0 becomes "3.0"
        // and a Boolean true becomes "true". Only a null map or a missing key gives null.
        final Object value = map != null ? map.get(key) : null;
        return value != null ? String.valueOf(value) : null;
    }

    /**
     * Copies every WalletInfo field one for one. depositAddresses is assigned, not copied, so the
     * Wallet and the response share the same array object.
     */
    private static Wallet toWallet(WalletsResponse.WalletInfo w) {
        final Wallet wallet = new Wallet();
        wallet.walletId = w.walletId;
        wallet.address = w.address;
        wallet.type = w.type;
        wallet.name = w.name;
        wallet.parentWalletId = w.parentWalletId;
        wallet.currency = w.currency;
        wallet.chainName = w.chainName;
        wallet.caip2ChainId = w.caip2ChainId;
        wallet.tokenAddress = w.tokenAddress;
        wallet.chainId = w.chainId;
        wallet.walletCode = w.walletCode;
        wallet.currencySymbol = w.currencySymbol;
        wallet.depositAddresses = w.depositAddresses;
        wallet.isPrivate = w.isPrivate;
        wallet.mapToPublicCurrency = w.mapToPublicCurrency;
        wallet.mapToPublicTokenAddress = w.mapToPublicTokenAddress;
        wallet.mapToPublicName = w.mapToPublicName;
        wallet.isPrivateDisabled = w.isPrivateDisabled;
        return wallet;
    }

    /**
     * The response's unconfirmed balance field is copied into unconfirmedBalance. balance,
     * tokenBalance, tokens and availableBalance are passed through as they are.
     */
    private static Balance toBalance(BalanceResponse.BalanceInfo b) {
        final Balance balance = new Balance();
        balance.balance = b.balance;
        balance.tokenBalance = b.tokenBalance;
        balance.unconfirmedBalance = b.unconfirmBalance;
        balance.tokens = b.tokens;
        balance.availableBalance = b.availableBalance;
        // tokenIdAmounts must be non-null in the response; an empty array gives an empty result.
        // Each entry is rebuilt as a public TokenIdAmount with its tokenId and amount.
        balance.tokenIdAmounts = new TokenIdAmount[b.tokenIdAmounts.length];
        for (int i = 0; i < b.tokenIdAmounts.length; i++) {
            balance.tokenIdAmounts[i] = new TokenIdAmount();
            balance.tokenIdAmounts[i].tokenId = b.tokenIdAmounts[i].tokenId;
            balance.tokenIdAmounts[i].amount = b.tokenIdAmounts[i].amount;
        }
        return balance;
    }

    /**
     * The currency and tokenAddress parameters are fallbacks used only when a record has no rInfo.
     * Per-wallet history passes the wallet's currency and the queried contract address; the
     * all-wallets history passes 0 and null.
     */
    private static Transaction toTransaction(TransactionHistory.TransactionRecord t, long currency, String tokenAddress) {
        final Transaction tx = new Transaction();
        tx.txid = t.txid;
        tx.fromAddress = t.from;
        tx.toAddress = t.to;
        // Only the out flag decides direction: true gives OUT, false gives IN. No other field of
        // the record is consulted.
        tx.direction = t.out ? Transaction.Direction.OUT : Transaction.Direction.IN;
        tx.amount = t.amount;
        tx.tokenId = t.tokenId;
        tx.transactionFee = t.fee;
        tx.timestamp = t.timestamp;
        tx.pending = t.pending;
        tx.success = t.success;
        tx.error = t.error;
        tx.memo = t.memo;
        tx.description = t.description;
        tx.platformFee = t.platformFee;
        tx.nonce = t.nonce;
        tx.dropped = t.dropped;
        tx.replaceable = t.replaceable;
        tx.preparingFee = t.preparingFee;
        tx.replaceTxid = t.replaceTxid;
        tx.replaced = t.replaced;
        tx.abiMethod = t.abiMethod;
        tx.abiArguments = t.abiArguments;
        // When rInfo is present it overrides the queried currency and token address, and its
        // mapping kind picks the transaction type. Without rInfo the type is Unknown and the
        // fallbacks are used.
        if (t.rInfo != null) {
            tx.type = Transaction.Type.getType(t.rInfo.mappingKind);
            tx.currency = t.rInfo.currency;
            tx.tokenAddress = t.rInfo.tokenAddress;
        } else {
            tx.type = Transaction.Type.Unknown;
            tx.currency = currency;
            tx.tokenAddress = tokenAddress;
        }
        // explain is built only when the record carries one, so tx.explain stays null otherwise.
        // Its name goes through toI18nStr, which accepts a null name.
        if (t.explain != null) {
            tx.explain = new TransactionExplain();
            tx.explain.kind = t.explain.kind;
            tx.explain.isShowAmount = t.explain.showAmount;
            tx.explain.name = toI18nStr(t.explain.name);
        }
        return tx;
    }

    /**
     * Always returns a new object and never null. With a null name the three language strings are
     * left unset instead of the method failing.
     */
    private static I18nStr toI18nStr(LocalizedName name) {
        final I18nStr str = new I18nStr();
        if (name != null) {
            str.en = name.english;
            str.tw = name.traditionalChinese;
            str.cn = name.simplifiedChinese;
        }
        return str;
    }

    private static FinancialProduct toFinancialProduct(FinancialProduct2 p) {
        final FinancialProduct product = new FinancialProduct();
        // The title goes through toI18nStr and kind through FinancialProduct.getKind. The
        // remaining fields are copied unchanged, apart from the two optional withdraw flags
        // handled below.
        product.title = toI18nStr(p.title);
        product.kind = FinancialProduct.getKind(p.kind);
        product.ratePercent = p.ratePercent;
        product.userPercent = p.userPercent;
        product.rate = p.rate;
        product.userDeposit = p.userDeposit;
        product.userReward = p.userReward;
        product.userTotal = p.userTotal;
        product.startTimestamp = p.startTimestamp;
        product.endTimestamp = p.endTimestamp;
        product.rewardTimestamp = p.rewardTimestamp;
        product.minDeposit = p.minDeposit;
        product.maxDeposit = p.maxDeposit;
        product.currency = p.currency;
        product.publicCurrency = p.publicCurrency;
        product.tokenAddress = p.tokenAddress;
        product.publicTokenAddress = p.publicTokenAddress;
        product.publicName = p.publicName;
        product.isCanDeposit = p.canDeposit;
        product.isCanWithdraw = p.canWithdraw;
        // canEarlyWithdraw and canWithdrawReward may be absent from the reply. Boolean.TRUE.equals
        // turns null into false rather than failing on unboxing, so an absent flag reads as not
        // allowed.
        product.isCanEarlyWithdraw = Boolean.TRUE.equals(p.canEarlyWithdraw);
        product.isNeedApprove = p.needApprove;
        product.isCanWithdrawReward = Boolean.TRUE.equals(p.canWithdrawReward);
        product.userWaitToWithdraw = p.userWaitToWithdraw;
        product.maxUsers = p.maxUsers;
        product.userCount = p.userCount;
        product.allDeposit = p.allDeposit;
        product.allReward = p.allReward;
        product.allTotal = p.allTotal;
        product.uuid = p.uuid;
        return product;
    }

    /**
     * Maps one to one and keeps order and length. The array passed in must be non-null; an empty
     * array gives an empty result.
     */
    private static FinancialProduct[] toFinancialProducts(FinancialProduct2[] products) {
        final FinancialProduct[] result = new FinancialProduct[products.length];
        for (int i = 0; i < products.length; i++) {
            result[i] = toFinancialProduct(products[i]);
        }
        return result;
    }

    private static FinancialHistory toFinancialHistory(FinancialHistoryResponse.FinancialHistoryItem h) {
        final FinancialHistory history = new FinancialHistory();
        // status is decoded through FinancialHistory.getStatus. The two optional withdraw flags
        // use the same null-as-false rule as toFinancialProduct.
        history.status = FinancialHistory.getStatus(h.status);
        history.endTimestamp = h.endTimestamp;
        history.startTimestamp = h.startTimestamp;
        history.rewardTimestamp = h.rewardTimestamp;
        history.userDeposit = h.userDeposit;
        history.userReward = h.userReward;
        history.userTotal = h.userTotal;
        history.userWaitToWithdraw = h.userWaitToWithdraw;
        history.orderId = h.orderId;
        history.productUuid = h.productUuid;
        history.uuid = h.uuid;
        history.isCanDeposit = h.canDeposit;
        history.isNeedApprove = h.needApprove;
        history.isCanWithdraw = h.canWithdraw;
        history.isCanEarlyWithdraw = Boolean.TRUE.equals(h.canEarlyWithdraw);
        history.isCanWithdrawReward = Boolean.TRUE.equals(h.canWithdrawReward);
        return history;
    }

    /**
     * Shared by getTransactionInfo and getTransactionsInfo, so a single lookup and a batch lookup
     * give identical field mappings for each transaction.
     */
    private static GetTransactionInfoResult toTransactionInfo(TransactionInfoResponse r) {
        final GetTransactionInfoResult result = new GetTransactionInfoResult();
        result.from = r.from;
        result.to = r.to;
        result.amount = r.amount;
        result.contractAddress = r.contractAddress;
        result.fee = r.fee;
        result.blockNumber = r.blockNumber;
        result.blockTimestamp = r.blockTimestamp;
        result.confirmBlocks = r.confirmBlocks;
        result.data = r.data;
        result.nonce = r.nonce;
        result.abiMethod = r.abiMethod;
        result.abiArguments = r.abiArguments;
        result.result = r.result;
        result.success = r.success;
        result.preparingFee = r.preparingFee;
        result.replaceTxid = r.replaceTxid;
        result.replaceable = r.replaceable;
        result.replaced = r.replaced;
        return result;
    }

    /**
     * Reads four optional extras. eip155, is_hex and legacy are taken only when they are real
     * Booleans, and confirmed_action_token as the text of whatever value is stored. A null extras
     * map leaves all four null.
     */
    private static SignMessageRequest toSignMessageRequest(String message, Map<String, Object> extras,
                                                           PinCredentials pin) {
        final SignMessageRequest request = new SignMessageRequest();
        request.pin = pin;
        request.message = message;
        request.eip155 = getBoolean(extras, "eip155");
        request.isHex = getBoolean(extras, "is_hex");
        request.legacy = getBoolean(extras, "legacy");
        request.confirmedActionToken = getString(extras, "confirmed_action_token");
        return request;
    }

    private static AbiRequest toAbiRequest(long walletId, String method, String contractAddress, String abi,
                                           Object[] args, String fee, PinCredentials pin) {
        final AbiRequest request = new AbiRequest();
        request.walletId = walletId;
        // The user id is read from AuthImpl when the request is built, not passed in by the
        // caller.
        request.userId = AuthImpl.getInstance().getUserId();
        request.name = method;
        request.inputs = new AbiRequest.AbiInputs();
        request.inputs.contractAddress = contractAddress;
        request.inputs.abiJson = abi;
        // Arguments are sent as strings through String.valueOf, so an Integer 5 becomes "5" and a
        // null element becomes "null". A null args array leaves the arguments field unset.
        if (args != null) {
            request.inputs.arguments = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                request.inputs.arguments[i] = String.valueOf(args[i]);
            }
        }
        // A null fee leaves inputs.fee unset. callAbiFunctionRead passes null for both fee and
        // pin, so read requests carry neither a fee nor credentials.
        if (fee != null) {
            request.inputs.fee = fee;
        }
        request.pin = pin;
        return request;
    }

    //
    // Shared replies
    //

    private void enqueueWallets(Call<WalletsResponse> call, final Callback<GetWalletsResult> callback) {
        // Shared by getWallets and the two chain-id lookups. Wallets are converted in order, and
        // an empty list gives an empty array rather than an error.
        call.enqueue(new SimpleCallback<WalletsResponse, GetWalletsResult>(callback) {
            @Override
            protected void onSuccess(WalletsResponse r) {
                final GetWalletsResult result = new GetWalletsResult();
                result.wallets = new Wallet[r.wallets.length];
                for (int i = 0; i < r.wallets.length; i++) {
                    result.wallets[i] = toWallet(r.wallets[i]);
                }
                // The callback may be null. The request still runs and the converted result is
                // then discarded; the same guard appears before each result delivery in this
                // class.
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    private void enqueueBalances(Call<BalanceResponse> call, final Callback<GetBalancesResult> callback) {
        call.enqueue(new SimpleCallback<BalanceResponse, GetBalancesResult>(callback) {
            @Override
            protected void onSuccess(BalanceResponse r) {
                final GetBalancesResult result = new GetBalancesResult();
                // The response map is keyed by Integer. Each key is kept and its value converted
                // with toBalance, so the result carries the same keys the server returned.
                for (Map.Entry<Integer, BalanceResponse.BalanceInfo> entry : r.balance.entrySet()) {
                    result.balances.put(entry.getKey(), toBalance(entry.getValue()));
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    private void enqueueHistory(Call<TransactionHistory> call, final int start, final long currency,
                                final String tokenAddress, final Callback<GetHistoryResult> callback) {
        call.enqueue(new SimpleCallback<TransactionHistory, GetHistoryResult>(callback) {
            @Override
            protected void onSuccess(TransactionHistory r) {
                final GetHistoryResult result = new GetHistoryResult();
                // One Transaction is built for each record. The wallet currency and contract
                // address captured by the caller are the fallback for records without rInfo.
                result.transactions = new Transaction[r.transactions.length];
                for (int i = 0; i < r.transactions.length; i++) {
                    result.transactions[i] = toTransaction(r.transactions[i], currency, tokenAddress);
                }
                // start is moved on by the number of records returned, giving the offset for the
                // next page. Start 20 with 10 records gives 30, and an empty page leaves it at 20.
                result.start = start + r.transactions.length;
                result.total = r.total;
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    private void enqueueSignedRawTx(Call<SignTypedDataResponse> call, final Callback<SignedRawTxResult> callback) {
        // Shared by raw-tx signing, WalletConnect transaction signing and typed-data signing,
        // whose endpoints all answer with the same body shape. signedTx and signatures are passed
        // on as they are.
        call.enqueue(new SimpleCallback<SignTypedDataResponse, SignedRawTxResult>(callback) {
            @Override
            protected void onSuccess(SignTypedDataResponse r) {
                final SignedRawTxResult result = new SignedRawTxResult();
                result.signedTx = r.signedTx;
                result.signatures = r.signatures;
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    private void enqueueSignMessage(Call<SignMessageResponse> call, final Callback<SignMessageResult> callback) {
        // Shared by plain and WalletConnect message signing, which differ only in the endpoint
        // they call.
        call.enqueue(new SimpleCallback<SignMessageResponse, SignMessageResult>(callback) {
            @Override
            protected void onSuccess(SignMessageResponse r) {
                final SignMessageResult result = new SignMessageResult();
                result.signedMessage = r.signedMessage;
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    private void enqueueSendSignedTx(Call<SendSignedTxResult2> call, final Callback<SendSignedTxResult> callback) {
        // Shared by the direct and the WalletConnect broadcast calls. state and txid are passed on
        // unchanged.
        call.enqueue(new SimpleCallback<SendSignedTxResult2, SendSignedTxResult>(callback) {
            @Override
            protected void onSuccess(SendSignedTxResult2 r) {
                final SendSignedTxResult result = new SendSignedTxResult();
                result.state = r.state;
                result.txid = r.txid;
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * The server may issue a new pin token with the transaction; savePinToken ignores an empty one.
     */
    private void enqueueTransaction(Call<TransactionDetail> call, final Callback<CreateTransactionResult> callback) {
        call.enqueue(new SimpleCallback<TransactionDetail, CreateTransactionResult>(callback) {
            @Override
            protected void onSuccess(TransactionDetail r) {
                // The pin token is saved before the result is delivered, so an operation started
                // from inside the callback already uses the new token.
                AuthImpl.getInstance().savePinToken(r.pinToken);
                final CreateTransactionResult result = new CreateTransactionResult();
                result.txid = r.txid;
                result.signedTx = r.signedTx;
                result.txno = r.txno;
                result.realFee = r.realFee;
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    private void enqueueAbi(Call<SignedTxResult> call, final Callback<CallAbiFunctionResult> callback) {
        // Used by the read, build and call ABI endpoints. All three fields are copied whatever the
        // endpoint, so a field the reply leaves out stays at the response model's value.
        call.enqueue(new SimpleCallback<SignedTxResult, CallAbiFunctionResult>(callback) {
            @Override
            protected void onSuccess(SignedTxResult r) {
                final CallAbiFunctionResult result = new CallAbiFunctionResult();
                result.signedTx = r.signedTx;
                result.output = r.output;
                result.txid = r.txid;
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    private void enqueueActionToken(Call<ActionTokenBody> call, final Callback<GetActionTokenResult> callback) {
        // Shared by the plain action token request, the SMS code request and the sign-message mode
        // request, which all answer with an action token body.
        call.enqueue(new SimpleCallback<ActionTokenBody, GetActionTokenResult>(callback) {
            @Override
            protected void onSuccess(ActionTokenBody r) {
                final GetActionTokenResult result = new GetActionTokenResult();
                result.actionToken = r.actionToken;
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    private void enqueueFinancialHistory(Call<FinancialHistoryResponse> call,
                                         final Callback<GetFinancialHistoryResult> callback) {
        call.enqueue(new SimpleCallback<FinancialHistoryResponse, GetFinancialHistoryResult>(callback) {
            @Override
            protected void onSuccess(FinancialHistoryResponse r) {
                final GetFinancialHistoryResult result = new GetFinancialHistoryResult();
                // The list kind is decoded through FinancialHistory.getListKind; each history
                // entry is then converted with toFinancialHistory.
                result.kind = FinancialHistory.getListKind(r.kind);
                result.histories = new FinancialHistory[r.histories.length];
                for (int i = 0; i < r.histories.length; i++) {
                    result.histories[i] = toFinancialHistory(r.histories[i]);
                }
                // nextPage and prevPage are handed back unchanged for paging. getFinancialHistory
                // takes a cursor argument for the next request.
                result.nextPage = r.nextPage;
                result.prevPage = r.prevPage;
                result.products = new HashMap<>();
                // products is keyed by string, and each entry is converted with
                // toFinancialProduct. Both histories and products must be present in the reply;
                // empty ones give an empty array and an empty map.
                for (Map.Entry<String, FinancialProduct2> entry : r.products.entrySet()) {
                    result.products.put(entry.getKey(), toFinancialProduct(entry.getValue()));
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    //
    // Biometrics and device
    //

    @Override
    public boolean isBioKeyExist() {
        // Checks only for a local key under the current user's alias. The server is not asked
        // whether the public key was registered.
        return BiometricUtil.doesBiometricKeyExist(getBioKeyAlias());
    }

    @Override
    public void registerPubkey(final Callback<RegisterPubkeyResult> callback) {
        // checkSignedIn reports to the callback itself when it fails, so the method just returns.
        // The same guard opens most public methods below, and no key is created for a session that
        // is not signed in.
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        // A key pair is created under the current user's alias. A null public key is taken to mean
        // the device cannot make biometric keys, and is reported as BIOMETRIC_UNSUPPORTED without
        // contacting the server.
        final String publicKey = BiometricUtil.createKeys(getBioKeyAlias());
        if (publicKey == null) {
            MainThread.postError(callback, ErrorCodes.BIOMETRIC_UNSUPPORTED);
            return;
        }

        // The public key is sent inside a PublicKeyResponse model, which serves as the request
        // body here. Success carries no payload and yields an empty RegisterPubkeyResult.
        final PublicKeyResponse request = new PublicKeyResponse();
        request.publicKey = publicKey;
        getApi().registerDevicePubKey(request).enqueue(
                new SimpleCallback<EmptyResponseBody, RegisterPubkeyResult>(callback) {
                    @Override
                    protected void onSuccess(EmptyResponseBody r) {
                        if (callback != null) {
                            callback.onResult(new RegisterPubkeyResult());
                        }
                    }
                });
    }

    @Override
    public BiometricsType getBiometricsType(Context context) {
        // With no usable sensor the answer is NONE, before any PackageManager feature is looked
        // at.
        if (!BiometricUtil.isSensorAvailable(context)) {
            return BiometricsType.NONE;
        }
        final PackageManager packageManager = context.getPackageManager();
        // Fingerprint is chosen when a device reports both fingerprint and face. A sensor with
        // neither feature reported gives UNKNOWN.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            return BiometricsType.FINGER;
        }
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_FACE)) {
            return BiometricsType.FACE;
        }
        return BiometricsType.UNKNOWN;
    }

    //
    // Secure token
    //

    @Override
    public void requestSecureToken(final PinSecret pin, Callback<RequestSecureTokenResult> callback) {
        // All six secure-token request variants differ only in how credentials are gathered. PIN
        // secret, plain PIN, biometric and SMS forms all end in doRequestSecureToken with the same
        // callback.
        withCredentials(pinCredentials(pin, callback), credentials -> doRequestSecureToken(credentials, callback));
    }

    @Override
    public void requestSecureToken(final String pinCode, Callback<RequestSecureTokenResult> callback) {
        withCredentials(pinCredentials(pinCode, callback), credentials -> doRequestSecureToken(credentials, callback));
    }

    @Override
    public void requestSecureTokenBio(final FragmentActivity activity, final String title, final String subtitle, final PinSecret pin, Callback<RequestSecureTokenResult> callback) {
        // The PIN is checked first. Then an action token is fetched and signed with the biometric
        // key, and only after that does the secure-token request go out.
        bioCredentials(activity, title, subtitle, pinCredentials(pin, callback), callback,
                credentials -> doRequestSecureToken(credentials, callback));
    }

    @Override
    public void requestSecureTokenBio(final FragmentActivity activity, final String title, final String subtitle, final String pinCode, Callback<RequestSecureTokenResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(pinCode, callback), callback,
                credentials -> doRequestSecureToken(credentials, callback));
    }

    @Override
    public void requestSecureTokenSms(String actionToken, String smsCode, final PinSecret pin, Callback<RequestSecureTokenResult> callback) {
        // The SMS action token and code ride on the PIN credentials. If the PIN checks fail,
        // smsCredentials passes the null through and nothing is sent.
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(pin, callback)),
                credentials -> doRequestSecureToken(credentials, callback));
    }

    @Override
    public void requestSecureTokenSms(String actionToken, String smsCode, final String pinCode, Callback<RequestSecureTokenResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(pinCode, callback)),
                credentials -> doRequestSecureToken(credentials, callback));
    }

    /**
     * The secret arrives in access_token and is kept by AuthImpl, with expire_time as its
     * timestamp. A secret that does not decrypt fails the call.
     */
    private void doRequestSecureToken(PinCredentials pin, final Callback<RequestSecureTokenResult> callback) {
        final SecureTokenRequest request = new SecureTokenRequest();
        request.pin = pin;
        getApi().getSecureToken(request).enqueue(
                new SimpleCallback<SecureTokenResponse, RequestSecureTokenResult>(callback) {
                    @Override
                    protected void onSuccess(SecureTokenResponse r) {
                        // The pin token is saved before decryption is tried, so the token from
                        // this reply is kept even when the secret then fails to decrypt.
                        AuthImpl.getInstance().savePinToken(r.pinToken);
                        // A failed decryption ends the call with SECURE_TOKEN_NOT_READY and no
                        // result. After success, secureTokenCredentials can build credentials from
                        // the stored secret for createTransaction variants that take no PIN.
                        if (!AuthImpl.getInstance().decryptAndStore(r.accessToken, r.expireTime)) {
                            if (callback != null) {
                                callback.onError(ErrorCodes.SECURE_TOKEN_NOT_READY);
                            }
                            return;
                        }
                        final RequestSecureTokenResult result = new RequestSecureTokenResult();
                        // Only expireTime and unlockToken go back to the caller. The decrypted
                        // secret stays inside AuthImpl.
                        result.expireTime = r.expireTime;
                        result.unlockToken = r.unlockToken;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    /**
     * The local secret is dropped first, so it is gone even if the server call fails.
     */
    @Override
    public void clearSecureToken(final Callback<ClearSecureTokenResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        // The reset comes after the sign-in check, so a call made while signed out changes nothing
        // locally.
        AuthImpl.getInstance().resetSecret();
        getApi().deleteSecureToken().enqueue(
                new SimpleCallback<TxidResponse, ClearSecureTokenResult>(callback) {
                    @Override
                    protected void onSuccess(TxidResponse r) {
                        // The TxidResponse body is not read. Success simply yields an empty
                        // ClearSecureTokenResult.
                        if (callback != null) {
                            callback.onResult(new ClearSecureTokenResult());
                        }
                    }
                });
    }

    //
    // Wallets
    //

    @Override
    public void getWallets(Callback<GetWalletsResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        // Lists every wallet of the signed-in user, with no filter in the request.
        enqueueWallets(getApi().listWallets(), callback);
    }

    @Override
    public void getWalletsByChainIds(final long[] chainIds, Callback<GetWalletsResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        // Only chainIds is set and caip2ChainIds stays null. The same listChainIds endpoint serves
        // this lookup and the CAIP-2 one.
        final WalletsByChainRequest request = new WalletsByChainRequest();
        request.chainIds = chainIds;
        enqueueWallets(getApi().listChainIds(request), callback);
    }

    @Override
    public void getWalletsByCaip2ChainIds(final String[] caip2ChainIds, Callback<GetWalletsResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        final WalletsByChainRequest request = new WalletsByChainRequest();
        // Mirror of getWalletsByChainIds, with only the CAIP-2 ids filled in so the server filters
        // by those instead.
        request.caip2ChainIds = caip2ChainIds;
        enqueueWallets(getApi().listChainIds(request), callback);
    }

    @Override
    public void getWallet(long walletId, Callback<GetWalletResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        getApi().getWalletInfo(walletId).enqueue(
                new SimpleCallback<WalletsResponse, GetWalletResult>(callback) {
                    @Override
                    protected void onSuccess(WalletsResponse r) {
                        final GetWalletResult result = new GetWalletResult();
                        // Unlike withWallet, an empty list is not an error here. The result is
                        // delivered with wallet left null, and the caller has to check for that.
                        if (r.wallets.length > 0) {
                            result.wallet = toWallet(r.wallets[0]);
                        }
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void getWalletLegacy(long walletId, Callback<GetWalletResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        // The legacy endpoint returns a bare WalletInfo instead of a list, so it is converted
        // directly with no array step and no empty case.
        getApi().getWallet(walletId).enqueue(
                new SimpleCallback<WalletsResponse.WalletInfo, GetWalletResult>(callback) {
                    @Override
                    protected void onSuccess(WalletsResponse.WalletInfo r) {
                        final GetWalletResult result = new GetWalletResult();
                        result.wallet = toWallet(r);
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void getWalletUsage(long walletId, Callback<GetWalletUsageResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        getApi().getWalletUsage(walletId).enqueue(
                new SimpleCallback<WalletUsageResponse, GetWalletUsageResult>(callback) {
                    @Override
                    protected void onSuccess(WalletUsageResponse r) {
                        final GetWalletUsageResult result = new GetWalletUsageResult();
                        // Daily usage and daily quota are passed through unchanged; no arithmetic
                        // or comparison is done on them here.
                        result.dailyTransactionAmountUsage = r.dailyTransactionAmountUsage;
                        result.dailyTransactionAmountQuota = r.dailyTransactionAmountQuota;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void createWallet(final long currencyType, final String walletName, final long chainId, final String passwordJsonHex, final PinSecret pin, final Map<String, String> option, final Callback<CreateWalletResult> callback) {
        // Both createWallet overloads check the PIN and pass currency, name and the option map to
        // doCreateWallet. The reply may carry a new pin token, which doCreateWallet saves.
        withCredentials(pinCredentials(pin, callback),
                credentials -> doCreateWallet(currencyType, walletName, option, credentials, callback));
    }

    @Override
    public void createWallet(final long currencyType, final String walletName, final long chainId, final String passwordJsonHex, final String token, final Map<String, String> option, final Callback<CreateWalletResult> callback) {
        withCredentials(pinCredentials(token, callback),
                credentials -> doCreateWallet(currencyType, walletName, option, credentials, callback));
    }

    /**
     * The option map may carry token_address, mapped_wallet_id, account_name and wallet_type.
     */
    private void doCreateWallet(long currencyType, String walletName, Map<String, String> option,
                                PinCredentials pin, final Callback<CreateWalletResult> callback) {
        final CreateWalletRequest request = new CreateWalletRequest();
        request.currency = currencyType;
        request.name = walletName;
        if (option != null) {
            if (option.containsKey("token_address")) {
                request.tokenAddress = option.get("token_address");
            }
            if (option.containsKey("mapped_wallet_id")) {
                // mapped_wallet_id and wallet_type must be decimal text. "12" gives 12, while
                // "abc" throws NumberFormatException inside the credentials continuation, before
                // any request is sent.
                request.mappedWalletId = Long.parseLong(option.get("mapped_wallet_id"));
            }
            if (option.containsKey("wallet_type")) {
                request.walletType = Integer.parseInt(option.get("wallet_type"));
            }
            // account_name is read without a containsKey check, so an absent key simply sets null.
            request.accountName = option.get("account_name");
        }
        request.pin = pin;

        getApi().createWallet(request).enqueue(
                new SimpleCallback<CreateWalletResponse, CreateWalletResult>(callback) {
                    @Override
                    protected void onSuccess(CreateWalletResponse r) {
                        // Any new pin token in the reply is saved before the wallet id is
                        // delivered, matching the order enqueueTransaction uses.
                        AuthImpl.getInstance().savePinToken(r.pinToken);
                        final CreateWalletResult result = new CreateWalletResult();
                        result.walletId = r.walletId;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void renameWallet(final long walletId, final String walletName, final Callback<RenameWalletResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        final WalletNameRequest request = new WalletNameRequest();
        // The new name goes in the body and the wallet id is part of the call. Success has no
        // payload and yields an empty RenameWalletResult.
        request.walletName = walletName;
        getApi().renameWallet(walletId, request).enqueue(
                new SimpleCallback<EmptyResponse, RenameWalletResult>(callback) {
                    @Override
                    protected void onSuccess(EmptyResponse r) {
                        if (callback != null) {
                            callback.onResult(new RenameWalletResult());
                        }
                    }
                });
    }

    @Override
    public void registerTokenIds(final long walletId, final String[] tokenIds, final Callback<RegisterTokenIdsResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        final TokenIdsRequest request = new TokenIdsRequest();
        request.tokenIds = tokenIds;
        // The token ids are sent in the body for this wallet. The ResultResponse is not read, and
        // success yields an empty RegisterTokenIdsResult.
        getApi().getTokenIds(walletId, request).enqueue(
                new SimpleCallback<ResultResponse, RegisterTokenIdsResult>(callback) {
                    @Override
                    protected void onSuccess(ResultResponse r) {
                        if (callback != null) {
                            callback.onResult(new RegisterTokenIdsResult());
                        }
                    }
                });
    }

    @Override
    public void getMultipleTokenUri(final long walletId, final String[] contractAddress, final String[] tokenId, final Callback<GetMultipleTokenUriResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        final MultipleTokenUriRequest request = new MultipleTokenUriRequest();
        request.contractAddresses = contractAddress;
        request.tokenIds = tokenId;
        // The request is built before the wallet lookup and enqueued only once the wallet's
        // currency is known. If the lookup finds no wallet, it is never sent.
        withWallet(walletId, callback, wallet -> getApi().getMultipleTokenUris(wallet.currency, request).enqueue(
                new SimpleCallback<MultipleTokenUriResponse, GetMultipleTokenUriResult>(callback) {
                    @Override
                    protected void onSuccess(MultipleTokenUriResponse r) {
                        final GetMultipleTokenUriResult result = new GetMultipleTokenUriResult();
                        // tokenUris is handed over as the same map object, not copied.
                        result.tokenUriMap = r.tokenUris;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                }));
    }

    @Override
    public void getSameCurrencyWalletLimit(final Callback<GetSameCurrencyWalletLimitResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        getApi().getSameCurrencyLimit().enqueue(
                new SimpleCallback<WalletLimitResponse, GetSameCurrencyWalletLimitResult>(callback) {
                    @Override
                    protected void onSuccess(WalletLimitResponse r) {
                        final GetSameCurrencyWalletLimitResult result = new GetSameCurrencyWalletLimitResult();
                        // The limit on wallets of the same currency is passed through as the
                        // server gives it.
                        result.walletLimit = r.walletLimit;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    /**
     * A coin without a token symbol or name takes its type name and description instead.
     */
    @Override
    public void getCurrencies(Callback<GetCurrenciesResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        getApi().listCurrencies().enqueue(
                new SimpleCallback<SupportedCoinTypes, GetCurrenciesResult>(callback) {
                    @Override
                    protected void onSuccess(SupportedCoinTypes r) {
                        final GetCurrenciesResult result = new GetCurrenciesResult();
                        result.currencies = new Currency[r.supportCoinType.length];
                        for (int i = 0; i < r.supportCoinType.length; i++) {
                            final SupportedCoinTypes.CoinTypeInfo c = r.supportCoinType[i];
                            // TextUtils.isEmpty treats null and "" alike. A native coin with no
                            // token symbol shows its type name, and one with no token name its
                            // type description; the other fields go to the Currency constructor in
                            // order.
                            result.currencies[i] = new Currency(c.type, c.tokenContractAddress,
                                    TextUtils.isEmpty(c.tokenSymbol) ? c.typeName : c.tokenSymbol,
                                    TextUtils.isEmpty(c.tokenName) ? c.typeDesc : c.tokenName,
                                    c.tokenVersion, c.tokenDecimals, c.chainId, c.isPrivate,
                                    c.canCreateFinanceWallet, c.mapToPublicType,
                                    c.mapToPublicTokenContractAddress, c.mapToPublicName,
                                    c.chainName, c.caip2ChainId);
                        }
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void addContractCurrency(long walletId, String contractAddress, PinSecret pin, Callback<AddContractCurrenciesResult> callback) {
        // The single-wallet form wraps its wallet id and contract address into one-element arrays,
        // so it shares doAddContractCurrencies with the batch form.
        withCredentials(pinCredentials(pin, callback), credentials -> doAddContractCurrencies(
                new long[]{walletId}, new String[]{contractAddress}, credentials, callback));
    }

    @Override
    public void addContractCurrency(long walletId, String contractAddress, String token, Callback<AddContractCurrenciesResult> callback) {
        withCredentials(pinCredentials(token, callback), credentials -> doAddContractCurrencies(
                new long[]{walletId}, new String[]{contractAddress}, credentials, callback));
    }

    @Override
    public void addContractCurrencies(long[] walletIds, String[] contractAddresses, PinSecret pin, Callback<AddContractCurrenciesResult> callback) {
        // Batch form: the two arrays are placed in the request exactly as given.
        withCredentials(pinCredentials(pin, callback),
                credentials -> doAddContractCurrencies(walletIds, contractAddresses, credentials, callback));
    }

    @Override
    public void addContractCurrencies(long[] walletIds, String[] contractAddresses, String token, Callback<AddContractCurrenciesResult> callback) {
        withCredentials(pinCredentials(token, callback),
                credentials -> doAddContractCurrencies(walletIds, contractAddresses, credentials, callback));
    }

    private void doAddContractCurrencies(long[] walletIds, String[] contractAddresses, PinCredentials pin,
                                         final Callback<AddContractCurrenciesResult> callback) {
        final AddContractCurrenciesRequest request = new AddContractCurrenciesRequest();
        request.walletIds = walletIds;
        request.contractAddresses = contractAddresses;
        request.pin = pin;
        // The reply lists failed and successful items separately, and both lists are rebuilt into
        // public types. A partial success therefore arrives through onResult, not onError.
        getApi().getCurrency(request).enqueue(
                new SimpleCallback<CurrencyResponse, AddContractCurrenciesResult>(callback) {
                    @Override
                    protected void onSuccess(CurrencyResponse r) {
                        final AddContractCurrenciesResult result = new AddContractCurrenciesResult();
                        // Each failure keeps its currency, contract address and the server's error
                        // message, so the caller can show which item failed and why.
                        result.failResults = new CurrencyFailResult[r.failResults.length];
                        for (int i = 0; i < r.failResults.length; i++) {
                            result.failResults[i] = new CurrencyFailResult();
                            result.failResults[i].currency = r.failResults[i].currency;
                            result.failResults[i].contractAddress = r.failResults[i].contractAddress;
                            result.failResults[i].errorMessage = r.failResults[i].errorMessage;
                        }
                        // Each success keeps the wallet id with its status. failResults and
                        // successResults must both be present in the reply, even when empty.
                        result.successResults = new WalletIdStatus[r.successResults.length];
                        for (int i = 0; i < r.successResults.length; i++) {
                            result.successResults[i] = new WalletIdStatus();
                            result.successResults[i].walletId = r.successResults[i].walletId;
                            result.successResults[i].status = r.successResults[i].status;
                        }
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    //
    // History
    //

    @Override
    public void getHistory(long walletId, final String address,final String contractAddress, int page, int itemPerPages, Callback<GetHistoryResult> callback) {
        // Without params or a height, heightStart is 0 and the map is null. getLong, getBoolean
        // and getString then return null, so every optional filter is sent as null.
        doGetHistory(walletId, address, contractAddress, page, itemPerPages, 0, null, callback);
    }

    @Override
    public void getHistory(long walletId, String address, String contractAddress, int page, int itemPerPages, Map<String, Object> params, Callback<GetHistoryResult> callback) {
        doGetHistory(walletId, address, contractAddress, page, itemPerPages, 0, params, callback);
    }

    @Override
    public void getHistory(long walletId, String address, String contractAddress, int page, int itemPerPages,int heightStart, Map<String, Object> params, Callback<GetHistoryResult> callback) {
        doGetHistory(walletId, address, contractAddress, page, itemPerPages, heightStart, params, callback);
    }

    /**
     * address/history takes the currency, so the wallet is looked up first. heightStart goes out
     * as the crosschain filter; params may carry start_time, end_time, out, pending, success and
     * types.
     */
    private void doGetHistory(long walletId, final String address, final String contractAddress,
                              final int page, final int itemPerPages, final int heightStart,
                              final Map<String, Object> params, final Callback<GetHistoryResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        // The wallet's currency is used twice: as the query currency, and as the fallback currency
        // for records without rInfo. The argument after heightStart is the all flag, 0 here, and
        // page doubles as the start offset given to enqueueHistory.
        withWallet(walletId, callback, wallet -> enqueueHistory(getApi().queryAddressHistory(
                wallet.currency, contractAddress, address, page, itemPerPages,
                getLong(params, "start_time"), getLong(params, "end_time"),
                getBoolean(params, "out"), getBoolean(params, "pending"), getBoolean(params, "success"),
                heightStart, 0, getString(params, "types")), page, wallet.currency, contractAddress, callback));
    }

    /**
     * History of all the user's wallets: the all flag is set and no currency or address is given.
     */
    @Override
    public void getUserHistory(final int item, final int itemPerPages, Map<String, Object> params, Callback<GetHistoryResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        // Currency 0, a null contract and a null address, with heightStart 0 and the all flag set
        // to 1. Records without rInfo therefore get currency 0 and no token address.
        enqueueHistory(getApi().queryAddressHistory(0, null, null, item, itemPerPages,
                getLong(params, "start_time"), getLong(params, "end_time"),
                getBoolean(params, "out"), getBoolean(params, "pending"), getBoolean(params, "success"),
                0, 1, getString(params, "types")), item, 0, null, callback);
    }

    @Override
    public void getEstimateGas(final long walletId, final String address, Callback<GetEstimateGasResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        // Wallet id and address go in the body. Only gasLimit is read back from the reply.
        final EstimateGasRequest request = new EstimateGasRequest();
        request.walletId = walletId;
        request.address = address;
        getApi().estimateGas(request).enqueue(
                new SimpleCallback<EstimateGasResponse, GetEstimateGasResult>(callback) {
                    @Override
                    protected void onSuccess(EstimateGasResponse r) {
                        final GetEstimateGasResult result = new GetEstimateGasResult();
                        result.gasLimit = r.gasLimit;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    //
    // Solana
    //

    @Override
    public void setSolTokenAccountTransaction(final long walletId, final PinSecret pin, Callback<SetSolTokenAccountTransactionResult> callback) {
        // The six Solana token-account variants (PIN secret, plain PIN, biometric, SMS) differ
        // only in how credentials are gathered. They all end in doSetSolTokenAccountTransaction
        // with the wallet id.
        withCredentials(pinCredentials(pin, callback),
                credentials -> doSetSolTokenAccountTransaction(walletId, credentials, callback));
    }

    @Override
    public void setSolTokenAccountTransaction(final long walletId, final String token, Callback<SetSolTokenAccountTransactionResult> callback) {
        withCredentials(pinCredentials(token, callback),
                credentials -> doSetSolTokenAccountTransaction(walletId, credentials, callback));
    }

    @Override
    public void setSolTokenAccountTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final PinSecret pin, Callback<SetSolTokenAccountTransactionResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(pin, callback), callback,
                credentials -> doSetSolTokenAccountTransaction(walletId, credentials, callback));
    }

    @Override
    public void setSolTokenAccountTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String token, Callback<SetSolTokenAccountTransactionResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(token, callback), callback,
                credentials -> doSetSolTokenAccountTransaction(walletId, credentials, callback));
    }

    @Override
    public void setSolTokenAccountTransactionSms(final String actionToken, final String smsCode, final long walletId, final PinSecret pin, Callback<SetSolTokenAccountTransactionResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(pin, callback)),
                credentials -> doSetSolTokenAccountTransaction(walletId, credentials, callback));
    }

    @Override
    public void setSolTokenAccountTransactionSms(final String actionToken, final String smsCode, final long walletId, final String token, Callback<SetSolTokenAccountTransactionResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(token, callback)),
                credentials -> doSetSolTokenAccountTransaction(walletId, credentials, callback));
    }

    private void doSetSolTokenAccountTransaction(long walletId, PinCredentials pin,
                                                 final Callback<SetSolTokenAccountTransactionResult> callback) {
        // Only the credentials go in the body, and the wallet id is part of the call. The txid of
        // the resulting transaction is passed on.
        final SolTokenAccountRequest request = new SolTokenAccountRequest();
        request.pin = pin;
        getApi().createSolTokenAccount(walletId, request).enqueue(
                new SimpleCallback<SolTokenAccountResult, SetSolTokenAccountTransactionResult>(callback) {
                    @Override
                    protected void onSuccess(SolTokenAccountResult r) {
                        final SetSolTokenAccountTransactionResult result = new SetSolTokenAccountTransactionResult();
                        result.txid = r.txid;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void getSolNftTokens(final long walletId, Callback<GetSolNftTokensResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        getApi().getNftTokens(walletId).enqueue(
                new SimpleCallback<NftTokensResponse, GetSolNftTokensResult>(callback) {
                    @Override
                    protected void onSuccess(NftTokensResponse r) {
                        final GetSolNftTokensResult result = new GetSolNftTokensResult();
                        // Each TokenInfo becomes a TokenMeta. tokenStandard is decoded through
                        // TokenStandard.getTokenStandard; all other fields are copied as they are.
                        result.tokens = new TokenMeta[r.tokens.length];
                        for (int i = 0; i < r.tokens.length; i++) {
                            final TokenInfo t = r.tokens[i];
                            result.tokens[i] = new TokenMeta();
                            result.tokens[i].tokenAddress = t.tokenAddress;
                            result.tokens[i].name = t.name;
                            result.tokens[i].symbol = t.symbol;
                            result.tokens[i].uri = t.uri;
                            result.tokens[i].decimals = t.decimals;
                            result.tokens[i].supply = t.supply;
                            result.tokens[i].tokenStandard = TokenStandard.getTokenStandard(t.tokenStandard);
                            result.tokens[i].balance = t.balance;
                        }
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    //
    // EOS
    //

    @Override
    public void getEosRamPrice(Callback<GetEosRamPriceResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        getApi().getEosRamPrice().enqueue(
                new SimpleCallback<EosRamPriceResponse, GetEosRamPriceResult>(callback) {
                    @Override
                    protected void onSuccess(EosRamPriceResponse r) {
                        final GetEosRamPriceResult result = new GetEosRamPriceResult();
                        // The RAM price is passed through as the server gives it.
                        result.ramPrice = r.ramPrice;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void getEosResourceState(final String account, Callback<GetEosResourcesStateResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        getApi().getEosStatus(account).enqueue(
                new SimpleCallback<EosResourcesStateResponse, GetEosResourcesStateResult>(callback) {
                    @Override
                    protected void onSuccess(EosResourcesStateResponse r) {
                        final GetEosResourcesStateResult result = new GetEosResourcesStateResult();
                        // Sixteen resource fields are copied unchanged. CPU and network amounts
                        // and refunds travel with separate precision fields, which are kept apart
                        // here rather than combined into one value.
                        result.cpuMax = r.cpuMax;
                        result.cpuUsed = r.cpuUsed;
                        result.cpuAvailable = r.cpuAvailable;
                        result.cpuAmount = r.cpuAmount;
                        result.cpuAmountPrecision = r.cpuAmountPrecision;
                        result.cpuRefund = r.cpuRefund;
                        result.cpuRefundPrecision = r.cpuRefundPrecision;
                        result.netMax = r.netMax;
                        result.netUsed = r.netUsed;
                        result.netAvailable = r.netAvailable;
                        result.netAmount = r.netAmount;
                        result.netAmountPrecision = r.netAmountPrecision;
                        result.netRefund = r.netRefund;
                        result.netRefundPrecision = r.netRefundPrecision;
                        result.ramUsage = r.ramUsage;
                        result.ramQuota = r.ramQuota;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void validateEosAccount(final String account, Callback<ValidateEosAccountResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        getApi().validateEosAccount(account).enqueue(
                new SimpleCallback<EosValidResponse, ValidateEosAccountResult>(callback) {
                    @Override
                    protected void onSuccess(EosValidResponse r) {
                        final ValidateEosAccountResult result = new ValidateEosAccountResult();
                        // valid and exist come back as separate answers and both are copied.
                        result.valid = r.valid;
                        result.exist = r.exist;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    /**
     * The raw transaction or address goes out as the address to classify; the first coin item's
     * address is the trimmed address.
     */
    @Override
    public void queryCoinType(final String rawTx, Callback<QueryCoinTypeResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        final AddressRequest request = new AddressRequest();
        request.address = rawTx;
        getApi().getCoinType(request).enqueue(
                new SimpleCallback<CoinTypeResponse, QueryCoinTypeResult>(callback) {
                    @Override
                    protected void onSuccess(CoinTypeResponse r) {
                        final QueryCoinTypeResult result = new QueryCoinTypeResult();
                        result.coinItems = new CoinType[r.coinItems.length];
                        for (int i = 0; i < r.coinItems.length; i++) {
                            // Each candidate keeps only its currency, with an empty name. Of the
                            // per-item addresses only the first is carried over.
                            result.coinItems[i] = new CoinType(r.coinItems[i].currency, "");
                        }
                        // With no candidates, trimmedAddress is left unset.
                        if (r.coinItems.length > 0) {
                            result.trimmedAddress = r.coinItems[0].address;
                        }
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void getNonce(final long walletId, Callback<GetNonceResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        getApi().getPendingNonce(walletId).enqueue(
                new SimpleCallback<NonceResponse, GetNonceResult>(callback) {
                    @Override
                    protected void onSuccess(NonceResponse r) {
                        final GetNonceResult result = new GetNonceResult();
                        // The nonce from the pending-nonce endpoint is passed on as it is.
                        result.nonce = r.nonce;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void estimateTransaction(final long walletId, final String fromAddress, final String toAddress, final String amount, final long gasLimit, final String option, final Callback<EstimateTransactionResult> callback) {
        // The gas limit goes out as decimal text in the fee field, so 21000 becomes "21000".
        doEstimateTransaction(walletId, toAddress, amount, String.valueOf(gasLimit), callback);
    }

    @Override
    public void estimateTransaction(final long walletId, final String fromAddress, final String toAddress, final String amount, final long gasPrice, Callback<EstimateTransactionResult> callback) {
        // The gas price goes into the same fee field as decimal text.
        doEstimateTransaction(walletId, toAddress, amount, String.valueOf(gasPrice), callback);
    }

    @Override
    public void estimateTransaction(final long walletId, final String fromAddress, final String toAddress, final String amount, Callback<EstimateTransactionResult> callback) {
        // With no gas value, the fee field is sent as an empty string.
        doEstimateTransaction(walletId, toAddress, amount, "", callback);
    }

    private void doEstimateTransaction(long walletId, String toAddress, String amount, String fee,
                                       final Callback<EstimateTransactionResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        final EstimateTransactionsRequest request = new EstimateTransactionsRequest();
        request.walletId = walletId;
        request.toAddress = toAddress;
        request.amount = amount;
        request.fee = fee;
        getApi().estimateTransactions(request).enqueue(
                new SimpleCallback<EstimateResult, EstimateTransactionResult>(callback) {
                    @Override
                    protected void onSuccess(EstimateResult r) {
                        final EstimateTransactionResult result = new EstimateTransactionResult();
                        // txAmount is copied into both tranasctionAmout and transactionAmount, so
                        // code reading either field sees the same value.
                        result.tranasctionAmout = r.txAmount;
                        result.transactionAmount = r.txAmount;
                        result.platformFee = r.platformFee;
                        // chainFee lands in blockchainFee; platformFee and withdrawMin keep their
                        // names.
                        result.blockchainFee = r.chainFee;
                        result.withdrawMin = r.withdrawMin;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    //
    // Tender
    //

    @Override
    public void addTenderTransaction(final String uuid,final long walletId, final String address, Callback<AddTenderTransactionResult> callback) {
        // The caller's address goes out in the rawJson field, together with the uuid, to the same
        // endpoint getTenderTransactionUuid uses.
        doSendTenderTransaction(walletId, uuid, address, callback);
    }

    /**
     * Same endpoint without a uuid, so the server issues a new one.
     */
    @Override
    public void getTenderTransactionUuid(final long walletId, Callback<AddTenderTransactionResult> callback) {
        doSendTenderTransaction(walletId, null, null, callback);
    }

    private void doSendTenderTransaction(long walletId, String uuid, String rawJson,
                                         final Callback<AddTenderTransactionResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        final TenderTransactionRequest request = new TenderTransactionRequest();
        // Both fields are null when a new uuid is requested. Both are set when a tender
        // transaction is added.
        request.uuid = uuid;
        request.rawJson = rawJson;
        getApi().sendTenderTransaction(walletId, request).enqueue(
                new SimpleCallback<TenderTransactionResult, AddTenderTransactionResult>(callback) {
                    @Override
                    protected void onSuccess(TenderTransactionResult r) {
                        final AddTenderTransactionResult result = new AddTenderTransactionResult();
                        // Only the uuid is read from the reply, in both the add and the new-uuid
                        // cases.
                        result.uuid = r.uuid;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    /**
     * The uuid goes out as tender_name; params may carry from_time, to_time, in_method and
     * out_method.
     */
    @Override
    public void getTenderTransactions(final String uuid, final int page, final int itemPerPages, final Map<String, Object> params, final Callback<GetTenderTransactionsResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        final TenderQuery query = new TenderQuery();
        query.tenderName = uuid;
        // page is used as the start offset and itemPerPages as the limit. The four optional
        // filters come from params through getLong and getString, so a null map leaves all of them
        // null.
        query.start = page;
        query.limit = itemPerPages;
        query.fromTime = getLong(params, "from_time");
        query.toTime = getLong(params, "to_time");
        query.inMethod = getString(params, "in_method");
        query.outMethod = getString(params, "out_method");
        getApi().getTenderTransactionHistory(query).enqueue(
                new SimpleCallback<TenderTransactionHistoryResponse, GetTenderTransactionsResult>(callback) {
                    @Override
                    protected void onSuccess(TenderTransactionHistoryResponse r) {
                        final GetTenderTransactionsResult result = new GetTenderTransactionsResult();
                        result.items = new TenderTransactionItem[r.items.length];
                        for (int i = 0; i < r.items.length; i++) {
                            final TenderTransactionHistoryResponse.TenderItem t = r.items[i];
                            result.items[i] = new TenderTransactionItem();
                            result.items[i].transactionId = t.transactionId;
                            result.items[i].rawJson = t.rawJson;
                            // Wire inCurrency and outCurrency land in the result fields as named
                            // there.
                            result.items[i].inCurrecny = t.inCurrency;
                            result.items[i].inQuantity = t.inQuantity;
                            result.items[i].outCurrecny = t.outCurrency;
                            result.items[i].outQuantity = t.outQuantity;
                            result.items[i].createTime = t.createTime;
                            result.items[i].status = t.status;
                        }
                        // The next start is the offset plus the items returned: 0 with 25 items
                        // gives 25. total is the server's count.
                        result.start = page + r.items.length;
                        result.total = r.total;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void updateDeviceInfo(final  int type,Callback<UpdateDeviceInfoResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        final BiometricsRequest request = new BiometricsRequest();
        // The int is sent as the biometrics type. The Context overload works it out from the
        // device.
        request.biometricsType = type;
        getApi().registerDeviceInfo(request).enqueue(
                new SimpleCallback<EmptyResponseBody, UpdateDeviceInfoResult>(callback) {
                    @Override
                    protected void onSuccess(EmptyResponseBody r) {
                        if (callback != null) {
                            callback.onResult(new UpdateDeviceInfoResult());
                        }
                    }
                });
    }

    /**
     * Sends the ordinal of getBiometricsType as the biometrics type.
     */
    @Override
    public void updateDeviceInfo(final Context context, Callback<UpdateDeviceInfoResult> callback) {
        // NONE, FINGER, FACE and UNKNOWN are sent by their enum ordinal. Reordering BiometricsType
        // would change the number the server receives.
        updateDeviceInfo(getBiometricsType(context).ordinal(), callback);
    }

    //
    // Signing
    //

    @Override
    public void commonSignRawTx(final long walletId, final String rawTx, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        // The six commonSignRawTx variants (PIN secret, plain PIN, SMS, biometric) all reach
        // doCommonSignRawTx with the wallet id and the raw transaction.
        withCredentials(pinCredentials(pin, callback),
                credentials -> doCommonSignRawTx(walletId, rawTx, credentials, callback));
    }

    @Override
    public void commonSignRawTx(final long walletId, final String rawTx, final String token, final Callback<SignedRawTxResult> callback) {
        withCredentials(pinCredentials(token, callback),
                credentials -> doCommonSignRawTx(walletId, rawTx, credentials, callback));
    }

    @Override
    public void commonSignRawTxSms(final String actionToken,final String smsCode, final long walletId, final String rawTx, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(pin, callback)),
                credentials -> doCommonSignRawTx(walletId, rawTx, credentials, callback));
    }

    @Override
    public void commonSignRawTxSms(final String actionToken,final String smsCode, final long walletId, final String rawTx, final String token, final Callback<SignedRawTxResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(token, callback)),
                credentials -> doCommonSignRawTx(walletId, rawTx, credentials, callback));
    }

    @Override
    public void commonSignRawTxBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String rawTx, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(pin, callback), callback,
                credentials -> doCommonSignRawTx(walletId, rawTx, credentials, callback));
    }

    @Override
    public void commonSignRawTxBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String rawTx, final String token, final Callback<SignedRawTxResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(token, callback), callback,
                credentials -> doCommonSignRawTx(walletId, rawTx, credentials, callback));
    }

    private void doCommonSignRawTx(long walletId, String rawTx, PinCredentials pin,
                                   Callback<SignedRawTxResult> callback) {
        // Same body as doSignRawTx; only the endpoint differs. The reply is read by
        // enqueueSignedRawTx.
        final SignTxRequest request = new SignTxRequest();
        request.signTx = rawTx;
        request.pin = pin;
        enqueueSignedRawTx(getApi().signCommonTx(walletId, request), callback);
    }

    @Override
    public void signRawTx(final long walletId, final String rawTx, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        // The six signRawTx variants follow the same credential pattern and end in doSignRawTx.
        withCredentials(pinCredentials(pin, callback),
                credentials -> doSignRawTx(walletId, rawTx, credentials, callback));
    }

    @Override
    public void signRawTx(final long walletId, final String rawTx, final String token, final Callback<SignedRawTxResult> callback) {
        withCredentials(pinCredentials(token, callback),
                credentials -> doSignRawTx(walletId, rawTx, credentials, callback));
    }

    @Override
    public void signRawTxSms(final String actionToken,final String smsCode, final long walletId, final String rawTx, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(pin, callback)),
                credentials -> doSignRawTx(walletId, rawTx, credentials, callback));
    }

    @Override
    public void signRawTxSms(final String actionToken,final String smsCode, final long walletId, final String rawTx, final String token, final Callback<SignedRawTxResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(token, callback)),
                credentials -> doSignRawTx(walletId, rawTx, credentials, callback));
    }

    @Override
    public void signRawTxBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String rawTx, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(pin, callback), callback,
                credentials -> doSignRawTx(walletId, rawTx, credentials, callback));
    }

    @Override
    public void signRawTxBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String rawTx, final String token, final Callback<SignedRawTxResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(token, callback), callback,
                credentials -> doSignRawTx(walletId, rawTx, credentials, callback));
    }

    private void doSignRawTx(long walletId, String rawTx, PinCredentials pin, Callback<SignedRawTxResult> callback) {
        // The raw transaction goes in signTx together with the credentials. The wallet id is part
        // of the call, not the body.
        final SignTxRequest request = new SignTxRequest();
        request.signTx = rawTx;
        request.pin = pin;
        enqueueSignedRawTx(getApi().signTransaction(walletId, request), callback);
    }

    @Override
    public void walletConnectSignTransaction(final long walletId, final String rawTx, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        // The six WalletConnect transaction-signing variants end in
        // doWalletConnectSignTransaction.
        withCredentials(pinCredentials(pin, callback),
                credentials -> doWalletConnectSignTransaction(walletId, rawTx, credentials, callback));
    }

    @Override
    public void walletConnectSignTransaction(final long walletId, final String rawTx, final String token, final Callback<SignedRawTxResult> callback) {
        withCredentials(pinCredentials(token, callback),
                credentials -> doWalletConnectSignTransaction(walletId, rawTx, credentials, callback));
    }

    @Override
    public void walletConnectSignTransactionSms(final String actionToken, final String smsCode, final long walletId, final String rawTx, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(pin, callback)),
                credentials -> doWalletConnectSignTransaction(walletId, rawTx, credentials, callback));
    }

    @Override
    public void walletConnectSignTransactionSms(final String actionToken, final String smsCode, final long walletId, final String rawTx, final String token, final Callback<SignedRawTxResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(token, callback)),
                credentials -> doWalletConnectSignTransaction(walletId, rawTx, credentials, callback));
    }

    @Override
    public void walletConnectSignTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String rawTx, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(pin, callback), callback,
                credentials -> doWalletConnectSignTransaction(walletId, rawTx, credentials, callback));
    }

    @Override
    public void walletConnectSignTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String rawTx, final String token, final Callback<SignedRawTxResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(token, callback), callback,
                credentials -> doWalletConnectSignTransaction(walletId, rawTx, credentials, callback));
    }

    private void doWalletConnectSignTransaction(long walletId, String rawTx, PinCredentials pin,
                                                Callback<SignedRawTxResult> callback) {
        // The raw transaction is sent as signParams. The body also carries the user id from
        // AuthImpl and the wallet id, besides the id already in the call.
        final SignParamsRequest request = new SignParamsRequest();
        request.userId = AuthImpl.getInstance().getUserId();
        request.walletId = walletId;
        request.signParams = rawTx;
        request.pin = pin;
        enqueueSignedRawTx(getApi().signWalletConnectTransactions(walletId, request), callback);
    }

    @Override
    public void walletConnectSignTypedData(final long walletId, final String typedData, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        // The six typed-data signing variants end in doWalletConnectSignTypedData.
        withCredentials(pinCredentials(pin, callback),
                credentials -> doWalletConnectSignTypedData(walletId, typedData, credentials, callback));
    }

    @Override
    public void walletConnectSignTypedData(final long walletId, final String typedData, final String token, final Callback<SignedRawTxResult> callback) {
        withCredentials(pinCredentials(token, callback),
                credentials -> doWalletConnectSignTypedData(walletId, typedData, credentials, callback));
    }

    @Override
    public void walletConnectSignTypedDataSms(final String actionToken, final String smsCode, final long walletId, final String typedData, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(pin, callback)),
                credentials -> doWalletConnectSignTypedData(walletId, typedData, credentials, callback));
    }

    @Override
    public void walletConnectSignTypedDataSms(final String actionToken, final String smsCode, final long walletId, final String typedData, final String token, final Callback<SignedRawTxResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(token, callback)),
                credentials -> doWalletConnectSignTypedData(walletId, typedData, credentials, callback));
    }

    @Override
    public void walletConnectSignTypedDataBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String typedData, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(pin, callback), callback,
                credentials -> doWalletConnectSignTypedData(walletId, typedData, credentials, callback));
    }

    @Override
    public void walletConnectSignTypedDataBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String typedData, final String token, final Callback<SignedRawTxResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(token, callback), callback,
                credentials -> doWalletConnectSignTypedData(walletId, typedData, credentials, callback));
    }

    private void doWalletConnectSignTypedData(long walletId, String typedData, PinCredentials pin,
                                              Callback<SignedRawTxResult> callback) {
        // Carries the typed data string with the user id and wallet id in the body, like the
        // WalletConnect transaction request. The reply goes through enqueueSignedRawTx.
        final TypedDataSignRequest request = new TypedDataSignRequest();
        request.userId = AuthImpl.getInstance().getUserId();
        request.walletId = walletId;
        request.typedData = typedData;
        request.pin = pin;
        enqueueSignedRawTx(getApi().signTypedData(walletId, request), callback);
    }

    @Override
    public void signMessage(final long walletId, final String message, final PinSecret pin, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        // The six message signing variants end in doSignMessage, with the extras map passed along
        // unchanged.
        withCredentials(pinCredentials(pin, callback),
                credentials -> doSignMessage(walletId, message, extras, credentials, callback));
    }

    @Override
    public void signMessage(final long walletId, final String message, final String token, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        withCredentials(pinCredentials(token, callback),
                credentials -> doSignMessage(walletId, message, extras, credentials, callback));
    }

    @Override
    public void signMessageBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String message, final PinSecret pin, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(pin, callback), callback,
                credentials -> doSignMessage(walletId, message, extras, credentials, callback));
    }

    @Override
    public void signMessageBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String message, final String token, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(token, callback), callback,
                credentials -> doSignMessage(walletId, message, extras, credentials, callback));
    }

    @Override
    public void signMessageSms(final String actionToken, final String smsCode, final long walletId, final String message, final PinSecret pin, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(pin, callback)),
                credentials -> doSignMessage(walletId, message, extras, credentials, callback));
    }

    @Override
    public void signMessageSms(final String actionToken, final String smsCode, final long walletId, final String message, final String token, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(token, callback)),
                credentials -> doSignMessage(walletId, message, extras, credentials, callback));
    }

    private void doSignMessage(long walletId, String message, Map<String, Object> extras, PinCredentials pin,
                               Callback<SignMessageResult> callback) {
        // extras are read by toSignMessageRequest. This is the plain message signing endpoint.
        enqueueSignMessage(getApi().signMessage(walletId, toSignMessageRequest(message, extras, pin)), callback);
    }

    @Override
    public void walletConnectSignMessage(final long walletId, final String message, final PinSecret pin, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        // The six WalletConnect message signing variants end in doWalletConnectSignMessage.
        withCredentials(pinCredentials(pin, callback),
                credentials -> doWalletConnectSignMessage(walletId, message, extras, credentials, callback));
    }

    @Override
    public void walletConnectSignMessage(final long walletId, final String message, final String token, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        withCredentials(pinCredentials(token, callback),
                credentials -> doWalletConnectSignMessage(walletId, message, extras, credentials, callback));
    }

    @Override
    public void walletConnectSignMessageBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String message, final PinSecret pin, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(pin, callback), callback,
                credentials -> doWalletConnectSignMessage(walletId, message, extras, credentials, callback));
    }

    @Override
    public void walletConnectSignMessageBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String message, final String token, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(token, callback), callback,
                credentials -> doWalletConnectSignMessage(walletId, message, extras, credentials, callback));
    }

    @Override
    public void walletConnectSignMessageSms(final String actionToken, final String smsCode, final long walletId, final String message, final PinSecret pin, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(pin, callback)),
                credentials -> doWalletConnectSignMessage(walletId, message, extras, credentials, callback));
    }

    @Override
    public void walletConnectSignMessageSms(final String actionToken, final String smsCode, final long walletId, final String message, final String token, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(token, callback)),
                credentials -> doWalletConnectSignMessage(walletId, message, extras, credentials, callback));
    }

    private void doWalletConnectSignMessage(long walletId, String message, Map<String, Object> extras,
                                            PinCredentials pin, Callback<SignMessageResult> callback) {
        // Same request as doSignMessage, sent to the signEthMessage endpoint instead.
        enqueueSignMessage(getApi().signEthMessage(walletId, toSignMessageRequest(message, extras, pin)), callback);
    }

    @Override
    public void sendSignedTx(final long walletId, final String rawTx, final Callback<SendSignedTxResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        // No credentials are needed: sending an already signed transaction requires only the
        // sign-in check.
        final SignedTxRequest request = new SignedTxRequest();
        request.signedTx = rawTx;
        enqueueSendSignedTx(getApi().sendSignedTx(walletId, request), callback);
    }

    @Override
    public void walletConnectSendSignedTransaction(long walletId, String rawTx, final Callback<SendSignedTxResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        // Same body as sendSignedTx, sent to the WalletConnect broadcast endpoint.
        final SignedTxRequest request = new SignedTxRequest();
        request.signedTx = rawTx;
        enqueueSendSignedTx(getApi().sendWalletConnectSignedTx(walletId, request), callback);
    }

    //
    // Transactions
    //

    @Override
    public void createTransaction(final long walletId, final String toAddress, final String amount, final String gas, final String option, final String token, Callback<CreateTransactionResult> callback) {
        // Plain-PIN variant without params. The extras field is left null, and gas goes out as the
        // fee.
        withCredentials(pinCredentials(token, callback), credentials -> doCreateTransaction(
                walletId, toAddress, amount, gas, option, null, credentials, callback));
    }

    // secure token variant
    @Override
    public void createTransaction(final long walletId, final String toAddress, final String amount, final String gas, final String option, Callback<CreateTransactionResult> callback) {
        // Credentials come from the stored secure token secret, so no PIN is entered. If no secret
        // is stored, SECURE_TOKEN_NOT_READY is posted and nothing is sent.
        withCredentials(secureTokenCredentials(callback), credentials -> doCreateTransaction(
                walletId, toAddress, amount, gas, option, null, credentials, callback));
    }

    @Override
    public void createTransaction(final long walletId, final String toAddress, final String amount, final String gasLimit, final String option, final String token, final Map<String, Object> params, Callback<CreateTransactionResult> callback) {
        // Plain-PIN variant that also sends params as the transaction extras.
        withCredentials(pinCredentials(token, callback), credentials -> doCreateTransaction(
                walletId, toAddress, amount, gasLimit, option, params, credentials, callback));
    }

    @Override
    public void createTransaction(final long walletId, final String toAddress, final String amount, final String gasLimit, final String option, final PinSecret pin, final Map<String, Object> params, Callback<CreateTransactionResult> callback) {
        // PinSecret variant with params; the credentials come through the same checks as the
        // plain-PIN form.
        withCredentials(pinCredentials(pin, callback), credentials -> doCreateTransaction(
                walletId, toAddress, amount, gasLimit, option, params, credentials, callback));
    }

    // secure token variant
    @Override
    public void createTransaction(final long walletId, final String toAddress, final String amount, final String gasLimit, final String option, final Map<String, Object> params, Callback<CreateTransactionResult> callback) {
        // Secure-token variant with params. It builds the same TOTP-based credentials as the
        // variant without params.
        withCredentials(secureTokenCredentials(callback), credentials -> doCreateTransaction(
                walletId, toAddress, amount, gasLimit, option, params, credentials, callback));
    }

    @Override
    public void createTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String toAddress, final String amount, final String gasLimit, final String option, final String token, final Map<String, Object> params, Callback<CreateTransactionResult> callback) {
        // The PIN is checked first, then a signed action token is added before doCreateTransaction
        // runs.
        bioCredentials(activity, title, subtitle, pinCredentials(token, callback), callback,
                credentials -> doCreateTransaction(walletId, toAddress, amount, gasLimit, option, params, credentials, callback));
    }

    @Override
    public void createTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String toAddress, final String amount, final String gasLimit, final String option, final PinSecret pin, final Map<String, Object> params, Callback<CreateTransactionResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(pin, callback), callback,
                credentials -> doCreateTransaction(walletId, toAddress, amount, gasLimit, option, params, credentials, callback));
    }

    // secure token variant
    @Override
    public void createTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String toAddress, final String amount, final String gasLimit, final String option, final Map<String, Object> params, Callback<CreateTransactionResult> callback) {
        // Secure-token credentials are built before the biometric prompt and not rebuilt after it.
        // The TOTP code inside them is from the moment of the call, not the moment the user
        // confirms.
        bioCredentials(activity, title, subtitle, secureTokenCredentials(callback), callback,
                credentials -> doCreateTransaction(walletId, toAddress, amount, gasLimit, option, params, credentials, callback));
    }

    @Override
    public void createTransactionSms(final String actionToken, final String smsCode, final long walletId, final String toAddress, final String amount, final String gasLimit, final String option, final PinSecret pin, final Map<String, Object> params, final Callback<CreateTransactionResult> callback) {
        // SMS fields are set on the PIN credentials before the request is built.
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(pin, callback)),
                credentials -> doCreateTransaction(walletId, toAddress, amount, gasLimit, option, params, credentials, callback));
    }

    @Override
    public void createTransactionSms(final String actionToken, final String smsCode, final long walletId, final String toAddress, final String amount, final String gasLimit, final String option, final String token, final Map<String, Object> params, final Callback<CreateTransactionResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(token, callback)),
                credentials -> doCreateTransaction(walletId, toAddress, amount, gasLimit, option, params, credentials, callback));
    }

    // secure token variant
    @Override
    public void createTransactionSms(final String actionToken, final String smsCode, final long walletId, final String toAddress, final String amount, final String gasLimit, final String option, final Map<String, Object> params, final Callback<CreateTransactionResult> callback) {
        // The SMS action token and code are added to secure-token credentials in the same way as
        // to PIN credentials.
        withCredentials(smsCredentials(actionToken, smsCode, secureTokenCredentials(callback)),
                credentials -> doCreateTransaction(walletId, toAddress, amount, gasLimit, option, params, credentials, callback));
    }

    /**
     * The gas goes out as the fee, the option as the memo and params as the extras.
     */
    private void doCreateTransaction(long walletId, String toAddress, String amount, String gasLimit,
                                     String option, Map<String, Object> params, PinCredentials pin,
                                     Callback<CreateTransactionResult> callback) {
        final CreateTransactionRequest request = new CreateTransactionRequest();
        request.pin = pin;
        request.outgoingAddress = toAddress;
        request.amount = amount;
        request.fee = gasLimit;
        request.memo = option;
        request.extras = params;
        // The two middle arguments go out as null and false for every transaction created here.
        // The reply passes through enqueueTransaction, which saves any new pin token.
        enqueueTransaction(getApi().createTransaction(walletId, null, false, request), callback);
    }

    @Override
    public void cancelTransaction(final long walletId, final String txid, final String transactionFee, final PinSecret pin, final Callback<ReplaceTransactionResult> callback) {
        // The six cancel variants pass CANCEL_AMOUNT with the given fee to doReplaceTransaction.
        withCredentials(pinCredentials(pin, callback), credentials -> doReplaceTransaction(
                walletId, txid, CANCEL_AMOUNT, transactionFee, credentials, callback));
    }

    @Override
    public void cancelTransaction(final long walletId, final String txid, final String transactionFee, final String token, final Callback<ReplaceTransactionResult> callback) {
        withCredentials(pinCredentials(token, callback), credentials -> doReplaceTransaction(
                walletId, txid, CANCEL_AMOUNT, transactionFee, credentials, callback));
    }

    @Override
    public void cancelTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String txid, final String transactionFee, final PinSecret pin, final Callback<ReplaceTransactionResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(pin, callback), callback,
                credentials -> doReplaceTransaction(walletId, txid, CANCEL_AMOUNT, transactionFee, credentials, callback));
    }

    @Override
    public void cancelTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String txid, final String transactionFee, final String token, final Callback<ReplaceTransactionResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(token, callback), callback,
                credentials -> doReplaceTransaction(walletId, txid, CANCEL_AMOUNT, transactionFee, credentials, callback));
    }

    @Override
    public void cancelTransactionSms(final String actionToken, final String smsCode, final long walletId, final String txid, final String transactionFee, final PinSecret pin, final Callback<ReplaceTransactionResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(pin, callback)),
                credentials -> doReplaceTransaction(walletId, txid, CANCEL_AMOUNT, transactionFee, credentials, callback));
    }

    @Override
    public void cancelTransactionSms(final String actionToken, final String smsCode, final long walletId, final String txid, final String transactionFee, final String token, final Callback<ReplaceTransactionResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(token, callback)),
                credentials -> doReplaceTransaction(walletId, txid, CANCEL_AMOUNT, transactionFee, credentials, callback));
    }

    @Override
    public void increaseTransactionFee(final long walletId, final String txid, final String transactionFee, final PinSecret pin, final Callback<ReplaceTransactionResult> callback) {
        // The six fee-increase variants pass a null amount and the new fee to the same
        // doReplaceTransaction.
        withCredentials(pinCredentials(pin, callback),
                credentials -> doReplaceTransaction(walletId, txid, null, transactionFee, credentials, callback));
    }

    @Override
    public void increaseTransactionFee(final long walletId, final String txid, final String transactionFee, final String token, final Callback<ReplaceTransactionResult> callback) {
        withCredentials(pinCredentials(token, callback),
                credentials -> doReplaceTransaction(walletId, txid, null, transactionFee, credentials, callback));
    }

    @Override
    public void increaseTransactionFeeBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String txid, final String transactionFee, final PinSecret pin, final Callback<ReplaceTransactionResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(pin, callback), callback,
                credentials -> doReplaceTransaction(walletId, txid, null, transactionFee, credentials, callback));
    }

    @Override
    public void increaseTransactionFeeBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String txid, final String transactionFee, final String token, final Callback<ReplaceTransactionResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(token, callback), callback,
                credentials -> doReplaceTransaction(walletId, txid, null, transactionFee, credentials, callback));
    }

    @Override
    public void increaseTransactionFeeSms(final String actionToken, final String smsCode, final long walletId, final String txid, final String transactionFee, final PinSecret pin, final Callback<ReplaceTransactionResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(pin, callback)),
                credentials -> doReplaceTransaction(walletId, txid, null, transactionFee, credentials, callback));
    }

    @Override
    public void increaseTransactionFeeSms(final String actionToken, final String smsCode, final long walletId, final String txid, final String transactionFee, final String token, final Callback<ReplaceTransactionResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(token, callback)),
                credentials -> doReplaceTransaction(walletId, txid, null, transactionFee, credentials, callback));
    }

    /**
     * Cancelling replaces the transaction with a zero amount; raising the fee leaves the amount
     * out, so it stays as it was.
     */
    private void doReplaceTransaction(long walletId, String txid, String amount, String transactionFee,
                                      PinCredentials pin, final Callback<ReplaceTransactionResult> callback) {
        final UpdateTransactionRequest request = new UpdateTransactionRequest();
        request.amount = amount;
        request.fee = transactionFee;
        request.pin = pin;
        // txid picks the transaction to replace. The pin token from the reply is saved before the
        // new txid and txno are delivered.
        getApi().updateTransaction(walletId, txid, request).enqueue(
                new SimpleCallback<TransactionResult, ReplaceTransactionResult>(callback) {
                    @Override
                    protected void onSuccess(TransactionResult r) {
                        AuthImpl.getInstance().savePinToken(r.pinToken);
                        final ReplaceTransactionResult result = new ReplaceTransactionResult();
                        result.txid = r.txid;
                        result.txno = r.txno;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    //
    // WalletConnect
    //

    @Override
    public void walletConnectGetSupportedChain( final Callback<WalletConnectGetSupportedChainResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        // The reply maps each currency to a chain name and a CAIP-2 chain id.
        getApi().listWalletConnectChains().enqueue(
                new SimpleCallback<CoinTypeChainMap, WalletConnectGetSupportedChainResult>(callback) {
                    @Override
                    protected void onSuccess(CoinTypeChainMap r) {
                        final WalletConnectGetSupportedChainResult result = new WalletConnectGetSupportedChainResult();
                        result.chainMap = new HashMap<>();
                        // A missing map gives an empty chainMap rather than null.
                        if (r.coinTypeCaip2ChainId != null) {
                            for (Map.Entry<Long, CoinTypeChainMap.ChainInfo2> entry : r.coinTypeCaip2ChainId.entrySet()) {
                                final ChainInfo info = new ChainInfo();
                                info.currency = entry.getKey();
                                info.chainName = entry.getValue().name;
                                info.caip2ChainId = entry.getValue().caip2ChainId;
                                // Long keys become decimal strings, so currency 60 is stored under
                                // "60". The ChainInfo also keeps the numeric currency.
                                result.chainMap.put(String.valueOf(entry.getKey()), info);
                            }
                        }
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void walletConnectSync(final Callback<WalletConnectSyncResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        getApi().listWalletConnectCurrencies().enqueue(
                new SimpleCallback<WalletIdsResponse, WalletConnectSyncResult>(callback) {
                    @Override
                    protected void onSuccess(WalletIdsResponse r) {
                        final WalletConnectSyncResult result = new WalletConnectSyncResult();
                        // A missing addedWalletIds leaves walletIds at the result's default value
                        // instead of copying a null over it.
                        if (r.addedWalletIds != null) {
                            result.walletIds = r.addedWalletIds;
                        }
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void getWalletConnectUnsignedData(long walletId, String requestId, Callback<GetWalletConnectUnsignedDataResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        final AccessIdResponse request = new AccessIdResponse();
        // The request id goes in the body inside an AccessIdResponse model. Only unsignedData is
        // read back.
        request.accessId = requestId;
        getApi().getUnsignedData(walletId, request).enqueue(
                new SimpleCallback<UnsignedDataResponse, GetWalletConnectUnsignedDataResult>(callback) {
                    @Override
                    protected void onSuccess(UnsignedDataResponse r) {
                        final GetWalletConnectUnsignedDataResult result = new GetWalletConnectUnsignedDataResult();
                        result.unsignedData = r.unsignedData;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void getWalletConnectSignedTx(long walletId, String requestId, Callback<GetWalletConnectSignedTxResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        final AccessIdResponse request = new AccessIdResponse();
        request.accessId = requestId;
        // The access id is sent to the submit endpoint for this wallet, and only signedTx is read
        // from the reply.
        getApi().submitWalletConnectSignedTx(walletId, request).enqueue(
                new SimpleCallback<SignedTxResult, GetWalletConnectSignedTxResult>(callback) {
                    @Override
                    protected void onSuccess(SignedTxResult r) {
                        final GetWalletConnectSignedTxResult result = new GetWalletConnectSignedTxResult();
                        result.signedTx = r.signedTx;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void cancelWalletConnectTransaction(final long walletId, final String requestId, final String transactionFee, final PinSecret pin, final Callback<CreateTransactionResult> callback) {
        // The six WalletConnect cancel variants hand the request id and fee to
        // doCancelWalletConnectTransaction.
        withCredentials(pinCredentials(pin, callback), credentials -> doCancelWalletConnectTransaction(
                walletId, requestId, transactionFee, credentials, callback));
    }

    @Override
    public void cancelWalletConnectTransaction(final long walletId, final String requestId, final String transactionFee, final String token, final Callback<CreateTransactionResult> callback) {
        withCredentials(pinCredentials(token, callback), credentials -> doCancelWalletConnectTransaction(
                walletId, requestId, transactionFee, credentials, callback));
    }

    @Override
    public void cancelWalletConnectTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String requestId, final String transactionFee, final PinSecret pin, final Callback<CreateTransactionResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(pin, callback), callback,
                credentials -> doCancelWalletConnectTransaction(walletId, requestId, transactionFee, credentials, callback));
    }

    @Override
    public void cancelWalletConnectTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String requestId, final String transactionFee, final String token, final Callback<CreateTransactionResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(token, callback), callback,
                credentials -> doCancelWalletConnectTransaction(walletId, requestId, transactionFee, credentials, callback));
    }

    @Override
    public void cancelWalletConnectTransactionSms(final String actionToken, final String smsCode, final long walletId, final String requestId, final String transactionFee, final PinSecret pin, final Callback<CreateTransactionResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(pin, callback)),
                credentials -> doCancelWalletConnectTransaction(walletId, requestId, transactionFee, credentials, callback));
    }

    @Override
    public void cancelWalletConnectTransactionSms(final String actionToken, final String smsCode, final long walletId, final String requestId, final String transactionFee, final String token, final Callback<CreateTransactionResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(token, callback)),
                credentials -> doCancelWalletConnectTransaction(walletId, requestId, transactionFee, credentials, callback));
    }

    private void doCancelWalletConnectTransaction(long walletId, String requestId, String transactionFee,
                                                  PinCredentials pin, Callback<CreateTransactionResult> callback) {
        final CancelTransactionRequest request = new CancelTransactionRequest();
        request.accessId = requestId;
        request.fee = transactionFee;
        request.pin = pin;
        // The reply goes through enqueueTransaction, as in createTransaction. A cancel therefore
        // also saves any returned pin token, and yields txid, signedTx, txno and realFee.
        enqueueTransaction(getApi().cancelWalletConnectTransaction(walletId, request), callback);
    }

    @Override
    public void getWalletConnectApiHistory(long walletId, int page, int itemPerPages, Callback<GetApiHistoryResult> callback) {
        // A null params map leaves the API name and both time bounds null.
        getWalletConnectApiHistory(walletId, page, itemPerPages, null, callback);
    }

    /**
     * params may carry api_name, from_time and to_time.
     */
    @Override
    public void getWalletConnectApiHistory(long walletId, int page, int itemPerPages, Map<String, Object> params, Callback<GetApiHistoryResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        // The wallet id goes both in the query and in the call. page is the start offset and
        // itemPerPages the limit.
        final ApiLogQuery query = new ApiLogQuery();
        query.walletId = walletId;
        query.start = page;
        query.limit = itemPerPages;
        query.apiName = getString(params, "api_name");
        query.fromTime = getLong(params, "from_time");
        query.toTime = getLong(params, "to_time");
        getApi().queryWalletConnectApiHistory(walletId, query).enqueue(
                new SimpleCallback<ApiHistoryResponse, GetApiHistoryResult>(callback) {
                    @Override
                    protected void onSuccess(ApiHistoryResponse r) {
                        final GetApiHistoryResult result = new GetApiHistoryResult();
                        result.apiHistoryItems = new ApiHistoryItem[r.history.length];
                        for (int i = 0; i < r.history.length; i++) {
                            // Wire names differ from the public ones: txId, txStatus and usedNonce
                            // land in txid, status and nonce.
                            final ApiHistoryResponse.ApiHistoryItem2 h = r.history[i];
                            final ApiHistoryItem item = new ApiHistoryItem();
                            item.walletId = h.walletId;
                            item.walletName = h.walletName;
                            item.userId = h.userId;
                            item.userName = h.userName;
                            item.userEmail = h.userEmail;
                            item.apiName = h.apiName;
                            item.createTime = h.createTime;
                            item.txid = h.txId;
                            item.message = h.message;
                            item.status = h.txStatus;
                            item.accessId = h.accessId;
                            item.nonce = h.usedNonce;
                            item.gasPrice = h.gasPrice;
                            item.gasLimit = h.gasLimit;
                            item.tokenAddress = h.tokenAddress;
                            result.apiHistoryItems[i] = item;
                        }
                        // The next start is the offset plus records returned: 40 with 20 records
                        // gives 60. total comes from totalCount.
                        result.start = page + r.history.length;
                        result.total = r.totalCount;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    //
    // Balances and transaction info
    //

    @Override
    public void getBalances(Map<Integer, BalanceAddress> balanceAddresses, Callback<GetBalancesResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        final WalletAddressMap request = new WalletAddressMap();
        // The caller's Integer keys become the keys of the request map, each holding one currency,
        // token address and wallet address. balanceAddresses must be non-null; an empty map sends
        // an empty request.
        for (Map.Entry<Integer, BalanceAddress> entry : balanceAddresses.entrySet()) {
            final WalletAddressMap.WalletAddressEntry address = new WalletAddressMap.WalletAddressEntry();
            address.currency = entry.getValue().currency;
            address.tokenAddress = entry.getValue().tokenAddress;
            address.walletAddress = entry.getValue().address;
            request.addresses.put(entry.getKey(), address);
        }
        enqueueBalances(getApi().getMoreAddressBalances(request), callback);
    }

    @Override
    public void getBalancesLegacy(Map<Integer, BalanceAddress> balanceAddresses, Callback<GetBalancesResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        // The map is flattened into four parallel arrays sent as separate parameters. Index i in
        // each array belongs to the same entry, in the map's iteration order.
        final int size = balanceAddresses.size();
        final long[] currencies = new long[size];
        final String[] tokenAddresses = new String[size];
        final String[] walletAddresses = new String[size];
        final int[] ids = new int[size];
        int i = 0;
        for (Map.Entry<Integer, BalanceAddress> entry : balanceAddresses.entrySet()) {
            currencies[i] = entry.getValue().currency;
            tokenAddresses[i] = entry.getValue().tokenAddress;
            walletAddresses[i] = entry.getValue().address;
            ids[i] = entry.getKey();
            i++;
        }
        enqueueBalances(getApi().getAddressBalances(currencies, tokenAddresses, walletAddresses, ids), callback);
    }

    @Override
    public void getTransactionInfo(long currencyType, String tx, Callback<GetTransactionInfoResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        final TransactionInfoRequest request = new TransactionInfoRequest();
        request.currency = currencyType;
        request.txid = tx;
        // The single reply is converted with toTransactionInfo and handed over directly.
        getApi().getTransactionInfo(request).enqueue(
                new SimpleCallback<TransactionInfoResponse, GetTransactionInfoResult>(callback) {
                    @Override
                    protected void onSuccess(TransactionInfoResponse r) {
                        if (callback != null) {
                            callback.onResult(toTransactionInfo(r));
                        }
                    }
                });
    }

    @Override
    public void getTransactionsInfo(long currencyType, String[] txs, Callback<GetTransactionsInfoResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        final TransactionsInfoRequest request = new TransactionsInfoRequest();
        request.currency = currencyType;
        request.txids = txs;
        getApi().getTransactionsInfo(request).enqueue(
                new SimpleCallback<TransactionsInfoResponse, GetTransactionsInfoResult>(callback) {
                    @Override
                    protected void onSuccess(TransactionsInfoResponse r) {
                        final GetTransactionsInfoResult result = new GetTransactionsInfoResult();
                        // The results keep the reply map's string keys, and each value is
                        // converted with toTransactionInfo.
                        for (Map.Entry<String, TransactionInfoResponse> entry : r.transactions.entrySet()) {
                            result.transactionsInfo.put(entry.getKey(), toTransactionInfo(entry.getValue()));
                        }
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void getTransactionFee(final long currencyType, final Callback<GetTransactionFeeResult> callback) {
        // Delegates with a null contract address.
        getTransactionFee(currencyType, null, callback);
    }

    @Override
    public void getTransactionFee(final long currencyType, final String contractAddress, final Callback<GetTransactionFeeResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        getApi().getTransactionFee(currencyType, contractAddress).enqueue(
                new SimpleCallback<TransactionFeeResponse, GetTransactionFeeResult>(callback) {
                    @Override
                    protected void onSuccess(TransactionFeeResponse r) {
                        final GetTransactionFeeResult result = new GetTransactionFeeResult();
                        // The three fee levels and withdrawMin are passed through unchanged.
                        result.high = r.high;
                        result.medium = r.medium;
                        result.low = r.low;
                        result.withdrawMin = r.withdrawMin;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    /**
     * addresses/tag takes the currency, so the wallet is looked up first.
     */
    @Override
    public void getAddressesTags(final long walletId, final String[] addresses, final Callback<GetAddressesTagsResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        withWallet(walletId, callback, wallet -> {
            final CurrencyAddresses request = new CurrencyAddresses();
            request.currency = wallet.currency;
            request.addresses = addresses;
            getApi().getAddressTag(request).enqueue(
                    new SimpleCallback<AddressTagsResponse, GetAddressesTagsResult>(callback) {
                        @Override
                        protected void onSuccess(AddressTagsResponse r) {
                            final GetAddressesTagsResult result = new GetAddressesTagsResult();
                            result.addressTagMap = new HashMap<>();
                            // A missing list gives an empty map. An entry with null addressTags
                            // still gets an empty AddressTags under its address, and a repeated
                            // address keeps the last entry.
                            if (r.addressTagsList != null) {
                                for (AddressTagsResponse.AddressTagEntry entry : r.addressTagsList) {
                                    final AddressTags tags = new AddressTags();
                                    if (entry.addressTags != null) {
                                        tags.blackList = entry.addressTags.blackList;
                                        tags.whiteList = entry.addressTags.whiteList;
                                        tags.score = entry.addressTags.score;
                                        tags.provider = entry.addressTags.provider;
                                        tags.tags = entry.addressTags.tags;
                                        tags.providers = entry.addressTags.providers;
                                    }
                                    result.addressTagMap.put(entry.address, tags);
                                }
                            }
                            if (callback != null) {
                                callback.onResult(result);
                            }
                        }
                    });
        });
    }

    @Override
    public void getCurrencyTraits(final long walletId, final String contractAddress, final long tokenId, final String id, final Callback<GetCurrencyTraitsResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        // Both tokenId and id go in the body. The three currency rules in the reply are passed
        // through unchanged.
        final CurrencyTraitsRequest request = new CurrencyTraitsRequest();
        request.walletId = walletId;
        request.contractAddress = contractAddress;
        request.tokenId = tokenId;
        request.id = id;
        getApi().getCurrencyTraits(request).enqueue(
                new SimpleCallback<CurrencyTraitsResponse, GetCurrencyTraitsResult>(callback) {
                    @Override
                    protected void onSuccess(CurrencyTraitsResponse r) {
                        final GetCurrencyTraitsResult result = new GetCurrencyTraitsResult();
                        result.granularity = r.granularity;
                        result.existentialDeposit = r.existentialDeposit;
                        result.minimumAccountBalance = r.minimumAccountBalance;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    //
    // ABI
    //

    @Override
    public void callAbiFunctionRead(final long walletId, final String method, final String contractAddress, final String abi, final Object[] args, final Callback<CallAbiFunctionResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        // Reads carry neither a fee nor credentials, so no PIN is asked. toAbiRequest still adds
        // the user id.
        enqueueAbi(getApi().readAbi(walletId, toAbiRequest(walletId, method, contractAddress, abi, args, null, null)), callback);
    }

    @Override
    public void callAbiFunctionTransaction(final long walletId, final String method, final String contractAddress, final String abi, final Object[] args, final String extra, final PinSecret pin, final Callback<CallAbiFunctionResult> callback) {
        // The six ABI transaction variants end in doCallAbiFunctionTransaction, with extra
        // becoming the fee.
        withCredentials(pinCredentials(pin, callback), credentials -> doCallAbiFunctionTransaction(
                walletId, method, contractAddress, abi, args, extra, credentials, callback));
    }

    @Override
    public void callAbiFunctionTransaction(final long walletId, final String method, final String contractAddress, final String abi, final Object[] args, final String extra, final String token, final Callback<CallAbiFunctionResult> callback) {
        withCredentials(pinCredentials(token, callback), credentials -> doCallAbiFunctionTransaction(
                walletId, method, contractAddress, abi, args, extra, credentials, callback));
    }

    @Override
    public void callAbiFunctionTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String method, final String contractAddress, final String abi, final Object[] args, final String extra, final PinSecret pin, final Callback<CallAbiFunctionResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(pin, callback), callback,
                credentials -> doCallAbiFunctionTransaction(walletId, method, contractAddress, abi, args, extra, credentials, callback));
    }

    @Override
    public void callAbiFunctionTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String method, final String contractAddress, final String abi, final Object[] args, final String extra, final String token, final Callback<CallAbiFunctionResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(token, callback), callback,
                credentials -> doCallAbiFunctionTransaction(walletId, method, contractAddress, abi, args, extra, credentials, callback));
    }

    @Override
    public void callAbiFunctionTransactionSms(final String actionToken, final String smsCode, final long walletId, final String method, final String contractAddress, final String abi, final Object[] args, final String extra, final PinSecret pin, final Callback<CallAbiFunctionResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(pin, callback)),
                credentials -> doCallAbiFunctionTransaction(walletId, method, contractAddress, abi, args, extra, credentials, callback));
    }

    @Override
    public void callAbiFunctionTransactionSms(final String actionToken, final String smsCode, final long walletId, final String method, final String contractAddress, final String abi, final Object[] args, final String extra, final String token, final Callback<CallAbiFunctionResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(token, callback)),
                credentials -> doCallAbiFunctionTransaction(walletId, method, contractAddress, abi, args, extra, credentials, callback));
    }

    /**
     * The extra goes out as the fee of the ABI inputs.
     */
    private void doCallAbiFunctionTransaction(long walletId, String method, String contractAddress, String abi,
                                              Object[] args, String extra, PinCredentials pin,
                                              Callback<CallAbiFunctionResult> callback) {
        // Uses the build endpoint with the same request shape as the read call, plus the fee and
        // the credentials.
        enqueueAbi(getApi().buildAbiTransaction(walletId,
                toAbiRequest(walletId, method, contractAddress, abi, args, extra, pin)), callback);
    }

    @Override
    public void callAbiFunction(final long walletId, final String method, final Map<String, Object> args, final PinSecret pin, final Callback<CallAbiFunctionResult> callback) {
        // The six map-argument ABI variants end in doCallAbiFunction.
        withCredentials(pinCredentials(pin, callback),
                credentials -> doCallAbiFunction(walletId, method, args, credentials, callback));
    }

    @Override
    public void callAbiFunction(final long walletId, final String method, final Map<String, Object> args, final String token, final Callback<CallAbiFunctionResult> callback) {
        withCredentials(pinCredentials(token, callback),
                credentials -> doCallAbiFunction(walletId, method, args, credentials, callback));
    }

    @Override
    public void callAbiFunctionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String method, final Map<String, Object> args, final PinSecret pin, final Callback<CallAbiFunctionResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(pin, callback), callback,
                credentials -> doCallAbiFunction(walletId, method, args, credentials, callback));
    }

    @Override
    public void callAbiFunctionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String method, final Map<String, Object> args, final String token, final Callback<CallAbiFunctionResult> callback) {
        bioCredentials(activity, title, subtitle, pinCredentials(token, callback), callback,
                credentials -> doCallAbiFunction(walletId, method, args, credentials, callback));
    }

    @Override
    public void callAbiFunctionSms(final String actionToken, final String smsCode, final long walletId, final String method, final Map<String, Object> args, final PinSecret pin, final Callback<CallAbiFunctionResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(pin, callback)),
                credentials -> doCallAbiFunction(walletId, method, args, credentials, callback));
    }

    @Override
    public void callAbiFunctionSms(final String actionToken, final String smsCode, final long walletId, final String method, final Map<String, Object> args, final String token, final Callback<CallAbiFunctionResult> callback) {
        withCredentials(smsCredentials(actionToken, smsCode, pinCredentials(token, callback)),
                credentials -> doCallAbiFunction(walletId, method, args, credentials, callback));
    }

    private void doCallAbiFunction(long walletId, String method, Map<String, Object> args, PinCredentials pin,
                                   Callback<CallAbiFunctionResult> callback) {
        // Unlike the other ABI paths, inputs is the caller's map sent as it is. No contract
        // address, ABI JSON or string conversion is added.
        final AbiCallRequest request = new AbiCallRequest();
        request.name = method;
        request.inputs = args;
        request.pin = pin;
        enqueueAbi(getApi().callAbi(walletId, request), callback);
    }

    //
    // Market
    //

    @Override
    public void getMarketInfos(Callback<GetMarketInfosResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        getApi().getMarketInfos().enqueue(
                new SimpleCallback<MarketInfosResponse, GetMarketInfosResult>(callback) {
                    @Override
                    protected void onSuccess(MarketInfosResponse r) {
                        final GetMarketInfosResult result = new GetMarketInfosResult();
                        // marketInfos is passed on as the same object.
                        result.marketInfos = r.marketInfos;
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void getCurrencyPrice(Currency[] selectedMarkets, String[] pathInContractAddr, Map<String, Map<String, Double>> includeQuotes, Callback<GetCurrencyPriceResult> callback) {
        // Both overloads reduce their inputs to parallel currency and token address arrays.
        // pathInContractAddr becomes the list of exchange currencies.
        final long[] currencies = new long[selectedMarkets.length];
        final String[] tokenAddresses = new String[selectedMarkets.length];
        for (int i = 0; i < selectedMarkets.length; i++) {
            currencies[i] = selectedMarkets[i].currency;
            tokenAddresses[i] = selectedMarkets[i].tokenAddress;
        }
        doGetCurrencyPrice(currencies, tokenAddresses, pathInContractAddr, includeQuotes, callback);
    }

    @Override
    public void getCurrencyPrice(Wallet[] selectedMarkets, String[] pathInContractAddr, Map<String, Map<String, Double>> includeQuotes, Callback<GetCurrencyPriceResult> callback) {
        // Same reduction for Wallet entries, using each wallet's currency and token address.
        final long[] currencies = new long[selectedMarkets.length];
        final String[] tokenAddresses = new String[selectedMarkets.length];
        for (int i = 0; i < selectedMarkets.length; i++) {
            currencies[i] = selectedMarkets[i].currency;
            tokenAddresses[i] = selectedMarkets[i].tokenAddress;
        }
        doGetCurrencyPrice(currencies, tokenAddresses, pathInContractAddr, includeQuotes, callback);
    }

    /**
     * Asks the price of every coin in every exchange currency. A price is keyed
     * "currency#tokenAddress#exchangeCurrency"; where the server gives none, includeQuotes keyed
     * "currency#tokenAddress" and then by exchange currency supplies it.
     */
    private void doGetCurrencyPrice(long[] currencies, String[] tokenAddresses, String[] exchangeCurrencies,
                                    final Map<String, Map<String, Double>> includeQuotes,
                                    final Callback<GetCurrencyPriceResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        final CryptoCurrencyInfoList request = new CryptoCurrencyInfoList();
        // The request is the full cross product: 3 coins and 2 exchange currencies give 3 entries
        // with 2 currency infos each.
        request.cryptocurrencyInfo = new CryptoCurrencyInfoReq[currencies.length];
        for (int i = 0; i < currencies.length; i++) {
            final CryptoCurrencyInfoReq info = new CryptoCurrencyInfoReq();
            info.cryptoCurrency = currencies[i];
            info.tokenAddress = tokenAddresses[i];
            info.currencyInfos = new ExchangeCurrency[exchangeCurrencies.length];
            for (int j = 0; j < exchangeCurrencies.length; j++) {
                info.currencyInfos[j] = new ExchangeCurrency();
                info.currencyInfos[j].exangeCurrency = exchangeCurrencies[j];
            }
            request.cryptocurrencyInfo[i] = info;
        }
        getApi().getCurrencyPrices(request).enqueue(
                new SimpleCallback<CurrencyPriceResponse, GetCurrencyPriceResult>(callback) {
                    @Override
                    protected void onSuccess(CurrencyPriceResponse r) {
                        final GetCurrencyPriceResult result = new GetCurrencyPriceResult();
                        for (CryptoCurrencyInfo info : r.cryptocurrencyInfo) {
                            // Keys are built by string concatenation, so a null tokenAddress
                            // becomes the text "null", as in 60#null#USD. includeQuotes keys must
                            // be written the same way.
                            final String coin = info.cryptoCurrency + "#" + info.tokenAddress;
                            for (CurrencyInfo price : info.currencyInfos) {
                                Double value = price.price;
                                // A server price takes precedence; includeQuotes is consulted only
                                // when it is null. A price found in neither place is left out of
                                // the map instead of being stored as null.
                                if (value == null && includeQuotes != null && includeQuotes.get(coin) != null) {
                                    value = includeQuotes.get(coin).get(price.exchangeCurrency);
                                }
                                if (value != null) {
                                    result.currencyPrice.put(coin + "#" + price.exchangeCurrency, value);
                                }
                            }
                        }
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    //
    // Action tokens and SMS codes
    //

    @Override
    public void getActionToken(Callback<GetActionTokenResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        // Fetches a plain action token with no mode or message attached.
        enqueueActionToken(getApi().getActionToken(), callback);
    }

    /**
     * The action token is signed with the biometric key made by registerPubkey.
     */
    @Override
    public void getSignedActionToken(FragmentActivity activity, String title, String subtitle, Callback<GetSignedActionTokenResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        // Uses the same fetch-and-sign path as the biometric credential variants, but hands the
        // pair to the caller instead of sending an operation.
        signActionToken(activity, title, subtitle, callback, (actionToken, signature) -> {
            final GetSignedActionTokenResult result = new GetSignedActionTokenResult();
            result.actionToken = actionToken;
            result.signature = signature;
            if (callback != null) {
                callback.onResult(result);
            }
        });
    }

    @Override
    public void getTransactionSmsCode(long walletId, Callback<GetActionTokenResult> callback) {
        // Transaction codes use the ordinal of SMS_VERIFY_OTP.
        doGetSmsCode(OtpType.SMS_VERIFY_OTP.ordinal(), callback);
    }

    /**
     * The type is an OtpType ordinal.
     */
    @Override
    public void getSmsCode(int type, long walletId, Callback<GetActionTokenResult> callback) {
        doGetSmsCode(type, callback);
    }

    @Override
    public void getLoginSmsCode(long walletId, Callback<GetActionTokenResult> callback) {
        // Login codes use the ordinal of SMS_LOGIN_OTP.
        doGetSmsCode(OtpType.SMS_LOGIN_OTP.ordinal(), callback);
    }

    private void doGetSmsCode(int otpType, Callback<GetActionTokenResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        final SmsCodeRequest request = new SmsCodeRequest();
        // otpType is an ordinal, so the order of the OtpType constants is part of what the server
        // receives.
        request.otpType = otpType;
        enqueueActionToken(getApi().requestSmsCode(request), callback);
    }

    @Override
    public void getSignMessageActionToken(String jsonHex, Callback<GetActionTokenResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        final ActionTokenModeRequest request = new ActionTokenModeRequest();
        request.mode = ACTION_TOKEN_MODE_SIGN_MESSAGE;
        // The jsonHex text goes out unchanged as the message bound to the token.
        request.message = jsonHex;
        enqueueActionToken(getApi().setActionTokenMode(request), callback);
    }

    //
    // Financial
    //

    /**
     * The product ids are FinancialProduct.ListKind values, sent comma-separated as the kind.
     */
    @Override
    public void getFinancialProducts(final int[] productIds, final Callback<GetFinancialProductsResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        // Builds the comma list: {1, 3} becomes "1,3", and an empty array sends an empty string.
        final StringBuilder kind = new StringBuilder();
        for (int i = 0; i < productIds.length; i++) {
            if (i > 0) {
                kind.append(',');
            }
            kind.append(productIds[i]);
        }
        getApi().listFinancialProducts(kind.toString()).enqueue(
                new SimpleCallback<FinancialProductsResponse, GetFinancialProductsResult>(callback) {
                    @Override
                    protected void onSuccess(FinancialProductsResponse r) {
                        final GetFinancialProductsResult result = new GetFinancialProductsResult();
                        // The four product groups are converted with toFinancialProducts, which
                        // needs each array to be present in the reply.
                        result.demandDeposits = toFinancialProducts(r.demandDeposits);
                        result.fixedDeposits = toFinancialProducts(r.fixedDeposits);
                        result.userDeposits = toFinancialProducts(r.userDeposits);
                        result.campaign = toFinancialProducts(r.campaign);
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    @Override
    public void getFinancialBonusList(final Callback<GetFinancialBonusResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        getApi().listBonusProducts().enqueue(
                new SimpleCallback<BonusListResponse, GetFinancialBonusResult>(callback) {
                    @Override
                    protected void onSuccess(BonusListResponse r) {
                        final GetFinancialBonusResult result = new GetFinancialBonusResult();
                        result.bonusList = new FinancialBonus[r.bonusList.length];
                        for (int i = 0; i < r.bonusList.length; i++) {
                            final BonusListResponse.BonusItem b = r.bonusList[i];
                            final FinancialBonus bonus = new FinancialBonus();
                            bonus.lastTimestamp = b.lastTimestamp;
                            bonus.isAlreadyWithdrawn = b.alreadyWithdrawn;
                            // Each bonus's rewards are rebuilt as FinancialReward entries. kind
                            // goes through FinancialBonus.getKind.
                            bonus.rewards = new FinancialReward[b.rewards.length];
                            for (int j = 0; j < b.rewards.length; j++) {
                                bonus.rewards[j] = new FinancialReward();
                                bonus.rewards[j].fromUserCode = b.rewards[j].fromUserCode;
                                bonus.rewards[j].amount = b.rewards[j].amount;
                            }
                            bonus.currency = b.currency;
                            bonus.publicCurrency = b.publicCurrency;
                            bonus.tokenAddress = b.tokenAddress;
                            bonus.publicTokenAddress = b.publicTokenAddress;
                            bonus.publicName = b.publicName;
                            bonus.kind = FinancialBonus.getKind(b.kind);
                            bonus.uuid = b.uuid;
                            result.bonusList[i] = bonus;
                        }
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    /**
     * The first argument names the product; with a second one the order of that product is read,
     * without it the product's order info.
     */
    @Override
    public void getFinancialOrder(final String orderId,final String orderStatus, final Callback<GetFinancialOrderResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        // TextUtils.isEmpty treats null and "" alike, so either one selects the product-only
        // lookup.
        final Call<RewardProductInfo> call = TextUtils.isEmpty(orderStatus) ?
                getApi().getOrderInfoByProduct(orderId) : getApi().getOrderInfo(orderId, orderStatus);
        call.enqueue(new SimpleCallback<RewardProductInfo, GetFinancialOrderResult>(callback) {
            @Override
            protected void onSuccess(RewardProductInfo r) {
                final GetFinancialOrderResult result = new GetFinancialOrderResult();
                result.uuid = r.uuid;
                result.productUuid = r.productUuid;
                // kind is decoded through FinancialProduct.getKind. The deposit, reward and total
                // amounts, both regular and early, are copied unchanged.
                result.kind = FinancialProduct.getKind(r.kind);
                result.userDeposit = r.userDeposit;
                result.userReward = r.userReward;
                result.userTotal = r.userTotal;
                result.earlyDeposit = r.earlyDeposit;
                result.earlyReward = r.earlyReward;
                result.earlyTotal = r.earlyTotal;
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * History of one product: the first argument is the product uuid.
     */
    @Override
    public void getFinancialHistory(final String itemPerPages, final String cursor, final Callback<GetFinancialHistoryResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        // The string argument and the cursor are passed through unchanged. The reply is read by
        // enqueueFinancialHistory.
        enqueueFinancialHistory(getApi().getFinancialHistory(itemPerPages, cursor), callback);
    }

    /**
     * History of one kind: the first argument is a FinancialHistory.ListKind value.
     */
    @Override
    public void getFinancialHistory(final int productId, final String cursor, final Callback<GetFinancialHistoryResult> callback) {
        if (!AuthImpl.getInstance().checkSignedIn(callback)) {
            return;
        }

        // Calls the int overload of the same API method. The reply is handled the same way as the
        // product-uuid form.
        enqueueFinancialHistory(getApi().getFinancialHistory(productId, cursor), callback);
    }
}
