/*
 * Supplies the OSS credential provider by calling AppModule.provideCredentialProvider on each
 * get(), so every call builds a new plain-text key provider from the values OrangeParams returns;
 * a null result fails the not-null check.
 */
package app.di.factory;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OssCredentialFactory implements Provider<OSSCredentialProvider> {
  public final AppModule module;

  public OssCredentialFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public OSSCredentialProvider get() {
    return provideOssCredentialProvider(module);
  }

  public static OssCredentialFactory create(AppModule module) {
    return new OssCredentialFactory(module);
  }

  public static OSSCredentialProvider provideOssCredentialProvider(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCredentialProvider());
  }
}
