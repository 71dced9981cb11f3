/*
 * Supplies DeviceApi objects. Each get asks the Retrofit provider for a Retrofit and hands it to
 * the module's provideDeviceApi, so the Retrofit binding is resolved at call time rather than when
 * the factory is built.
 */
package com.dallanex.cxxfit.di;

import com.dallanex.cxxfit.base.api.DeviceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideDeviceApiFactory implements Factory<DeviceApi> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideDeviceApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DeviceApi get() {
    return provideDeviceApi(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideDeviceApiFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideDeviceApiFactory(module, retrofitProvider);
  }

  public static DeviceApi provideDeviceApi(ApiModule instance, Retrofit retrofit) {
    // A null from the module throws here, so this method never returns a null DeviceApi.
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceApi(retrofit));
  }
}
