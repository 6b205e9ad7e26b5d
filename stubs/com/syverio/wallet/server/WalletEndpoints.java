/*
 * Part of the wallet server stand-in (see WalletServer): the wallet endpoints that read and manage
 * state. Currencies, fees, market data, wallets (create, list, rename, contract currencies),
 * balances, history, transaction info, address tags, estimates, tokens, EOS and financial products.
 */
package com.syverio.wallet.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syverio.wallet.server.Ledger.CurrencyReference;
import com.syverio.wallet.server.Ledger.ProductReference;
import com.syverio.wallet.server.Ledger.TokenReference;
import com.syverio.wallet.server.Ledger.Transaction;
import com.syverio.wallet.server.Ledger.Wallet;
import com.syverio.wallet.server.WalletServer.ApiError;
import com.syverio.wallet.server.WalletServer.Call;
import com.syverio.wallet.server.WalletServer.User;
import com.syverio.wallet.service.api.Error;
import com.syverio.wallet.service.model.*;
import com.syverio.wallet.service.user.RewardProductInfo;
import com.syverio.wallet.service.user.TenderQuery;
import com.syverio.wallet.service.user.WalletLimitResponse;
import com.syverio.wallet.service.wallet.DepositAddress;
import com.syverio.wallet.service.wallet.Fee;
import com.syverio.wallet.service.wallet.MarketInfo;
import com.syverio.wallet.service.wallet.TokenUri;
import com.syverio.wallet.service.wallet.results.CryptoCurrencyInfo;
import com.syverio.wallet.service.wallet.results.CryptoCurrencyInfoReq;
import com.syverio.wallet.service.wallet.results.CurrencyInfo;
import com.syverio.wallet.service.wallet.results.ExchangeCurrency;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static com.syverio.wallet.service.wallet.Wallet.Type.MAPPED_WALLET;

final class WalletEndpoints {
    private WalletEndpoints() {
    }

