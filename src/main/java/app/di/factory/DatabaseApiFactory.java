/*
 * Supplies DatabaseApi instances: get() pulls an AppDatabase from the injected provider and hands
 * it to DatabaseModule.api, then rejects a null result with Dagger's not-null check. The static
 * create and provideDatabaseApi methods let generated component code build the factory or call the
 * module directly.
 */
package app.di.factory;

import com.hdpfans.app.data.dao.AppDatabase;

import app.data.api.DatabaseApi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseApiFactory implements Provider<DatabaseApi> {
  public final DatabaseModule module;

  public final Provider<AppDatabase> databaseProvider;

  public DatabaseApiFactory(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DatabaseApi get() {
    return provideDatabaseApi(module, databaseProvider.get());
  }

  public static DatabaseApiFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseApiFactory(module, databaseProvider);
  }

  public static DatabaseApi provideDatabaseApi(DatabaseModule instance, AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.api(database));
  }
}
