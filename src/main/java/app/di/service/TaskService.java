package app.di.service;

/**
 * Retrofit service interface; ServiceAccessor builds its proxy.
 */
public interface TaskService {
}
