package app.channel;

import dao.ChannelDao;
import dao.ChannelTypeDao;

import u2cau2bc.u2bb_2;

/**
 * Each get() builds a new presenter and fills its repository, view and store fields from one get()
 * on each provider; create only wraps the providers, and newInstance skips injection.
 */
public final class ChannelPresenterFactory implements u2bb_2 {
    public final u2bb_2<ChannelDao> repositoryProvider;

    public final u2bb_2<ChannelTypeDao> viewProvider;

    public final u2bb_2<ChannelStore> storeProvider;

    public ChannelPresenterFactory(u2bb_2<ChannelDao> repositoryProvider, u2bb_2<ChannelTypeDao> viewProvider, u2bb_2<ChannelStore> storeProvider) {
        this.repositoryProvider = repositoryProvider;
        this.viewProvider = viewProvider;
        this.storeProvider = storeProvider;
    }

    @Override
    public ChannelPresenter get() {
        ChannelPresenter instance = newInstance();
        ChannelPresenterInjector.injectRepository(instance, repositoryProvider.get());
        ChannelPresenterInjector.injectView(instance, viewProvider.get());
        ChannelPresenterInjector.injectStore(instance, storeProvider.get());
        return instance;
    }

    public static ChannelPresenterFactory create(u2bb_2<ChannelDao> repositoryProvider, u2bb_2<ChannelTypeDao> viewProvider, u2bb_2<ChannelStore> storeProvider) {
        return new ChannelPresenterFactory(repositoryProvider, viewProvider, storeProvider);
    }

    public static ChannelPresenter newInstance() {
        return new ChannelPresenter();
    }
}
