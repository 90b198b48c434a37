/*
 * Declares the server's endpoints as Retrofit methods; each returns a cold Observable, so a
 * request goes out only when something subscribes, and again for every further subscription. Paths
 * are relative to NetworkModule's base URL, and each parameter becomes a query entry, so
 * getResults asks for results with auth_token, user_number_id and date.
 */
package com.example.database_and_network.network;

import com.example.database_and_network.model.InitialConfig;
import com.example.database_and_network.model.News;
import com.example.database_and_network.model.NumberResult;
import com.example.database_and_network.model.PaymentMethod;
import com.example.database_and_network.model.PhoneNumber;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The server's API. Calls that belong to a user take that user's auth token.
 */
public interface NumbersService {

    @GET("news")
    Observable<List<News>> getNews();

    @GET("initial_config")
    Observable<InitialConfig> getInitialConfig();

    @GET("payment_methods")
    Observable<List<PaymentMethod>> getPaymentMethods(@Query("auth_token") String authToken);

    @GET("numbers")
    Observable<List<PhoneNumber>> getPhoneNumbers(@Query("auth_token") String authToken);

    /**
     * All three values go as strings; Retrofit leaves a null one out of the query.
     */
    @GET("results")
    Observable<List<NumberResult>> getResults(@Query("auth_token") String authToken,
                                              @Query("user_number_id") String userNumberId,
                                              @Query("date") String date);
}
