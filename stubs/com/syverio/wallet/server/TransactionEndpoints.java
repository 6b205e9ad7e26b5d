/*
 * Part of the wallet server stand-in (see WalletServer): the wallet endpoints that move funds or
 * sign. Transactions (create, increase fee, cancel), signatures with the wallet keys, signed
 * transactions, walletconnect calls and their log, ABI calls, SOL token accounts and tenders.
 * A signed transaction is hex(raw) + "." + hex(ECDSA signature over raw) by the wallet key.
 */
package com.syverio.wallet.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syverio.wallet.server.Ledger.ApiLog;
import com.syverio.wallet.server.Ledger.CurrencyReference;
import com.syverio.wallet.server.Ledger.TokenReference;
import com.syverio.wallet.server.Ledger.Transaction;
import com.syverio.wallet.server.Ledger.Wallet;
import com.syverio.wallet.server.WalletServer.ApiError;
import com.syverio.wallet.server.WalletServer.Call;
import com.syverio.wallet.server.WalletServer.User;
import com.syverio.wallet.service.api.Error;
import com.syverio.wallet.service.model.*;
import com.syverio.wallet.service.user.AccessIdResponse;
import com.syverio.wallet.service.user.ApiLogQuery;
import com.syverio.wallet.service.user.PinCredentials;
import com.syverio.wallet.service.user.SignMessageRequest;
import com.syverio.wallet.service.user.SignParamsRequest;
import com.syverio.wallet.service.user.TypedDataSignRequest;
import com.syverio.wallet.service.common.CryptoUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class TransactionEndpoints {
    private TransactionEndpoints() {
    }

    static void register(WalletServer s) {
        Ledger l = s.ledger;
        s.route("POST", "wallets/{wallet_id}/transactions", c -> {
            CreateTransactionRequest r = c.body(CreateTransactionRequest.class);
            User u = c.user();
            SecurityEndpoints.authorize(s, u, r.pin);
            Wallet w = l.owned(u, c.pathLong("wallet_id"));
            Transaction t = transfer(l, w, r);
            return detail(l, u, w, t);
        });
        s.route("PUT", "wallets/{wallet_id}/transactions/{txid}", c -> {
            UpdateTransactionRequest r = c.body(UpdateTransactionRequest.class);
            User u = c.user();
            SecurityEndpoints.authorize(s, u, r.pin);
            Wallet w = l.owned(u, c.pathLong("wallet_id"));
            Transaction t = replace(l, w, l.transaction(c.path.get("txid")), r.fee, r.amount != null
                    && Ledger.amount(r.amount).signum() == 0);
            TransactionResult out = new TransactionResult();
            out.txno = l.transactions.indexOf(t);
            out.txid = t.txid;
            out.pinToken = u.pinToken;
            return out;
        });
        s.route("POST", "wallets/{wallet_id}/sign", c -> signTx(s, c));
        s.route("POST", "wallets/{wallet_id}/common/signtx", c -> signTx(s, c));
        s.route("POST", "wallets/{wallet_id}/signmessage", c -> signMessage(s, c, null));
        s.route("POST", "wallets/{wallet_id}/walletconnect/ethsign", c -> signMessage(s, c, "ethsign"));
        s.route("POST", "wallets/{wallet_id}/sendsignedtx", c -> sendSigned(l, c, null));
        s.route("POST", "wallets/{wallet_id}/walletconnect/sendsignedtx", c -> sendSigned(l, c, "sendsignedtx"));
        s.route("POST", "wallets/{wallet_id}/walletconnect/signtypeddata", c -> {
            TypedDataSignRequest r = c.body(TypedDataSignRequest.class);
            User u = c.user();
            SecurityEndpoints.authorize(s, u, r.pin);
            Wallet w = l.owned(u, c.pathLong("wallet_id"));
            byte[] sig = Ledger.sign(w, r.typedData.getBytes(StandardCharsets.UTF_8));
            ApiLog log = log(l, w, "signtypeddata", r.typedData);
            log.signedTx = "0x" + Ledger.hex(sig);
            return signatures(w, log.signedTx, sig);
        });
        s.route("POST", "wallets/{wallet_id}/walletconnect/transactions", c -> {
            SignParamsRequest r = c.body(SignParamsRequest.class);
            User u = c.user();
            SecurityEndpoints.authorize(s, u, r.pin);
            Wallet w = l.owned(u, c.pathLong("wallet_id"));
            ApiLog log = log(l, w, "transactions", r.signParams);
            String signed = signed(w, r.signParams.getBytes(StandardCharsets.UTF_8));
            Transaction t = fromRaw(l, w, r.signParams, signed);
            log.signedTx = signed;
            log.txid = t.txid;
            return signatures(w, signed, Ledger.unhex(signed.substring(signed.indexOf('.') + 1)));
        });
        s.route("POST", "wallets/{wallet_id}/walletconnect/unsigneddata", c -> {
            UnsignedDataResponse out = new UnsignedDataResponse();
            out.unsignedData = apiLog(l, c).unsignedData;
            return out;
        });
        s.route("POST", "wallets/{wallet_id}/walletconnect/signedtx", c -> {
            ApiLog log = apiLog(l, c);
            SignedTxResult out = new SignedTxResult();
            out.txid = log.txid;
            out.signedTx = log.signedTx;
            return out;
        });
        s.route("POST", "wallets/{wallet_id}/walletconnect/apihistory", c -> apiHistory(l, c.user(), c.pathLong("wallet_id"),
                c.body(ApiLogQuery.class)));
        s.route("POST", "wallets/{wallet_id}/walletconnect/canceltransaction", c -> {
            CancelTransactionRequest r = c.body(CancelTransactionRequest.class);
            User u = c.user();
            SecurityEndpoints.authorize(s, u, r.pin);
            Wallet w = l.owned(u, c.pathLong("wallet_id"));
            ApiLog log = log(l, c.user(), r.accessId);
            if (Ledger.empty(log.txid)) {
                throw new ApiError(400, Error.Code.ErrTxIDNotFound, "No transaction for that request");
            }
            Transaction t = replace(l, w, l.transaction(log.txid), r.fee, true);
            log.txid = t.txid;
            return detail(l, u, w, t);
        });
        s.route("POST", "wallets/{wallet_id}/general/abi/read", c -> {
            AbiRequest r = c.body(AbiRequest.class);
            Wallet w = l.owned(c.user(), c.pathLong("wallet_id"));
            SignedTxResult out = new SignedTxResult();
            out.output = readAbi(l, w, r.name, r.inputs);
            return out;
        });
        s.route("POST", "wallets/{wallet_id}/general/abi/transaction", c -> {
            AbiRequest r = c.body(AbiRequest.class);
            User u = c.user();
            SecurityEndpoints.authorize(s, u, r.pin);
            Wallet w = l.owned(u, c.pathLong("wallet_id"));
            abiMethod(r.name, r.inputs.abiJson);
            return abiTransaction(l, w, r.inputs.contractAddress, r.name, r.inputs.arguments, r.inputs.argumentHex, r.inputs.fee);
        });
        s.route("POST", "wallets/{wallet_id}/abi", c -> {
            AbiCallRequest r = c.body(AbiCallRequest.class);
            User u = c.user();
            SecurityEndpoints.authorize(s, u, r.pin);
            Wallet w = l.owned(u, c.pathLong("wallet_id"));
            Map<String, Object> in = r.inputs == null ? new HashMap<>() : r.inputs;
            Object to = in.containsKey("contract_address") ? in.get("contract_address") : in.get("to");
            Object args = in.get("args");
            String[] arguments = args instanceof List ? ((List<?>) args).stream().map(String::valueOf).toArray(String[]::new)
                    : new String[0];
            return abiTransaction(l, w, to == null ? "" : String.valueOf(to), r.name, arguments,
                    in.get("data") == null ? "" : String.valueOf(in.get("data")), in.get("fee") == null ? "" : String.valueOf(in.get("fee")));
        });
        s.route("POST", "wallets/{wallet_id}/soltokenaccount", c -> {
            SolTokenAccountRequest r = c.body(SolTokenAccountRequest.class);
            User u = c.user();
            SecurityEndpoints.authorize(s, u, r.pin);
            return solTokenAccount(l, l.owned(u, c.pathLong("wallet_id")));
        });
        s.route("POST", "wallets/{wallet_id}/tendertransaction", c -> {
            TenderTransactionRequest r = c.body(TenderTransactionRequest.class);
            Wallet w = l.owned(c.user(), c.pathLong("wallet_id"));
            Ledger.Tender t = null;
            for (Ledger.Tender x : l.tenders) {
                if (x.uuid.equals(r.uuid)) {
                    t = x;
                }
            }
            if (t == null) {
                t = new Ledger.Tender();
                t.uuid = Ledger.empty(r.uuid) ? UUID.randomUUID().toString() : r.uuid;
                t.walletId = w.id;
                t.timestamp = System.currentTimeMillis() / 1000;
                l.tenders.add(t);
            } else if (t.walletId != w.id) {
                throw new ApiError(400, Error.Code.ErrNotWalletOwner, "Tender of another wallet");
            }
            t.rawJson = r.rawJson == null ? "" : r.rawJson;
            TenderTransactionResult out = new TenderTransactionResult();
            out.uuid = t.uuid;
            return out;
        });
    }

    // ----- transfers -----

    static Transaction transfer(Ledger l, Wallet w, CreateTransactionRequest r) {
        CurrencyReference cr = l.currency(w.currency);
        if (!l.validAddress(w.currency, r.outgoingAddress)) {
            throw new ApiError(400, Error.Code.ErrWalletAddressInvalid, "Invalid address " + r.outgoingAddress);
        }
        if (r.outgoingAddress.equalsIgnoreCase(w.address) && r.eosTransactionType == 0) {
            throw new ApiError(400, Error.Code.ErrTransactionSameAddress, "Same address");
        }
        Transaction t = new Transaction();
        t.kind = r.eosTransactionType != 0 ? "eos_resource" : "transfer";
        t.walletId = w.id;
        t.currency = w.currency;
        t.tokenAddress = w.tokenAddress;
        Object extraTokenId = r.extras == null ? null : r.extras.get("token_id");
        t.tokenId = !Ledger.empty(r.tokenId) ? r.tokenId
                : r.optionParams != null && !Ledger.empty(r.optionParams.tokenId) ? r.optionParams.tokenId
                : extraTokenId != null ? String.valueOf(extraTokenId) : "";
        t.from = w.address;
        t.to = r.outgoingAddress;
        t.amount = Ledger.amount(r.amount);
        t.fee = fee(l, w, r.fee);
        t.memo = r.memo == null ? "" : r.memo;
        t.description = r.description == null ? "" : r.description;
        t.eosTransactionType = r.eosTransactionType;
        t.numBytes = r.numBytes;
        if (t.amount.signum() <= 0 && t.eosTransactionType == 0) {
            throw new ApiError(400, Error.Code.ErrorTransferAmountFail, "Amount must be positive");
        }
        long dayStart = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        if (WalletEndpoints.spentToday(l, w, dayStart).add(t.amount).compareTo(new BigDecimal(cr.dailyQuota)) > 0) {
            throw new ApiError(400, 706, "Daily quota exceeded");
        }
        boolean forced = r.optionParams != null && Boolean.TRUE.equals(r.optionParams.forceNonce) && r.optionParams.nonce != null;
        t.nonce = forced ? r.optionParams.nonce : l.pendingNonce(w);
        return send(l, w, t);
    }

    static BigDecimal fee(Ledger l, Wallet w, String fee) {
        String[] levels = WalletEndpoints.fees(l, w.currency, w.tokenAddress);
        if (Ledger.empty(fee)) {
            return new BigDecimal(levels[1]);
        }
        BigDecimal f = Ledger.amount(fee);
        if (f.compareTo(new BigDecimal(levels[2])) < 0) {
            throw new ApiError(400, Error.Code.ErrorFeeLowerBound, "Fee below " + levels[2]);
        }
        return f;
    }

    /** Checks the funds (amount and fee, the fee in the chain's own coin), signs and records. */
    static Transaction send(Ledger l, Wallet w, Transaction t) {
        synchronized (l) {
            boolean nativeCoin = Ledger.empty(t.tokenAddress) && Ledger.empty(t.tokenId);
            BigDecimal have = l.available(w.address, w.currency, t.tokenAddress, t.tokenId);
            BigDecimal coin = l.available(w.address, w.currency, "", "");
            if ((nativeCoin ? have.compareTo(t.amount.add(t.fee)) : have.compareTo(t.amount)) < 0 || coin.compareTo(t.fee) < 0) {
                throw new ApiError(400, Error.Code.ErrTransactionInsufficientFund, "insufficient fund");
            }
            JsonObject raw = new JsonObject();
            raw.addProperty("from", t.from);
            raw.addProperty("to", t.to);
            raw.addProperty("value", t.amount.toPlainString());
            raw.addProperty("fee", t.fee.toPlainString());
            raw.addProperty("nonce", t.nonce);
            raw.addProperty("token", t.tokenAddress);
            raw.addProperty("data", t.data);
            t.signedTx = signed(w, raw.toString().getBytes(StandardCharsets.UTF_8));
            l.record(t);
            return t;
        }
    }

    /**
     * Replaces a pending transaction by one with the same nonce and a higher fee: the same transfer
     * (increase fee), or a zero transfer to the wallet itself that voids it (cancel).
     */
    static Transaction replace(Ledger l, Wallet w, Transaction old, String fee, boolean cancel) {
        if (old.walletId != w.id || !old.from.equalsIgnoreCase(w.address)) {
            throw new ApiError(400, Error.Code.ErrNotWalletOwner, "Not a transaction of this wallet");
        }
        if (!old.pending || old.replaced) {
            throw new ApiError(400, Error.Code.ErrNotPendingNow, "Transaction is not pending");
        }
        BigDecimal f = Ledger.amount(fee);
        if (f.compareTo(old.fee) <= 0) {
            throw new ApiError(400, Error.Code.ErrorFeeLowerBound, "Fee must be above " + old.fee.toPlainString());
        }
        Transaction t = new Transaction();
        t.kind = cancel ? "cancel" : old.kind;
        t.walletId = w.id;
        t.currency = old.currency;
        t.tokenAddress = cancel ? "" : old.tokenAddress;
        t.tokenId = cancel ? "" : old.tokenId;
        t.from = old.from;
        t.to = cancel ? old.from : old.to;
        t.amount = cancel ? BigDecimal.ZERO : old.amount;
        t.fee = f;
        t.nonce = old.nonce;
        t.memo = old.memo;
        t.description = old.description;
        t.data = cancel ? "" : old.data;
        t.abiMethod = cancel ? null : old.abiMethod;
        t.abiArguments = cancel ? null : old.abiArguments;
        old.replaced = true;
        try {
            send(l, w, t);
        } catch (ApiError e) {
            old.replaced = false;
            throw e;
        }
        old.replaceTxid = t.txid;
        return t;
    }

    static TransactionDetail detail(Ledger l, User u, Wallet w, Transaction t) {
        TransactionDetail out = new TransactionDetail();
        out.txno = l.transactions.indexOf(t);
        out.txid = t.txid;
        out.pinToken = u.pinToken;
        out.txAmount = t.amount.toPlainString();
        out.txInnerFeeAmount = "0";
        out.signedTx = t.signedTx;
        out.realFee = t.fee.toPlainString();
        return out;
    }

    // ----- signatures -----

    static String signed(Wallet w, byte[] raw) {
        return Ledger.hex(raw) + "." + Ledger.hex(Ledger.sign(w, raw));
    }

    static SignTypedDataResponse signatures(Wallet w, String signedTx, byte[] signature) {
        SignTypedDataResponse out = new SignTypedDataResponse();
        out.signedTx = signedTx;
        out.signatures = new HashMap<>();
        out.signatures.put(w.address, "0x" + Ledger.hex(signature));
        return out;
    }

    static byte[] bytes(String data) {
        return data.matches("(0x)?([0-9a-fA-F]{2})+") ? Ledger.unhex(data) : data.getBytes(StandardCharsets.UTF_8);
    }

    static SignTypedDataResponse signTx(WalletServer s, Call c) {
        SignTxRequest r = c.body(SignTxRequest.class);
        User u = c.user();
        SecurityEndpoints.authorize(s, u, r.pin);
        Wallet w = s.ledger.owned(u, c.pathLong("wallet_id"));
        if (Ledger.empty(r.signTx)) {
            throw new ApiError(400, Error.Code.ErrParseTransactionFail, "Nothing to sign");
        }
        byte[] raw = bytes(r.signTx);
        byte[] sig = Ledger.sign(w, raw);
        return signatures(w, Ledger.hex(raw) + "." + Ledger.hex(sig), sig);
    }

    static SignMessageResponse signMessage(WalletServer s, Call c, String walletconnect) {
        SignMessageRequest r = c.body(SignMessageRequest.class);
        User u = c.user();
        if (!Ledger.empty(r.confirmedActionToken)) {
            SecurityEndpoints.takeConfirmedActionToken(s, u, r.confirmedActionToken, r.message);
        } else {
            SecurityEndpoints.authorize(s, u, r.pin);
        }
        Wallet w = s.ledger.owned(u, c.pathLong("wallet_id"));
        byte[] message = Boolean.TRUE.equals(r.isHex) ? Ledger.unhex(r.message) : r.message.getBytes(StandardCharsets.UTF_8);
        if (s.ledger.currency(w.currency).addressEncoding.equals("hex") && !Boolean.TRUE.equals(r.legacy)) {
            byte[] prefix = ("\u0019Ethereum Signed Message:\n" + message.length).getBytes(StandardCharsets.UTF_8);
            byte[] all = new byte[prefix.length + message.length];
            System.arraycopy(prefix, 0, all, 0, prefix.length);
            System.arraycopy(message, 0, all, prefix.length, message.length);
            message = all;
        }
        SignMessageResponse out = new SignMessageResponse();
        out.signedMessage = "0x" + Ledger.hex(Ledger.sign(w, message));
        if (walletconnect != null) {
            ApiLog log = log(s.ledger, w, walletconnect, r.message);
            log.signedTx = out.signedMessage;
        }
        return out;
    }

    /** Records a signed transaction of the wallet after checking its signature. */
    static SendSignedTxResult2 sendSigned(Ledger l, Call c, String walletconnect) {
        SignedTxRequest r = c.body(SignedTxRequest.class);
        Wallet w = l.owned(c.user(), c.pathLong("wallet_id"));
        int dot = r.signedTx == null ? -1 : r.signedTx.indexOf('.');
        if (dot < 0) {
            throw new ApiError(400, Error.Code.ErrParseTransactionFail, "Unreadable signed transaction");
        }
        byte[] raw = Ledger.unhex(r.signedTx.substring(0, dot));
        if (!Ledger.verify(w, raw, Ledger.unhex(r.signedTx.substring(dot + 1)))) {
            throw new ApiError(400, Error.Code.ErrParseTransactionFail, "Signature does not match the wallet key");
        }
        for (Transaction t : l.transactions) {
            if (r.signedTx.equals(t.signedTx)) {
                throw new ApiError(400, Error.Code.ErrorSendTxFail, "Already sent");
            }
        }
        Transaction t = fromRaw(l, w, new String(raw, StandardCharsets.UTF_8), r.signedTx);
        if (walletconnect != null) {
            ApiLog log = log(l, w, walletconnect, new String(raw, StandardCharsets.UTF_8));
            log.signedTx = r.signedTx;
            log.txid = t.txid;
        }
        SendSignedTxResult2 out = new SendSignedTxResult2();
        out.state = true;
        out.txid = t.txid;
        return out;
    }

    /**
     * A transaction from signed raw data: a JSON object with "to" and "value" (a decimal amount,
     * or 0x-hex in the smallest unit), and optional "data", "nonce" and "token"; anything else is
     * recorded as a zero-value call carrying the raw data.
     */
    static Transaction fromRaw(Ledger l, Wallet w, String raw, String signedTx) {
        Transaction t = new Transaction();
        t.kind = "signed";
        t.walletId = w.id;
        t.currency = w.currency;
        t.from = w.address;
        t.data = raw;
        t.nonce = l.pendingNonce(w);
        t.fee = fee(l, w, "");
        try {
            JsonElement e = JsonParser.parseString(raw);
            JsonObject o = e.isJsonArray() ? e.getAsJsonArray().get(0).getAsJsonObject() : e.getAsJsonObject();
            t.to = o.has("to") ? o.get("to").getAsString() : "";
            String token = o.has("token") ? o.get("token").getAsString() : w.tokenAddress;
            t.tokenAddress = token;
            if (o.has("value")) {
                String v = o.get("value").getAsString();
                t.amount = v.startsWith("0x") ? new BigDecimal(new BigInteger(v.substring(2).isEmpty() ? "0" : v.substring(2), 16))
                        .movePointLeft(Integer.parseInt(l.decimals(w.currency, token))) : Ledger.amount(v);
            }
            if (o.has("nonce") && o.get("nonce").isJsonPrimitive() && o.get("nonce").getAsJsonPrimitive().isNumber()) {
                t.nonce = o.get("nonce").getAsLong();
            }
            if (o.has("fee")) {
                t.fee = Ledger.amount(o.get("fee").getAsString());
            }
        } catch (ApiError e) {
            throw e;
        } catch (Exception e) {
            t.to = "";
            t.tokenAddress = w.tokenAddress;
        }
        send(l, w, t);
        t.signedTx = signedTx;
        return t;
    }

    // ----- walletconnect log -----

    static ApiLog log(Ledger l, Wallet w, String apiName, String unsignedData) {
        ApiLog log = new ApiLog();
        log.accessId = UUID.randomUUID().toString();
        log.walletId = w.id;
        log.userId = w.userId;
        log.apiName = apiName;
        log.unsignedData = unsignedData == null ? "" : unsignedData;
        log.timestamp = System.currentTimeMillis() / 1000;
        l.apiLogs.add(log);
        return log;
    }

    static ApiLog log(Ledger l, User u, String accessId) {
        for (ApiLog log : l.apiLogs) {
            if (log.accessId.equals(accessId) && log.userId == u.id) {
                return log;
            }
        }
        throw new ApiError(400, Error.Code.ErrInvalidParameter, "No such request " + accessId);
    }

    static ApiLog apiLog(Ledger l, Call c) {
        AccessIdResponse r = c.body(AccessIdResponse.class);
        l.owned(c.user(), c.pathLong("wallet_id"));
        return log(l, c.user(), r.accessId);
    }

    static ApiHistoryResponse apiHistory(Ledger l, User u, long walletId, ApiLogQuery q) {
        long wanted = q.walletId != null ? q.walletId : walletId;
        List<ApiHistoryResponse.ApiHistoryItem2> items = new ArrayList<>();
        for (int i = l.apiLogs.size() - 1; i >= 0; i--) {
            ApiLog log = l.apiLogs.get(i);
            if (log.userId != u.id || (wanted != 0 && log.walletId != wanted)
                    || (!Ledger.empty(q.apiName) && !q.apiName.equals(log.apiName))
                    || (q.fromTime != null && log.timestamp < q.fromTime) || (q.toTime != null && log.timestamp > q.toTime)) {
                continue;
            }
            Wallet w = l.wallet(log.walletId);
            ApiHistoryResponse.ApiHistoryItem2 item = new ApiHistoryResponse.ApiHistoryItem2();
            item.walletId = w.id;
            item.walletName = w.name;
            item.userId = u.id;
            item.apiName = log.apiName;
            item.createTime = String.valueOf(log.timestamp);
            item.accessId = log.accessId;
            item.message = log.unsignedData;
            item.txId = log.txid;
            if (!Ledger.empty(log.txid)) {
                Transaction t = l.transaction(log.txid);
                // The client reads it as an ApiHistoryItem.Status ordinal: WAITING 0, FAILED 1, DONE 2.
                item.txStatus = t.pending ? 0 : t.success ? 2 : 1;
                item.gasPrice = t.fee.toPlainString();
                item.usedNonce = t.nonce;
                item.tokenAddress = t.tokenAddress;
            }
            items.add(item);
        }
        ApiHistoryResponse out = new ApiHistoryResponse();
        out.totalCount = items.size();
        int start = Math.max(0, q.start);
        int end = q.limit <= 0 ? items.size() : Math.min(items.size(), start + q.limit);
        out.history = start >= items.size() ? new ApiHistoryResponse.ApiHistoryItem2[0]
                : items.subList(start, end).toArray(new ApiHistoryResponse.ApiHistoryItem2[0]);
        return out;
    }

    // ----- ABI -----

    /** The method must be a function of the ABI, when an ABI is given. */
    static void abiMethod(String method, String abiJson) {
        if (Ledger.empty(method)) {
            throw new ApiError(400, Error.Code.ErrInvalidAbiFunction, "No ABI function");
        }
        if (Ledger.empty(abiJson)) {
            return;
        }
        try {
            JsonElement e = JsonParser.parseString(abiJson);
            JsonArray abi = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
            if (e.isJsonObject()) {
                abi.add(e);
            }
            for (JsonElement f : abi) {
                if (f.isJsonObject() && f.getAsJsonObject().has("name") && method.equals(f.getAsJsonObject().get("name").getAsString())) {
                    return;
                }
            }
        } catch (Exception e) {
            throw new ApiError(400, Error.Code.ErrInvalidAbiFunction, "Unreadable ABI");
        }
        throw new ApiError(400, Error.Code.ErrInvalidAbiFunction, "No function " + method + " in the ABI");
    }

    /** A read call: the token contracts answer from the ledger; other contracts with a hash of the call. */
    static String readAbi(Ledger l, Wallet w, String method, AbiRequest.AbiInputs in) {
        abiMethod(method, in.abiJson);
        TokenReference t = l.token(w.currency, in.contractAddress);
        String[] args = in.arguments == null ? new String[0] : in.arguments;
        if (t != null) {
            switch (method) {
                case "balanceOf":
                    return l.confirmed(args.length > 0 ? args[0] : w.address, w.currency, t.contract, "").toPlainString();
                case "decimals":
                    return t.decimals;
                case "symbol":
                    return t.symbol;
                case "name":
                    return t.name;
                case "totalSupply":
                    return t.supply;
                default:
                    break;
            }
        }
        return "0x" + CryptoUtils.sha256Hex(in.contractAddress + "|" + method + "|" + String.join(",", args) + "|" + in.argumentHex);
    }

    static SignedTxResult abiTransaction(Ledger l, Wallet w, String contract, String method, String[] args,
                                         String argumentHex, String fee) {
        if (Ledger.empty(contract)) {
            throw new ApiError(400, Error.Code.ErrNoContractCode, "No contract address");
        }
        TokenReference token = l.token(w.currency, contract);
        Transaction t = new Transaction();
        t.kind = "abi";
        t.walletId = w.id;
        t.currency = w.currency;
        t.from = w.address;
        t.to = contract;
        t.abiMethod = method;
        JsonArray a = new JsonArray();
        for (String arg : args) {
            a.add(arg);
        }
        t.abiArguments = a.toString();
        t.data = argumentHex == null ? "" : argumentHex;
        t.fee = Ledger.empty(fee) ? new BigDecimal(WalletEndpoints.fees(l, w.currency, token == null ? "" : contract)[1])
                : Ledger.amount(fee);
        if (token != null && "transfer".equals(method) && args.length >= 2) {
            if (!l.validAddress(w.currency, args[0])) {
                throw new ApiError(400, Error.Code.ErrWalletAddressInvalid, "Invalid address " + args[0]);
            }
            t.tokenAddress = token.contract;
            t.to = args[0];
            t.amount = Ledger.amount(args[1]);
        }
        t.nonce = l.pendingNonce(w);
        send(l, w, t);
        SignedTxResult out = new SignedTxResult();
        out.txid = t.txid;
        out.signedTx = t.signedTx;
        return out;
    }

    // ----- SOL token account -----

    static SolTokenAccountResult solTokenAccount(Ledger l, Wallet w) {
        CurrencyReference c = l.currency(w.currency);
        if (c.tokenAccountRent == null || Ledger.empty(w.tokenAddress)) {
            throw new ApiError(400, Error.Code.ErrNotTokenWallet, "Not a token wallet on a chain with token accounts");
        }
        if (!w.solTokenAccounts.add(w.tokenAddress)) {
            throw new ApiError(400, Error.Code.ErrWalletAlreadyCreated, "Token account already created");
        }
        Transaction t = new Transaction();
        t.kind = "token_account";
        t.walletId = w.id;
        t.currency = w.currency;
        t.from = w.address;
        t.to = Ledger.addressFor(c, (w.address + w.tokenAddress).getBytes(StandardCharsets.UTF_8));
        t.amount = new BigDecimal(c.tokenAccountRent);
        t.fee = new BigDecimal(c.fees[1]);
        t.nonce = l.pendingNonce(w);
        t.data = w.tokenAddress;
        try {
            send(l, w, t);
        } catch (ApiError e) {
            w.solTokenAccounts.remove(w.tokenAddress);
            throw e;
        }
        SolTokenAccountResult out = new SolTokenAccountResult();
        out.txid = t.txid;
        return out;
    }
}
