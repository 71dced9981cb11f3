/*
 * Supplies DownloadApi objects by resolving a Retrofit from its provider on every get and passing
 * it to the module's provideDownloadApi. The constructor and create only store the module and the
 * provider, so nothing is built until get is called.
 */
package com.dallanex.cxxfit.di;

import com.dallanex.cxxfit.base.api.DownloadApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideDownloadApiFactory implements Factory<DownloadApi> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideDownloadApiFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DownloadApi get() {
    return provideDownloadApi(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideDownloadApiFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideDownloadApiFactory(module, retrofitProvider);
  }

  public static DownloadApi provideDownloadApi(ApiModule instance, Retrofit retrofit) {
    // Rejects a null result from the module with an exception instead of returning it.
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadApi(retrofit));
  }
}
