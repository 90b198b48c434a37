/*
 * Builder collects the three modules, build wraps them, and inject writes SplashActivity's server
 * service, analytics provider and licence provider from them. Each inject asks the modules again,
 * so every call hands out new instances rather than shared ones.
 */
package com.selrania.splash;

import com.example.database_and_network.network.NetworkModule;

import common.modules.analytics.AnalyticsModule;
import common.modules.license.LicenseModule;

/**
 * Injects SplashActivity's services from an AnalyticsModule, a NetworkModule and a LicenseModule.
 */
public final class SplashComponent {
  private final Builder builder;

  private SplashComponent(Builder builder) {
    this.builder = builder;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void inject(SplashActivity activity) {
    activity.rxServerService = builder.networkModule.provideNumbersService();
    activity.analyticsProvider = builder.analyticsModule.provideAnalyticsProvider();
    activity.licenseProvider = builder.licenseModule.provideLicenseProvider();
  }

  public static final class Builder {
    private AnalyticsModule analyticsModule;

    private NetworkModule networkModule;

    private LicenseModule licenseModule;

    private Builder() {
    }

    public SplashComponent build() {
      return new SplashComponent(this);
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      // checkNotNull throws at once on a null module; all three setters must have run before
      // inject, which calls every module.
      this.analyticsModule = dagger.internal.Preconditions.checkNotNull(analyticsModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = dagger.internal.Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder licenseModule(LicenseModule licenseModule) {
      this.licenseModule = dagger.internal.Preconditions.checkNotNull(licenseModule);
      return this;
    }
  }
}
