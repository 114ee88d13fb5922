/*
 * Tests the analytics layer. The Unity bridge initialises AppLog and forwards the user, profile,
 * header fields and events to the tracker; InitConfig derives a database name and wraps header
 * builders; NetInfoItem adds the access type; and ClickEvent builds its JSON once. AppLog holds
 * process-wide state, so only the first test initialises it. eventNames reads whatever the shared
 * AppLogInstance has recorded, so tests clear it before counting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Collects the event field of each recorded event, in recording order.
     */
    private static List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (JSONObject event : ((AppLogInstance) AppLog.getInstance()).getEvents()) {
            names.add(event.optString("event"));
        }
        return names;
    }

    // AppLog's tracker can be initialised once per process, so this is the one test that does it.
    @Test
    public void unityBridgeInitialisesAppLogOnceAndForwardsToTheTracker() throws Exception {
        UnityPlugin plugin = new UnityPlugin();
        // no activity handed in: the one the Unity player is shown in
        new com.unity3d.player.UnityPlayer(Robolectric.buildActivity(Activity.class).get());
        // The last argument is the send strategy JSON, and its type of 1 shows up in the resulting
        // config.
        plugin.initialize("10001", "store", true, true, true, "{\"type\":1}");
        InitConfig config = AppLog.getInitConfig();
        assertEquals("applog_stats", config.getDbName());
        assertEquals(1, config.getProcessType());
        assertEquals(1, config.getSendStrategy().values.getInt("type"));
        assertTrue(config.getErrorCallback() != null);
        assertTrue(AppLog.isActive());
        assertSame(app, AppLog.getContext());

        // With the log cleared, the count shows that each repeated init call writes one AppLog
        // entry, the first a warning, while the config stays the first one.
        ShadowLog.clear();
        AppLog.init(app, new InitConfig("other", "ch"));
        AppLog.initWithActivity(app, new InitConfig("other", "ch"), null);
        assertSame(config, AppLog.getInitConfig());
        assertEquals(2, ShadowLog.getLogsForTag("AppLog").size());
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("AppLog").get(0).type);

        AppLog.clearCache(); // other tests may have tracked events through the shared tracker
        plugin.setUserId("user-1");
        plugin.handleRequest("{\"age\":3}");
        plugin.handleConfig("{\"age\":4,\"city\":\"x\"}");
        plugin.setAppKey("city");
        plugin.handleMessage("{\"os\":\"android\"}");
        plugin.handleMessage("not json");
        plugin.reportEvent("play", "{\"id\":7}");
        EventTracker.track("preview", "open");
        AppLog.onEvent("tick");
        AppLog.setAbConfig(new AbConfig(new JSONObject().put("color", "red")));

        // Only reportEvent, EventTracker.track and onEvent add events. The user id, profile,
        // header and ab config calls add none, and neither does the malformed message.
        assertEquals(Arrays.asList("play", "preview", "tick"), eventNames());
        assertEquals(7, ((AppLogInstance) AppLog.getInstance()).getEvents().get(0).getJSONObject("params").getInt("id"));
        // The profile holds only the request's fields, because handleConfig's age of 4 did not
        // replace it.
        assertEquals("{\"age\":3}", ((AppLogInstance) AppLog.getInstance()).getProfile().toString());
        JSONObject header = new JSONObject(plugin.getSettingsJson());
        assertEquals("user-1", header.getString("user_unique_id"));
        assertEquals("android", header.getString("os"));
        assertEquals("10001", header.getString("aid"));
        assertEquals("store", plugin.getToken());
        assertFalse(plugin.getSessionId().isEmpty());
        assertEquals(AppLog.getDeviceId(), plugin.getSessionId());
        // queryValue reads the ab config set above and falls back to the given default when the
        // key is absent.
        assertEquals("red", plugin.queryValue("color", "blue"));
        assertEquals("blue", plugin.queryValue("size", "blue"));
        // Asked for an Integer, getConfigValue returns the default 5 for color, whose stored value
        // is the string red.
        assertEquals(Integer.valueOf(5), AppLog.getConfigValue("color", 5, Integer.class));

        // stop flushes the tracker: the pending list empties and the three events move to the
        // flushed list.
        plugin.stop();
        assertTrue(eventNames().isEmpty());
        assertEquals(3, ((AppLogInstance) AppLog.getInstance()).getFlushedEvents().size());
    }

    @Test
    public void initConfigDerivesItsDatabaseAndWrapsItsHeaderBuilder() throws Exception {
        InitConfig config = new InitConfig("app.id-1", "secret");
        // With no name set, the dot and hyphen in the app id become underscores in the default
        // database name, and setting an empty name later brings that default back.
        assertEquals("app_id_1@bd_tea_agent.db", config.getDbName());
        config.setDbName("");
        assertEquals("app_id_1@bd_tea_agent.db", config.getDbName());
        config.setDbName("mine.db");
        assertEquals("mine.db", config.getDbName());

        // initHeaderBuilder nests the builder's output under the key a. The named form uses the
        // given key instead and replaces the earlier builder, so only custom remains.
        config.initHeaderBuilder(header -> header.put("v", 1));
        JSONObject header = new JSONObject();
        config.getHeaderBuilder().build(header);
        assertEquals(1, header.getJSONObject("a").getInt("v"));
        config.initHeaderBuilderNamed(h -> h.put("v", 2), "custom");
        header = new JSONObject();
        config.getHeaderBuilder().build(header);
        assertEquals("{\"custom\":{\"v\":2}}", header.toString());

        config.setSendStrategy(new JsonParser(new JSONObject()));
        // setSendStrategyType writes the type into the strategy's own values.
        config.setSendStrategyType(3);
        assertEquals(3, config.getSendStrategy().values.getInt("type"));
    }

    @Test
    public void netInfoAddsTheAccessTypeAndClickEventsBuildTheirJsonOnce() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A wifi connection gives the access value wifi, a mobile LTE one gives 4g, and with no
        // active network no access key is added.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetInfoItem item = new NetInfoItem(app);
        JSONObject header = new JSONObject();
        assertTrue(item.addAccessInfo(header));
        assertEquals("wifi", header.getString("access"));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, android.telephony.TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        item.addAccessInfo(header);
        assertEquals("4g", header.getString("access"));
        shadowOf(manager).setActiveNetworkInfo(null);
        header = new JSONObject();
        item.addAccessInfo(header);
        assertFalse(header.has("access"));

        // The texts list holds one entry and the positions list is empty, so the JSON has texts
        // but no positions.
        ClickEvent click = new ClickEvent("home", "Home", "/a/b", "btn", "Button", 10, 20, 1, 2,
                new ArrayList<>(Arrays.asList("OK")), new ArrayList<>());
        assertEquals("bav2b_click", click.eventName);
        click.buildJson();
        JSONObject params = new JSONObject(click.paramsJson);
        assertEquals("/a/b", params.getString("element_path"));
        assertEquals(new JSONArray(Arrays.asList("OK")).toString(), params.getJSONArray("texts").toString());
        assertFalse(params.has("positions"));
        // buildJson builds only once: after pageKey changes, a second call keeps the same string,
        // which still lacks the new key.
        String built = click.paramsJson;
        click.pageKey = "other";
        click.buildJson();
        assertSame(built, click.paramsJson);
        assertNotEquals("other", new JSONObject(click.paramsJson).getString("page_key"));
    }
}
