/*
 * Supplies DatabaseRepository instances: each get() asks the injected provider for an AppDatabase
 * and passes it to DatabaseModule.repository, whose result must be non-null or Dagger's check
 * throws. The static create builds the factory, and provideDatabaseRepository calls the module
 * without one.
 */
package app.di.factory;

import com.hdpfans.app.data.dao.AppDatabase;

import app.data.api.DatabaseRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseRepositoryFactory implements Provider<DatabaseRepository> {
  public final DatabaseModule module;

  public final Provider<AppDatabase> databaseProvider;

  public DatabaseRepositoryFactory(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DatabaseRepository get() {
    return provideDatabaseRepository(module, databaseProvider.get());
  }

  public static DatabaseRepositoryFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseRepositoryFactory(module, databaseProvider);
  }

  public static DatabaseRepository provideDatabaseRepository(DatabaseModule instance,
      AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.repository(database));
  }
}