    static void register(WalletServer s) {
        Ledger l = s.ledger;
        // Literal paths first: "wallets/{wallet_id}" would match them too.
        s.route("GET", "currencies", c -> currencies(l));
        s.route("GET", "currencies/{currency}/transactionfee", c -> fee(l, c.pathLong("currency"), c.query("token_address")));
        s.route("GET", "currencies/marketinfos", c -> marketInfos(l));
        s.route("POST", "currencies/prices", c -> prices(l, c.body(CryptoCurrencyInfoList.class)));
        s.route("GET", "currencies/eos/ramprice", c -> {
            EosRamPriceResponse out = new EosRamPriceResponse();
            out.ramPrice = l.reference.eosRamPrice;
            return out;
        });
        s.route("POST", "currencies/{currency}/multipletokenuri", c -> tokenUris(l, c.pathLong("currency"),
                c.body(MultipleTokenUriRequest.class)));
        s.route("GET", "wallets/walletconnect/chains", c -> {
            CoinTypeChainMap out = new CoinTypeChainMap();
            out.coinTypeCaip2ChainId = new LinkedHashMap<>();
            for (CurrencyReference r : l.reference.currencies) {
                if (r.walletconnect) {
                    CoinTypeChainMap.ChainInfo2 info = new CoinTypeChainMap.ChainInfo2();
                    info.name = r.chainName;
                    info.caip2ChainId = r.caip2ChainId;
                    out.coinTypeCaip2ChainId.put(r.type, info);
                }
            }
            return out;
        });
        s.route("GET", "wallets/walletconnect/currency", c -> {
            List<Long> ids = new ArrayList<>();
            for (Wallet w : l.walletsOf(c.user().id)) {
                if (l.currency(w.currency).walletconnect && Ledger.empty(w.tokenAddress)) {
                    ids.add(w.id);
                }
            }
            WalletIdsResponse out = new WalletIdsResponse();
            out.addedWalletIds = ids.stream().mapToLong(Long::longValue).toArray();
            return out;
        });
        s.route("GET", "wallets/samecurrencylimit", c -> {
            WalletLimitResponse out = new WalletLimitResponse();
            out.walletLimit = l.reference.sameCurrencyLimit;
            return out;
        });
        s.route("GET", "wallets/eos/status", c -> eosStatus(l, c.query("account_name")));
        s.route("GET", "wallets/eos/valid", c -> {
            String name = c.query("account_name");
            EosValidResponse out = new EosValidResponse();
            out.valid = name != null && name.matches("[a-z1-5.]{1,12}") && !name.endsWith(".");
            out.exist = out.valid && l.walletAt(eos(l).type, name) != null;
            return out;
        });
        s.route("POST", "wallets/chainids/list", c -> {
            WalletsByChainRequest r = c.body(WalletsByChainRequest.class);
            List<WalletsResponse.WalletInfo> out = new ArrayList<>();
            for (Wallet w : l.walletsOf(c.user().id)) {
                CurrencyReference cr = l.currency(w.currency);
                boolean byId = r.chainIds != null && Arrays.stream(r.chainIds).anyMatch(id -> id == cr.chainId);
                boolean byCaip2 = r.caip2ChainIds != null && Arrays.asList(r.caip2ChainIds).contains(cr.caip2ChainId);
                if (byId || byCaip2) {
                    out.add(info(l, w));
                }
            }
            return wallets(out);
        });
        s.route("POST", "wallets/address/cointype", c -> coinTypes(l, c.body(AddressRequest.class).address));
        s.route("POST", "wallets/estimate/transactions", c -> estimate(l, c.user(), c.body(EstimateTransactionsRequest.class)));
        s.route("POST", "wallets/estimategas", c -> {
            EstimateGasRequest r = c.body(EstimateGasRequest.class);
            Wallet w = l.owned(c.user(), r.walletId);
            TokenReference t = l.token(w.currency, r.address);
            EstimateGasResponse out = new EstimateGasResponse();
            out.gasLimit = t != null ? t.gasLimit : l.currency(w.currency).gasLimit;
            return out;
        });
        s.route("POST", "wallets/currencytraits", c -> traits(l, c.user(), c.body(CurrencyTraitsRequest.class)));
        s.route("POST", "wallets/currency", c -> addContracts(s, c.user(), c.body(AddContractCurrenciesRequest.class)));
        s.route("POST", "wallets/tendertransactionhistory", c -> tenderHistory(l, c.user(), c.body(TenderQuery.class)));
        s.route("GET", "wallets", c -> {
            List<WalletsResponse.WalletInfo> out = new ArrayList<>();
            for (Wallet w : l.walletsOf(c.user().id)) {
                out.add(info(l, w));
            }
            return wallets(out);
        });
        s.route("POST", "wallets", c -> createWallet(s, c.user(), c.body(CreateWalletRequest.class)));
        s.route("GET", "wallets/{wallet_id}", c -> info(l, l.owned(c.user(), c.pathLong("wallet_id"))));
        s.route("GET", "wallets/{wallet_id}/info", c -> {
            List<WalletsResponse.WalletInfo> out = new ArrayList<>();
            out.add(info(l, l.owned(c.user(), c.pathLong("wallet_id"))));
            return wallets(out);
        });
        s.route("GET", "wallets/{wallet_id}/usage", c -> usage(l, l.owned(c.user(), c.pathLong("wallet_id"))));
        s.route("POST", "wallets/{wallet_id}/name", c -> {
            WalletNameRequest r = c.body(WalletNameRequest.class);
            if (Ledger.empty(r.walletName)) {
                throw new ApiError(400, 142, "Empty wallet name");
            }
            l.owned(c.user(), c.pathLong("wallet_id")).name = r.walletName;
            return new EmptyResponse();
        });
        s.route("GET", "wallets/{wallet_id}/pendingnonce", c -> {
            NonceResponse out = new NonceResponse();
            out.nonce = l.pendingNonce(l.owned(c.user(), c.pathLong("wallet_id")));
            return out;
        });
        s.route("GET", "wallets/{wallet_id}/nfttokens", c -> nftTokens(l, l.owned(c.user(), c.pathLong("wallet_id"))));
        s.route("POST", "wallets/{wallet_id}/tokenids", c -> {
            Wallet w = l.owned(c.user(), c.pathLong("wallet_id"));
            ResultResponse out = new ResultResponse();
            for (String id : c.body(TokenIdsRequest.class).tokenIds) {
                if (w.tokenIds.add(id)) {
                    out.result++;
                }
            }
            return out;
        });
        s.route("GET", "address/balances", c -> {
            List<String> currencies = c.query.getOrDefault("currency[]", new ArrayList<>());
            List<String> tokens = c.query.getOrDefault("token_address[]", new ArrayList<>());
            List<String> addresses = c.query.getOrDefault("wallet_address[]", new ArrayList<>());
            List<String> ids = c.query.getOrDefault("id[]", new ArrayList<>());
            BalanceResponse out = new BalanceResponse();
            for (int i = 0; i < addresses.size(); i++) {
                out.balance.put(Integer.parseInt(ids.get(i)), balance(l, Long.parseLong(currencies.get(i)),
                        i < tokens.size() ? tokens.get(i) : "", addresses.get(i)));
            }
            return out;
        });
        s.route("POST", "address/balances/more", c -> {
            BalanceResponse out = new BalanceResponse();
            for (Map.Entry<Integer, WalletAddressMap.WalletAddressEntry> e : c.body(WalletAddressMap.class).addresses.entrySet()) {
                WalletAddressMap.WalletAddressEntry a = e.getValue();
                out.balance.put(e.getKey(), balance(l, a.currency, a.tokenAddress, a.walletAddress));
            }
            return out;
        });
        s.route("GET", "address/history", c -> history(l, c));
        s.route("POST", "transaction/info", c -> {
            TransactionInfoRequest r = c.body(TransactionInfoRequest.class);
            return transactionInfo(l, r.currency, r.txid);
        });
        s.route("POST", "transactions/info", c -> {
            TransactionsInfoRequest r = c.body(TransactionsInfoRequest.class);
            TransactionsInfoResponse out = new TransactionsInfoResponse();
            for (String txid : r.txids) {
                out.transactions.put(txid, transactionInfo(l, r.currency, txid));
            }
            return out;
        });
        s.route("POST", "addresses/tag", c -> tags(l, c.body(CurrencyAddresses.class)));
        s.route("GET", "financial/products", c -> products(l, c.user(), c.query("kind")));
        s.route("GET", "financial/history", c -> financialHistory(l, c));
        s.route("GET", "financial/bonus_list", c -> bonusList(l, c.user()));
        s.route("GET", "financial/order_info/{product_uuid}", c -> orderInfo(l, c.user(), c.path.get("product_uuid"), null));
        s.route("GET", "financial/order_info/{product_uuid}/{order_id}", c -> orderInfo(l, c.user(),
                c.path.get("product_uuid"), c.path.get("order_id")));
    }

    // ----- currencies and market -----

    static SupportedCoinTypes currencies(Ledger l) {
        List<SupportedCoinTypes.CoinTypeInfo> out = new ArrayList<>();
        for (CurrencyReference r : l.reference.currencies) {
            SupportedCoinTypes.CoinTypeInfo i = new SupportedCoinTypes.CoinTypeInfo();
            i.type = r.type;
            i.typeName = r.name;
            i.typeDesc = r.description;
            i.tokenSymbol = r.symbol;
            i.tokenDecimals = r.decimals;
            i.chainId = r.chainId;
            i.chainName = r.chainName;
            i.caip2ChainId = r.caip2ChainId;
            out.add(i);
        }
        for (TokenReference t : l.reference.tokens) {
            CurrencyReference r = l.currency(t.currency);
            SupportedCoinTypes.CoinTypeInfo i = new SupportedCoinTypes.CoinTypeInfo();
            i.type = r.type;
            i.typeName = r.name;
            i.typeDesc = r.description;
            i.tokenContractAddress = t.contract;
            i.tokenName = t.name;
            i.tokenSymbol = t.symbol;
            i.tokenDecimals = t.decimals;
            i.tokenVersion = t.version;
            i.chainId = r.chainId;
            i.chainName = r.chainName;
            i.caip2ChainId = r.caip2ChainId;
            i.canCreateFinanceWallet = isProductCurrency(l, t.currency, t.contract);
            out.add(i);
        }
        SupportedCoinTypes result = new SupportedCoinTypes();
        result.supportCoinType = out.toArray(new SupportedCoinTypes.CoinTypeInfo[0]);
        return result;
    }

