/*
 * Tests the SDK web page that SPGameController.login opens. setUp starts MainActivity and calls
 * login with a callback that records each LoginResult status. The tests check the login URL and
 * the bound JSMethod, that cancel or back reports 202 and finishes with the SDK animations, that
 * the orientation switch requests portrait, that register saves a picture (or shows an error when
 * it can't) and reports the sign-up, and that a move to landscape is logged.
 */
package com.sp.h5_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import com.plugin.adstm.BaseAD;
import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.logic.JSMethod;
import com.sp.sdk.logic.Tips;
import com.sp.sdk.utils.FileManagerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The SDK's web screen as SPGameController.login opens it. */
@RunWith(RobolectricTestRunner.class)
public class SPWebviewActivityTest {
    private MainActivity activity;
    /**
     * JUnit makes a new test instance per test, so the list starts empty each time and holds
     * statuses in the order login reported them.
     */
    private final List<Integer> loginResults = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Launch.main();
        SPGameController.getInstance().login(new LoginCallback() {
            @Override
            public void onResult(LoginResult result) {
                loginResults.add(result.getStatus());
            }
        });
    }

    @Test
    public void showsThePageWithJsMethodBoundAndCancelCloses202() throws Exception {
        SPWebviewActivity page = Launch.page(activity);
        // The login page is expected at Constant.BASE_URL followed by Constant.LOGIN.
        assertEquals(Constant.BASE_URL + Constant.LOGIN, Launch.lastUrl(page));
        assertTrue(Launch.jsMethod(page) instanceof JSMethod);
        // A null callback sends this through the bridge's synchronous path, which calls the
        // one-argument wv_cancel.
        Launch.bridge(page).call("wv_cancel", "", null);
        Launch.lastUrl(page);
        // Exactly one 202 means cancel reported once and nothing else reached the login callback.
        assertEquals("[202]", loginResults.toString());
        assertTrue(page.isFinishing());
        // The pending transition shows the page closed with the SDK's own enter and exit
        // animations.
        assertEquals(R.anim.sp_activity_anim_enter, shadowOf(page).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.sp_activity_anim_exit, shadowOf(page).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    @Config(qualifiers = "land")
    public void changeOrientationInLandscapeAsksForPortrait() {
        SPWebviewActivity page = Launch.page(activity);
        Launch.jsMethod(page).wv_change_orientation("");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        assertEquals(View.GONE, page.findViewById(R.id.sp_view_occupy).getVisibility());
    }

    @Test
    public void registerSavesTheAccountPictureThenCallsThePage() throws Exception {
        SPWebviewActivity page = Launch.page(activity);
        // methodName and resultStr become the page call javascript:done('ok'), and username goes
        // into the picture's file name and into upRegister.
        Launch.jsMethod(page).wv_register("{\"methodName\":\"done\",\"resultStr\":\"ok\",\"username\":\"bob\"}");
        assertEquals("javascript:done('ok')", Launch.lastUrl(page));
        assertEquals(Tips.TIPS_SAVEPIC, ShadowToast.getTextOfLatestToast());
        // Exactly one file is expected in the picture folder after one register.
        String[] saved = new File(FileManagerUtils.IMG_FILE_PATH).list();
        assertEquals(1, saved.length);
        // The name must be sp_, the username, an underscore, 14 digits and .png.
        assertTrue(saved[0], saved[0].matches("sp_bob_\\d{14}\\.png"));
        // upRegister is reported with type register, id bob and isPay false.
        assertEquals(1, Launch.logs(BaseAD.TAG, "upRegister [register, bob, false]"));

        File folder = new File(FileManagerUtils.IMG_FILE_PATH);
        // The folder has to be empty before it can be deleted, so the saved picture goes first.
        new File(folder, saved[0]).delete();
        folder.delete();
        assertTrue(folder.createNewFile()); // a file where the folder should be: nothing can be written
        Launch.jsMethod(page).wv_register("{\"methodName\":\"done\",\"resultStr\":\"ok\",\"username\":\"bob\"}");
        Launch.lastUrl(page);
        // The failed save shows TIPS_ERR_NOTFILE in place of the saved-picture tip.
        assertEquals(Tips.TIPS_ERR_NOTFILE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnTheLoginPageGives202() {
        SPWebviewActivity page = Launch.page(activity);
        // Back on the login page must act like cancel: one 202 and the page finishing.
        page.onBackPressed();
        assertEquals("[202]", loginResults.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void orientationChangeIsLogged() {
        // A second page is built from the intent MainActivity started, so the test controls its
        // lifecycle through this controller.
        ActivityController<SPWebviewActivity> controller = Robolectric.buildActivity(SPWebviewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // Switching the qualifiers and copying the resulting configuration delivers a landscape
        // configuration change to the running page.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        controller.configurationChange(landscape);
        // The landscape message ("currently landscape") must be logged once under Constant.TAG.
        assertEquals(1, Launch.logs(Constant.TAG, "当前为横屏"));
    }
}
