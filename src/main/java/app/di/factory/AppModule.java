/*
 * Builds the app's shared networking, storage and object-storage objects from the Application held
 * in a field. These include a Gson that reads booleans through a custom adapter and an OkHttp
 * client with a disk cache, interceptors and body logging. It also builds Retrofit clients that
 * wrap that client and Gson, and OSS clients with their credentials and timeouts. The factory
 * classes in this package call these methods and pass results between them; for example, the
 * credential and configuration factories feed provideOssClient and provideUpdateOssClient. The
 * Application must be set before any method that reads the cache dir, preferences or context is
 * called.
 */
package app.di.factory;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hdpfans.app.data.dao.AppDatabase;
import com.hdpfans.params.OrangeParams;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import app.prefs.BootEnvStore;

import app.core.BooleanTypeAdapter;
import app.core.LogFormatter;
import app.core.Logger;

import app.checker.UpdateChecker;

import app.update.NetworkInterceptor;
import app.update.UpdateInterceptor;
import app.update.UpdateManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class AppModule {

    public Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    /**
     * Sink for the logging interceptor: each line it emits is passed through LogFormatter and
     * written under the OkHttpClient tag.
     */
    public static void logOkHttp(String message) {
        Logger.log(Logger.tag("OkHttpClient"), LogFormatter.format(message));
    }

    public Application getApplication() {
        return application;
    }

    public Gson provideGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Gson looks up primitive and boxed booleans as separate types, so the adapter is
        // registered for both; without the second registration, Boolean fields would fall back to
        // Gson's default parsing.
        gsonBuilder.registerTypeAdapter(boolean.class, new BooleanTypeAdapter());
        gsonBuilder.registerTypeAdapter(Boolean.class, new BooleanTypeAdapter());
        return gsonBuilder.create();
    }

    public HttpLoggingInterceptor provideHttpLoggingInterceptor() {
        // BODY level logs the headers and full bodies of every request and response it sees, all
        // routed through logOkHttp.
        return new HttpLoggingInterceptor(AppModule::logOkHttp).setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    public Cache provideCache() {
        // Disk cache in the app cache directory, capped at 10 * 1024 * 1024 = 10,485,760 bytes (10
        // MiB).
        return new Cache(application.getCacheDir(), 10 * 1024 * 1024);
    }

    public OkHttpClient provideOkHttpClient(Cache cache,
                                            HttpLoggingInterceptor httpLoggingInterceptor,
                                            UpdateManager updateManager,
                                            UpdateInterceptor updateInterceptor, NetworkInterceptor networkInterceptor) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.cache(cache);
        // Application interceptors run in the order added, so updateInterceptor handles each call
        // before the logging interceptor does, and the log shows the request as updateInterceptor
        // left it.
        builder.addInterceptor(updateInterceptor);
        // Network interceptors sit below the cache, so networkInterceptor is not invoked for
        // responses served entirely from the cache.
        builder.addNetworkInterceptor(networkInterceptor);
        builder.addInterceptor(httpLoggingInterceptor);
        return builder.build();
    }


    /**
     * Wraps the shared client, so these calls go through the same cache and interceptors; Gson
     * converts bodies and the RxJava2 adapter lets service methods return Rx types.
     */
    public Retrofit provideApiClient(OkHttpClient okHttpClient, Gson gson, BootEnvStore bootEnvStore) {
        // The result is not used; the base URL stays local.
        bootEnvStore.isBootUpdateAllowed();
        return new Retrofit.Builder()
                .baseUrl("http://127.0.0.1")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    /**
     * Built exactly like provideApiClient, giving a separate Retrofit instance that shares the
     * same client, cache and interceptors.
     */
    public Retrofit provideDownloadClient(OkHttpClient okHttpClient, Gson gson, BootEnvStore bootEnvStore) {
        // The result is not used; the base URL stays local.
        bootEnvStore.isBootUpdateAllowed();
        return new Retrofit.Builder()
                .baseUrl("http://127.0.0.1")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    /**
     * Same converter, call adapter and shared client as the other providers, but with a fixed
     * HTTPS base URL and no BootEnvStore read.
     */
    public Retrofit provideUexpClient(OkHttpClient okHttpClient, Gson gson) {
        return new Retrofit.Builder()
                .baseUrl("https://api.tvportal.example")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    /**
     * createGsonClient, createBackupClient and createFallbackClient have identical bodies, so only
     * the caller's baseUrl differs; Retrofit.Builder rejects a null or malformed baseUrl with an
     * exception.
     */
    public Retrofit createGsonClient(OkHttpClient client, Gson gson, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }

    public Retrofit createBackupClient(OkHttpClient client, Gson gson, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }

    public UpdateManager provideUpdateManager(UpdateChecker updateChecker) {
        // Hands UpdateManager the application context obtained from the Application, together with
        // the injected checker.
        return new UpdateManager(application.getApplicationContext(), updateChecker);
    }

    public Retrofit createFallbackClient(OkHttpClient client, Gson gson, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }

    public Retrofit createTrustAllClient(HttpLoggingInterceptor interceptor, Gson gson) {
        // Builds its own OkHttp client rather than using the shared one, so it has no cache and no
        // update or network interceptor; only the logging interceptor passed in is applied.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // Connect, read and write each time out after 6 seconds, and with retry on connection
        // failure turned off, a failed connection is reported at once instead of being retried on
        // another route.
        builder.connectTimeout(6, TimeUnit.SECONDS);
        builder.readTimeout(6, TimeUnit.SECONDS);
        builder.writeTimeout(6, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(false);
        builder.addInterceptor(interceptor);
        OkHttpClient client = builder.build();
        return new Retrofit.Builder()
                .baseUrl("http://127.0.0.1")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }

    private OSSClient createUpdateOssClient(OSSCredentialProvider credential, ClientConfiguration configuration) {
        // Client for the update endpoint; only provideUpdateOssClient calls this.
        return new OSSClient(application, "http://update.ossmirror.example", credential, configuration);
    }

    private OSSClient createShenzhenOssClient(OSSCredentialProvider credential, ClientConfiguration configuration) {
        // Client for the regional endpoint; only provideOssClient calls this.
        return new OSSClient(application, "http://oss-cn-shenzhen.aliyuncs.com", credential, configuration);
    }

    /**
     * Blocks the calling thread until the client is built on a new single-thread executor, which is
     * shut down afterwards.
     */
    public OSSClient provideOssClient(OSSCredentialProvider credential, ClientConfiguration configuration) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // get() blocks until the task finishes; any exception thrown while the client is being
            // constructed arrives wrapped in ExecutionException and is caught below.
            return executor.submit(() -> createShenzhenOssClient(credential, configuration)).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that get() cleared when it threw, so callers further up
            // can still see the interruption.
            Thread.currentThread().interrupt();
        } finally {
            executor.shutdown();
        }
        // Reached only after a caught exception; OssClientUpdateFactory, which calls this method,
        // then throws from its not-null check.
        return null;
    }

    /**
     * Same blocking single-thread pattern as provideOssClient, but builds the update-endpoint
     * client; its null return on failure is turned into an exception by OssClientFactory's
     * not-null check.
     */
    public OSSClient provideUpdateOssClient(OSSCredentialProvider credential, ClientConfiguration configuration) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(() -> createUpdateOssClient(credential, configuration)).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } finally {
            executor.shutdown();
        }
        return null;
    }

    public AppDatabase provideDatabase() {
        return AppDatabase.getInstance(application);
    }

    public ClientConfiguration provideOssConfiguration() {
        ClientConfiguration conf = new ClientConfiguration();
        // Connection and socket timeouts are both 15 * 1000 = 15,000 ms.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        return conf;
    }

    public OSSCredentialProvider provideCredentialProvider() {
        // Both constructor arguments come from OrangeParams reads against the application; each
        // call creates a new provider object.
        return new OSSPlainTextAKSKCredentialProvider(OrangeParams.ok(application), OrangeParams.os(application));
    }

    public String getPrimaryOssEndpoint() {
        // The three endpoint getters read keys os1, os2 and os3 from the private oss_server
        // preferences file; the literal default is returned only when that key has never been
        // stored.
        return application.getSharedPreferences("oss_server", Context.MODE_PRIVATE)
                .getString("os1", "http://media-bucket.oss-storage.example");
    }

    public String getSecondaryOssEndpoint() {
        return application.getSharedPreferences("oss_server", Context.MODE_PRIVATE)
                .getString("os2", "http://127.0.0.1");
    }

    public String getTertiaryOssEndpoint() {
        return application.getSharedPreferences("oss_server", Context.MODE_PRIVATE)
                .getString("os3", "http://127.0.0.1");
    }

}
