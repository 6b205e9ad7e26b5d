package com.syverio.wallet.service.security;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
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
import com.syverio.wallet.service.wallet.*;

public final class WalletServiceImpl extends Wallets {

    @Override
    public boolean isBioKeyExist() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerPubkey(final Callback<RegisterPubkeyResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BiometricsType getBiometricsType(Context context) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestSecureToken(final PinSecret pin, Callback<RequestSecureTokenResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestSecureToken(final String pinCode, Callback<RequestSecureTokenResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestSecureTokenBio(final FragmentActivity activity, final String title, final String subtitle, final PinSecret pin, Callback<RequestSecureTokenResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestSecureTokenBio(final FragmentActivity activity, final String title, final String subtitle, final String pinCode, Callback<RequestSecureTokenResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestSecureTokenSms(String actionToken, String smsCode, final PinSecret pin, Callback<RequestSecureTokenResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestSecureTokenSms(String actionToken, String smsCode, final String pinCode, Callback<RequestSecureTokenResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getWallets(Callback<GetWalletsResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getWalletsByChainIds(final long[] chainIds, Callback<GetWalletsResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getWalletsByCaip2ChainIds(final String[] caip2ChainIds, Callback<GetWalletsResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getWallet(long walletId, Callback<GetWalletResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getWalletUsage(long walletId, Callback<GetWalletUsageResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createWallet(final long currencyType, final String walletName, final long chainId, final String passwordJsonHex, final PinSecret pin, final Map<String, String> option, final Callback<CreateWalletResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createWallet(final long currencyType, final String walletName, final long chainId, final String passwordJsonHex, final String token, final Map<String, String> option, final Callback<CreateWalletResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void renameWallet(final long walletId, final String walletName, final Callback<RenameWalletResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerTokenIds(final long walletId, final String[] tokenIds, final Callback<RegisterTokenIdsResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getMultipleTokenUri(final long walletId, final String[] contractAddress, final String[] tokenId, final Callback<GetMultipleTokenUriResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getSameCurrencyWalletLimit(final Callback<GetSameCurrencyWalletLimitResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getCurrencies(Callback<GetCurrenciesResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addContractCurrency(long walletId, String contractAddress, PinSecret pin, Callback<AddContractCurrenciesResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addContractCurrency(long walletId, String contractAddress, String token, Callback<AddContractCurrenciesResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addContractCurrencies(long[] walletIds, String[] contractAddresses, PinSecret pin, Callback<AddContractCurrenciesResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addContractCurrencies(long[] walletIds, String[] contractAddresses, String token, Callback<AddContractCurrenciesResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getHistory(long walletId, final String address,final String contractAddress, int page, int hitemPerPages, Callback<GetHistoryResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getHistory(long walletId, String address, String contractAddress, int page, int hitemPerPages, Map<String, Object> params, Callback<GetHistoryResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getHistory(long walletId, String address, String contractAddress, int page, int hitemPerPages,int heightStart, Map<String, Object> params, Callback<GetHistoryResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getUserHistory(final int item, final int hitemPerPages, Map<String, Object> params, Callback<GetHistoryResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getEstimateGas(final long walletId, final String address, Callback<GetEstimateGasResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSolTokenAccountTransaction(final long walletId, final PinSecret pin, Callback<SetSolTokenAccountTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSolTokenAccountTransaction(final long walletId, final String token, Callback<SetSolTokenAccountTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSolTokenAccountTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final PinSecret pin, Callback<SetSolTokenAccountTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSolTokenAccountTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String token, Callback<SetSolTokenAccountTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSolTokenAccountTransactionSms(final String actionToken, final String smsCode, final long walletId, final PinSecret pin, Callback<SetSolTokenAccountTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSolTokenAccountTransactionSms(final String actionToken, final String smsCode, final long walletId, final String token, Callback<SetSolTokenAccountTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getSolNftTokens(final long walletId, Callback<GetSolNftTokensResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getEosRamPrice(Callback<GetEosRamPriceResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getEosResourceState(final String account, Callback<GetEosResourcesStateResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void validateEosAccount(final String account, Callback<ValidateEosAccountResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearSecureToken(final Callback<ClearSecureTokenResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void queryCoinType(final String rawTx, Callback<QueryCoinTypeResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getNonce(final long walletId, Callback<GetNonceResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void estimateTransaction(final long walletId, final String fromAddress, final String toAddress, final String amount, final long gasLimit, final String option, final Callback<EstimateTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void estimateTransaction(final long walletId, final String fromAddress, final String toAddress, final String amount, final long gasPrice, Callback<EstimateTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void estimateTransaction(final long walletId, final String fromAddress, final String toAddress, final String amount, Callback<EstimateTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addTenderTransaction(final String uuid,final long walletId, final String address, Callback<AddTenderTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getTenderTransactionUuid(final long walletId, Callback<AddTenderTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getTenderTransactions(final String uuid, final int page, final int hitemPerPages, final Map<String, Object> params, final Callback<GetTenderTransactionsResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateDeviceInfo(final int type,Callback<UpdateDeviceInfoResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateDeviceInfo(final Context context, Callback<UpdateDeviceInfoResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void commonSignRawTx(final long walletId, final String rawTx, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void commonSignRawTx(final long walletId, final String rawTx, final String token, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void signRawTx(final long walletId, final String rawTx, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void commonSignRawTxSms(final String actionToken,final String smsCode, final long walletId, final String rawTx, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void commonSignRawTxSms(final String actionToken,final String smsCode, final long walletId, final String rawTx, final String token, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void commonSignRawTxBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String rawTx, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void commonSignRawTxBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String rawTx, final String token, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void walletConnectSignTransaction(final long walletId, final String rawTx, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void walletConnectSignTransaction(final long walletId, final String rawTx, final String token, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void walletConnectSignTransactionSms(final String actionToken, final String smsCode, final long walletId, final String rawTx, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void walletConnectSignTransactionSms(final String actionToken, final String smsCode, final long walletId, final String rawTx, final String token, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void walletConnectSignTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String rawTx, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void walletConnectSignTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String rawTx, final String token, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void walletConnectSignTypedData(final long walletId, final String typedData, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void walletConnectSignTypedData(final long walletId, final String typedData, final String token, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void walletConnectSignTypedDataSms(final String actionToken, final String smsCode, final long walletId, final String typedData, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void walletConnectSignTypedDataSms(final String actionToken, final String smsCode, final long walletId, final String typedData, final String token, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void walletConnectSignTypedDataBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String typedData, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void walletConnectSignTypedDataBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String typedData, final String token, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void signRawTx(final long walletId, final String rawTx, final String token, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void signRawTxSms(final String actionToken,final String smsCode, final long walletId, final String rawTx, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void signRawTxSms(final String actionToken,final String smsCode, final long walletId, final String rawTx, final String token, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void signRawTxBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String rawTx, final PinSecret pin, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void signRawTxBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String rawTx, final String token, final Callback<SignedRawTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void signMessage(final long walletId, final String message, final PinSecret pin, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void signMessage(final long walletId, final String message, final String token, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void signMessageBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String message, final PinSecret pin, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void signMessageBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String message, final String token, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void signMessageSms(final String actionToken, final String smsCode, final long walletId, final String message, final PinSecret pin, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void signMessageSms(final String actionToken, final String smsCode, final long walletId, final String message, final String token, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void walletConnectSignMessage(final long walletId, final String message, final PinSecret pin, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void walletConnectSignMessage(final long walletId, final String message, final String token, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void walletConnectSignMessageBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String message, final PinSecret pin, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void walletConnectSignMessageBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String message, final String token, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void walletConnectSignMessageSms(final String actionToken, final String smsCode, final long walletId, final String message, final PinSecret pin, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void walletConnectSignMessageSms(final String actionToken, final String smsCode, final long walletId, final String message, final String token, final Map<String, Object> extras, final Callback<SignMessageResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendSignedTx(final long walletId, final String rawTx, final Callback<SendSignedTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void walletConnectSendSignedTransaction(long walletId, String rawTx, final Callback<SendSignedTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createTransaction(final long walletId, final String toAddress, final String amount, final String gas, final String option, final String token, Callback<CreateTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createTransaction(final long walletId, final String toAddress, final String amount, final String gas, final String option, Callback<CreateTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createTransaction(final long walletId, final String toAddress, final String amount, final String gasLimit, final String option, final String token, final Map<String, Object> params, Callback<CreateTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createTransaction(final long walletId, final String toAddress, final String amount, final String gasLimit, final String option, final PinSecret pin, final Map<String, Object> params, Callback<CreateTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createTransaction(final long walletId, final String toAddress, final String amount, final String gasLimit, final String option, final Map<String, Object> params, Callback<CreateTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String toAddress, final String amount, final String gasLimit, final String option, final String token, final Map<String, Object> params, Callback<CreateTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String toAddress, final String amount, final String gasLimit, final String option, final PinSecret pin, final Map<String, Object> params, Callback<CreateTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String toAddress, final String amount, final String gasLimit, final String option, final Map<String, Object> params, Callback<CreateTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createTransactionSms(final String actionToken, final String smsCode, final long walletId, final String toAddress, final String amount, final String gasLimit, final String option, final PinSecret pin, final Map<String, Object> params, final Callback<CreateTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createTransactionSms(final String actionToken, final String smsCode, final long walletId, final String toAddress, final String amount, final String gasLimit, final String option, final String token, final Map<String, Object> params, final Callback<CreateTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createTransactionSms(final String actionToken, final String smsCode, final long walletId, final String toAddress, final String amount, final String gasLimit, final String option, final Map<String, Object> params, final Callback<CreateTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cancelTransaction(final long walletId, final String txid, final String transactionFee, final PinSecret pin, final Callback<ReplaceTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cancelTransaction(final long walletId, final String txid, final String transactionFee, final String token, final Callback<ReplaceTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cancelTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String txid, final String transactionFee, final PinSecret pin, final Callback<ReplaceTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cancelTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String txid, final String transactionFee, final String token, final Callback<ReplaceTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cancelTransactionSms(final String actionToken, final String smsCode, final long walletId, final String txid, final String transactionFee, final PinSecret pin, final Callback<ReplaceTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cancelTransactionSms(final String actionToken, final String smsCode, final long walletId, final String txid, final String transactionFee, final String token, final Callback<ReplaceTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void increaseTransactionFee(final long walletId, final String txid, final String transactionFee, final PinSecret pin, final Callback<ReplaceTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void increaseTransactionFee(final long walletId, final String txid, final String transactionFee, final String token, final Callback<ReplaceTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void increaseTransactionFeeBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String txid, final String transactionFee, final PinSecret pin, final Callback<ReplaceTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void increaseTransactionFeeBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String txid, final String transactionFee, final String token, final Callback<ReplaceTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void increaseTransactionFeeSms(final String actionToken, final String smsCode, final long walletId, final String txid, final String transactionFee, final PinSecret pin, final Callback<ReplaceTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void increaseTransactionFeeSms(final String actionToken, final String smsCode, final long walletId, final String txid, final String transactionFee, final String token, final Callback<ReplaceTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void walletConnectGetSupportedChain( final Callback<WalletConnectGetSupportedChainResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void walletConnectSync(final Callback<WalletConnectSyncResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getWalletConnectUnsignedData(long walletId, String requestId, Callback<GetWalletConnectUnsignedDataResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getWalletConnectSignedTx(long walletId, String requestId, Callback<GetWalletConnectSignedTxResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cancelWalletConnectTransaction(final long walletId, final String requestId, final String transactionFee, final PinSecret pin, final Callback<CreateTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cancelWalletConnectTransaction(final long walletId, final String requestId, final String transactionFee, final String token, final Callback<CreateTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cancelWalletConnectTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String requestId, final String transactionFee, final PinSecret pin, final Callback<CreateTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cancelWalletConnectTransactionBio(final FragmentActivity activity, final String title, final String subtitle, final long walletId, final String requestId, final String transactionFee, final String token, final Callback<CreateTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cancelWalletConnectTransactionSms(final String actionToken, final String smsCode, final long walletId, final String requestId, final String transactionFee, final PinSecret pin, final Callback<CreateTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cancelWalletConnectTransactionSms(final String actionToken, final String smsCode, final long walletId, final String requestId, final String transactionFee, final String token, final Callback<CreateTransactionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getWalletConnectApiHistory(long walletId, int page, int itemPerPages, Callback<GetApiHistoryResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getWalletConnectApiHistory(long walletId, int page, int itemPerPages, Map<String, Object> params, Callback<GetApiHistoryResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getWalletLegacy(long walletId, Callback<GetWalletResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getBalances(Map<Integer, BalanceAddress> balanceAddresses, Callback<GetBalancesResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getBalancesLegacy(Map<Integer, BalanceAddress> balanceAddresses, Callback<GetBalancesResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getTransactionInfo(long currencyType, String tx, Callback<GetTransactionInfoResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getTransactionsInfo(long currencyType, String[] txs, Callback<GetTransactionsInfoResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getTransactionFee(final long currencyType, final Callback<GetTransactionFeeResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getTransactionFee(final long currencyType, final String contractAddress, final Callback<GetTransactionFeeResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getAddressesTags(final long walletId, final String[] addresses, final Callback<GetAddressesTagsResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getCurrencyTraits(final long walletId, final String contractAddress, final long tokenId, final String id, final Callback<GetCurrencyTraitsResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void callAbiFunctionRead(final long walletId, final String method, final String contractAddress, final String abi, final Object[] args, final Callback<CallAbiFunctionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void callAbiFunctionTransaction(final long walletId, final String method, final String contractAddress, final String abi, final Object[] args, final String extra, final PinSecret pin, final Callback<CallAbiFunctionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void callAbiFunctionTransaction(final long walletId, final String method, final String contractAddress, final String abi, final Object[] args, final String extra, final String token, final Callback<CallAbiFunctionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void callAbiFunctionTransactionBio(final FragmentActivity activity, final String tittle, final String subTitle, final long walletId, final String method, final String contractAddress, final String abi, final Object[] args, final String extra, final PinSecret pin, final Callback<CallAbiFunctionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void callAbiFunctionTransactionBio(final FragmentActivity activity, final String tittle, final String subTitle, final long walletId, final String method, final String contractAddress, final String abi, final Object[] args, final String extra, final String token, final Callback<CallAbiFunctionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void callAbiFunctionTransactionSms(final String actionToken, final String smsCode, final long walletId, final String method, final String contractAddress, final String abi, final Object[] args, final String extra, final PinSecret pin, final Callback<CallAbiFunctionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void callAbiFunctionTransactionSms(final String actionToken, final String smsCode, final long walletId, final String method, final String contractAddress, final String abi, final Object[] args, final String extra, final String token, final Callback<CallAbiFunctionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void callAbiFunction(final long walletId, final String method, final Map<String, Object> args, final PinSecret pin, final Callback<CallAbiFunctionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void callAbiFunction(final long walletId, final String method, final Map<String, Object> args, final String token, final Callback<CallAbiFunctionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void callAbiFunctionBio(final FragmentActivity activity, final String tittle, final String subTitle, final long walletId, final String method, final Map<String, Object> args, final PinSecret pin, final Callback<CallAbiFunctionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void callAbiFunctionBio(final FragmentActivity activity, final String tittle, final String subTitle, final long walletId, final String method, final Map<String, Object> args, final String token, final Callback<CallAbiFunctionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void callAbiFunctionSms(final String actionToken, final String smsCode, final long walletId, final String method, final Map<String, Object> args, final PinSecret pin, final Callback<CallAbiFunctionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void callAbiFunctionSms(final String actionToken, final String smsCode, final long walletId, final String method, final Map<String, Object> args, final String token, final Callback<CallAbiFunctionResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getMarketInfos(Callback<GetMarketInfosResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getCurrencyPrice(Currency[] selectedMarkets, String[] pathInContractAddr, Map<String, Map<String, Double>> includeQuotes, Callback<GetCurrencyPriceResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getCurrencyPrice(Wallet[] selectedMarkets, String[] pathInContractAddr, Map<String, Map<String, Double>> includeQuotes, Callback<GetCurrencyPriceResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getActionToken(Callback<GetActionTokenResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getSignedActionToken(FragmentActivity activity, String title, String subtitle, Callback<GetSignedActionTokenResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getTransactionSmsCode(long walletId, Callback<GetActionTokenResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getSmsCode(int type, long walletId, Callback<GetActionTokenResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getLoginSmsCode(long walletId, Callback<GetActionTokenResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getSignMessageActionToken(String jsonHex, Callback<GetActionTokenResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getFinancialProducts(final int[] productIds, final Callback<GetFinancialProductsResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getFinancialBonusList(final Callback<GetFinancialBonusResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getFinancialOrder(final String orderId,final String orderStatus, final Callback<GetFinancialOrderResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getFinancialHistory(final String itemPerPages, final String cursor, final Callback<GetFinancialHistoryResult> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getFinancialHistory(final int productId, final String cursor, final Callback<GetFinancialHistoryResult> callback) {
        throw new UnsupportedOperationException();
    }

}
