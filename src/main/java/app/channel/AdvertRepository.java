/*
 * Loads an advert configuration from a cached value and three config sources, then picks adverts
 * out of its group list by advertising type and by display rules for flavor, region, semantic
 * code, version and expiry. Every advert query and getAreaPriority go through getAdvertInfo, and
 * each successful load stores the config in cachedAdvertInfo and copies its max cancel count into
 * the static maxCancelTimes, which all instances share. The region, IP and city getters read a
 * JSON string kept in the "region" preferences file, while region filtering asks an OrangeApi
 * obtained from serviceLocator. The constructor sets neither appPrefs nor serviceLocator, so both
 * must be assigned before the filters that use them run.
 */
package app.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hdpfans.api.OrangeApi;
import com.hdpfans.app.model.entity.AdvertDetailModel;
import com.hdpfans.app.model.entity.AdvertInfoModel;
import com.hdpfans.app.model.entity.AreaPriorityModel;
import com.hdpfans.app.model.entity.PriorityModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import version.VersionMatcher;

import remote.AdvertConfigApi;

import app.prefs.AppPrefs;

import util.LogUtils;
import app.hdpfans.core.ApiTransformers;
import util.Option;

import service.ServiceLocator;

import u2c8ufe76.u640_2;
import u2c8ufe76.u640u640_2;

public class AdvertRepository {
    public AdvertConfigApi remoteConfig;
    public AdvertConfigApi backupConfig;
    public AdvertConfigApi localConfig;
    public AppPrefs appPrefs;
    /**
     * Holds the last config a load produced; it starts empty and is read each time getAdvertInfo
     * builds its source list.
     */
    public Option<AdvertInfoModel> cachedAdvertInfo;
    public SharedPreferences prefs;
    public ServiceLocator serviceLocator;

    public static final String TAG = LogUtils.tag(AdvertRepository.class);
    /**
     * Static, so one loaded config sets it for every instance; it stays -1 until a load succeeds.
     */
    public static int maxCancelTimes = -1;

    public AdvertRepository(Context context) {
        cachedAdvertInfo = Option.empty();
        prefs = context.getSharedPreferences("region", Context.MODE_PRIVATE);
    }

    /**
     * Each of these wrappers only fixes the advertising type number passed to getAdvertsOfType: 1
     * here, 0 for splash, 3 for popup, 4 for float and 2 for overlay.
     */
    public u2c8ufe76.u2bbu2bb_2<List<AdvertDetailModel>> getBannerAdverts() {
        return getAdvertsOfType(1);
    }

    public u2c8ufe76.u2bbu2bb_2<List<AdvertDetailModel>> getSplashAdverts() {
        return getAdvertsOfType(0);
    }

    public u2c8ufe76.u2bbu2bb_2<List<AdvertDetailModel>> getPopupAdverts() {
        return getAdvertsOfType(3);
    }

    public u2c8ufe76.u2bbu2bb_2<List<AdvertDetailModel>> getFloatAdverts() {
        return getAdvertsOfType(4);
    }

    public u2c8ufe76.u2bbu2bb_2<List<AdvertDetailModel>> getOverlayAdverts() {
        return getAdvertsOfType(2);
    }

    public u2c8ufe76.u2bbu2bb_2<List<AdvertDetailModel>> getAdvertsByType(int type) {
        // Starts from adverts of advertising type 5; the predicates applied here require a showing
        // semantic that fits appPrefs' semantic code, a channel advert type id equal to the
        // argument, and begin and end seconds that include now. Unlike isNotExpired, an end time
        // of 0 fails this window, because the current second is already past 0.
        return getAdvertsOfType(5)
                .ˎˎ()
                .ˈˈ(u2c8ufe76.u2071_2::יי)
                .ــ(this::matchesSemantic)
                .ــ(it -> isChannelAdvertType(type, it))
                .ــ(AdvertRepository::isWithinTimeWindow)
                .ʼˊ();
    }

