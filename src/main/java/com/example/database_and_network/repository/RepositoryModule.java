/*
 * Builds its service through NetworkModule.create, so it shares the server.url base URL; every
 * call makes a new client.
 */
package com.example.database_and_network.repository;

import com.example.database_and_network.network.NetworkModule;

/**
 * Provides the payment repository, served by the app's server.
 */
public class RepositoryModule {

    public NumbersService provideNumbersService() {
        return NetworkModule.create(NumbersService.class);
    }
}