    static boolean isProductCurrency(Ledger l, long currency, String token) {
        for (ProductReference p : l.reference.products) {
            if (p.currency == currency && Ledger.same(p.tokenAddress, token)) {
                return true;
            }
        }
        return false;
    }

    static String[] fees(Ledger l, long currency, String token) {
        TokenReference t = l.token(currency, token);
        if (!Ledger.empty(token) && t == null) {
            throw new ApiError(400, Error.Code.ErrWalletCurrencyInvalid, "Unknown token " + token);
        }
        return t != null ? t.fees : l.currency(currency).fees;
    }

    static TransactionFeeResponse fee(Ledger l, long currency, String token) {
        String[] f = fees(l, currency, token);
        TokenReference t = l.token(currency, token);
        TransactionFeeResponse out = new TransactionFeeResponse();
        out.high = fee(f[0], "high");
        out.medium = fee(f[1], "medium");
        out.low = fee(f[2], "low");
        out.withdrawMin = t != null ? t.withdrawMin : l.currency(currency).withdrawMin;
        return out;
    }

    private static Fee fee(String amount, String level) {
        Fee f = new Fee();
        f.amount = amount;
        f.description = level;
        return f;
    }

    static MarketInfosResponse marketInfos(Ledger l) {
        List<MarketInfo> out = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (CurrencyReference r : l.reference.currencies) {
            out.add(market(String.valueOf(r.type), r.symbol, r.usdPrice, r.trend, r.capitalization, r.dominance, now));
        }
        for (TokenReference t : l.reference.tokens) {
            if (t.usdPrice > 0) {
                out.add(market(String.valueOf(t.currency), t.symbol, t.usdPrice, t.trend, t.capitalization, t.dominance, now));
            }
        }
        MarketInfosResponse result = new MarketInfosResponse();
        result.marketInfos = out.toArray(new MarketInfo[0]);
        return result;
    }

    private static MarketInfo market(String currency, String symbol, double price, String trend, String cap,
                                     String dominance, long now) {
        MarketInfo m = new MarketInfo();
        m.currency = currency;
        m.symbol = symbol;
        m.price = BigDecimal.valueOf(price).toPlainString();
        m.trend = trend;
        m.capitalization = cap;
        m.dominance = dominance;
        m.queryDate = now;
        return m;
    }

    static CurrencyPriceResponse prices(Ledger l, CryptoCurrencyInfoList r) {
        List<CryptoCurrencyInfo> out = new ArrayList<>();
        for (CryptoCurrencyInfoReq q : r.cryptocurrencyInfo) {
            TokenReference t = l.token(q.cryptoCurrency, q.tokenAddress);
            double usd = t != null ? t.usdPrice : l.currency(q.cryptoCurrency).usdPrice;
            CryptoCurrencyInfo info = new CryptoCurrencyInfo();
            info.cryptoCurrency = q.cryptoCurrency;
            info.tokenAddress = q.tokenAddress;
            List<CurrencyInfo> quotes = new ArrayList<>();
            for (ExchangeCurrency e : q.currencyInfos) {
                CurrencyInfo ci = new CurrencyInfo();
                ci.exchangeCurrency = e.exangeCurrency;
                Double rate = l.reference.exchangeRates.get(e.exangeCurrency.toUpperCase());
                ci.price = rate == null ? null : usd * rate;
                quotes.add(ci);
            }
            info.currencyInfos = quotes.toArray(new CurrencyInfo[0]);
            out.add(info);
        }
        CurrencyPriceResponse result = new CurrencyPriceResponse();
        result.cryptocurrencyInfo = out.toArray(new CryptoCurrencyInfo[0]);
        return result;
    }

    // ----- wallets -----

    static WalletsResponse wallets(List<WalletsResponse.WalletInfo> list) {
        WalletsResponse out = new WalletsResponse();
        out.wallets = list.toArray(new WalletsResponse.WalletInfo[0]);
        return out;
    }

    static WalletsResponse.WalletInfo info(Ledger l, Wallet w) {
        CurrencyReference r = l.currency(w.currency);
        TokenReference t = l.token(w.currency, w.tokenAddress);
        WalletsResponse.WalletInfo i = new WalletsResponse.WalletInfo();
        i.walletId = w.id;
        i.address = w.address;
        i.type = w.type;
        i.name = w.name;
        i.parentWalletId = w.parentWalletId;
        i.currency = w.currency;
        i.chainName = r.chainName;
        i.caip2ChainId = r.caip2ChainId;
        i.tokenAddress = w.tokenAddress;
        i.chainId = r.chainId;
        i.currencySymbol = t != null ? t.symbol : r.symbol;
        List<DepositAddress> deposits = new ArrayList<>();
        deposits.add(deposit(w.currency, w.tokenAddress, w.address));
        for (String contract : w.contracts) {
            if (!contract.equalsIgnoreCase(w.tokenAddress)) {
                deposits.add(deposit(w.currency, contract, w.address));
            }
        }
        i.depositAddresses = deposits.toArray(new DepositAddress[0]);
        return i;
    }

    private static DepositAddress deposit(long currency, String token, String address) {
        DepositAddress d = new DepositAddress();
        d.currency = currency;
        d.tokenAddress = token;
        d.address = address;
        return d;
    }

