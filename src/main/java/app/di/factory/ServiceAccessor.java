/*
 * Turns a Retrofit instance into service proxies through a single retrofit.create call per method,
 * so the Retrofit passed in decides the base URL, client and converters. Every call creates a new
 * proxy. getTask, getTarget and getLoader have identical bodies and all return TaskService
 * proxies.
 */
package app.di.factory;

import app.di.service.ApiService;
import app.di.service.CallerService;
import app.di.service.ProviderService;
import app.di.service.RequestService;
import app.di.service.TaskService;

import retrofit2.Retrofit;

public class ServiceAccessor {
	public ProviderService getProvider(Retrofit retrofit) {
		return retrofit.create(ProviderService.class);
	}

	public CallerService getCaller(Retrofit retrofit) {
		return retrofit.create(CallerService.class);
	}

	public ApiService getApi(Retrofit retrofit) {
		return retrofit.create(ApiService.class);
	}

	public TaskService getTask(Retrofit retrofit) {
		return retrofit.create(TaskService.class);
	}

	public TaskService getTarget(Retrofit retrofit) {
		return retrofit.create(TaskService.class);
	}

	public TaskService getLoader(Retrofit retrofit) {
		return retrofit.create(TaskService.class);
	}

	public RequestService getRequest(Retrofit retrofit) {
		return retrofit.create(RequestService.class);
	}
}
