/*
 * Adapts a Retrofit callback to the SDK Callback. A successful response with a body goes to the
 * subclass's onSuccess. Every other outcome becomes one onError call, which is skipped when no
 * callback was given.
 */
package com.syverio.wallet.service.security;

import android.util.Log;

import com.syverio.wallet.service.common.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

abstract class SimpleCallback<Resp, Result> implements Callback<Resp> {
    private final com.syverio.wallet.service.api.Callback<Result> callback;

    public SimpleCallback(com.syverio.wallet.service.api.Callback<Result> callback) {
        this.callback = callback;
    }

    private void notifyError(Throwable err) {
        if(callback != null)
            callback.onError(err);
    }

    protected abstract void onSuccess(Resp body);

    @Override
    public void onFailure(Call<Resp> call, Throwable t) {
        Logger.error("SimpleCallback", "onFailure: " + t);
        notifyError(t);
    }

    @Override
    public void onResponse(Call<Resp> call, Response<Resp> response) {
        if (response.isSuccessful()) {
            Resp body = response.body();
            // A successful response can still have no body, for example 204 No Content; that case
            // is reported as ErrorCodes.UNKNOWN.
            if (body != null) {
                onSuccess(body);
            } else {
                Log.e(Logger.prefix, "Empty response body");
                notifyError(ErrorCodes.UNKNOWN);
            }
        } else {
            Logger.error("SimpleCallback", "Response failed: " + response.code());
            com.syverio.wallet.service.api.Error err;
            // The error body is still readable because RetrofitProvider's response interceptor
            // rebuilds it after reading. ErrorCodes.parseError maps it together with the status
            // code. If reading the body fails, the error is reported as ErrorCodes.UNKNOWN
            // instead.
            try {
                String errBody = response.errorBody().string();
                err = ErrorCodes.parseError(errBody, response.code());
                notifyError(err);
            } catch (Throwable t) {
                Log.e(Logger.prefix, "Get error body failed", t);
                notifyError(ErrorCodes.UNKNOWN);
            }
        }
    }
}