    static CreateWalletResponse createWallet(WalletServer s, User u, CreateWalletRequest r) {
        Ledger l = s.ledger;
        SecurityEndpoints.authorize(s, u, r.pin);
        CurrencyReference cr = l.currency(r.currency);
        String token = r.tokenAddress == null ? "" : r.tokenAddress;
        if (!token.isEmpty() && l.token(r.currency, token) == null) {
            throw new ApiError(400, Error.Code.ErrWalletCurrencyInvalid, "Unknown token " + token);
        }
        int same = 0;
        for (Wallet w : l.walletsOf(u.id)) {
            if (w.currency == r.currency && Ledger.same(w.tokenAddress, token)) {
                same++;
            }
        }
        if (same >= l.reference.sameCurrencyLimit) {
            throw new ApiError(400, Error.Code.ErrSKUWalletLimit, "Same-currency wallet limit reached");
        }
        String address = null;
        long parent = 0;
        if (r.mappedWalletId != 0) {
            Wallet p = l.owned(u, r.mappedWalletId);
            if (p.currency != r.currency || token.isEmpty()) {
                throw new ApiError(400, Error.Code.ErrNotTokenWallet, "A mapped wallet is a token wallet on its parent's currency");
            }
            for (Wallet w : l.walletsOf(u.id)) {
                if (w.parentWalletId == p.id && Ledger.same(w.tokenAddress, token)) {
                    throw new ApiError(400, Error.Code.ErrNotCreateMultiMappedToSameAddr, "Token already mapped to that address");
                }
            }
            address = p.address;
            parent = p.id;
        } else if (!Ledger.empty(r.accountName)) {
            if (!r.accountName.matches(cr.addressPattern) || l.walletAt(r.currency, r.accountName) != null) {
                throw new ApiError(400, Error.Code.ErrWalletAddressInvalid, "Invalid or taken account name");
            }
            address = r.accountName;
        }
        Wallet w = l.newWallet(u.id, r.currency, token, address);
        w.parentWalletId = parent;
        w.type = parent != 0 ? MAPPED_WALLET : r.walletType;
        w.name = Ledger.empty(r.name) ? (token.isEmpty() ? cr.symbol : l.token(r.currency, token).symbol) + " " + w.id : r.name;
        if (!token.isEmpty()) {
            w.contracts.add(token);
        }
        CreateWalletResponse out = new CreateWalletResponse();
        out.walletId = w.id;
        out.pinToken = u.pinToken;
        return out;
    }

    static WalletUsageResponse usage(Ledger l, Wallet w) {
        long dayStart = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        WalletUsageResponse out = new WalletUsageResponse();
        out.dailyTransactionAmountUsage = spentToday(l, w, dayStart).toPlainString();
        out.dailyTransactionAmountQuota = l.currency(w.currency).dailyQuota;
        return out;
    }

    static BigDecimal spentToday(Ledger l, Wallet w, long dayStart) {
        BigDecimal used = BigDecimal.ZERO;
        for (Transaction t : l.transactions) {
            if (t.walletId == w.id && t.from.equalsIgnoreCase(w.address) && t.timestamp >= dayStart && !t.replaced
                    && Ledger.same(t.tokenAddress, w.tokenAddress) && !(!t.pending && !t.success)) {
                used = used.add(t.amount);
            }
        }
        return used;
    }

    static CurrencyResponse addContracts(WalletServer s, User u, AddContractCurrenciesRequest r) {
        Ledger l = s.ledger;
        SecurityEndpoints.authorize(s, u, r.pin);
        List<CurrencyResponse.FailItem> fails = new ArrayList<>();
        List<CurrencyResponse.WalletStatusItem> oks = new ArrayList<>();
        for (int i = 0; i < r.walletIds.length; i++) {
            Wallet w = l.owned(u, r.walletIds[i]);
            String contract = i < r.contractAddresses.length ? r.contractAddresses[i] : "";
            if (l.token(w.currency, contract) == null) {
                CurrencyResponse.FailItem f = new CurrencyResponse.FailItem();
                f.currency = w.currency;
                f.contractAddress = contract;
                f.errorMessage = "Unknown contract on currency " + w.currency;
                fails.add(f);
                continue;
            }
            CurrencyResponse.WalletStatusItem ok = new CurrencyResponse.WalletStatusItem();
            ok.walletId = w.id;
            ok.status = w.contracts.add(contract.toLowerCase()) ? 1 : 2;
            oks.add(ok);
        }
        CurrencyResponse out = new CurrencyResponse();
        out.failResults = fails.toArray(new CurrencyResponse.FailItem[0]);
        out.successResults = oks.toArray(new CurrencyResponse.WalletStatusItem[0]);
        return out;
    }

    // ----- balances and history -----

    static BalanceResponse.BalanceInfo balance(Ledger l, long currency, String token, String address) {
        BalanceResponse.BalanceInfo b = new BalanceResponse.BalanceInfo();
        b.balance = l.confirmed(address, currency, "", "").toPlainString();
        b.availableBalance = l.available(address, currency, "", "").toPlainString();
        b.unconfirmBalance = l.unconfirmed(address, currency, token).toPlainString();
        if (!Ledger.empty(token)) {
            b.tokenBalance = l.confirmed(address, currency, token, "").toPlainString();
            b.availableBalance = l.available(address, currency, token, "").toPlainString();
        }
        b.tokens = l.tokensAt(address, currency).toArray(new String[0]);
        Wallet w = l.walletAt(currency, address);
        if (w != null) {
            List<BalanceResponse.TokenIdAmount2> ids = new ArrayList<>();
            for (String id : w.tokenIds) {
                BalanceResponse.TokenIdAmount2 a = new BalanceResponse.TokenIdAmount2();
                a.tokenId = id;
                a.amount = l.confirmed(address, currency, token, id).toPlainString();
                ids.add(a);
            }
            b.tokenIdAmounts = ids.toArray(new BalanceResponse.TokenIdAmount2[0]);
        }
        return b;
    }

