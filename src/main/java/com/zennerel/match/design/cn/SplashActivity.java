/*
 * Decides at launch whether to show a permission explanation before opening the Unity player
 * activity. On Android M and up, any of these lets it go straight to startMain: a
 * SharedPreferences flag, the app channel, or an existing attribution file. Otherwise it fetches a
 * popup config on a worker thread and shows PermissionAccessPop once the root view posts. The
 * allow path asks for permissions when READ_PHONE_STATE is not granted, and
 * onRequestPermissionsResult completes that path. Every route into startMain initialises the SDK,
 * sets the shown flag and finishes this activity.
 */
package com.zennerel.match.design.cn;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.zennerel.match.design.cn.thirdparty.PermissionConfig;
import com.zennerel.match.design.cn.thirdparty.SPFUtils;
import com.zennerel.match.design.cn.utility.AdChannelUtil;
import com.zennerel.match.design.cn.utility.PermissionUtil;
import com.zennerel.match.design.cn.view.PermissionAccessPop;
import com.zennerel.match.design.cn.view.PermissionHintPop;
import com.tapque.ads.KKApplication;
import com.tapque.analytics.Analytics;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 启动页：按渠道和安装状态决定是否弹出权限说明，然后进入主页面
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Key in the "permission_access" preferences file; checkPopShow reads it with a default of
     * false, and recordPopShowState sets it to true.
     */
    private static final String KEY_FOR_POP_PERMISSION_SHOWED = "pop_permission_showed";
    private PermissionAccessPop mPermissionAccessPop;
    private PermissionHintPop mPermissionHintPop;
    View root;
    /**
     * Chooses what the hint popup's click does: true asks for permissions again, false opens the
     * app's system settings page.
     */
    private boolean mIsHaveShouldShowRequestPermissionRationale = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        root = findViewById(R.id.unity_root);
        // Below Android M, runtime permission requests do not apply, so the splash goes straight
        // to the main screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //已经展示过提示框 || 此渠道不用申请权限直接跳主页面
            if (checkPopShow() || checkNotShowPermissionPop()) {
                startMain();
            } else {
                //旧版本安装判断
                if (checkIsOldVersion()) {
                    // An old install is marked as shown, so later launches take the fast path
                    // through checkPopShow.
                    recordPopShowState();
                    startMain();
                    return;
                }
                // SPFUtils records a tap on allow; after that the remote config is not fetched
                // again.
                if (!SPFUtils.getShowPermission(this)){
                    getPermissionConfig();
                } else {
                    startMain();
                }
                mPermissionHintPop = new PermissionHintPop(this);
                // The listener reads mIsHaveShouldShowRequestPermissionRationale at click time,
                // not when the popup is built.
                mPermissionHintPop.setClickListener(() -> {
                    if (mIsHaveShouldShowRequestPermissionRationale){
                        PermissionUtil.requestPermissions(this);
                    }else {
                        startSettingPage();
                    }
                });
            }
        } else startMain();
    }

    /**
     * true  已经展示过提示框
     * false 没有展示过提示框
     */
    private boolean checkPopShow() {
        return getApplicationContext().getSharedPreferences("permission_access", Context.MODE_PRIVATE).getBoolean(KEY_FOR_POP_PERMISSION_SHOWED, false);
    }

    private void recordPopShowState() {
        getApplicationContext().getSharedPreferences("permission_access", Context.MODE_PRIVATE).edit().putBoolean(KEY_FOR_POP_PERMISSION_SHOWED, true).apply();
    }

    /**
     * 此渠道不用申请权限直接跳主页面
     */
    private boolean checkNotShowPermissionPop() {
        String channel = AdChannelUtil.getAppChannelName(this);
        // Only an exact, case-sensitive match on "Douyin" skips the popup; BuildConfig.FLAVOR for
        // this build is also "Douyin".
        return channel.equals("Douyin");
    }

    private void initDelaySdk() {
        KKApplication.initSdk();
    }

    private void getPermissionConfig() {
        // The config is fetched on a worker thread because Android forbids network I/O on the main
        // thread. Connecting and reading are each limited to 3000 ms.
        new Thread(() -> {
            try {
                URL u = new URL("https://cdn.example/colorpaint/res3/zh_android/promission_config.json");
                HttpURLConnection c = (HttpURLConnection) u.openConnection();
                c.setConnectTimeout(3000);
                c.setReadTimeout(3000);
                c.setRequestMethod("GET");
                // Any status other than 200 is treated like a failed fetch, and the popup is shown
                // with a null config.
                if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStreamReader inputStreamReader = new InputStreamReader(c.getInputStream())) {
                        PermissionConfig permissionConfig = new Gson().fromJson(inputStreamReader, PermissionConfig.class);
                        // showPermissionPop runs here on the worker thread; only the actual
                        // display is posted to the main thread through root.post.
                        showPermissionPop(permissionConfig);
                    }
                }else {
                    showPermissionPop(null);
                }
                c.disconnect();
            } catch (Exception e) {
                showPermissionPop(null);
                e.printStackTrace();
            }
        }).start();
    }

    private void showPermissionPop(PermissionConfig permissionConfig) {
        mPermissionAccessPop = new PermissionAccessPop(this, permissionConfig);
        mPermissionAccessPop.setClickListener(new PermissionAccessPop.IPermissionAccessListener() {
            @Override
            public void onClickAllow() {
                SPFUtils.setShowPermission(SplashActivity.this, true);
                // On devices whose brand is "google" (compared ignoring case), the
                // READ_PHONE_STATE check is bypassed and the app proceeds as if it were granted.
                boolean isGoogle = "google".equalsIgnoreCase(Build.BRAND);

                boolean enable = ContextCompat.checkSelfPermission(SplashActivity.this,
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                if (enable || isGoogle) {
                    mPermissionAccessPop.dismiss();
                    initDelaySdk();
                    reportEvent(1);
                    startMain();
                } else {

                    //没有权限时申请权限
                    PermissionUtil.requestPermissions(SplashActivity.this);
                }
            }

            @Override
            public void onClickReject() {
                if (mPermissionAccessPop != null) {
                    mPermissionAccessPop.dismiss();
                }
                finish();
            }
        });
        // Posting to root defers showing until the view can run the task and moves the call onto
        // the main thread, since showPermissionPop is called from the fetch thread.
        root.post(() -> {
            mPermissionAccessPop.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101 is handled, and grantResults is not inspected, so a denied request
        // still leads into the main screen.
        if (requestCode == 101) {
            if (mPermissionAccessPop != null) {
                mPermissionAccessPop.dismiss();
            }
            initDelaySdk();
            reportEvent(1);
            startMain();
        }
    }

    /**
     * The action value becomes the "result" field of a "SysAuthorize" event; every call in this
     * class passes 1. Errors while building or logging the event are logged and swallowed.
     */
    private void reportEvent(int action) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("result", action);
            Analytics.instance().logThinkingDataEvent("SysAuthorize", jo);
        } catch (Exception e) {
            Log.e("permission error", e.getMessage());
        }
    }

    /**
     * The SDK starts and the flag is saved before the Unity activity launches; finish then removes
     * the splash from the back stack so Back does not return to it.
     */
    private void startMain() {
        initDelaySdk();
        recordPopShowState();
        startActivity(new Intent(this, UnityPlayerActivity.class));
        finish();
        overridePendingTransition(R.anim.alpha_in, 0);
    }
    /**
     * Opens this package's system app-details page in a new task and then closes the splash.
     */
    private void startSettingPage(){
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * A file named "AdjustAttribution" in internal storage marks an earlier install; only its
     * existence is tested, not its contents.
     */
    private boolean checkIsOldVersion() {
        File file = new File(getFilesDir().getAbsolutePath() + File.separator + "AdjustAttribution");
        return file.exists();
    }

    public void logE(String tag, Object msg){
    }
}
