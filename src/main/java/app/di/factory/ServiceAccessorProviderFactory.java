/*
 * Each get() takes a Retrofit from the injected provider and passes it to
 * ServiceAccessor.getProvider, which creates a ProviderService proxy bound to that Retrofit's base
 * URL and client. A null result throws through Dagger's not-null check. The static create and
 * provideAccessorProvider serve generated component code.
 */
package app.di.factory;

import app.di.service.ProviderService;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

/**
 * Supplies ProviderService proxies for injection.
 */
public final class ServiceAccessorProviderFactory implements Provider<ProviderService> {
  public final ServiceAccessor module;

  public final Provider<Retrofit> retrofitProvider;

  public ServiceAccessorProviderFactory(ServiceAccessor module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProviderService get() {
    return provideAccessorProvider(module, retrofitProvider.get());
  }

  public static ServiceAccessorProviderFactory create(ServiceAccessor module,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceAccessorProviderFactory(module, retrofitProvider);
  }

  public static ProviderService provideAccessorProvider(ServiceAccessor instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.getProvider(retrofit));
  }
}