    static TransactionHistory history(Ledger l, Call c) {
        User u = c.user();
        boolean all = "1".equals(c.query("all"));
        long currency = Long.parseLong(c.query("currency"));
        String token = c.query("token_address");
        String address = c.query("wallet_address");
        Set<String> mine = new LinkedHashSet<>();
        for (Wallet w : l.walletsOf(u.id)) {
            mine.add(w.currency + "|" + w.address.toLowerCase());
        }
        if (!all && (address == null || !mine.contains(currency + "|" + address.toLowerCase()))) {
            throw new ApiError(400, Error.Code.ErrNotWalletOwner, "Not the wallet owner");
        }
        Set<String> types = new LinkedHashSet<>();
        if (!Ledger.empty(c.query("types"))) {
            types.addAll(Arrays.asList(c.query("types").split(",")));
        }
        List<TransactionHistory.TransactionRecord> out = new ArrayList<>();
        for (int i = l.transactions.size() - 1; i >= 0; i--) {
            Transaction t = l.transactions.get(i);
            boolean fromMine = mine.contains(t.currency + "|" + t.from.toLowerCase());
            boolean toMine = mine.contains(t.currency + "|" + t.to.toLowerCase());
            boolean outgoing;
            if (all) {
                if (!fromMine && !toMine) {
                    continue;
                }
                outgoing = fromMine;
            } else {
                if (t.currency != currency || !Ledger.same(t.tokenAddress, token)
                        || !(t.from.equalsIgnoreCase(address) || t.to.equalsIgnoreCase(address))) {
                    continue;
                }
                outgoing = t.from.equalsIgnoreCase(address);
            }
            if (!matches(c.query("start_time"), v -> t.timestamp >= Long.parseLong(v))
                    || !matches(c.query("end_time"), v -> t.timestamp <= Long.parseLong(v))
                    || !matches(c.query("out"), v -> Boolean.parseBoolean(v) == outgoing)
                    || !matches(c.query("pending"), v -> Boolean.parseBoolean(v) == t.pending)
                    || !matches(c.query("success"), v -> Boolean.parseBoolean(v) == t.success)
                    || !(types.isEmpty() || types.contains(t.kind))) {
                continue;
            }
            out.add(record(t, outgoing));
        }
        int start = Math.max(0, Integer.parseInt(c.query("start")));
        int count = Integer.parseInt(c.query("count"));
        TransactionHistory h = new TransactionHistory();
        h.total = out.size();
        int end = count <= 0 ? out.size() : Math.min(out.size(), start + count);
        h.transactions = start >= out.size() ? new TransactionHistory.TransactionRecord[0]
                : out.subList(start, end).toArray(new TransactionHistory.TransactionRecord[0]);
        return h;
    }

    private static boolean matches(String value, Predicate<String> test) {
        return value == null || value.isEmpty() || test.test(value);
    }

    static TransactionHistory.TransactionRecord record(Transaction t, boolean out) {
        TransactionHistory.TransactionRecord r = new TransactionHistory.TransactionRecord();
        r.txid = t.txid;
        r.from = t.from;
        r.to = t.to;
        r.amount = t.amount.toPlainString();
        r.tokenId = t.tokenId;
        r.fee = t.fee.toPlainString();
        r.timestamp = t.timestamp;
        r.out = out;
        r.pending = t.pending && !t.replaced;
        r.success = t.success;
        r.error = t.error;
        r.memo = t.memo;
        r.description = t.description;
        r.abiMethod = t.abiMethod;
        r.abiArguments = t.abiArguments;
        r.replaceable = out && t.pending && !t.replaced;
        r.replaced = t.replaced;
        r.replaceTxid = t.replaceTxid;
        r.nonce = (int) t.nonce;
        r.dropped = t.replaced;
        return r;
    }

    static TransactionInfoResponse transactionInfo(Ledger l, long currency, String txid) {
        Transaction t = l.transaction(txid);
        if (t.currency != currency) {
            throw new ApiError(400, Error.Code.ErrTxIDNotFound, "Transaction not found on currency " + currency);
        }
        TransactionInfoResponse r = new TransactionInfoResponse();
        r.from = t.from;
        r.to = t.to;
        r.amount = t.amount.toPlainString();
        r.contractAddress = t.tokenAddress;
        r.fee = t.fee.toPlainString();
        r.blockNumber = t.pending ? 0 : t.blockNumber;
        r.blockTimestamp = t.pending ? 0 : t.timestamp;
        r.confirmBlocks = t.pending ? 0 : l.height() - t.blockNumber + 1;
        r.data = t.data;
        r.nonce = (int) t.nonce;
        r.abiMethod = t.abiMethod;
        r.abiArguments = t.abiArguments;
        r.result = t.result;
        r.success = t.success;
        r.replaceTxid = t.replaceTxid;
        r.replaceable = t.pending && !t.replaced && !t.kind.equals("deposit");
        r.replaced = t.replaced;
        return r;
    }

    static AddressTagsResponse tags(Ledger l, CurrencyAddresses r) {
        List<AddressTagsResponse.AddressTagEntry> out = new ArrayList<>();
        for (String a : r.addresses) {
            List<String> tags = new ArrayList<>();
            AddressTagsResponse.AddressTags2 t = new AddressTagsResponse.AddressTags2();
            if (l.walletAt(r.currency, a) != null) {
                tags.add("wallet");
                t.whiteList = true;
            }
            if (l.token(r.currency, a) != null) {
                tags.add("contract");
            }
            if (l.productByDepositAddress(a) != null) {
                tags.add("financial product");
                t.whiteList = true;
            }
            for (String b : l.reference.blacklistedAddresses) {
                if (b.equalsIgnoreCase(a)) {
                    tags.add("blacklisted");
                    t.blackList = true;
                }
            }
            t.tags = tags.toArray(new String[0]);
            t.score = t.blackList ? 100 : 0;
            AddressTagsResponse.AddressTagEntry e = new AddressTagsResponse.AddressTagEntry();
            e.address = a;
            e.addressTags = t;
            out.add(e);
        }
        AddressTagsResponse result = new AddressTagsResponse();
        result.addressTagsList = out.toArray(new AddressTagsResponse.AddressTagEntry[0]);
        return result;
    }

    static CoinTypeResponse coinTypes(Ledger l, String address) {
        List<CoinTypeResponse.CoinItem> out = new ArrayList<>();
        for (CurrencyReference r : l.reference.currencies) {
            if (address != null && address.matches(r.addressPattern)) {
                CoinTypeResponse.CoinItem i = new CoinTypeResponse.CoinItem();
                i.currency = r.type;
                i.address = address;
                i.note = r.name;
                out.add(i);
            }
        }
        CoinTypeResponse result = new CoinTypeResponse();
        result.coinItems = out.toArray(new CoinTypeResponse.CoinItem[0]);
        return result;
    }

