package com.selrania.settings;

import com.example.database_and_network.network.NumbersDatabase;
import com.example.database_and_network.repository.NumbersService;
import com.selrania.navigation.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills NewSettingsActivity's injected members. The database goes through BaseActivity's injector,
 * then paymentRepository comes from its provider.
 */
public final class NewSettingsActivity_MembersInjector implements MembersInjector<NewSettingsActivity> {
  private final Provider<NumbersDatabase> serviceProvider;

  private final Provider<NumbersService> repositoryProvider;

  public NewSettingsActivity_MembersInjector(Provider<NumbersDatabase> serviceProvider,
      Provider<NumbersService> repositoryProvider) {
    this.serviceProvider = serviceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<NewSettingsActivity> create(
      Provider<NumbersDatabase> serviceProvider,
      Provider<NumbersService> repositoryProvider) {
    return new NewSettingsActivity_MembersInjector(serviceProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(NewSettingsActivity instance) {
    // A null target is rejected before any member is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectDatabase(instance, serviceProvider);
    instance.paymentRepository = repositoryProvider.get();
  }
}
