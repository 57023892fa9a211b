/*
 * Robolectric tests that call the game bridge the way page JavaScript would. They cover logging in
 * through the SDK page and reading the session back, a failed login reaching a given SPCallback,
 * the exit dialog, certification answers and stored role data. Launch starts MainActivity, fetches
 * its bridge and the SDK page it opened, and plays that page's JavaScript side.
 */
package com.sp.h5_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sp.h5_game.utils.DSBridgeApi;
import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.SPCallback;
import com.sp.sdk.dsbridge.DWebView;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.LoginResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The H5 game's JS API: login, session, switch account, exit, certification, game data. */
@RunWith(RobolectricTestRunner.class)
public class DSBridgeApiTest {
    private MainActivity activity;
    private DWebView.Bridge bridge;

    @Before
    public void setUp() {
        // Each test gets a fresh MainActivity, and Launch.main resets the login state held in the
        // singletons.
        activity = Launch.main();
        bridge = Launch.bridge(activity);
    }

    @Test
    public void loginKeepsTheSessionAndSwitchAccountClearsIt() throws Exception {
        // Before login the session getter answers an empty string, not null.
        assertEquals("", bridge.call("getSessionID", "{}", null));
        bridge.call("login", "{}", null);
        // Login started the SDK page; this builds that activity so the test can feed it the page's
        // JSON.
        SPWebviewActivity page = Launch.page(activity);
        Launch.jsMethod(page).wv_login(Launch.LOGIN_JSON);
        // A successful login finishes the SDK page.
        assertTrue(page.isFinishing());

        assertEquals(Launch.LOGIN_JSON, bridge.call("getLoginInfo", "{}", null));
        assertEquals("s1", bridge.call("getSessionID", "{}", null));
        assertEquals("t1", bridge.call("getToken", "{}", null));
        assertEquals("1700000000", bridge.call("getTimestamp", "{}", null));
        assertEquals("alice", bridge.call("getUserName", "{}", null));
        // With a callback name the call is answered asynchronously; Launch.answer reads the JSON
        // passed to onLogin from the last loaded URL.
        bridge.call("login", "{}", "onLogin");
        JSONObject answer = Launch.answer(activity);
        assertEquals("alice", answer.getString("username"));
        assertEquals("s1", answer.getString("session_id"));

        // Switching account clears every session getter back to an empty string.
        bridge.call("switchAccount", "{}", null);
        for (String getter : new String[]{"getLoginInfo", "getSessionID", "getToken", "getTimestamp", "getUserName"}) {
            assertEquals(getter, "", bridge.call(getter, "{}", null));
        }
    }

    @Test
    public void failedLoginReachesTheJsCallback() {
        final List<String> calls = new ArrayList<>();
        // The second constructor argument receives the login events instead of the activity's own
        // callback.
        new DSBridgeApi(activity, new SPCallback() {
            @Override
            public void onStartLogin(int code, String params) {
                calls.add("start " + code);
            }

            @Override
            public void onSuccess(int code, LoginResult result) {
                calls.add("success " + code);
            }

            @Override
            public void onFailure(int code) {
                calls.add("failure " + code);
            }
        }).login("{}");
        Launch.jsMethod(Launch.page(activity)).wv_login("{\"status\":404}");
        // Expected order: onStartLogin with 201 when login begins, then onFailure with the page's
        // status 404.
        assertEquals("[start 201, failure 404]", calls.toString());
        // A failed login stores no session, so the username stays empty.
        assertEquals("", MasterAPI.getInstance().getUsername());
    }

    @Test
    public void exitAsksAndCancelKeepsTheGame() throws Exception {
        bridge.call("exit", "{}", null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancelling must leave the game activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void certificationInfoOfTheSignedInUser() throws Exception {
        // Before login the answer carries status 0 and the not-logged-in message.
        bridge.call("getCertificationInfo", "{}", "onCert");
        JSONObject answer = Launch.answer(activity);
        assertEquals(0, answer.getInt("status"));
        assertEquals("用户未登录", answer.getString("msg"));

        bridge.call("login", "{}", null);
        Launch.jsMethod(Launch.page(activity)).wv_login(Launch.LOGIN_JSON);
        // After LOGIN_JSON (certification 1, age 20) the answer reports a verified user aged 20.
        bridge.call("getCertificationInfo", "{}", "onCert");
        answer = Launch.answer(activity);
        assertEquals(1, answer.getInt("status"));
        assertEquals(20, answer.getInt("age"));
        assertEquals("已实名认证", answer.getString("msg"));
    }

    @Test
    public void setGameDataKeepsTheRoleWithItsServerName() throws Exception {
        // The JSON sends the server id as serviceId and numbers as strings. A non-numeric
        // roleChangeTime of x still lets the role be stored.
        bridge.call("setGameData", "{\"dataType\":\"1\",\"serviceId\":\"s9\",\"serverName\":\"一区\",\"roleId\":\"r1\","
                + "\"roleName\":\"hero\",\"roleLevel\":\"3\",\"roleCTime\":\"1700000000\",\"roleChangeTime\":\"x\"}", null);
        GameData role = MasterAPI.getInstance().getGameData();
        assertEquals("s9", role.getServerid());
        assertEquals("一区", role.getServerName());
        assertEquals("r1", role.getRoleId());
    }
}
