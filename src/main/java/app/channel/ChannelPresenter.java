/*
 * Manages stored channels and channel types through the two DAOs, using type ids 2007, 2006 and
 * 2005, which are also addressed by the indices 1, 2 and 3. In loadChannelsForType, the stored
 * channels of one type are loaded and that type row is inserted. New channel models are then built
 * from a name-keyed map, numbered from a per-type range, and inserted. deleteChannel and
 * initChannels remove channels and, where needed, their type rows.
 */
package app.channel;

import com.hdpfans.app.model.entity.ChannelModel;
import com.hdpfans.app.model.entity.ChannelTypeModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dao.ChannelDao;
import dao.ChannelTypeDao;

import observer.SimpleObserver;
import app.hdpfans.core.ApiTransformers;
import util.Option;

import u2c8ufe76.u640u640_2;

import u2c9u2bc.u2bc_2;

public class ChannelPresenter {
    public ChannelTypeDao channelTypeDao;
    public ChannelDao channelDao;
    public ChannelStore store;

    public void deleteChannel(ChannelModel channel) {
        // Returns without deleting anything unless the channel's item id is 2007, 2006, 2005 or
        // 2004.
        if (!isDefaultType(channel.getItemId())) {
            return;
        }
        // Pairs deleting the channel row with counting the rows still stored under the same item
        // id; a count of 0 makes deleteTypeIfEmpty remove the type row too.
        u2c8ufe76.u2bbu2bb_2.ˈ(
                u2c8ufe76.u2bbu2bb_2.ˏ(emitter -> deleteStoredChannel(channel, emitter)),
                channelDao.getByItemId(channel.getItemId()).ᐧᐧ(List::size)
                        .ﹳ(count -> deleteTypeIfEmpty(channel, count))
        ).ʻʼ(ApiTransformers.mainThreadScheduler()).ᵢᵢ();
    }

    private void deleteStoredChannel(ChannelModel channel, u2c8ufe76.u2bcu2bc_2 emitter) {
        channelDao.delete(channel);
        emitter.onSuccess(Option.empty());
    }

    // Removes the channel type once its last channel is gone
    private u640u640_2 deleteTypeIfEmpty(ChannelModel channel, Integer count) {
        if (count == 0) {
            return u2c8ufe76.u2bbu2bb_2.ˏ(emitter -> deleteStoredType(channel, emitter));
        }
        // A nonzero count keeps the type and yields an empty Option.
        return u2c8ufe76.u2bbu2bb_2.ﾞﾞ(Option.empty());
    }

    private void deleteStoredType(ChannelModel channel, u2c8ufe76.u2bcu2bc_2 emitter) {
        channelTypeDao.deleteByIds(channel.getItemId());
    }

    public void initChannels() {
        u2c8ufe76.u2bc_2.ʾ().ˎ(this::deleteCustomTypes)
                .ʿ(ApiTransformers.singleTransformer())
                .ʻ(new SimpleObserver());
    }

    private void deleteCustomTypes(u2bc_2 emitter) {
        // Clears the channels before their type rows for the three custom ids; rows with 2004 are
        // left untouched.
        channelDao.deleteByItemIds(2007, 2006, 2005);
        channelTypeDao.deleteByIds(2007, 2006, 2005);
    }

    public u2c8ufe76.u2bbu2bb_2<List<ChannelModel>> getDefaultChannels() {
        return channelDao.getByItemIds(2007L, 2006L, 2005L);
    }

    public int getTypeIndex(int typeId) {
        // Maps 2007 to 1 and 2006 to 2; any other id, including 2005 and 2004, gives 3, so
        // getTypeId(getTypeIndex(2004)) is 2005.
        switch (typeId) {
            case 2007:
                return 1;
            case 2006:
                return 2;
            default:
                return 3;
        }
    }

    public int getTypeId(int typeIndex) {
        // Reverses the mapping for indices 1 and 2; any other index, including 0 or a negative
        // one, gives 2005.
        switch (typeIndex) {
            case 1:
                return 2007;
            case 2:
                return 2006;
            default:
                return 2005;
        }
    }

