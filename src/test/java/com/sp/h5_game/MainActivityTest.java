/*
 * Starts MainActivity through Robolectric's full create, start and resume sequence, then checks
 * the URL it loaded, the bundle and game ids the JS bridge returns, and that the JrttAD plug-in
 * logged init, upActive, onResume and onPause once each.
 */
package com.sp.h5_game;

import static org.junit.Assert.assertEquals;

import com.plugin.adstm.BaseAD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the app: MainActivity under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsTheGamePageWithTheBridgeAndForwardsTheLifecycle() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals("https://game.example.com/index.html", Launch.lastUrl(activity));
        assertEquals("com.sp.h5_game", Launch.bridge(activity).call("getBundleID", "{}", null));
        assertEquals("1001", Launch.bridge(activity).call("getGameID", "{}", null));
        // setup() already ran resume, so onResume is logged once; this pause is the only source of
        // the single onPause entry.
        controller.pause();
        assertEquals(1, Launch.logs(BaseAD.TAG, "JrttAD init"));
        assertEquals(1, Launch.logs(BaseAD.TAG, "JrttAD upActive"));
        assertEquals(1, Launch.logs(BaseAD.TAG, "JrttAD onResume"));
        assertEquals(1, Launch.logs(BaseAD.TAG, "JrttAD onPause"));
    }
}
