/*
 * Wraps NumbersService.getResults so the request runs on the io scheduler and both outcomes reach
 * the callback on the main thread. Retrofit reports a refused call as an HttpException, whose
 * status is passed on; any other error, such as a lost connection, passes 0.
 */
package com.example.database_and_network.network;

import com.example.database_and_network.model.NumberResult;

import java.util.List;

import retrofit2.HttpException;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fetches a number's results from the server and hands them to a callback on the main thread.
 */
public class NumbersDatabase {
    private final NumbersService service;

    public NumbersDatabase(NumbersService service) {
        this.service = service;
    }

    public void fetchResults(String token, String userNumberId, String date,
                             final NumbersCallback<List<NumberResult>> callback) {
        // A 401 answer, for example, becomes onFailure(e, 401); a socket timeout is no
        // HttpException and becomes onFailure(e, 0).
        service.getResults(token, userNumberId, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, throwable -> callback.onFailure(throwable,
                        throwable instanceof HttpException ? ((HttpException) throwable).code() : 0));
    }
}
