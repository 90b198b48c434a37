/*
 * Builds Retrofit clients for the server: Gson maps JSON to the model classes by field name, and
 * the RxJava adapter turns each call into an Observable. Every call to create builds a new client
 * and reads server.url afresh, so setting the property before a client is built is enough.
 */
package com.example.database_and_network.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides the server's API. The server's base URL is the one setting "server.url" (a system
 * property); without it the server is looked for on this machine.
 */
public class NetworkModule {

    public NumbersService provideNumbersService() {
        return create(NumbersService.class);
    }

    /**
     * Retrofit rejects a base URL whose path does not end in a slash, so server.url must end with
     * one.
     */
    public static <T> T create(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("server.url", "http://127.0.0.1:8089/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }
}
