/*
 * Supplies the OSS ClientConfiguration from AppModule.provideOssConfiguration, whose 15-second
 * connection and socket timeouts apply to each OSS client built with it; each get() yields a newly
 * created configuration object.
 */
package app.di.factory;

import com.alibaba.sdk.android.oss.ClientConfiguration;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OssConfigurationFactory implements Provider<ClientConfiguration> {
  public final AppModule module;

  public OssConfigurationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ClientConfiguration get() {
    return provideOssConfiguration(module);
  }

  public static OssConfigurationFactory create(AppModule module) {
    return new OssConfigurationFactory(module);
  }

  public static ClientConfiguration provideOssConfiguration(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideOssConfiguration());
  }
}
