/*
 * Supplies an ApiService for injection: get() takes a Retrofit from the injected provider and
 * passes it to ServiceAccessor.getApi, which creates the interface proxy. A null result fails the
 * Dagger not-null check and throws, so get() never returns null. The static create and
 * provideApiService let generated component code either build this factory or call the module
 * directly.
 */
package app.di.factory;

import app.di.service.ApiService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceFactory implements Provider<ApiService> {
  public final ServiceAccessor module;

  public final Provider<Retrofit> retrofitProvider;

  public ApiServiceFactory(ServiceAccessor module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    return provideApiService(module, retrofitProvider.get());
  }

  public static ApiServiceFactory create(ServiceAccessor module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiServiceFactory(module, retrofitProvider);
  }

  public static ApiService provideApiService(ServiceAccessor instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.getApi(retrofit));
  }
}
