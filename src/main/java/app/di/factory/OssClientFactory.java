/*
 * Supplies an OSSClient for injection. get() obtains credentials and then a client configuration
 * from their providers, in that order, and passes both to AppModule.provideUpdateOssClient, which
 * builds the client on a worker thread against the update endpoint. That module method returns
 * null if construction fails or the wait is interrupted; the not-null check then throws instead of
 * handing null to the injection site.
 */
package app.di.factory;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OssClientFactory implements Provider<OSSClient> {
  public final AppModule module;

  public final Provider<OSSCredentialProvider> credentialProvidersProvider;

  public final Provider<ClientConfiguration> clientConfigurationProvider;

  public OssClientFactory(AppModule module,
      Provider<OSSCredentialProvider> credentialProvidersProvider,
      Provider<ClientConfiguration> clientConfigurationProvider) {
    this.module = module;
    this.credentialProvidersProvider = credentialProvidersProvider;
    this.clientConfigurationProvider = clientConfigurationProvider;
  }

  @Override
  public OSSClient get() {
    return provideOssClient(module, credentialProvidersProvider.get(), clientConfigurationProvider.get());
  }

  public static OssClientFactory create(AppModule module,
      Provider<OSSCredentialProvider> credentialProvidersProvider,
      Provider<ClientConfiguration> clientConfigurationProvider) {
    return new OssClientFactory(module, credentialProvidersProvider, clientConfigurationProvider);
  }

  public static OSSClient provideOssClient(AppModule instance,
      OSSCredentialProvider credentialProviders, ClientConfiguration clientConfiguration) {
    // Calls the update-endpoint method rather than provideOssClient, while OssClientUpdateFactory
    // calls provideOssClient, so each factory's client endpoint follows the method invoked here,
    // not its own name.
    return Preconditions.checkNotNullFromProvides(instance.provideUpdateOssClient(credentialProviders, clientConfiguration));
  }
}
