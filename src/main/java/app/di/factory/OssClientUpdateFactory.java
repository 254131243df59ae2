/*
 * Supplies an OSSClient built by AppModule.provideOssClient, which blocks while a single-thread
 * executor constructs a client for the regional endpoint. get() fetches credentials first, then
 * the configuration, and passes both through. A null from the module after a failed or interrupted
 * build makes the not-null check throw.
 */
package app.di.factory;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OssClientUpdateFactory implements Provider<OSSClient> {
  public final AppModule module;

  public final Provider<OSSCredentialProvider> credentialProvider;

  public final Provider<ClientConfiguration> configurationProvider;

  public OssClientUpdateFactory(AppModule module,
      Provider<OSSCredentialProvider> credentialProvider,
      Provider<ClientConfiguration> configurationProvider) {
    this.module = module;
    this.credentialProvider = credentialProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public OSSClient get() {
    return provideUpdateOssClient(module, credentialProvider.get(), configurationProvider.get());
  }

  public static OssClientUpdateFactory create(AppModule module,
      Provider<OSSCredentialProvider> credentialProvider,
      Provider<ClientConfiguration> configurationProvider) {
    return new OssClientUpdateFactory(module, credentialProvider, configurationProvider);
  }

  public static OSSClient provideUpdateOssClient(AppModule instance,
      OSSCredentialProvider credential, ClientConfiguration configuration) {
    // Delegates to provideOssClient, the regional-endpoint method, while OssClientFactory calls
    // provideUpdateOssClient.
    return Preconditions.checkNotNullFromProvides(instance.provideOssClient(credential, configuration));
  }
}
