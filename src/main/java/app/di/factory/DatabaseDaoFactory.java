/*
 * Supplies DatabaseDao instances by taking an AppDatabase from its provider on each get() and
 * passing it to DatabaseModule.dao. A null from the module throws via the Dagger not-null check.
 * The static create and provideDatabaseDao methods give generated component code both construction
 * paths.
 */
package app.di.factory;

import com.hdpfans.app.data.dao.AppDatabase;

import app.data.api.DatabaseDao;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseDaoFactory implements Provider<DatabaseDao> {
  public final DatabaseModule module;

  public final Provider<AppDatabase> databaseProvider;

  public DatabaseDaoFactory(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DatabaseDao get() {
    return provideDatabaseDao(module, databaseProvider.get());
  }

  public static DatabaseDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseDaoFactory(module, databaseProvider);
  }

  public static DatabaseDao provideDatabaseDao(DatabaseModule instance, AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.dao(database));
  }
}
