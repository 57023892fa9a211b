/*
 * Drives the JS bridge and SPGameController to check five things: pay builds the pay page URL from
 * order and game data; pay results reach the callback every time but upPay only once per paid
 * order; ad calls reach the channel plug-in; the sp_channel setting picks which plug-in AdSystem
 * loads; and the push and OAID plug-ins have started. Each test gets a fresh MainActivity and
 * bridge from setUp. Plug-in calls are counted through the log lines BaseAD writes under its tag,
 * in the form "ClassName call [values]".
 */
package com.sp.h5_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.plugin.adstm.BaseAD;
import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.core.MainSDK;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.dsbridge.DWebView;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.logic.JSMethod;
import com.sp.sdk.plugin.AdSystem;
import com.sp.sdk.plugin.OaIdApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/** Pay, the ad plug-ins, push and the device identifier. */
@RunWith(RobolectricTestRunner.class)
public class PayAndAdsTest {
    private MainActivity activity;
    /**
     * Both fields are replaced in setUp before every test, so no test sees another's activity.
     */
    private DWebView.Bridge bridge;

    @Before
    public void setUp() {
        activity = Launch.main();
        bridge = Launch.bridge(activity);
    }

    @Test
    public void payOpensThePayPageWithTheOrder() throws Exception {
        // Only this game data supplies the server and role ids, which the pay URL is later checked
        // for (s9 and r1).
        bridge.call("setGameData", "{\"dataType\":\"1\",\"serviceId\":\"s9\",\"roleId\":\"r1\"}", null);
        // The product name holds non-ASCII text and extrainfo holds '&'. The asserts below prove
        // these values are encoded, because an unescaped '&' would split extrainfo into "e" and a
        // stray parameter "1".
        bridge.call("pay", "{\"price\":\"6\",\"productName\":\"钻石 x60\",\"productId\":\"p1\",\"extrainfo\":\"e&1\"}", null);
        // Parsing the URL lets getQueryParameter hand back each decoded value.
        Uri url = Uri.parse(Launch.lastUrl(Launch.page(activity)));
        assertEquals("1001", url.getQueryParameter("game_id"));
        assertEquals("6", url.getQueryParameter("price"));
        assertEquals("p1", url.getQueryParameter("product_id"));
        assertEquals("钻石 x60", url.getQueryParameter("product_name"));
        assertEquals("e&1", url.getQueryParameter("extrainfo"));
        assertEquals("s9", url.getQueryParameter("server_id"));
        assertEquals("r1", url.getQueryParameter("role_id"));
    }

    @Test
    public void paidReportReachesTheCallbackAndThePluginOncePerOrder() {
        final List<String> orders = new ArrayList<>();
        // Records every result as "order_id:status" in arrival order, duplicates included.
        PayCallback callback = new PayCallback() {
            @Override
            public void onResult(PayOrder order) {
                orders.add(order.getOrder_id() + ":" + order.getStatus());
            }
        };
        SPGameController.getInstance().pay("6", "", "p1", "钻石", callback);
        SPWebviewActivity page = Launch.page(activity);
        JSMethod jsMethod = Launch.jsMethod(page);
        // The first paid report with send true is expected to finish the page and log upPay once.
        jsMethod.wv_pay_result("{\"order_id\":\"paid-1\",\"amount\":\"6\",\"status\":1,\"send\":true}");
        Launch.lastUrl(page);
        assertTrue(page.isFinishing());
        // The expected amount is 6.0 because the string "6" is reported as a double and
        // Arrays.toString prints it that way.
        assertEquals(1, Launch.logs(BaseAD.TAG, "upPay [{\"status\":1,\"msg\":\"支付成功\"}, true, 6.0"));
        jsMethod.wv_pay_result("{\"order_id\":\"paid-1\",\"amount\":\"6\",\"status\":1,\"send\":true}");
        // A repeat of paid-1 and an unpaid order (status 0) follow, and neither may add an upPay
        // entry.
        jsMethod.wv_pay_result("{\"order_id\":\"unpaid-1\",\"amount\":\"6\",\"status\":0}");
        Launch.lastUrl(page);
        assertEquals(1, Launch.logs(BaseAD.TAG, "upPay"));
        // The callback still receives all three reports, unlike the plug-in.
        assertEquals("[paid-1:1, paid-1:1, unpaid-1:0]", orders.toString());
    }

