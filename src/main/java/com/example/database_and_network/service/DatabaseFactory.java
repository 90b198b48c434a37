/*
 * Adapts ServiceModule to javax.inject's Provider so BaseActivity_MembersInjector can fill
 * BaseActivity.database; get asks the module on every call, so each injection gets its own
 * NumbersDatabase and its own Retrofit client.
 */
package com.example.database_and_network.service;

import com.example.database_and_network.network.NumbersDatabase;

import javax.inject.Provider;

/**
 * Provides ServiceModule's NumbersDatabase.
 */
public final class DatabaseFactory implements Provider<NumbersDatabase> {
    private final ServiceModule module;

    private DatabaseFactory(ServiceModule module) {
        this.module = module;
    }

    public static Provider<NumbersDatabase> create(ServiceModule module) {
        return new DatabaseFactory(module);
    }

    @Override
    public NumbersDatabase get() {
        return module.provideNumbersDatabase();
    }
}