    public int getMaxChannelCount() {
        return 10000;
    }

    public u2c8ufe76.u2bc_2 loadChannelsForType(int typeIndex, LinkedHashMap<String, ChannelModel> channels) {
        // Steps run in this order: load the stored channels, insert the type row, build the new
        // list (deleting the old rows for indices 1 and 2), then insert the built list.
        return channelDao.loadByItemId(getTypeId(typeIndex))
                .ᵎ(storedChannels -> addCustomTypeOnLoad(typeIndex, storedChannels))
                .ﹳ(storedChannels -> buildChannelsObservable(typeIndex, channels, storedChannels))
                .ᵎ(this::saveChannels)
                .ˆ(ApiTransformers.observableTransformer())
                .ﾞ();
    }

    public boolean isDefaultType(int typeId) {
        return typeId == 2007
                || typeId == 2006
                || typeId == 2005
                || typeId == 2004;
    }

    public void addCustomType(int count) {
        ChannelTypeModel model = new ChannelTypeModel();
        model.setId(getTypeId(count));
        // The type name is the fixed prefix followed by the index: index 2 gives type id 2006 and
        // the prefix plus "2".
        model.setName("自定义" + count);
        channelTypeDao.insert(model);
    }

    private void addCustomTypeOnLoad(int typeIndex, List<ChannelModel> storedChannels) {
        addCustomType(typeIndex);
    }

    private void saveChannels(List<ChannelModel> channelModels) {
        channelDao.insert(channelModels.toArray(new ChannelModel[0]));
    }

    // Types 1 and 2 are rebuilt from fixed start ids; other types continue after their last channel id
    private u640u640_2 buildChannelsObservable(int typeIndex, LinkedHashMap<String, ChannelModel> channels, List<ChannelModel> storedChannels) {
        // Old rows for indices 1 and 2 are deleted before the rebuild, because their ids restart
        // at the same fixed value each time.
        if (storedChannels.size() != 0 && (typeIndex == 1 || typeIndex == 2)) {
            channelDao.delete(storedChannels.toArray(new ChannelModel[0]));
        }
        switch (typeIndex) {
            case 1:
                return u2c8ufe76.u2bbu2bb_2.ﾞﾞ(buildChannelList(channels, 94600, getTypeId(typeIndex)));
            case 2:
                return u2c8ufe76.u2bbu2bb_2.ﾞﾞ(buildChannelList(channels, 95600, getTypeId(typeIndex)));
            default:
                // Uses the id of the last element in the loaded list, so the order loadByItemId
                // returns decides the start: a last id of 96605 gives 96606, and an empty list
                // starts at 96600.
                int startIndex = storedChannels.isEmpty() ? 96600 : storedChannels.get(storedChannels.size() - 1).getId() + 1;
                return u2c8ufe76.u2bbu2bb_2.ﾞﾞ(buildChannelList(channels, startIndex, getTypeId(typeIndex)));
        }
    }

    /**
     * Walks the keys in the map's own order, which is insertion order for the LinkedHashMap the
     * caller passes, and gives each channel the same value as id and number. Starting at 94600,
     * two keys become 94600 and 94601; a null or empty map yields an empty list.
     */
    public final List<ChannelModel> buildChannelList(Map<String, ChannelModel> channels, int index, int typeId) {
        List<ChannelModel> customChannelList = new ArrayList<>();
        if (channels == null || channels.isEmpty()) {
            return customChannelList;
        }
        for (String key : channels.keySet()) {
            ChannelModel item = new ChannelModel();
            item.setId(index);
            item.setHidden(channels.get(key).isHidden());
            item.setNum(index);
            item.setName(key);
            item.setItemId(typeId);
            item.setTmpUrls(channels.get(key).getTmpUrls());
            customChannelList.add(item);
            index++;
        }
        return customChannelList;
    }
}
