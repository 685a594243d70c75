/*
 * Shows a debug screen listing ad configuration read from the AdConfig singleton, with its content
 * chosen by a "Title" string passed in the starting Intent. onCreate reads that title, shows it as
 * the header, asks loadConfigItems for rows built by createEntry, and hands them to
 * ConfigListAdapter for the ListView. Clicking a row either opens a test screen matched by the
 * row's Key or, when the row's Value is a non-empty List, starts another ConfigActivity titled
 * with that Key, so one class drills down through nested levels. The configItems field is shared
 * between the data load and the click handler, which indexes it by clicked position.
 */
package me.elrania.app.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.settings.adapter.ConfigListAdapter;
import app.ad.config.NativeAdRatioControl;
import app.base.res.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.adinterface.AdProviderType;
import me.elrania.app.im.datatype.BannerInfo;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.mvp.test.AdTestModeActivity;
import me.elrania.app.im.mvp.test.BlackTestActivity;
import me.elrania.app.im.mvp.test.nativeadlist.AdListMockActivity;

import zalvidex.base.DTActivity;

public class ConfigActivity extends DTActivity {
    /**
     * Set from the Intent's "Title" extra in onCreate; it selects the switch branch in
     * loadConfigItems and is shown as the screen header.
     */
    public String title;

    /**
     * Points to this activity itself; the click handler uses it for Toasts and for building the
     * drill-down Intent.
     */
    public Context context;
    public ListView listView;
    /**
     * Rows in display order; the click listener reads entries by position, so this must be the
     * same list given to the adapter.
     */
    public List<Map<String, Object>> configItems;

    /**
     * Builds one row as a map with keys Type, Key and Value. In this file every Type 1 row has
     * Value 0 and comes before related rows, while ordinary rows use Type 0; Value may be a List,
     * a String or 0, and the click handler only opens a List.
     */
    public final Map<String, Object> createEntry(int type, String key, Object value) {
        Map<String, Object> entry = new HashMap<String, Object>();
        entry.put("Type", type);
        entry.put("Key", key);
        entry.put("Value", value);
        return entry;
    }