    public static boolean isWithinTimeWindow(AdvertDetailModel it) {
        // Compares in seconds, and both bounds are inclusive: with begin 100 and end 200, a
        // current second of 200 still passes and 201 fails.
        long now = System.currentTimeMillis() / 1000L;
        return now >= it.getBeginTime() && now <= it.getEndTime();
    }

    public static boolean isChannelAdvertType(int type, AdvertDetailModel it) {
        return it.getChannelAdvertTypeId() == type;
    }

    private boolean matchesSemantic(AdvertDetailModel item) {
        String semantic = item.getShowingSemantic();
        // Builds the matcher from the semantic code in appPrefs on every call and tests the
        // advert's single showing semantic string against it.
        VersionMatcher semanticMatcher = VersionMatcher.of(appPrefs.getSemanticCode());
        return semanticMatcher.matches(semantic);
    }

    public final u2c8ufe76.u2bbu2bb_2<List<AdvertDetailModel>> getAdvertsOfType(int type) {
        // Takes the group list of the loaded config and applies, in order, the advertising type
        // check and then the flavor, area, version and expiry rules. The three list-based rules
        // accept an advert whose list is null or empty.
        return getAdvertInfoGroup()
                .ٴ(Option::isPresent)
                .ᵢ(Option::get)
                .ʽʽ()
                .ˈˈ(u2c8ufe76.u2071_2::יי)
                .ــ(it -> isAdvertisingType(type, it))
                .ــ(this::matchesFlavor)
                .ــ(this::matchesArea)
                .ــ(this::matchesVersion)
                .ــ(this::isNotExpired)
                .ʼˊ();
    }

    public static boolean isAdvertisingType(int type, AdvertDetailModel it) {
        return it.getAdvertisingType() == type;
    }

    private boolean matchesFlavor(AdvertDetailModel it) {
        return isVestBuild(it.getDisplayFlavor());
    }

    private boolean matchesArea(AdvertDetailModel it) {
        return isRegionAllowed(it.getDisplayArea());
    }

    private boolean matchesVersion(AdvertDetailModel it) {
        return isSemanticMatched(it.getDisplayVersion());
    }

    // An end time of 0 means the advert never expires
    public final boolean isNotExpired(AdvertDetailModel it) {
        // End time is stored in seconds and scaled to milliseconds before the comparison: an end
        // of 1000 becomes 1000000, and the advert stays while currentTimeMillis is at most that.
        return it.getEndTime() == 0L || System.currentTimeMillis() <= it.getEndTime() * 1000L;
    }

