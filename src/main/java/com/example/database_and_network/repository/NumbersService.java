/*
 * A second Retrofit interface holding only the payment_methods call, with the same path and query
 * as the network package's service, so both reach one endpoint.
 */
package com.example.database_and_network.repository;

import com.example.database_and_network.model.PaymentMethod;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The payment methods the server offers to the user of the auth token.
 */
public interface NumbersService {

    @GET("payment_methods")
    Observable<List<PaymentMethod>> getPaymentMethods(@Query("auth_token") String authToken);
}