    // Returns null when the chosen chain has no entries
    public final List<Map<String, Object>> loadConfigItems(String title) {
        // A title matching no case leaves this list empty and returns it rather than null; a null
        // title makes the string switch throw NullPointerException.
        List<Map<String, Object>> configItemList = new ArrayList<>();
        switch (title) {
            case "视频广告链":
                String videoList = AdConfig.getInstance().videoListEx;
                String[] providersListVideo = videoList.split(",");
                if (providersListVideo == null || providersListVideo.length == 0) {
                    return null;
                }

                // Each comma-separated piece must parse as an integer or Integer.valueOf throws
                // NumberFormatException. For videoListEx "3,7" this adds rows keyed "3(...)" and
                // "7(...)" with the AdProviderType name in the parentheses, each with an
                // empty-string Value that the click handler ignores.
                for (int i = 0; i < providersListVideo.length; i++) {
                    configItemList.add(createEntry(0, providersListVideo[i] + String.format("(%s)", AdProviderType.getName(Integer.valueOf(providersListVideo[i]))), ""));
                }
                break;
            case "插屏广告链":
                // Same parsing and row shape as the video chain, applied to interstitialList.
                String[] providersListInter = AdConfig.getInstance().interstitialList.split(",");

                if (providersListInter == null || providersListInter.length == 0) {
                    return null;
                }

                for (int i = 0; i < providersListInter.length; i++) {
                    configItemList.add(createEntry(0, providersListInter[i] + String.format("(%s)", AdProviderType.getName(Integer.valueOf(providersListInter[i]))), ""));
                }
                break;
            case "native广告链配置":
                //video list config
                configItemList.add(createEntry(1, "视频广告链", 0));
                // The header and item rows share one Key; the item's List Value lets a click open
                // a new ConfigActivity titled with that Key, which lands in the matching chain
                // case above.
                configItemList.add(createEntry(0, "视频广告链", Arrays.asList(AdConfig.getInstance().videoListEx.split(","))));
                //inter list config
                configItemList.add(createEntry(1, "插屏广告链", 0));
                configItemList.add(createEntry(0, "插屏广告链", Arrays.asList(AdConfig.getInstance().interstitialList.split(","))));
                //native list config
                configItemList.add(createEntry(1, "Native广告链", 0));
                // These three rows carry Integer lists straight from the native config; their Keys
                // equal later case labels, so clicking a non-empty list opens that case, while a
                // null or empty list shows the toast.
                configItemList.add(createEntry(0, "过度界面广告链", AdConfig.getInstance().getNativeAdConfig().getTransitionAdList()));
                configItemList.add(createEntry(0, "native插屏广告链", AdConfig.getInstance().getNativeAdConfig().getNativeInterstitialAdList()));
                configItemList.add(createEntry(0, "暂时没有广告位使用，不带诱导点击的过渡界面展示的native广告链", AdConfig.getInstance().getNativeAdConfig().getTransitionNoGuideAdList()));
                //广告位点击显示控制策略
                String[] key = new String[AdConfig.getInstance().getAdStrategy().getNativeAdRatioControl().getRatioMap().size()];
                // The array is sized to the ratio map and i advances once per key, so each slot
                // gets one list's toString in keySet iteration order; an empty map gives an empty
                // List, and clicking the row then shows the toast.
                int i = 0;
                for (Integer keyItem : AdConfig.getInstance().getAdStrategy().getNativeAdRatioControl().getRatioMap().keySet()) {
                    List<NativeAdRatioControl.AdPlacementRatio> item = AdConfig.getInstance().getAdStrategy().getNativeAdRatioControl().getRatioMap().get(keyItem);
                    key[i] = item.toString();
                    i++;
                }
                configItemList.add(createEntry(0, "过渡界面点击诱导灰度控制", Arrays.asList(key)));
                break;
            case "暂时没有广告位使用，不带诱导点击的过渡界面展示的native广告链":
                // These lists already hold Integers, so nothing is parsed; the check covers both a
                // missing and an empty list.
                List<Integer> listInter = AdConfig.getInstance().getNativeAdConfig().getTransitionNoGuideAdList();

                if (listInter == null || listInter.size() == 0) {
                    return null;
                }

                for (int i1 = 0; i1 < listInter.size(); i1++) {
                    configItemList.add(createEntry(0, listInter.get(i1) + String.format("(%s)", AdProviderType.getName(listInter.get(i1))), ""));
                }
                break;
            case "过度界面广告链":
                List<Integer> listNativeInter = AdConfig.getInstance().getNativeAdConfig().getTransitionAdList();

                if (listNativeInter == null || listNativeInter.size() == 0) {
                    return null;
                }

                for (int i1 = 0; i1 < listNativeInter.size(); i1++) {
                    configItemList.add(createEntry(0, listNativeInter.get(i1) + String.format("(%s)", AdProviderType.getName(listNativeInter.get(i1))), ""));
                }
                break;
            case "native插屏广告链":
                List<Integer> listInter2 = AdConfig.getInstance().getNativeAdConfig().getNativeInterstitialAdList();

                if (listInter2 == null || listInter2.size() == 0) {
                    return null;
                }

                for (int i1 = 0; i1 < listInter2.size(); i1++) {
                    configItemList.add(createEntry(0, listInter2.get(i1) + String.format("(%s)", AdProviderType.getName(listInter2.get(i1))), ""));
                }
                break;
            case "广告商黑名单":
                //广告商黑名单
                int[] blackList = AdConfig.getInstance().getStoredBlackAdTypes();
                // Each stored provider type becomes one row showing only its number, without a
                // provider name.
                if (blackList == null || blackList.length == 0) {
                    return null;
                }

                for (int i1 = 0; i1 < blackList.length; i1++) {
                    configItemList.add(createEntry(0, String.valueOf(blackList[i1]), ""));
                }
                break;
            case "过渡界面点击诱导灰度控制":
                // For each provider key this emits a Type 1 header "key(name)" followed by one row
                // per AdPlacementRatio, so a key with two placements yields three rows. Values
                // here are Strings, so clicking these rows does nothing.
                for (Integer keyItem : AdConfig.getInstance().getAdStrategy().getNativeAdRatioControl().getRatioMap().keySet()) {
                    DTLog.i("ConfigActivity", "key=" + keyItem);
                    List<NativeAdRatioControl.AdPlacementRatio> ratioList = AdConfig.getInstance().getAdStrategy().getNativeAdRatioControl().getRatioMap().get(keyItem);
                    configItemList.add(createEntry(1, keyItem + String.format("(%s)", AdProviderType.getName(keyItem)), 0));
                    for (int i1 = 0; i1 < ratioList.size(); i1++) {
                        DTLog.i("ConfigActivity", "adplacement=" + ratioList.get(i1).adPlacement);
                        DTLog.i("ConfigActivity", "ratio=" + ratioList.get(i1).ratio);
                        // The label pairs the placement number with the prefix BannerInfo returns
                        // for it, and the Value shows that placement's ratio.
                        configItemList.add(createEntry(0, "广告位:" + ratioList.get(i1).adPlacement + String.format("(%s)", BannerInfo.getGaActionPrefix(ratioList.get(i1).adPlacement)), "不进行诱导比例:" + ratioList.get(i1).ratio));
                    }
                }
                break;

            case "Client Console":
                //test mode
                configItemList.add(createEntry(0, "测试模式开关", new ArrayList()));
                //广告商黑名单
                int[] blackList2 = AdConfig.getInstance().getStoredBlackAdTypes();

                // strBlack stays null when nothing is stored, and Arrays.toString(null) returns
                // the text "null", so the row then shows that word; stored types 3 and 7 show "[3,
                // 7]".
                String strBlack[] = null;
                if (null != blackList2 && 0 != blackList2.length) {
                    strBlack = new String[blackList2.length];
                    for (int idx = 0; idx < blackList2.length; idx++) {
                        int providerType = blackList2[idx];
                        strBlack[idx] = String.valueOf(providerType);
                    }
                }

                configItemList.add(createEntry(0, "广告商黑名单", Arrays.toString(strBlack) != null ? Arrays.toString(strBlack) : null));
                configItemList.add(createEntry(1, "AdList接口配置", 0));

                // Collects up to two lists, one per chain field that is not null; a null field is
                // skipped rather than split.
                ArrayList<List<String>> chainlist = new ArrayList<>();
                if (AdConfig.getInstance().videoListEx != null) {
                    chainlist.add(Arrays.asList(AdConfig.getInstance().videoListEx.split(",")));
                }

                if (AdConfig.getInstance().interstitialList != null) {
                    chainlist.add(Arrays.asList(AdConfig.getInstance().interstitialList.split(",")));
                }

                // This row and the other fixed Keys here are routed by the click handler to test
                // screens before Value is examined, so their empty placeholder lists never trigger
                // the toast.
                configItemList.add(createEntry(0, "native广告链配置", chainlist));
                configItemList.add(createEntry(0, "视频插屏广告链配置", new ArrayList()));
                //common config
                configItemList.add(createEntry(0, "AppCommonConfig 配置", new ArrayList()));
                configItemList.add(createEntry(0, "AdConfig CommonConfig 配置", new ArrayList()));
                configItemList.add(createEntry(0, "快捷入口", new ArrayList()));
                break;
        }

        return configItemList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        setContentView(R.layout.activity_config);

        // get parameter
        Intent i = getIntent();
        // The starting Intent must carry a "Title" extra; with no extras at all getExtras returns
        // null and the next line throws NullPointerException.
        Bundle extras = i.getExtras();
        title = (String) extras.get("Title");

        // init view
        LinearLayout configBackBtn = (LinearLayout) this.findViewById(R.id.config_activity_button_back);
        listView = (ListView) this.findViewById(R.id.lv_config);

        configBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Returns RESULT_OK with an empty Intent to the screen that started this one, then
                // closes.
                ConfigActivity.this.setResult(RESULT_OK, intent);
                ConfigActivity.this.finish();
            }
        });

        ((TextView) this.findViewById(R.id.config_title)).setText(title);

        //init data
        configItems = loadConfigItems(title);
        // configItems is null when a chain case finds no entries; it is passed to the adapter as
        // is.
        ConfigListAdapter adapter = new ConfigListAdapter(context, configItems);
        listView.setAdapter(adapter);

        // bind listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 is the clicked position and indexes configItems. Fixed Keys are matched
                // first, so a row keyed with the blacklist title always opens BlackTestActivity
                // rather than the blacklist list case.
                if ("测试模式开关".equals(configItems.get(arg2).get("Key"))){
                    AdTestModeActivity.start(ConfigActivity.this);
                }else if ("广告商黑名单".equals(configItems.get(arg2).get("Key"))){
                    BlackTestActivity.start(ConfigActivity.this);
                }else if ("视频插屏广告链配置".equals(configItems.get(arg2).get("Key"))){
                    QATestChangeConfigurationsActivity.start(ConfigActivity.this);
                }else if ("native广告链配置".equals(configItems.get(arg2).get("Key"))){
                    AdListMockActivity.start(ConfigActivity.this);
                }else if ("AppCommonConfig 配置".equals(configItems.get(arg2).get("Key"))){
                    // The second argument, 1 or 2, is what separates the two common-config
                    // screens, which share one activity.
                    TestAdConfigJsonActivity.start(ConfigActivity.this,1);
                }else if ("AdConfig CommonConfig 配置".equals(configItems.get(arg2).get("Key"))){
                    TestAdConfigJsonActivity.start(ConfigActivity.this,2);
                }else if ("快捷入口".equals(configItems.get(arg2).get("Key"))){
                    TestAdEntryActivity.start(ConfigActivity.this);
                }else {
                    // Rows without a fixed Key land here: a non-empty List opens a new
                    // ConfigActivity titled with the row's Key, an empty List or null Value shows
                    // the toast, and any other Value, such as the empty strings of chain items, is
                    // ignored.
                    if (null != configItems.get(arg2).get("Value")) {
                        if (configItems.get(arg2).get("Value") instanceof List) {
                            if (((List) (configItems.get(arg2).get("Value"))).size() == 0) {
                                Toast.makeText(context, "No Entry or non-existent or empty!", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(context, ConfigActivity.class);
                                // The new screen shows rows only if this Key equals a case label
                                // in loadConfigItems; an unmatched Key yields an empty list.
                                intent.putExtra("Title", configItems.get(arg2).get("Key").toString());
                                ConfigActivity.this.startActivity(intent);
                            }

                        }
                    } else {
                        Toast.makeText(context, "No Entry or non-existent or empty!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    @Override
    public void onResume() {
        // Adds nothing beyond the superclass; rows are loaded once in onCreate and are not
        // refreshed when the screen resumes.
        super.onResume();
    }
}