    /** The wallet, when given, names the currency and token; otherwise the request's own fields do. */
    static EstimateResult estimate(Ledger l, User u, EstimateTransactionsRequest r) {
        long currency = r.currency;
        String token = r.tokenAddress;
        if (r.walletId != 0) {
            Wallet w = l.owned(u, r.walletId);
            currency = w.currency;
            token = w.tokenAddress;
        }
        if (!Ledger.empty(r.toAddress) && !l.validAddress(currency, r.toAddress)) {
            throw new ApiError(400, Error.Code.ErrWalletAddressInvalid, "Invalid address");
        }
        TokenReference t = l.token(currency, token);
        CurrencyReference c = l.currency(currency);
        BigDecimal amount = Ledger.amount(r.amount);
        EstimateResult out = new EstimateResult();
        out.withdrawMin = t != null ? t.withdrawMin : c.withdrawMin;
        out.txAmount = amount.toPlainString();
        out.platformFee = amount.multiply(new BigDecimal(c.platformFeeRate)).stripTrailingZeros().toPlainString();
        out.chainFee = Ledger.amount(r.fee).signum() > 0 ? r.fee : fees(l, currency, token)[1];
        return out;
    }

    static CurrencyTraitsResponse traits(Ledger l, User u, CurrencyTraitsRequest r) {
        Wallet w = l.owned(u, r.walletId);
        CurrencyReference c = l.currency(w.currency);
        TokenReference t = l.token(w.currency, r.contractAddress);
        CurrencyTraitsResponse out = new CurrencyTraitsResponse();
        out.granularity = t == null ? c.granularity
                : BigDecimal.ONE.movePointLeft(Integer.parseInt(t.decimals)).toPlainString();
        out.existentialDeposit = t == null ? c.existentialDeposit : "0";
        out.minimumAccountBalance = c.minimumAccountBalance;
        return out;
    }

    // ----- tokens -----

    static NftTokensResponse nftTokens(Ledger l, Wallet w) {
        List<TokenInfo> out = new ArrayList<>();
        for (String contract : l.tokensAt(w.address, w.currency)) {
            TokenReference t = l.token(w.currency, contract);
            BigDecimal held = l.confirmed(w.address, w.currency, contract, "");
            TokenInfo i = new TokenInfo();
            i.tokenAddress = contract;
            i.balance = held.toPlainString();
            if (t != null) {
                i.name = t.name;
                i.symbol = t.symbol;
                i.decimals = Long.parseLong(t.decimals);
                i.supply = t.supply;
                i.tokenStandard = t.standard;
                i.uri = t.baseUri;
            } else {
                i.tokenStandard = held.compareTo(BigDecimal.ONE) == 0 ? 0 : 2;
            }
            out.add(i);
        }
        NftTokensResponse result = new NftTokensResponse();
        result.tokens = out.toArray(new TokenInfo[0]);
        return result;
    }

    static MultipleTokenUriResponse tokenUris(Ledger l, long currency, MultipleTokenUriRequest r) {
        MultipleTokenUriResponse out = new MultipleTokenUriResponse();
        for (int i = 0; i < r.contractAddresses.length; i++) {
            String contract = r.contractAddresses[i];
            String id = i < r.tokenIds.length ? r.tokenIds[i] : "";
            TokenReference t = l.token(currency, contract);
            TokenUri u = new TokenUri();
            if (t == null || Ledger.empty(t.baseUri)) {
                u.errorMessage = "No token URI for " + contract;
            } else {
                u.tokenUri = t.baseUri + id;
                u.name = t.name + " #" + id;
                u.image = t.baseUri + id + ".png";
            }
            out.tokenUris.put(id, u);
        }
        return out;
    }

    // ----- EOS -----

    static CurrencyReference eos(Ledger l) {
        for (CurrencyReference r : l.reference.currencies) {
            if (r.addressEncoding.equals("eosname")) {
                return r;
            }
        }
        throw new ApiError(400, Error.Code.ErrWalletCurrencyInvalid, "No EOS");
    }

    static EosResourcesStateResponse eosStatus(Ledger l, String account) {
        CurrencyReference eos = eos(l);
        if (account == null || l.walletAt(eos.type, account) == null) {
            throw new ApiError(400, Error.Code.ErrorAccountNotCreate, "Account not created");
        }
        Ledger.EosResources base = l.reference.eosResources;
        long txs = 0;
        long ram = base.ramQuota;
        BigDecimal cpu = BigDecimal.ZERO;
        BigDecimal net = BigDecimal.ZERO;
        for (Transaction t : l.transactions) {
            if (t.currency != eos.type || !t.from.equalsIgnoreCase(account) || t.replaced || !t.success) {
                continue;
            }
            txs++;
            switch (t.eosTransactionType) {
                case 1: ram += t.numBytes; break;
                case 2: ram -= t.numBytes; break;
                case 3: cpu = cpu.add(t.amount); break;
                case 4: cpu = cpu.subtract(t.amount); break;
                case 5: net = net.add(t.amount); break;
                case 6: net = net.subtract(t.amount); break;
                default: break;
            }
        }
        int precision = Integer.parseInt(eos.decimals);
        EosResourcesStateResponse out = new EosResourcesStateResponse();
        out.cpuMax = base.cpuMax;
        out.cpuUsed = Math.min(base.cpuMax, txs * base.cpuPerTx);
        out.cpuAvailable = out.cpuMax - out.cpuUsed;
        out.cpuAmount = cpu.movePointRight(precision).longValue();
        out.cpuAmountPrecision = precision;
        out.cpuRefundPrecision = precision;
        out.netMax = base.netMax;
        out.netUsed = Math.min(base.netMax, txs * base.netPerTx);
        out.netAvailable = out.netMax - out.netUsed;
        out.netAmount = net.movePointRight(precision).longValue();
        out.netAmountPrecision = precision;
        out.netRefundPrecision = precision;
        out.ramQuota = ram;
        out.ramUsage = Math.min(ram, 2996 + txs * base.ramPerTx);
        return out;
    }

    // ----- financial products: a product's orders are the confirmed transfers to its deposit address -----

