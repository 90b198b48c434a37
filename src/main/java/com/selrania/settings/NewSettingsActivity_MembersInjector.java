package com.selrania.settings;

import com.example.database_and_network.network.NumbersDatabase;
import com.example.database_and_network.repository.NumbersService;
import com.selrania.navigation.BaseActivity_MembersInjector;

import d.b_2;

import g.a.a_2;

/**
 * Fills NewSettingsActivity's injected members. The database goes through BaseActivity's injector,
 * then paymentRepository comes from its provider.
 */
public final class NewSettingsActivity_MembersInjector implements b_2<NewSettingsActivity> {
  private final a_2<NumbersDatabase> serviceProvider;

  private final a_2<NumbersService> repositoryProvider;

  public NewSettingsActivity_MembersInjector(a_2<NumbersDatabase> serviceProvider,
      a_2<NumbersService> repositoryProvider) {
    this.serviceProvider = serviceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static b_2<NewSettingsActivity> create(
      a_2<NumbersDatabase> serviceProvider,
      a_2<NumbersService> repositoryProvider) {
    return new NewSettingsActivity_MembersInjector(serviceProvider, repositoryProvider);
  }

  @Override
  public void a(NewSettingsActivity instance) {
    // A null target is rejected before any member is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectDatabase(instance, serviceProvider);
    instance.paymentRepository = repositoryProvider.get();
  }
}
