/*
 * Supplies a TaskService for injection through ServiceAccessor.getTarget, one of the three
 * accessor methods that return TaskService. get() pulls a Retrofit from its provider and passes it
 * through, and a null proxy fails the Dagger not-null check. The static create and
 * provideServiceDescriptor mirror the other factories here.
 */
package app.di.factory;

import app.di.service.TaskService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceDescriptorFactory implements Provider<TaskService> {
  public final ServiceAccessor module;

  public final Provider<Retrofit> retrofitProvider;

  public ServiceDescriptorFactory(ServiceAccessor module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TaskService get() {
    return provideServiceDescriptor(module, retrofitProvider.get());
  }

  public static ServiceDescriptorFactory create(ServiceAccessor module,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceDescriptorFactory(module, retrofitProvider);
  }

  public static TaskService provideServiceDescriptor(ServiceAccessor instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.getTarget(retrofit));
  }
}