    static List<Transaction> orders(Ledger l, ProductReference p, Long userId) {
        List<Transaction> out = new ArrayList<>();
        for (Transaction t : l.transactions) {
            if (t.success && t.to.equalsIgnoreCase(p.depositAddress) && t.currency == p.currency
                    && Ledger.same(t.tokenAddress, p.tokenAddress)) {
                Wallet w = l.wallets.get(t.walletId);
                if (userId == null || (w != null && w.userId == userId)) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    static BigDecimal reward(ProductReference p, Transaction order) {
        long seconds = Math.max(0, System.currentTimeMillis() / 1000 - order.timestamp);
        return order.amount.multiply(new BigDecimal(p.rate)).multiply(BigDecimal.valueOf(seconds))
                .divide(BigDecimal.valueOf(365L * 86400), 8, RoundingMode.DOWN).stripTrailingZeros();
    }

    static FinancialProduct2 product(Ledger l, ProductReference p, User u) {
        FinancialProduct2 f = new FinancialProduct2();
        f.uuid = p.uuid;
        f.kind = p.kind;
        f.publicCurrency = p.currency;
        f.publicTokenAddress = p.tokenAddress;
        f.publicName = p.publicName;
        f.title = title(p);
        long now = System.currentTimeMillis() / 1000;
        f.canDeposit = now >= p.startTimestamp && now < p.endTimestamp;
        BigDecimal userDeposit = BigDecimal.ZERO;
        BigDecimal userReward = BigDecimal.ZERO;
        BigDecimal allDeposit = BigDecimal.ZERO;
        BigDecimal allReward = BigDecimal.ZERO;
        Set<Long> users = new LinkedHashSet<>();
        for (Transaction t : orders(l, p, null)) {
            allDeposit = allDeposit.add(t.amount);
            allReward = allReward.add(reward(p, t));
            Wallet w = l.wallets.get(t.walletId);
            if (w != null) {
                users.add(w.userId);
                if (w.userId == u.id) {
                    userDeposit = userDeposit.add(t.amount);
                    userReward = userReward.add(reward(p, t));
                }
            }
        }
        f.userDeposit = userDeposit.toPlainString();
        f.userReward = userReward.toPlainString();
        f.userTotal = userDeposit.add(userReward).toPlainString();
        f.allDeposit = allDeposit.toPlainString();
        f.allReward = allReward.toPlainString();
        f.allTotal = allDeposit.add(allReward).toPlainString();
        f.userCount = users.size();
        f.maxUsers = p.maxUsers;
        f.userPercent = p.maxUsers == 0 ? 0 : 100.0 * users.size() / p.maxUsers;
        f.minDeposit = p.minDeposit;
        f.maxDeposit = p.maxDeposit;
        f.startTimestamp = p.startTimestamp;
        f.endTimestamp = p.endTimestamp;
        f.rewardTimestamp = p.rewardTimestamp;
        f.rate = p.rate;
        f.ratePercent = new BigDecimal(p.rate).movePointRight(2).doubleValue();
        f.currency = p.currency;
        f.tokenAddress = p.tokenAddress;
        f.needApprove = !Ledger.empty(p.tokenAddress);
        f.canWithdraw = userDeposit.signum() > 0 && (p.canEarlyWithdraw || now >= p.rewardTimestamp);
        f.canWithdrawReward = userReward.signum() > 0;
        f.canEarlyWithdraw = p.canEarlyWithdraw;
        return f;
    }

    private static LocalizedName title(ProductReference p) {
        LocalizedName n = new LocalizedName();
        n.english = p.title.get("en");
        n.traditionalChinese = p.title.get("tw");
        n.simplifiedChinese = p.title.get("cn");
        return n;
    }

    /** Kinds is a comma list of list kinds: 0 all, 1 user deposits, 2 demand, 3 fixed, 4 campaign. */
    static FinancialProductsResponse products(Ledger l, User u, String kinds) {
        Set<String> wanted = new LinkedHashSet<>();
        if (!Ledger.empty(kinds)) {
            wanted.addAll(Arrays.asList(kinds.split(",")));
        }
        boolean all = wanted.isEmpty() || wanted.contains("0");
        List<FinancialProduct2> demand = new ArrayList<>();
        List<FinancialProduct2> fixed = new ArrayList<>();
        List<FinancialProduct2> user = new ArrayList<>();
        for (ProductReference p : l.reference.products) {
            FinancialProduct2 f = product(l, p, u);
            if (p.kind == 2 && (all || wanted.contains("2"))) {
                demand.add(f);
            }
            if (p.kind == 1 && (all || wanted.contains("3"))) {
                fixed.add(f);
            }
            if (new BigDecimal(f.userDeposit).signum() > 0 && (all || wanted.contains("1"))) {
                user.add(f);
            }
        }
        FinancialProductsResponse out = new FinancialProductsResponse();
        out.demandDeposits = demand.toArray(new FinancialProduct2[0]);
        out.fixedDeposits = fixed.toArray(new FinancialProduct2[0]);
        out.userDeposits = user.toArray(new FinancialProduct2[0]);
        return out;
    }

    /** Order status: 2 (can withdraw) once the reward time is reached or early withdrawal is allowed, else 1. */
    static int status(ProductReference p) {
        return p.canEarlyWithdraw || System.currentTimeMillis() / 1000 >= p.rewardTimestamp ? 2 : 1;
    }

    static FinancialHistoryResponse financialHistory(Ledger l, Call c) {
        User u = c.user();
        String kind = c.query("kind");
        String uuid = c.query("uuid");
        FinancialHistoryResponse out = new FinancialHistoryResponse();
        List<FinancialHistoryResponse.FinancialHistoryItem> items = new ArrayList<>();
        for (ProductReference p : l.reference.products) {
            // Kind is a history list kind: 1 depositing, 2 withdrawn, 3 rewards withdrawn; orders here
            // are never withdrawn, so only 1 lists them.
            if ((kind != null && !kind.equals("1")) || (uuid != null && !uuid.equals(p.uuid))) {
                continue;
            }
            FinancialProduct2 f = product(l, p, u);
            out.products.put(p.uuid, f);
            for (Transaction t : orders(l, p, u.id)) {
                FinancialHistoryResponse.FinancialHistoryItem i = new FinancialHistoryResponse.FinancialHistoryItem();
                i.uuid = p.uuid;
                i.kind = p.kind;
                i.title = f.title;
                i.currency = p.currency;
                i.tokenAddress = p.tokenAddress;
                i.publicName = p.publicName;
                i.rate = p.rate;
                BigDecimal reward = reward(p, t);
                i.userDeposit = t.amount.toPlainString();
                i.userReward = reward.toPlainString();
                i.userTotal = t.amount.add(reward).toPlainString();
                i.startTimestamp = t.timestamp;
                i.status = status(p);
                i.orderId = t.txid;
                i.productUuid = p.uuid;
                items.add(i);
            }
        }
        if (kind != null) {
            out.kind = Integer.parseInt(kind);
        }
        int pageSize = 20;
        int offset = Ledger.empty(c.query("page")) ? 0 : Integer.parseInt(c.query("page"));
        int end = Math.min(items.size(), offset + pageSize);
        out.histories = offset >= items.size() ? new FinancialHistoryResponse.FinancialHistoryItem[0]
                : items.subList(offset, end).toArray(new FinancialHistoryResponse.FinancialHistoryItem[0]);
        out.nextPage = end < items.size() ? String.valueOf(end) : "";
        out.prevPage = offset > 0 ? String.valueOf(Math.max(0, offset - pageSize)) : "";
        return out;
    }

    static BonusListResponse bonusList(Ledger l, User u) {
        List<BonusListResponse.BonusItem> out = new ArrayList<>();
        for (ProductReference p : l.reference.products) {
            List<Transaction> orders = orders(l, p, u.id);
            if (orders.isEmpty()) {
                continue;
            }
            BonusListResponse.BonusItem b = new BonusListResponse.BonusItem();
            List<BonusListResponse.RewardItem> rewards = new ArrayList<>();
            for (Transaction t : orders) {
                BonusListResponse.RewardItem r = new BonusListResponse.RewardItem();
                r.fromUserCode = String.valueOf(u.id);
                r.amount = reward(p, t).toPlainString();
                rewards.add(r);
                b.lastTimestamp = Math.max(b.lastTimestamp, t.timestamp);
            }
            b.rewards = rewards.toArray(new BonusListResponse.RewardItem[0]);
            b.currency = p.currency;
            b.publicCurrency = p.currency;
            b.tokenAddress = p.tokenAddress;
            b.publicTokenAddress = p.tokenAddress;
            b.publicName = p.publicName;
            b.kind = 2; // a saving rebate
            b.uuid = p.uuid;
            out.add(b);
        }
        BonusListResponse result = new BonusListResponse();
        result.bonusList = out.toArray(new BonusListResponse.BonusItem[0]);
        return result;
    }

    static RewardProductInfo orderInfo(Ledger l, User u, String productUuid, String orderId) {
        ProductReference product = null;
        for (ProductReference p : l.reference.products) {
            if (p.uuid.equals(productUuid)) {
                product = p;
            }
        }
        if (product == null) {
            throw new ApiError(400, Error.Code.ErrInvalidParameter, "No such product");
        }
        BigDecimal deposit = BigDecimal.ZERO;
        BigDecimal reward = BigDecimal.ZERO;
        boolean found = orderId == null;
        for (Transaction t : orders(l, product, u.id)) {
            if (orderId == null || t.txid.equalsIgnoreCase(orderId)) {
                deposit = deposit.add(t.amount);
                reward = reward.add(reward(product, t));
                found = true;
            }
        }
        if (!found) {
            throw new ApiError(400, Error.Code.ErrInvalidParameter, "No such order");
        }
        RewardProductInfo out = new RewardProductInfo();
        out.productUuid = product.uuid;
        out.uuid = orderId == null ? product.uuid : orderId;
        out.kind = product.kind;
        out.userDeposit = deposit.toPlainString();
        out.userReward = reward.toPlainString();
        out.userTotal = deposit.add(reward).toPlainString();
        BigDecimal early = product.canEarlyWithdraw ? reward : BigDecimal.ZERO;
        out.earlyDeposit = deposit.toPlainString();
        out.earlyReward = early.toPlainString();
        out.earlyTotal = deposit.add(early).toPlainString();
        return out;
    }

    // ----- tender transactions -----

    static TenderTransactionHistoryResponse tenderHistory(Ledger l, User u, TenderQuery q) {
        List<TenderTransactionHistoryResponse.TenderItem> items = new ArrayList<>();
        Set<Long> ids = new LinkedHashSet<>(Arrays.asList(q.walletIds));
        for (Ledger.Tender t : l.tenders) {
            Wallet w = l.wallets.get(t.walletId);
            if (w == null || w.userId != u.id || (!ids.isEmpty() && !ids.contains(t.walletId))
                    || (q.fromTime != null && t.timestamp < q.fromTime) || (q.toTime != null && t.timestamp > q.toTime)) {
                continue;
            }
            Map<String, String> raw = flat(t.rawJson);
            if (!wanted(q.inMethod, raw.get("in_method")) || !wanted(q.outMethod, raw.get("out_method"))
                    || !wanted(q.tenderName, t.uuid)) {
                continue;
            }
            TenderTransactionHistoryResponse.TenderItem i = new TenderTransactionHistoryResponse.TenderItem();
            i.transactionId = t.uuid;
            i.rawJson = t.rawJson;
            i.inCurrency = raw.getOrDefault("in_currency", "");
            i.inQuantity = raw.getOrDefault("in_quantity", "");
            i.outCurrency = raw.getOrDefault("out_currency", "");
            i.outQuantity = raw.getOrDefault("out_quantity", "");
            i.createTime = String.valueOf(t.timestamp);
            i.status = raw.getOrDefault("status", "created");
            items.add(i);
        }
        TenderTransactionHistoryResponse out = new TenderTransactionHistoryResponse();
        out.total = items.size();
        int start = Math.max(0, q.start);
        int end = q.limit <= 0 ? items.size() : Math.min(items.size(), start + q.limit);
        out.items = start >= items.size() ? new TenderTransactionHistoryResponse.TenderItem[0]
                : items.subList(start, end).toArray(new TenderTransactionHistoryResponse.TenderItem[0]);
        return out;
    }

    private static boolean wanted(String filter, String value) {
        return Ledger.empty(filter) || filter.equals(value);
    }

    /** The top-level primitive fields of a JSON object, as strings. */
    static Map<String, String> flat(String json) {
        Map<String, String> out = new HashMap<>();
        try {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            o.entrySet().forEach(e -> {
                if (e.getValue().isJsonPrimitive()) {
                    out.put(e.getKey(), e.getValue().getAsString());
                }
            });
        } catch (Exception e) {
            // not a JSON object: no fields
        }
        return out;
    }
}
