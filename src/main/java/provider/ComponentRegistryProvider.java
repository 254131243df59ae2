/*
 * Acts as the application's hand-written injector. The constructor builds one of each manager, and
 * inject() then assigns those instances to the application's fields. The plugin manager is given
 * the same registry that the application receives, so services that plugins register are visible
 * through that field. Builder.create rejects a null application before anything is built.
 */
package provider;

import com.mirono.tvutils.BaseApplication;

import app.AppManager;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;

import java.util.Collections;

import manager.ConfigManager;
import manager.StatisticsHelper;
import manager.UpgradeManager;

import registry.ServiceRegistry;

import util.PluginManager;

/**
 * Builds the application's objects once, in create(), and hands the same ones to every inject().
 */
public final class ComponentRegistryProvider implements AndroidInjector<BaseApplication> {
  public final ServiceRegistry serviceRegistry;

  public final AppManager appManager;

  public final PluginManager pluginManager;

  public final ConfigManager configManager;

  public final UpgradeManager upgradeManager;

  public final StatisticsHelper statisticsHelper;

  /**
   * No activity, service or receiver has an injector of its own, so both maps are empty.
   */
  public final DispatchingAndroidInjector<Object> androidInjector;

  public ComponentRegistryProvider(BaseApplication application) {
    this.serviceRegistry = new ServiceRegistry();
    this.appManager = new AppManager(application);
    // Takes the registry built above, so construction order matters: the registry must exist
    // before the plugin manager is created.
    this.pluginManager = new PluginManager(serviceRegistry);
    this.configManager = new ConfigManager(application);
    this.upgradeManager = new UpgradeManager(application);
    this.statisticsHelper = new StatisticsHelper();
    this.androidInjector = DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap());
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(BaseApplication instance) {
    instance.appManager = appManager;
    instance.pluginManager = pluginManager;
    instance.configManager = configManager;
    instance.upgradeManager = upgradeManager;
    instance.statisticsHelper = statisticsHelper;
    instance.serviceRegistry = serviceRegistry;
    // The base class's injector field is set through Dagger's generated members injector rather
    // than by a direct assignment.
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, androidInjector);
  }

  public static final class Builder {
    public ComponentRegistryProvider create(BaseApplication application) {
      // checkNotNull throws NullPointerException for a null application, so the failure happens
      // here rather than inside one of the manager constructors.
      return new ComponentRegistryProvider(Preconditions.checkNotNull(application));
    }
  }
}
