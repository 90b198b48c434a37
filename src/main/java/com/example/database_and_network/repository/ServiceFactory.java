/*
 * Adapts RepositoryModule to javax.inject's Provider: get asks the module each time, so every call
 * yields a new service instead of a shared one, and create is the only way to build one.
 */
package com.example.database_and_network.repository;

import javax.inject.Provider;

/**
 * Provides RepositoryModule's NumbersService.
 */
public final class ServiceFactory implements Provider<NumbersService> {
    private final RepositoryModule module;

    private ServiceFactory(RepositoryModule module) {
        this.module = module;
    }

    public static Provider<NumbersService> create(RepositoryModule module) {
        return new ServiceFactory(module);
    }

    @Override
    public NumbersService get() {
        return module.provideNumbersService();
    }
}