    @Test
    public void orderCacheEmptiesPastThirtyOrders() {
        SPGameController.getInstance().pay("6", "", "p1", "钻石", null);
        SPWebviewActivity page = Launch.page(activity);
        // i runs 0..31, giving 32 reports. Ids cache-0 to cache-30 are 31 distinct ids, and i = 31
        // gives 31 % 31 = 0, so cache-0 repeats.
        for (int i = 0; i <= 31; i++) {
            Launch.jsMethod(page).wv_pay_result("{\"order_id\":\"cache-" + (i % 31) + "\",\"amount\":\"1\",\"status\":1}");
        }
        Launch.lastUrl(page);
        // All 32 reports are logged, the repeated cache-0 included. So the record of seen orders
        // must have been emptied once it grew past thirty, or the repeat would be dropped as in
        // the test above.
        assertEquals(32, Launch.logs(BaseAD.TAG, "upPay"));
    }

    @Test
    public void adCallsReachThePlugin() throws Exception {
        // A non-empty callback name makes the bridge call the two-argument getRewardVideo with a
        // CompletionHandler. The status is checked right after, since the plug-in answers at once.
        bridge.call("getRewardVideo", "{}", "onReward");
        assertEquals(0, Launch.answer(activity).getInt("status"));
        // The y value shows up in the log as "banner shown [120]".
        bridge.call("getBanner", "{\"y\":120}", null);
        bridge.call("getUnifiedAD", "{}", null);
        bridge.call("getFullScreenVideo", "{}", null);
        bridge.call("getDrawFeed", "{}", null);
        for (String shown : new String[]{"reward video shown", "banner shown [120]", "unified ad shown",
                "full screen video shown", "draw feed shown"}) {
            // The message names the ad that failed.
            assertEquals(shown, 1, Launch.logs(BaseAD.TAG, "JrttAD " + shown));
        }
    }

    @Test
    public void initPicksThePluginOfTheChannel() throws Exception {
        // Both kuaishou and ks must load KsAd. "other" expects no plug-in, so its search text
        // becomes "null init" and must match nothing.
        String[][] channels = {{"jrtt", "JrttAD"}, {"gdt", "GdtAD"}, {"baidu", "BdAD"}, {"kuaishou", "KsAd"},
                {"ks", "KsAd"}, {"other", null}};
        for (String[] channel : channels) {
            // Clearing the log limits each count to the current channel.
            ShadowLog.clear();
            MainSDK.getGameConfig().setProperty("sp_channel", channel[0]);
            // A new AdSystem per channel makes it read sp_channel again instead of keeping the
            // plug-in chosen before.
            AdSystem adSystem = newAdSystem();
            // Only jrtt is expected to log the user id.
            adSystem.setUserUniqueID("u-" + channel[0]);
            // Only baidu is expected to pass the permission result on. "[7" matches the start of
            // the values list BaseAD logs.
            adSystem.onRequestPermissionsResult(7, new String[0], new int[0]);
            long loaded = Launch.logs(BaseAD.TAG, channel[1] + " init");
            assertEquals(channel[0], channel[1] == null ? 0 : 1, loaded);
            assertEquals(channel[0], channel[0].equals("jrtt") ? 1 : 0, Launch.logs(BaseAD.TAG, "u-" + channel[0]));
            assertEquals(channel[0], channel[0].equals("baidu") ? 1 : 0,
                    Launch.logs(BaseAD.TAG, channel[1] + " onRequestPermissionsResult [7"));
        }
    }

    @Test
    public void pushAndDeviceIdentifierPluginsStart() {
        assertEquals(1, Launch.logs("jpush", "registered com.sp.h5_game"));
        String oaId = OaIdApi.getInstance().getOAID();
        // The identifier must be non-empty, and a second initJLib and init must not replace it.
        assertFalse(oaId.isEmpty());
        assertTrue(OaIdApi.getInstance().isInitJLibrary());
        OaIdApi.getInstance().initJLib(activity);
        OaIdApi.getInstance().init(activity);
        assertEquals(oaId, OaIdApi.getInstance().getOAID());
    }

    /**
     * Uses the declared no-argument constructor, made accessible, so each call yields a separate
     * AdSystem, initialised with the activity before it is returned.
     */
    private AdSystem newAdSystem() throws Exception {
        Constructor<AdSystem> constructor = AdSystem.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        AdSystem adSystem = constructor.newInstance();
        adSystem.init(activity);
        return adSystem;
    }
}