    public final boolean isVestBuild(List<String> flavors) {
        // A null or empty flavor list means the advert shows on every build. Otherwise one entry
        // must equal the fixed flavor name, ignoring case, and a list of other names returns
        // false.
        if (flavors != null && !flavors.isEmpty()) {
            for (String flavor : flavors) {
                if (flavor.equalsIgnoreCase("vest231219")) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    // A list whose first entry starts with '!' names excluded regions; otherwise it names allowed ones
    public final boolean isRegionAllowed(List<String> areas) {
        // A null or empty area list allows every region. If OrangeApi is not registered or reports
        // an empty region, a non-empty list returns false.
        if (areas != null && !areas.isEmpty()) {
            OrangeApi orangeApi = (OrangeApi) serviceLocator.getService(OrangeApi.class);
            if (orangeApi != null && !TextUtils.isEmpty(orangeApi.getRegion())) {
                // Exclusion mode is picked when the first entry contains '!' anywhere. Only
                // entries that start with '!' are then checked, by substring after every '!' is
                // stripped: ["!north", "east"] with region "east" returns true, while region "no"
                // hits "north" and returns false.
                if (areas.get(0) != null && areas.get(0).contains("!")) {
                    for (String area : areas) {
                        if (area.startsWith("!") && area.replace("!", "")
                                .contains(orangeApi.getRegion())) {
                            return false;
                        }
                    }
                    return true;
                } else {
                    // Allow mode also matches by substring, so the entry "northeast" admits region
                    // "east"; when nothing hits, the method falls through to false.
                    for (String area : areas) {
                        if (area.contains(orangeApi.getRegion())) {
                            return true;
                        }
                    }
                }
            }
        } else {
            return true;
        }
        return false;
    }

    public final boolean isSemanticMatched(List<String> semantics) {
        if (semantics != null && !semantics.isEmpty()) {
            for (String semantic : semantics) {
                // Unlike matchesSemantic, the matcher is built from the fixed code 502 rather than
                // from appPrefs; any one matching entry is enough.
                if (VersionMatcher.of(502).matches(semantic)) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    // Takes the cached config first, then the main source, then the two backups
    public final u640_2<AdvertInfoModel> getAdvertInfo() {
        // Each source maps its config into an Option and logs any error under its label. It then
        // hands the error to a lambda that returns an empty Option, so the isPresent check below
        // treats a failed source like an empty one.
        u2c8ufe76.u2bbu2bb_2<Option<AdvertInfoModel>> main = localConfig.getAdvertConfig()
                .ᐧᐧ(Option::from)
                .ᐧ((Throwable throwable) -> logMainError(throwable))
                .ʽʽ((throwable) -> returnEmptyOnError(throwable))
                .ˆ(ApiTransformers.observableTransformer());
        u2c8ufe76.u2bbu2bb_2<Option<AdvertInfoModel>> bk1 = remoteConfig.getAdvertConfig()
                .ᐧᐧ(Option::from)
                .ᐧ(throwable -> logBk1Error(throwable))
                .ʽʽ(throwable -> emptyInfoOnFailure(throwable))
                .ˆ(ApiTransformers.observableTransformer());
        u2c8ufe76.u2bbu2bb_2<Option<AdvertInfoModel>> bk2 = backupConfig.getAdvertConfig()
                .ᐧᐧ(Option::from)
                .ᐧ(throwable -> logBk2Error(throwable))
                .ʽʽ(throwable -> emptyInfoOnError(throwable))
                .ˆ(ApiTransformers.observableTransformer());
        // The cached Option is the field's value at call time. The first present config is
        // unwrapped, stored back into cachedAdvertInfo and used to set maxCancelTimes.
        return u2c8ufe76.u2bbu2bb_2.ˊ(
                        u2c8ufe76.u2bbu2bb_2.ﾞﾞ(cachedAdvertInfo), main, bk1, bk2)
                .ⁱ(Option::isPresent)
                .ﹳ()
                .ᵢ(Option::get)
                .ˑ(AdvertRepository.this::cacheAdvertInfo)
                .ˑ(AdvertRepository::setMaxCancelTimes);
    }

    /**
     * These three error lambdas are identical: each ignores the throwable and returns an empty
     * Option.
     */
    public static Option emptyInfoOnFailure(Throwable throwable) {
        return Option.empty();
    }

    public static Option emptyInfoOnError(Throwable throwable) {
        return Option.empty();
    }

    public static Option returnEmptyOnError(Throwable throwable) {
        return Option.empty();
    }

    /**
     * The three log helpers differ only in the bk2, bk1 or main label placed before the stack
     * trace.
     */
    public static void logBk2Error(Throwable throwable) {
        LogUtils.e(TAG, "[bk2] getAdvertConfig error:" + LogUtils.getStackTraceString(throwable));
    }

    public static void logBk1Error(Throwable throwable) {
        LogUtils.e(TAG, "[bk1] getAdvertConfig error:" + LogUtils.getStackTraceString(throwable));
    }

    public static void logMainError(Throwable throwable) {
        LogUtils.e(TAG, "[main] getAdvertConfig error:" + LogUtils.getStackTraceString(throwable));
    }

    private void cacheAdvertInfo(AdvertInfoModel it) {
        cachedAdvertInfo = Option.of(it);
    }

    public static void setMaxCancelTimes(AdvertInfoModel it) {
        maxCancelTimes = it.getMaxCancelTimes();
    }

    public boolean isWithinCancelLimit() {
        // Returns true once the stored cancel count reaches maxCancelTimes: with a limit of 3,
        // counts 3 and 4 give true and 2 gives false. Before any config has loaded the limit is
        // -1, so any count of 0 or more gives true.
        return maxCancelTimes <= appPrefs.getCancelCount();
    }

    public final u640_2<Option<List<AdvertDetailModel>>> getAdvertInfoGroup() {
        return getAdvertInfo().ᵢ(AdvertRepository::getGroupInfo);
    }

    public static Option getGroupInfo(AdvertInfoModel it) {
        return Option.of(it.getGroup());
    }

    public String getRegion() {
        // All three getters parse the same stored JSON under "pref.region". If the stored object
        // lacks the key, optString gives an empty string; if nothing is stored or the JSON is
        // malformed, the catch runs and the method's fallback is returned.
        String json = prefs.getString("pref.region", "");
        try {
            JSONObject obj = new JSONObject(json);
            return obj.optString("region");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getIp() {
        String json = prefs.getString("pref.region", "");
        try {
            JSONObject obj = new JSONObject(json);
            return obj.optString("ip");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike getRegion and getCity, a parse failure here yields a fixed address string instead
        // of an empty one.
        return "203.0.113.255";
    }

    public String getCity() {
        String json = prefs.getString("pref.region", "");
        try {
            JSONObject obj = new JSONObject(json);
            return obj.optString("city");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public u640_2<List<String>> getAreaPriority(final String region, final String city) {
        // Loads the config through getAdvertInfo, so calling this also refreshes the cache and
        // maxCancelTimes, then resolves the config's area priority for the given region and city.
        return getAdvertInfo().ᵢ(advertInfoModel -> advertInfoModel.getAreaPriority())
                .ᵢ(areaPriorityModel -> matchAreaPriority(region, city, areaPriorityModel));
    }

    // Prefers a special area matching the city, then one matching the region, then the default
    public static List matchAreaPriority(String region, String city,
                                         AreaPriorityModel areaPriorityModel) {
        LogUtils.d(TAG, "getAdvertPriorityModel:" + new Gson().toJson(areaPriorityModel) +
                " region:" + region + " city:" + city);
        // Region and city must both be non-empty before special areas are searched, even though
        // the first search uses only the city.
        if (areaPriorityModel.getSpecialArea() == null ||
                areaPriorityModel.getSpecialArea().isEmpty() ||
                TextUtils.isEmpty(region) || TextUtils.isEmpty(city)) {
            return areaPriorityModel.getDefaultPriority();
        }
        // Area matches use List.contains, so names must be equal rather than substrings as in
        // isRegionAllowed. With a special area listing cityA with priority P1, city cityA yields
        // P1.
        return (List) u2c8ufe76.u2071_2.יי(areaPriorityModel.getSpecialArea())
                .ــ(priorityModel -> containsAreaChecked(city, priorityModel))
                .ʻʿ(priorityModel -> priorityModel.getPriority())
                .ˆˆ()
                .ʼʼ()
                .ʻʻ((throwable) -> fallbackPriority(areaPriorityModel, region, throwable))
                .ʿ();
    }

    public static u640u640_2 fallbackPriority(AreaPriorityModel areaPriorityModel,
                                              String region, Throwable throwable) {
        // Second step of the lookup: searches the special areas for the region and ends with the
        // default priority when none lists it.
        return u2c8ufe76.u2071_2.יי(areaPriorityModel.getSpecialArea())
                .ــ(priorityModel -> containsArea(region, priorityModel))
                .ʻʿ(priorityModel -> priorityModel.getPriority())
                .ˆˆ()
                .ʼʼ()
                .ʼʼ(areaPriorityModel.getDefaultPriority());
    }

    public static boolean containsArea(String region, PriorityModel priorityModel) {
        return priorityModel.getAreas().contains(region);
    }

    public static boolean containsAreaChecked(String city, PriorityModel priorityModel) {
        // Applies the same exact-match test as containsArea, but to the city.
        if (priorityModel.getAreas().contains(city)) {
            return true;
        }
        return false;
    }
}
