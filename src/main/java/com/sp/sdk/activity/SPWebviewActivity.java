/*
 * Hosts SDK web pages in a WebView activity and registers the JSMethod bridge for page scripts. It
 * also reacts to broadcasts that either cancel play or finish a registration. A registration
 * result first saves a PNG screenshot of the page, then calls a named page function with the
 * result. Cancelling play by broadcast, or backing out of the login page, reports code 202 to the
 * SDK login callback.
 */
package com.sp.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.logic.JSMethod;
import com.sp.sdk.logic.Tips;
import com.sp.sdk.utils.FileManagerUtils;
import com.sp.sdk.utils.LogUtil;
import com.sp.sdk.utils.ToastUtils;
import com.sp.sdk.utils.XResourceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SPWebviewActivity extends WebViewActivity {


    /**
     * Snapshot taken in onCreate; later rotations do not update orientation, and changeOrientation
     * relies on that.
     */
    private Configuration configuration;
    private int orientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configuration = mContext.getResources().getConfiguration(); //获取设置的配置信息
        orientation = configuration.orientation;
    }


    @Override
    public void changeOrientation() {
        // Acts only if the activity started in landscape: it forces portrait and hides viewOccupy
        // when present. A portrait start leaves everything as is.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtil.d(Constant.TAG, "当前为横屏");
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (viewOccupy != null) {
                viewOccupy.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setJSMethod() {
        mWebView.setBackgroundColor(0); //设置背景颜色透明

        //让h5js调用的方法
        String javascript_interface = getIntent().getStringExtra("Javascript_Interface");
        //给webview添加JavascriptInterface 供h5js调用
        mWebView.addJavascriptInterface(new JSMethod(this), javascript_interface);
        // The bridge class is registered twice: once as a classic interface under the name from
        // the "Javascript_Interface" extra, and once through addJavascriptObject with a null
        // namespace.
        mWebView.addJavascriptObject(new JSMethod(this), null);
    }

    @Override
    public void onBroadcastReceiver(Intent intent) {
        // A null intent is ignored; a "type" value other than the two handled ones matches neither
        // branch and does nothing.
        if (intent == null) {
            return;
        }

        String type = intent.getStringExtra("type");
        if ("cancel_play".equals(type)) {
            if (MasterAPI.getInstance().getLoginCallback() != null) {
                MasterAPI.getInstance().getLoginCallback().onFailure(202);
            }

            SPWebviewActivity.this.finish();

        } else if ("h5_result_register".equals(type)) {
            final String methodName = intent.getStringExtra("methodName");
            final String resultStr = intent.getStringExtra("resultStr");
            String username = intent.getStringExtra("username");
            //保存图片
            saveAccountPic(username);

            // The screenshot is taken first, then the JS call is queued on the WebView. For
            // example, methodName "onReg" with resultStr "ok" loads javascript:onReg('ok').
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    String url = "javascript:" + methodName + "('" + resultStr + "')";
                    mWebView.loadUrl(url);
                }
            });
        }
    }


    /**
     * 保存图片 全屏高度
     */
    private void saveAccountPic(String username) {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // The bitmap is sized to the full display, not to the view being drawn.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        //保存当前屏幕图像
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        Date now = new Date(System.currentTimeMillis());

        String path;
        File file = new File(FileManagerUtils.IMG_FILE_PATH);
        if (!file.exists()) {
            // mkdir creates only the last directory level. If the folder still does not exist, the
            // file goes to the external storage root instead; in either place it is named
            // sp_<username>_<yyyyMMddHHmmss>.png.
            file.mkdir();
        }
        if (file.exists()) {
            path = FileManagerUtils.IMG_FILE_PATH + "/sp_" + username + "_" + df.format(now) + ".png";
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sp_" + username + "_" + df.format(now) + ".png";
        }

        View view = findViewById(XResourceUtil.getId(this, "sp_webvew_background")); //获取手机的界面
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        File screenFile = new File(path);
        FileOutputStream fileOutputStream;

        try {
            fileOutputStream = new FileOutputStream(screenFile);
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, an error toast is shown and nothing is written.
            e.printStackTrace();
            ToastUtils.clientToastShort(this, Tips.TIPS_ERR_NOTFILE);
            return;
        }

        boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        try {
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The toast reflects only the compress result; a failure on close is printed but not
        // reported.
        if (saved) {
            ToastUtils.clientToastShort(this, Tips.TIPS_SAVEPIC);
        } else {
            ToastUtils.clientToastShort(this, Tips.TIPS_ERR_NOTPERMISSION);
        }

    }

    @Override
    protected void OrientationChanged(int newOrientation) {
        // Reads the current configuration, not newOrientation or the onCreate snapshot, and only
        // logs it.
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtil.d(Constant.TAG, "当前为横屏");
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtil.d(Constant.TAG, "当前为竖屏");
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Checked after the parent's back handling. Code 202 is reported only when the current URL
        // contains both Constant.LOGIN and Constant.BASE_URL; a null or empty URL skips the check.
        if (!TextUtils.isEmpty(mWebView.getUrl()) && mWebView.getUrl().contains(Constant.LOGIN)
                && mWebView.getUrl().contains(Constant.BASE_URL)) {

            if (MasterAPI.getInstance().getLoginCallback() != null) {
                MasterAPI.getInstance().getLoginCallback().onFailure(202);
            }

        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the SDK's enter and exit animations to the closing transition, which is why it
        // follows super.finish().
        overridePendingTransition(XResourceUtil.getAnimId(this, "sp_activity_anim_enter"), XResourceUtil.getAnimId(this, "sp_activity_anim_exit"));
    }

    @Override
    protected void loadViewLayout() {
        setContentView(XResourceUtil.getLayoutId(this, "sp_webview_common"));
    }

    /**
     * 给h5的js提供方法 JavascriptInterface test
     */
    public class MyJSMethod {

        public MyJSMethod(Context context) {
        }

        @JavascriptInterface
        public void wv_change_orientation(String param) {
            // Only logs; the orientation is not changed here.
            Log.e("wv_change_orientation", "----wv_change_orientation");
        }
    }


}
