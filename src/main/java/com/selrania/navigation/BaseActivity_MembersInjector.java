/*
 * Sets BaseActivity.database from a Provider, calling get once per injection; MyNumbersActivity
 * runs it in onCreate before any fragment reads the field.
 */
package com.selrania.navigation;

import com.example.database_and_network.network.NumbersDatabase;

import javax.inject.Provider;

/**
 * Fills BaseActivity's injected members for the screens' injectors.
 */
public final class BaseActivity_MembersInjector {

    private BaseActivity_MembersInjector() {
    }

    public static void injectDatabase(BaseActivity instance, Provider<NumbersDatabase> databaseProvider) {
        instance.database = databaseProvider.get();
    }
}
