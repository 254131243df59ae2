/*
 * Supplies ChannelPresenter instances through the u2bb_2 interface and keeps the three providers
 * it is given in final fields, so every get() reads its dependencies from them again.
 */
package app.channel;

import dao.ChannelDao;
import dao.ChannelTypeDao;

import u2cau2bc.u2bb_2;

/**
 * Each get() builds a new presenter and fills its channelDao, channelTypeDao and store fields from
 * one get() on each provider; create only wraps the providers, and newInstance skips injection.
 */
public final class ChannelPresenterFactory implements u2bb_2 {
    public final u2bb_2<ChannelDao> channelDaoProvider;

    public final u2bb_2<ChannelTypeDao> channelTypeDaoProvider;

    public final u2bb_2<ChannelStore> storeProvider;

    public ChannelPresenterFactory(u2bb_2<ChannelDao> channelDaoProvider, u2bb_2<ChannelTypeDao> channelTypeDaoProvider, u2bb_2<ChannelStore> storeProvider) {
        this.channelDaoProvider = channelDaoProvider;
        this.channelTypeDaoProvider = channelTypeDaoProvider;
        this.storeProvider = storeProvider;
    }

    @Override
    public ChannelPresenter get() {
        // The presenter is built with its no-argument constructor and filled afterwards through
        // ChannelPresenterInjector, in the order channel DAO, channel type DAO, then store.
        ChannelPresenter instance = newInstance();
        ChannelPresenterInjector.injectChannelDao(instance, channelDaoProvider.get());
        ChannelPresenterInjector.injectChannelTypeDao(instance, channelTypeDaoProvider.get());
        ChannelPresenterInjector.injectStore(instance, storeProvider.get());
        return instance;
    }

    public static ChannelPresenterFactory create(u2bb_2<ChannelDao> channelDaoProvider, u2bb_2<ChannelTypeDao> channelTypeDaoProvider, u2bb_2<ChannelStore> storeProvider) {
        return new ChannelPresenterFactory(channelDaoProvider, channelTypeDaoProvider, storeProvider);
    }

    public static ChannelPresenter newInstance() {
        return new ChannelPresenter();
    }
}
