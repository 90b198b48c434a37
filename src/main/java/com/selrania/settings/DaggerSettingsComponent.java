package com.selrania.settings;

import com.example.database_and_network.network.NumbersDatabase;
import com.example.database_and_network.repository.NumbersService;
import com.example.database_and_network.repository.RepositoryModule;
import com.example.database_and_network.repository.ServiceFactory;
import com.example.database_and_network.service.DatabaseFactory;
import com.example.database_and_network.service.ServiceModule;

import d.b_2;

import g.a.a_2;

/**
 * Builds the members injector for NewSettingsActivity from a ServiceModule and a RepositoryModule.
 */
public final class DaggerSettingsComponent implements SettingsInjector {
  private a_2<NumbersDatabase> serviceProvider;

  private a_2<NumbersService> repositoryProvider;

  private b_2<NewSettingsActivity> injector;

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
    injector.a(activity);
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
      d.c.f_2.a(repositoryModule);
      this.repositoryModule = repositoryModule;
      return this;
    }

    public Builder serviceModule(ServiceModule serviceModule) {
      d.c.f_2.a(serviceModule);
      this.serviceModule = serviceModule;
      return this;
    }
  }
}
