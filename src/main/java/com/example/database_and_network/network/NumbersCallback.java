/*
 * Lets NumbersDatabase hand a fetched value or an error to screen code; one of the two runs per
 * fetch.
 */
package com.example.database_and_network.network;

/**
 * Receives a server answer on the main thread. statusCode is the HTTP status of a refused call,
 * 0 when no answer came.
 */
public interface NumbersCallback<T> {

    void onSuccess(T result);

    void onFailure(Throwable throwable, int statusCode);
}
