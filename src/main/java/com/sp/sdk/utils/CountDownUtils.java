/*
 * Counts a number of seconds down on a Handler, writing the remaining time into a TextView once a
 * second and calling CountDownCallBack at zero. Each NEXT tick posts the next one, and close stops
 * the chain by setting the flag and clearing the queue.
 */
package com.sp.sdk.utils;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.widget.TextView;

public class CountDownUtils {
    TextView textView;
    long duration;
    private final static int NEXT = 1;
    private boolean close;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so build this on the
     * main thread, since ticks update the TextView.
     */
    private final Handler handler = new MyHandler();
    private CountDownCallBack countDownCallBack;

    public CountDownUtils(TextView textView, long duration) {
        this.duration = duration;
        this.textView = textView;
    }

    /**
     * The callback must be non-null, because the tick that finds duration at zero calls it.
     */
    public void startCountDown(CountDownCallBack countDownCallBack) {
        close = false;
        this.countDownCallBack = countDownCallBack;
        handler.sendEmptyMessageDelayed(NEXT, 1 * 1000);
    }

    public void close() {
        close = true;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Example: 90061 gives day 1, leaving 3661 for hour 1, then 61 for minute 1 and second 1, so
     * 1天01:01:01; zero or negative input gives 0天00:00:00.
     */
    public static String timeParse(long duration) {
        double dBig = duration;
        double dSmall = (24 * 3600);
        dBig = dBig / dSmall;
        long day = (long) (dBig);

        duration = duration - day * (24 * 3600);
        long hour = duration / 3600;
        duration = duration - hour * (3600);
        long minute = duration / (60);
        duration = duration - minute * (60);
        long second = duration;
        StringBuffer time = new StringBuffer();
        if (day > 0) {
            time.append(day + "天");
        } else {
            time.append("0天");
        }
        if (hour > 0) {
            if (hour < 10) {
                time.append("0" + hour + ":");
            } else {
                time.append(hour + ":");
            }
        } else {
            time.append("00:");
        }
        if (minute > 0) {
            if (minute < 10) {
                time.append("0" + minute + ":");
            } else {
                time.append(minute + ":");
            }
        }else{
            time.append("00:");
        }
        if (second > 0) {
            if (second < 10) {
                time.append("0" + second);
            } else {
                time.append(second + "");
            }
        }else{
            time.append("00");
        }
        return time.toString();
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == NEXT) {
                if (close) {
                    return;
                }
                // The current value is shown before the decrement, so a duration of 3 displays 3,
                // 2 and 1 and calls onCompelete on the fourth tick.
                if (duration <= 0) {
                    countDownCallBack.onCompelete();
                    return;
                }
                textView.setText("仅剩" + timeParse(duration));
                duration--;
                handler.sendEmptyMessageDelayed(NEXT, 1 * 1000);
            }
        }
    }

    public interface CountDownCallBack {
        public void onCompelete();
    }
}
