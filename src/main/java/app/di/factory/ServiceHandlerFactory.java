/*
 * Supplies a CallerService: get() takes a Retrofit from the injected provider and passes it to
 * ServiceAccessor.getCaller, which creates the proxy. A null result makes Dagger's not-null check
 * throw. The static create builds this factory, and provideServiceHandler calls the accessor
 * directly.
 */
package app.di.factory;

import app.di.service.CallerService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceHandlerFactory implements Provider<CallerService> {
  public final ServiceAccessor module;

  public final Provider<Retrofit> retrofitProvider;

  public ServiceHandlerFactory(ServiceAccessor module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CallerService get() {
    return provideServiceHandler(module, retrofitProvider.get());
  }

  public static ServiceHandlerFactory create(ServiceAccessor module,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceHandlerFactory(module, retrofitProvider);
  }

  public static CallerService provideServiceHandler(ServiceAccessor instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.getCaller(retrofit));
  }
}
