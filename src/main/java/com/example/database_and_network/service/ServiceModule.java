/*
 * Each provideNumbersDatabase call builds a new NumbersDatabase over a new NetworkModule service;
 * MyNumbersActivity reaches it through DatabaseFactory when it injects its database.
 */
package com.example.database_and_network.service;

import android.content.Context;

import com.example.database_and_network.network.NetworkModule;
import com.example.database_and_network.network.NumbersDatabase;

/**
 * Provides the NumbersDatabase of a screen.
 */
public class ServiceModule {

    public ServiceModule(Context context) {
    }

    public NumbersDatabase provideNumbersDatabase() {
        return new NumbersDatabase(new NetworkModule().provideNumbersService());
    }
}
