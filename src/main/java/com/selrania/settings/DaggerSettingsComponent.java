package com.selrania.settings;

import com.example.database_and_network.network.NumbersDatabase;
import com.example.database_and_network.repository.NumbersService;
import com.example.database_and_network.repository.RepositoryModule;
import com.example.database_and_network.repository.ServiceFactory;
import com.example.database_and_network.service.DatabaseFactory;
import com.example.database_and_network.service.ServiceModule;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Builds the members injector for NewSettingsActivity from a ServiceModule and a RepositoryModule.
 */
public final class DaggerSettingsComponent implements SettingsInjector {
  private Provider<NumbersDatabase> serviceProvider;

  private Provider<NumbersService> repositoryProvider;

  private MembersInjector<NewSettingsActivity> injector;

  public static Builder builder() {
    return new Builder();
  }

  private DaggerSettingsComponent(Builder builder) {

    initialize(builder);
  }

  /**
   * The providers are created once per component and shared by every inject call.
   */
  private void initialize(final Builder builder) {

    this.serviceProvider = DatabaseFactory.create(builder.serviceModule);
    this.repositoryProvider = ServiceFactory.create(builder.repositoryModule);
    this.injector =
        NewSettingsActivity_MembersInjector.create(serviceProvider, repositoryProvider);
  }


  @Override
  public void inject(NewSettingsActivity activity) {
    injector.injectMembers(activity);
  }


  public static final class Builder {
    private ServiceModule serviceModule;

    private RepositoryModule repositoryModule;

    private Builder() {
    }

    /**
     * serviceModule has no default and must be set, otherwise this throws. An unset
     * repositoryModule gets a new RepositoryModule.
     */
    public SettingsInjector build() {
      if (serviceModule == null) {
        throw new IllegalStateException(ServiceModule.class.getCanonicalName() + " must be set");
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      return new DaggerSettingsComponent(this);
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      dagger.internal.Preconditions.checkNotNull(repositoryModule);
      this.repositoryModule = repositoryModule;
      return this;
    }

    public Builder serviceModule(ServiceModule serviceModule) {
      dagger.internal.Preconditions.checkNotNull(serviceModule);
      this.serviceModule = serviceModule;
      return this;
    }
  }
}
