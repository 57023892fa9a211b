/*
 * Robolectric tests of CountDownUtils. The countdown updates its TextView once per second on the
 * main looper and fires its completion callback once at zero, and timeParse formats seconds as
 * days plus hh:mm:ss.
 */
package com.sp.h5_game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.sp.sdk.utils.CountDownUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CountDownUtilsTest {

    @Test
    public void countsDownOnceASecondAndCallsBackAtZero() {
        TextView textView = new TextView(RuntimeEnvironment.getApplication());
        final AtomicInteger completed = new AtomicInteger();
        new CountDownUtils(textView, 2).startCountDown(completed::incrementAndGet);
        // Each tick advances the paused main looper by one second; after the first, the text shows
        // 2 seconds left.
        tick();
        assertEquals("仅剩0天00:00:02", textView.getText().toString());
        tick();
        assertEquals("仅剩0天00:00:01", textView.getText().toString());
        // At one second left the callback has not run yet.
        assertEquals(0, completed.get());
        tick();
        // The third second reaches zero and the callback runs exactly once.
        assertEquals(1, completed.get());
    }

    @Test
    public void timeParseSplitsDaysHoursMinutesSeconds() {
        // 24*3600 + 3661 = 90061 s, which is 1 day and then 3661 s = 1 h 1 min 1 s.
        assertEquals("1天01:01:01", CountDownUtils.timeParse(24 * 3600 + 3661));
        // 12*3600 + 610 = 43810 s, which is 12 h and then 610 s = 10 min 10 s.
        assertEquals("0天12:10:10", CountDownUtils.timeParse(12 * 3600 + 610));
        assertEquals("0天00:00:00", CountDownUtils.timeParse(0));
    }

    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
