package com.dalmelin.map.md.network.query;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Hands an answer with a body to ok, with its HTTP code; a failed request or an answer without a
 * body (an HTTP error) goes to fail.
 */
class Answer<T> implements Callback<T> {

    interface Ok<T> {
        void onSuccess(T body, int code);
    }

    interface Fail {
        void onFailure(Throwable t);
    }

    private final Ok<T> ok;
    private final Fail fail;

    Answer(Ok<T> ok, Fail fail) {
        this.ok = ok;
        this.fail = fail;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.body() != null) {
            ok.onSuccess(response.body(), response.code());
        } else {
            fail.onFailure(new HttpException(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        fail.onFailure(t);
    }
}
