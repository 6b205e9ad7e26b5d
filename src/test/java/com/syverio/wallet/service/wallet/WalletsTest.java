/*
 * Exercises the Wallets service end to end under Robolectric, against the shared WalletServer and
 * its Ledger. Each test makes a fresh user and wallets through Wallets, changes chain state
 * directly on the Ledger with deposit and mine, and then checks what the service reports back.
 * Host.call runs one callback-style Wallets method and returns its typed result, and Host.failure
 * returns the error code the callback received. Because a fixed PIN is passed to both Host.newUser
 * and every signing call, the signing calls in these tests are made with the PIN the user was
 * created with.
 */
package com.syverio.wallet.service.wallet;

import com.syverio.wallet.server.Ledger;
import com.syverio.wallet.server.WalletServer;
import com.syverio.wallet.service.Host.Await;
import com.syverio.wallet.service.Host;
import com.syverio.wallet.service.auth.Auth;
import com.syverio.wallet.service.wallet.results.AddTenderTransactionResult;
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
import com.syverio.wallet.service.wallet.results.SignedRawTxResult;
import com.syverio.wallet.service.wallet.results.TokenStandard;
import com.syverio.wallet.service.wallet.results.ValidateEosAccountResult;
import com.syverio.wallet.service.wallet.results.WalletConnectGetSupportedChainResult;
import com.syverio.wallet.service.wallet.results.WalletConnectSyncResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The Robolectric runner lets the Android-dependent Wallets code run on the JVM, so these tests
 * need no device.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletsTest {
    /**
     * The PIN is given to Host.newUser in setUp and again to createWallet, createTransaction and
     * walletConnectSignTransaction, so these calls always present the user's own PIN.
     */
    private static final String PIN = "135790";
    /**
     * The USDT contract address is matched against Currency.tokenAddress and appears in the price
     * keys, fee lookups and history filters below.
     */
    private static final String USDT = "0x5d3a1f0e6c2b4d8e9a7f1c3b5e7d9f2a4c6e8b0d";
    /**
     * This token contract holds token-id balances: it is funded with id "7", and its metadata URI
     * is looked up in the tokens test.
     */
    private static final String CARDS = "0x7e1c9b3a5d2f4e6a8c0b1d3f5a7c9e2b4d6f8a0c";
    /**
     * This product UUID is expected among the fixed-deposit products. The user's order, history,
     * bonus and order lookups are keyed by it.
     */
    private static final String FIXED_PRODUCT = "b7e2d3c4-0002-4a1f-8e9d-2f3a4b5c6d7e";
    /**
     * Sending coin to this address is what creates the fixed-deposit order in financialOrder.
     */
    private static final String FIXED_DEPOSIT_ADDRESS = "0x2222222222222222222222222222222222222222";
    /**
     * An address outside the user's wallets, used as the recipient of transfers and estimates and
     * as the input to queryCoinType.
     */
    private static final String OUTSIDE = "0x3333333333333333333333333333333333333333";

    private WalletServer.User user;
    private Wallets wallets;
    private Ledger ledger;

    /**
     * A new user is made before every test, so counts such as "two wallets" or "one history entry"
     * hold only for what that test creates. Wallets and the ledger are shared objects fetched
     * again each time.
     */
    @Before
    public void setUp() {
        user = Host.newUser(PIN);
        wallets = Wallets.getInstance();
        ledger = WalletServer.shared().ledger;
    }

    /**
     * Creates a wallet through the service with the fixed PIN and returns the new id. The option
     * map carries per-chain settings such as the EOS account name, and null is passed when there
     * are none.
     */
    private long newWallet(long currency, String name, Map<String, String> option) {
        CreateWalletResult created = Host.call(cb -> wallets.createWallet(currency, name, 0, "", PIN, option, cb));
        return created.walletId;
    }

    /**
     * Reads a wallet back through getWallet so tests get the server-assigned address rather than
     * guessing it.
     */
    private Wallet wallet(long walletId) {
        GetWalletResult r = Host.call(cb -> wallets.getWallet(walletId, cb));
        return r.wallet;
    }

    /**
     * Builds one balance query entry for a currency, token contract and holder address. An empty
     * tokenAddress selects the chain's native coin.
     */
    private static BalanceAddress at(long currency, String tokenAddress, String address) {
        BalanceAddress b = new BalanceAddress();
        b.currency = currency;
        b.tokenAddress = tokenAddress;
        b.address = address;
        return b;
    }

    /**
     * Checks the static currency table, address-to-coin detection, WalletConnect chain support and
     * the per-currency wallet limit. None of these need a wallet.
     */
    @Test
    public void currenciesAndChains() {
        GetCurrenciesResult currencies = Host.call(cb -> wallets.getCurrencies(cb));
        Currency btc = null;
        Currency usdt = null;
        // The loop keeps the last match for each, so btc is whichever entry has currency 0 and
        // usdt is the entry with the USDT contract.
        for (Currency c : currencies.currencies) {
            if (c.currency == 0) {
                btc = c;
            }
            if (USDT.equals(c.tokenAddress)) {
                usdt = c;
            }
        }
        assertEquals("Bitcoin", btc.displayName);
        assertEquals("USDT", usdt.symbol);
        assertEquals("Tether USD", usdt.displayName);
        // tokenDecimals is compared as a string, not a number.
        assertEquals("6", usdt.tokenDecimals);
        assertEquals(1, usdt.chainId);
        assertEquals("eip155:1", usdt.caip2ChainId);
        assertTrue(usdt.canCreateFinanceWallet);

        // An EVM-style address resolves to exactly one coin type, 60, and trimmedAddress comes
        // back equal to the input.
        QueryCoinTypeResult coin = Host.call(cb -> wallets.queryCoinType(OUTSIDE, cb));
        assertEquals(1, coin.coinItems.length);
        assertEquals(60, coin.coinItems[0].currency);
        assertEquals(OUTSIDE, coin.trimmedAddress);

        WalletConnectGetSupportedChainResult chains = Host.call(cb -> wallets.walletConnectGetSupportedChain(cb));
        // chainMap is keyed by the currency number as a string, for example "60" and "501".
        // Currency 0 must not be present, which the last assertion checks.
        assertEquals("eip155:1", chains.chainMap.get("60").caip2ChainId);
        assertEquals("Solana", chains.chainMap.get("501").chainName);
        assertFalse(chains.chainMap.containsKey("0"));

        GetSameCurrencyWalletLimitResult limit = Host.call(cb -> wallets.getSameCurrencyWalletLimit(cb));
        assertEquals(3, limit.walletLimit);
    }

    /**
     * Two wallets on different chains let each lookup be told apart: by numeric chain id, by
     * CAIP-2 id, and by wallet id after a rename.
     */
    @Test
    public void walletsListRenameAndTraits() {
        long eth = newWallet(60, "Main", null);
        long sol = newWallet(501, "Sol", null);

        GetWalletsResult all = Host.call(cb -> wallets.getWallets(cb));
        assertEquals(2, all.wallets.length);
        // Chain id 1 matches only the currency-60 wallet, which agrees with the USDT currency
        // reporting chainId 1 and "eip155:1".
        GetWalletsResult byChain = Host.call(cb -> wallets.getWalletsByChainIds(new long[]{1}, cb));
        assertEquals(1, byChain.wallets.length);
        assertEquals(eth, byChain.wallets[0].walletId);
        GetWalletsResult byCaip2 = Host.call(cb -> wallets.getWalletsByCaip2ChainIds(
                new String[]{"solana:5eykt4UsFv8P8NJdTREpY1vzqKqZKvdp"}, cb));
        assertEquals(1, byCaip2.wallets.length);
        assertEquals(sol, byCaip2.wallets[0].walletId);

        Host.call(cb -> wallets.renameWallet(eth, "Savings", cb));
        Wallet renamed = wallet(eth);
        assertEquals("Savings", renamed.name);
        assertEquals(60, renamed.currency);
        assertEquals("Ethereum", renamed.chainName);
        // The address the service reports must equal the address the ledger holds for that wallet
        // id. The first deposit address is that same address.
        assertEquals(ledger.wallets.get(eth).address, renamed.address);
        assertEquals(renamed.address, renamed.depositAddresses[0].address);
        // The legacy read must reflect the rename too, so both read paths see the same stored
        // name.
        GetWalletResult legacy = Host.call(cb -> wallets.getWalletLegacy(eth, cb));
        assertEquals("Savings", legacy.wallet.name);
        assertEquals(renamed.address, legacy.wallet.address);

        GetWalletUsageResult usage = Host.call(cb -> wallets.getWalletUsage(eth, cb));
        // A wallet with no spending shows "0" used against a quota of "50", both as strings.
        assertEquals("0", usage.dailyTransactionAmountUsage);
        assertEquals("50", usage.dailyTransactionAmountQuota);

        // Empty token address with the SOL wallet gives coin traits, while passing USDT with the
        // ETH wallet gives token traits. Its granularity of "0.000001" equals one unit at the 6
        // token decimals asserted earlier.
        GetCurrencyTraitsResult coin = Host.call(cb -> wallets.getCurrencyTraits(sol, "", 0, "", cb));
        assertEquals("0.00089088", coin.minimumAccountBalance);
        GetCurrencyTraitsResult token = Host.call(cb -> wallets.getCurrencyTraits(eth, USDT, 0, "", cb));
        assertEquals("0.000001", token.granularity);
    }

    /**
     * Two deposits to one address, one native coin and one USDT, are checked through balances,
     * per-wallet history, user-wide history and transaction lookups. Each deposit call returns the
     * txid that the later lookups must find.
     */
    @Test
    public void depositShowsInBalancesAndHistory() {
        long eth = newWallet(60, "Main", null);
        String address = wallet(eth).address;
        String coinTx = ledger.deposit(address, 60, "", "1.5");
        String tokenTx = ledger.deposit(address, 60, USDT, "20");

        // The integer keys are chosen by the caller, and the result map is read back by the same
        // keys. That is how 3 maps to the coin entry and 7 to the token entry.
        Map<Integer, BalanceAddress> query = new HashMap<>();
        query.put(3, at(60, "", address));
        query.put(7, at(60, USDT, address));
        GetBalancesResult balances = Host.call(cb -> wallets.getBalances(query, cb));
        assertEquals("1.5", balances.balances.get(3).balance);
        assertEquals("20", balances.balances.get(7).tokenBalance);
        // The coin entry's tokens array lists USDT, so the coin balance also reports which tokens
        // are held at that address.
        assertEquals(USDT, balances.balances.get(3).tokens[0]);
        GetBalancesResult legacy = Host.call(cb -> wallets.getBalancesLegacy(query, cb));
        assertEquals("1.5", legacy.balances.get(3).availableBalance);
        assertEquals("20", legacy.balances.get(7).tokenBalance);

        // With offset 0 and limit 10 the test expects start to be 1, and the same holds for the
        // tender and API histories below.
        GetHistoryResult coinHistory = Host.call(cb -> wallets.getHistory(eth, address, "", 0, 10, cb));
        assertEquals(1, coinHistory.total);
        assertEquals(1, coinHistory.start);
        Transaction in = coinHistory.transactions[0];
        assertEquals(coinTx, in.txid);
        assertEquals("1.5", in.amount);
        assertEquals(Transaction.Direction.IN, in.direction);
        assertEquals(address, in.toAddress);
        assertEquals(60, in.currency);

        // Filtering to outgoing transfers on the token history must return nothing, since the
        // address only received funds.
        Map<String, Object> outgoing = Collections.singletonMap("out", true);
        GetHistoryResult none = Host.call(cb -> wallets.getHistory(eth, address, USDT, 0, 10, outgoing, cb));
        assertEquals(0, none.transactions.length);
        Map<String, Object> deposits = Collections.singletonMap("types", "deposit");
        // This overload takes an extra numeric argument before the filters, and the "types" filter
        // set to "deposit" keeps the USDT deposit.
        GetHistoryResult tokenHistory = Host.call(cb -> wallets.getHistory(eth, address, USDT, 0, 10, 0, deposits, cb));
        assertEquals(tokenTx, tokenHistory.transactions[0].txid);
        assertEquals(USDT, tokenHistory.transactions[0].tokenAddress);

        // A null filter counts both deposits across the user's wallets, and a "transfer" filter
        // finds none because only deposits exist.
        GetHistoryResult user = Host.call(cb -> wallets.getUserHistory(0, 10, null, cb));
        assertEquals(2, user.total);
        Map<String, Object> transfers = Collections.singletonMap("types", "transfer");
        GetHistoryResult noTransfers = Host.call(cb -> wallets.getUserHistory(0, 10, transfers, cb));
        assertEquals(0, noTransfers.total);

        GetTransactionInfoResult info = Host.call(cb -> wallets.getTransactionInfo(60, tokenTx, cb));
        assertEquals("20", info.amount);
        assertEquals(address, info.to);
        assertEquals(USDT, info.contractAddress);
        assertTrue(info.success);
        // Several txids are looked up in one call, and the result map is keyed by txid.
        GetTransactionsInfoResult infos = Host.call(cb -> wallets.getTransactionsInfo(60, new String[]{coinTx, tokenTx}, cb));
        assertEquals("1.5", infos.transactionsInfo.get(coinTx).amount);
        assertEquals("20", infos.transactionsInfo.get(tokenTx).amount);
    }

    /**
     * Prices come either from a Currency list with caller-supplied quotes or from a Wallet list
     * with quotes left null. Result keys take the form currency#tokenAddress#fiat.
     */
    @Test
    public void pricesAndMarket() {
        GetCurrenciesResult currencies = Host.call(cb -> wallets.getCurrencies(cb));
        Currency usdt = null;
        for (Currency c : currencies.currencies) {
            if (USDT.equals(c.tokenAddress)) {
                usdt = c;
            }
        }
        Map<String, Map<String, Double>> quotes = new HashMap<>();
        // A caller quote is keyed by "currency#tokenAddress" and supplies the JPY rate of 151.0.
        // EUR has no caller quote, yet the test expects 0.92 for it.
        quotes.put("60#" + USDT, Collections.singletonMap("JPY", 151.0));
        Currency[] markets = {usdt};
        GetCurrencyPriceResult byCurrency = Host.call(cb -> wallets.getCurrencyPrice(markets,
                new String[]{"EUR", "JPY"}, quotes, cb));
        assertEquals(0.92, byCurrency.currencyPrice.get("60#" + USDT + "#EUR"), 1e-9);
        assertEquals(151.0, byCurrency.currencyPrice.get("60#" + USDT + "#JPY"), 1e-9);

        Wallet eth = wallet(newWallet(60, "Main", null));
        GetCurrencyPriceResult byWallet = Host.call(cb -> wallets.getCurrencyPrice(new Wallet[]{eth},
                new String[]{"TWD"}, null, cb));
        // A coin wallet has an empty token part, so the key is "60##TWD". The expected value is
        // 3100 × 32.1 = 99510, where 3100 is the ETH price asserted from getMarketInfos below.
        assertEquals(3100.0 * 32.1, byWallet.currencyPrice.get("60##TWD"), 1e-6);

        GetMarketInfosResult market = Host.call(cb -> wallets.getMarketInfos(cb));
        MarketInfo ethMarket = null;
        for (MarketInfo m : market.marketInfos) {
            if ("ETH".equals(m.symbol)) {
                ethMarket = m;
            }
        }
        assertEquals("60", ethMarket.currency);
        // Market price is returned as a string, so it is parsed before comparing with a tolerance.
        assertEquals(3100.0, Double.parseDouble(ethMarket.price), 1e-9);
    }

    /**
     * Covers fee tiers, gas limits, the three estimateTransaction overloads and the nonce after
     * one send.
     */
    @Test
    public void feesEstimatesAndNonce() {
        long eth = newWallet(60, "Main", null);
        GetTransactionFeeResult coinFee = Host.call(cb -> wallets.getTransactionFee(60, cb));
        assertEquals("0.0012", coinFee.medium.amount);
        assertEquals("0.001", coinFee.withdrawMin);
        // Token fees differ from coin fees: the withdrawal minimum is "1" for USDT against "0.001"
        // for the coin.
        GetTransactionFeeResult tokenFee = Host.call(cb -> wallets.getTransactionFee(60, USDT, cb));
        assertEquals("0.0045", tokenFee.high.amount);
        assertEquals("1", tokenFee.withdrawMin);

        GetEstimateGasResult gas =
                Host.call(cb -> wallets.getEstimateGas(eth, USDT, cb));
        assertEquals(65000, gas.gasLimit);

        EstimateTransactionResult medium = Host.call(cb -> wallets.estimateTransaction(eth, "", OUTSIDE, "0.2", cb));
        assertEquals("0.2", medium.transactionAmount);
        assertEquals("0.0012", medium.blockchainFee);
        assertEquals("0.001", medium.withdrawMin);
        // With a numeric argument of 3 the reported blockchainFee is "3", and with 5 plus an empty
        // string it is "5". Without the argument, the estimate uses the medium fee of "0.0012".
        EstimateTransactionResult priced = Host.call(cb -> wallets.estimateTransaction(eth, "", OUTSIDE, "0.2", 3, cb));
        assertEquals("3", priced.blockchainFee);
        EstimateTransactionResult limited = Host.call(cb -> wallets.estimateTransaction(eth, "", OUTSIDE, "0.2", 5, "", cb));
        assertEquals("5", limited.blockchainFee);

        // The deposit funds the wallet so that the following send of 0.1 can be made. After that
        // single send the nonce reads 1.
        ledger.deposit(wallet(eth).address, 60, "", "1");
        Host.call(cb -> wallets.createTransaction(eth, OUTSIDE, "0.1", "", "", PIN, cb));
        GetNonceResult nonce = Host.call(cb -> wallets.getNonce(eth, cb));
        assertEquals(1, nonce.nonce);
    }

    /**
     * Token-id balances, token metadata URIs, address tags and Solana NFTs, each built from ledger
     * deposits.
     */
    @Test
    public void tokens() {
        long eth = newWallet(60, "Main", null);
        String address = wallet(eth).address;
        // This deposit overload adds a token id: contract CARDS, token id "7", amount "1".
        ledger.deposit(address, 60, CARDS, "7", "1");
        // Registering ids "7" and "9" makes the balance list both of them. The held id reports
        // "1", and the second entry, which was never deposited, reports "0".
        Host.call(cb -> wallets.registerTokenIds(eth, new String[]{"7", "9"}, cb));
        Map<Integer, BalanceAddress> query = Collections.singletonMap(0, at(60, CARDS, address));
        GetBalancesResult balance = Host.call(cb -> wallets.getBalances(query, cb));
        TokenIdAmount[] ids = balance.balances.get(0).tokenIdAmounts;
        assertEquals(2, ids.length);
        assertEquals("7", ids[0].tokenId);
        assertEquals("1", ids[0].amount);
        assertEquals("0", ids[1].amount);

        // Contracts and token ids are passed as two arrays. Id "7" on CARDS yields a URI, while id
        // "8" yields an error message instead of failing the whole call.
        GetMultipleTokenUriResult uris = Host.call(cb -> wallets.getMultipleTokenUri(eth,
                new String[]{CARDS, USDT}, new String[]{"7", "8"}, cb));
        assertEquals("https://cards.syverio.test/meta/7", uris.tokenUriMap.get("7").tokenUri);
        assertNotNull(uris.tokenUriMap.get("8").errorMessage);

        String dead = "0x000000000000000000000000000000000000dead";
        // The wallet's own address is expected to be whitelisted with a "wallet" tag. The other
        // address is expected to be blacklisted with score 100.
        GetAddressesTagsResult tags = Host.call(cb -> wallets.getAddressesTags(eth, new String[]{address, dead}, cb));
        assertTrue(tags.addressTagMap.get(address).whiteList);
        assertEquals("wallet", tags.addressTagMap.get(address).tags[0]);
        assertTrue(tags.addressTagMap.get(dead).blackList);
        assertEquals(100, tags.addressTagMap.get(dead).score, 1e-9);

        long sol = newWallet(501, "Sol", null);
        String mint = "So1anaNftMint1111111111111111111111111111111";
        // Depositing an amount of "1" of a mint to the SOL wallet makes it show up as a single
        // NonFungible token.
        ledger.deposit(wallet(sol).address, 501, mint, "1");
        GetSolNftTokensResult nfts = Host.call(cb -> wallets.getSolNftTokens(sol, cb));
        assertEquals(1, nfts.tokens.length);
        assertEquals(mint, nfts.tokens[0].tokenAddress);
        assertEquals("1", nfts.tokens[0].balance);
        assertEquals(TokenStandard.NonFungible, nfts.tokens[0].tokenStandard);
    }

    /**
     * Checks the EOS RAM price, account-name validation and resource state. An account only
     * "exists" once a currency-194 wallet has been created with that account name.
     */
    @Test
    public void eosAccount() {
        GetEosRamPriceResult ram = Host.call(cb -> wallets.getEosRamPrice(cb));
        assertEquals("0.0153", ram.ramPrice);
        String account = "walletuser15";
        ValidateEosAccountResult free = Host.call(cb -> wallets.validateEosAccount(account, cb));
        assertTrue(free.valid);
        assertFalse(free.exist);
        // A name with uppercase letters and a hyphen is rejected as not valid, whereas
        // "walletuser15" is accepted as valid and free.
        ValidateEosAccountResult invalid = Host.call(cb -> wallets.validateEosAccount("Not-Valid", cb));
        assertFalse(invalid.valid);

        // The account name is passed through the create options under "account_name". After that,
        // validation reports the name as taken.
        newWallet(194, "Eos", Collections.singletonMap("account_name", account));
        ValidateEosAccountResult taken = Host.call(cb -> wallets.validateEosAccount(account, cb));
        assertTrue(taken.exist);
        GetEosResourcesStateResult state = Host.call(cb -> wallets.getEosResourceState(account, cb));
        assertEquals(2000000, state.cpuMax);
        assertEquals(2000000, state.cpuAvailable);
        assertEquals(8192, state.ramQuota);
        assertEquals(4, state.cpuAmountPrecision);
    }

    /**
     * Lists the offered products, then makes a fixed deposit by sending 0.5 to the deposit address
     * and mining. The resulting order is then checked through user deposits, financial history,
     * bonuses and order lookups.
     */
    @Test
    public void financialOrder() {
        // List kinds are passed as their int values, and one call can request several lists at
        // once. The user-deposit list is empty before any order exists.
        GetFinancialProductsResult offered = Host.call(cb -> wallets.getFinancialProducts(new int[]{
                FinancialProduct.ListKind.DemandDeposit.getValue(), FinancialProduct.ListKind.FixedDeposit.getValue()}, cb));
        assertEquals(1, offered.demandDeposits.length);
        assertEquals(FinancialProduct.Kind.DemandDeposit, offered.demandDeposits[0].kind);
        assertEquals("USDT flexible savings", offered.demandDeposits[0].title.en);
        assertEquals(FIXED_PRODUCT, offered.fixedDeposits[0].uuid);
        assertEquals(8.0, offered.fixedDeposits[0].ratePercent, 1e-9);
        assertEquals(0, offered.userDeposits.length);

        long eth = newWallet(60, "Main", null);
        ledger.deposit(wallet(eth).address, 60, "", "1");
        CreateTransactionResult order = Host.call(cb -> wallets.createTransaction(eth, FIXED_DEPOSIT_ADDRESS, "0.5", "", "", PIN, cb));
        // The order shows up in the user's deposits only after mining, so the lookups below depend
        // on this call.
        ledger.mine();

        GetFinancialProductsResult mine = Host.call(cb -> wallets.getFinancialProducts(new int[]{
                FinancialProduct.ListKind.UserDeposit.getValue()}, cb));
        assertEquals(1, mine.userDeposits.length);
        assertEquals("0.5", mine.userDeposits[0].userDeposit);
        assertEquals(FinancialProduct.Kind.FixedDeposit, mine.userDeposits[0].kind);

        GetFinancialHistoryResult byKind = Host.call(cb -> wallets.getFinancialHistory(
                FinancialHistory.ListKind.Depositing.getValue(), "", cb));
        assertEquals(FinancialHistory.ListKind.Depositing, byKind.kind);
        assertEquals(1, byKind.histories.length);
        // The history entry's orderId is the txid of the send that created the order, and its
        // status is CanWithdraw.
        assertEquals(order.txid, byKind.histories[0].orderId);
        assertEquals(FinancialHistory.Status.CanWithdraw, byKind.histories[0].status);
        assertEquals("0.5", byKind.products.get(FIXED_PRODUCT).userDeposit);
        GetFinancialHistoryResult byProduct = Host.call(cb -> wallets.getFinancialHistory(FIXED_PRODUCT, "", cb));
        assertEquals(FIXED_PRODUCT, byProduct.histories[0].productUuid);
        assertEquals("0.5", byProduct.histories[0].userDeposit);

        GetFinancialBonusResult bonus = Host.call(cb -> wallets.getFinancialBonusList(cb));
        assertEquals(1, bonus.bonusList.length);
        assertEquals(FIXED_PRODUCT, bonus.bonusList[0].uuid);
        assertEquals(1, bonus.bonusList[0].rewards.length);

        // With an empty order id the lookup returns the product, so uuid is the product UUID.
        // Passing the txid returns that single order, so uuid is the txid and productUuid links
        // back to the product.
        GetFinancialOrderResult product = Host.call(cb -> wallets.getFinancialOrder(FIXED_PRODUCT, "", cb));
        assertEquals(FIXED_PRODUCT, product.uuid);
        assertEquals("0.5", product.userDeposit);
        assertEquals("0", product.earlyReward);
        GetFinancialOrderResult one = Host.call(cb -> wallets.getFinancialOrder(FIXED_PRODUCT, order.txid, cb));
        assertEquals(order.txid, one.uuid);
        assertEquals(FIXED_PRODUCT, one.productUuid);
        assertEquals(FinancialProduct.Kind.FixedDeposit, one.kind);
    }

    /**
     * A tender transaction UUID is first issued, then raw JSON is attached under it. The stored
     * JSON fields are then used as search filters.
     */
    @Test
    public void tenderTransactions() {
        long eth = newWallet(60, "Main", null);
        AddTenderTransactionResult issued = Host.call(cb -> wallets.getTenderTransactionUuid(eth, cb));
        String raw = "{\"in_currency\":\"ETH\",\"in_quantity\":\"0.3\",\"out_method\":\"bank\"}";
        // Adding under the issued UUID returns that same UUID, confirming the record is stored
        // under it.
        AddTenderTransactionResult added = Host.call(cb -> wallets.addTenderTransaction(issued.uuid, eth, raw, cb));
        assertEquals(issued.uuid, added.uuid);

        Map<String, Object> bank = Collections.singletonMap("out_method", "bank");
        // Filtering on "out_method" equal to "bank" matches the field in the stored JSON, while
        // "card" matches nothing. The stored raw string is returned unchanged.
        GetTenderTransactionsResult found = Host.call(cb -> wallets.getTenderTransactions(issued.uuid, 0, 10, bank, cb));
        assertEquals(1, found.total);
        assertEquals(1, found.start);
        assertEquals(issued.uuid, found.items[0].transactionId);
        assertEquals("ETH", found.items[0].inCurrecny);
        assertEquals("0.3", found.items[0].inQuantity);
        assertEquals(raw, found.items[0].rawJson);
        Map<String, Object> card = Collections.singletonMap("out_method", "card");
        GetTenderTransactionsResult other = Host.call(cb -> wallets.getTenderTransactions(issued.uuid, 0, 10, card, cb));
        assertEquals(0, other.total);
    }

    /**
     * A signed WalletConnect request is recorded as an API history item with status WAITING, and
     * becomes DONE after the ledger mines. Its unsigned input and signed output can be fetched by
     * the item's accessId.
     */
    @Test
    public void walletConnectReads() {
        long eth = newWallet(60, "Main", null);
        // Only the currency-60 wallet is returned by walletConnectSync. The currency-0 wallet
        // created here is expected to be left out.
        newWallet(0, "Btc", null);
        WalletConnectSyncResult sync = Host.call(cb -> wallets.walletConnectSync(cb));
        assertEquals(1, sync.walletIds.length);
        assertEquals(eth, sync.walletIds[0]);

        // The deposit funds the wallet before it signs the 0.1 transfer described in the raw JSON.
        ledger.deposit(wallet(eth).address, 60, "", "1");
        String raw = "{\"to\":\"" + OUTSIDE + "\",\"value\":\"0.1\"}";
        SignedRawTxResult signed = Host.call(cb -> wallets.walletConnectSignTransaction(eth, raw, PIN, cb));

        GetApiHistoryResult history = Host.call(cb -> wallets.getWalletConnectApiHistory(eth, 0, 10, cb));
        assertEquals(1, history.total);
        assertEquals(1, history.start);
        ApiHistoryItem item = history.apiHistoryItems[0];
        assertEquals("transactions", item.apiName);
        assertEquals("Main", item.walletName);
        // Status is compared by enum ordinal, because the item stores it as an int.
        assertEquals(ApiHistoryItem.Status.WAITING.ordinal(), item.status);
        // Filtering by api_name "signtypeddata" excludes the "transactions" entry and gives a
        // total of 0.
        Map<String, Object> typedData = Collections.singletonMap("api_name", "signtypeddata");
        GetApiHistoryResult none = Host.call(cb -> wallets.getWalletConnectApiHistory(eth, 0, 10, typedData, cb));
        assertEquals(0, none.total);

        GetWalletConnectUnsignedDataResult unsigned =
                Host.call(cb -> wallets.getWalletConnectUnsignedData(eth, item.accessId, cb));
        assertEquals(raw, unsigned.unsignedData);
        GetWalletConnectSignedTxResult signedTx =
                Host.call(cb -> wallets.getWalletConnectSignedTx(eth, item.accessId, cb));
        assertEquals(signed.signedTx, signedTx.signedTx);

        // Mining moves the signed request from WAITING to DONE.
        ledger.mine();
        GetApiHistoryResult mined = Host.call(cb -> wallets.getWalletConnectApiHistory(eth, 0, 10, cb));
        assertEquals(ApiHistoryItem.Status.DONE.ordinal(), mined.apiHistoryItems[0].status);
    }

    /**
     * After Host.signOut, both the wallet list and history calls fail with code -2, even for a
     * wallet that exists.
     */
    @Test
    public void notSignedIn() {
        long eth = newWallet(60, "Main", null);
        Host.signOut();
        assertEquals(-2, Host.failure(cb -> wallets.getWallets(cb)));
        assertEquals(-2, Host.failure(cb -> wallets.getHistory(eth, "", "", 0, 10, cb)));
    }

    /**
     * Server-side error codes are expected to reach the callback unchanged: 930 for an unknown EOS
     * account and 304 for an unknown wallet id.
     */
    @Test
    public void serverErrorReachesCallback() {
        assertEquals(930, Host.failure(cb -> wallets.getEosResourceState("nosuchacct", cb)));
        assertEquals(304, Host.failure(cb -> wallets.getAddressesTags(987654321L, new String[]{OUTSIDE}, cb)));
    }
}
