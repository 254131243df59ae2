/*
 * Checks under Robolectric that the generated factories and ServiceAccessor's getters return
 * Retrofit proxies of the expected service interfaces. A counting Provider shows how often the
 * factories pull a Retrofit instance.
 */
package app.di.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import javax.inject.Provider;

import app.di.service.ApiService;
import app.di.service.CallerService;
import app.di.service.ProviderService;
import app.di.service.RequestService;
import app.di.service.TaskService;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class ServiceAccessorTest {
    /**
     * No request is sent, so a local base URL is enough for Retrofit to build.
     */
    final Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost/").build();
    int provided;
    /**
     * Each get bumps provided, which lets the test tell whether the factories keep a Retrofit
     * instance or ask for one on every call.
     */
    final Provider<Retrofit> retrofitProvider = () -> {
        provided++;
        return retrofit;
    };

    static void assertProxyOf(Class<?> service, Object proxy) {
        // Retrofit.create returns a java.lang.reflect.Proxy, so the check covers both the proxy
        // class and the interface.
        assertTrue(Proxy.isProxyClass(proxy.getClass()));
        assertTrue(service.isInstance(proxy));
    }

    @Test
    public void factoriesBuildServiceProxiesOnTheProvidedRetrofit() {
        ServiceAccessor accessor = new ServiceAccessor();
        ApiServiceFactory api = ApiServiceFactory.create(accessor, retrofitProvider);
        assertProxyOf(ApiService.class, api.get());
        assertProxyOf(ProviderService.class, ServiceAccessorProviderFactory.create(accessor, retrofitProvider).get());
        assertProxyOf(TaskService.class, ServiceDescriptorFactory.create(accessor, retrofitProvider).get());
        assertProxyOf(CallerService.class, ServiceHandlerFactory.create(accessor, retrofitProvider).get());
        assertNotSame(api.get(), api.get());
        // Four single get calls plus the two inside assertNotSame make six, so each get pulls
        // Retrofit afresh and builds a new proxy.
        assertEquals(6, provided);
    }

    @Test
    public void accessorBuildsEachServiceProxy() {
        ServiceAccessor accessor = new ServiceAccessor();
        assertProxyOf(RequestService.class, accessor.getRequest(retrofit));
        assertProxyOf(TaskService.class, accessor.getTask(retrofit));
        // getTask and getLoader both yield TaskService proxies.
        assertProxyOf(TaskService.class, accessor.getLoader(retrofit));
    }
}
