/*
 * Boots the game from its launcher activity: it reads asset config, starts GameSDK with an update
 * check, logs in and starts the gaming bridge. It then shows a splash ad, either as a separate
 * splash activity at launch or as a view over this window when the app returns from the
 * background. Closing the launch splash activity requests permissions. Real-name verification
 * starts only after both startVerifyName's go-ahead and that permission result, joined through
 * shouldStartTimerObserver and permissionClosed. Static fields hold the live instance and login
 * state so the static entry points can reach them.
 */
package com.galvarel.common;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.milefen.adsdk.YolooAdError;
import com.milefen.adsdk.YolooAdSDK;
import com.milefen.adsdk.YolooSplashAd;
import com.milefen.adsdk.YolooSplashAdListener;
import com.milefen.adsdk.adapter.YolooAdapterManager;
import com.milefen.adsdk.ui.YolooSplashActivity;
import com.milefen.adsdk.ui.YolooSplashView;
import com.milefen.gaming.GameSDK;
import com.milefen.gaming.YolooConfig;
import com.milefen.gaming.YolooEvents;
import com.milefen.gaming.toolbox.RedEnvelopeConfig;
import com.milefen.gaming.toolbox.Toolbox;
import com.milefen.gaming.toolbox.YolooException;
import com.milefen.gaming.toolbox.realname.verifyname.VerifyName;
import com.milefen.gaming.toolbox.update.UpdateManager;
import com.milefen.gaming.utils.Logger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GalvarelActivity extends Activity implements YolooSplashActivity.SplashActivityListener, YolooSplashAdListener {
    /**
     * Read when the login callback fires, so a listener set while a login is in flight still gets
     * its result.
     */
    private static LoginListener loginListener;
    /**
     * Counts startVerifyName calls; verification begins on the second call unless it is forced.
     */
    static int verifyCount = 0;
    /**
     * Set in onCreate and used by every static method here; null until the first onCreate that is
     * not brought to front.
     */
    private static GalvarelActivity activity;

    private static Logger slogger = new Logger("YolooSDK");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int intentFlags = getIntent().getFlags();
        // When the intent reaches an already running task, this new instance finishes at once, so
        // nothing below runs twice and the static activity keeps pointing at the running instance.
        boolean isBroughtToFront = (intentFlags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
        if (isBroughtToFront) {
            finish();
            return;
        }

        // Android 9 and later will not share one WebView data directory between processes, so any
        // process other than the main package process gets its own suffix before it creates a
        // WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String processName = Application.getProcessName();
                if (!getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            } catch (Exception e) {
                Log.e("YolooSDK:", "Setting Android 9: ", e);
            }
        }

        activity = this;

        getWindow().getDecorView().setBackground(null);

        Map<String, String> adapterParams = new HashMap<>();

        String dmp = PropertiesUtils.getBasicConfigValueFromAssets("mDMP_APPID");
        // Null, empty and all-'x' values such as "xxx" leave YolooEvents.adapterParams unset.
        if (dmp != null && !dmp.isEmpty() && !dmp.matches("[x]{1,}")) {
            adapterParams.put("dmp", dmp);
            YolooEvents.adapterParams = adapterParams;
        }



        String mCheckMode = PropertiesUtils.getBasicConfigValueFromAssets("mCheck_mode");
        if (mCheckMode != null && mCheckMode.equals("true")) {
            GameSDK.setCheckMode(true);
        }


        // onFinished makes the first startVerifyName call, which on its own starts verification
        // only when yl_force_start_verify is on outside check mode.
        GameSDK.initialize(getApplication(), new GameSDK.InitializeListener() {
            @Override
            public void onFinished() {

                UpdateManager.getInstance(GalvarelActivity.this).checkUpdate();
                startVerifyName();

            }
        });

        VerifyName.getInstance().setActivity(activity);


        String wechatid = PropertiesUtils.getBasicConfigValueFromAssets("wechat_appid");
        // Login runs alongside GameSDK initialization; activity is already set, so Toolbox
        // receives this instance.
        loginYolooSDK();

        slogger.infoLog("wechat id: " + wechatid);



        String applicationId = YolooAdapterManager.getInstance(this).getAdConfig().getAppid();
        String clientToken = YolooAdapterManager.getInstance(this).getAdConfig().getAppkey();

        YolooGamingSDKBridge.setLogEnabled(true);
        YolooGamingSDKBridge.getInstance().initSDK(this,applicationId,clientToken);
        YolooGamingSDKBridge.getInstance().setIapDebugable();

        boolean mIsCloseSplashAd = GameSDK.isCloseSplashAd();
        boolean checkAdOff = false;
        // With splash closed or check mode on, neither the launch splash nor the foreground
        // listener is set up.
        if(mIsCloseSplashAd || GameSDK.checkMode()){
            checkAdOff = true;
        }

        if (!checkAdOff) {
            showSplashActivity(true);
            GameSDK.setAppListener(new GameSDK.YolooAppListener() {
                @Override
                public void inBackground() {
                    inBackgroundTs = System.currentTimeMillis();
                }

                @Override
                public void inForeground() {
                    long curTs = System.currentTimeMillis();
                    int interval = YolooConfig.getInt("yl_inner_splash_interval", 15);
                    // With the default of 15 s, a 20 s absence (20000 > 15000 ms) shows a splash
                    // view and a 10 s absence does not. inBackgroundTs starts at 0, so a
                    // foreground event that comes before any background event passes this check.
                    if (curTs - inBackgroundTs > interval * 1000) {
                        boolean closeSplashAd = GameSDK.isCloseSplashAd();
                        if (!YolooGamingSDKBridge.adIsShown) { //激励广告展示期间不启动开屏
                            if (!closeSplashAd) {
                                showSplashActivity(false);
                            }
                        }
                    }
                }
            });
        } else {
            if(GameSDK.checkMode()){
                try {
                    Thread.sleep(3*1000);
                    slogger.infoLog("3s later");
                } catch (Exception e) {
                    slogger.errorLog(e.toString());
                }
            } else {
                slogger.infoLog("user buy no ad");

            }
        }


    }


    /**
     * The feedback library is reached only by reflection, so this class does not need it at
     * compile time; a missing class or method is caught and logged. mFeedbackId must hold
     * "key#secret", and without a '#' the method returns silently. The nickname is the app name
     * and device ID joined by a colon.
     */
    public static void goFeedbackActivity( final Map extParams) {

        String mFeedbackId = PropertiesUtils.getBasicConfigValueFromAssets("mFeedbackId");
        if(mFeedbackId == null || !mFeedbackId.contains("#")){
            return;
        }

        // For "abc#def", appkey is "abc" and appsecret is "def".
        String[] keyAndSecret = mFeedbackId.split("#");
        final String appkey = keyAndSecret[0];
        final String appsecret = keyAndSecret[1];

        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper, so this can be called from any thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Class mFeedbackApiClass = Class.forName("com.alibaba.sdk.android.feedback.impl.FeedbackAPI");
                    Method initMethod = mFeedbackApiClass.getMethod("init", Application.class, String.class, String.class);
                    initMethod.invoke(null, activity.getApplication(), appkey, appsecret);
                    String userInfo = GameSDK.getAppName()+":" + GameSDK.getYolooDeviceId();
                    Method setUserNickMethod = mFeedbackApiClass.getMethod("setUserNick", String.class);
                    setUserNickMethod.invoke(null, userInfo);
                    JSONObject jsonExtInfo = new JSONObject(extParams);
                    Method setAppExtInfoMethod = mFeedbackApiClass.getMethod("setAppExtInfo", JSONObject.class);
                    setAppExtInfoMethod.invoke(null, jsonExtInfo);
                    Method openFeedbackActivityMethod = mFeedbackApiClass.getMethod("openFeedbackActivity");
                    openFeedbackActivityMethod.invoke(null);
                } catch (Exception exception) {
                    slogger.errorLog(exception.toString());
                }

            }
        });
    }



    /**
     * In check mode the permission wait is skipped and timerObserver runs after 1 second.
     * Otherwise the flag is set, and the timer starts now if permissions already came back, or
     * later in onRequestPermissionsResult. Example: with the force flag off, the first call only
     * moves verifyCount to 1, and the second call proceeds.
     */
    public static void startVerifyName() {
        verifyCount++;
        boolean yl_force_start_verify = YolooConfig.getBoolean("yl_force_start_verify", false);
        if (verifyCount >= 2 || (yl_force_start_verify && !GameSDK.checkMode())) {
            if (GameSDK.checkMode()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VerifyName.getInstance().timerObserver(activity);
                    }
                }, 1000);
            } else {
                activity.shouldStartTimerObserver = true;
                if (activity.permissionClosed) {
                    activity.startTimerObserver();
                }
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        YolooEvents.onResume();
    }

    /**
     * Time of the last background event in ms; 0 until the first one.
     */
    private long inBackgroundTs;
    /**
     * Stops a second splash from starting while one is up; onActivityDismiss and onAdDismiss clear
     * it.
     */
    private boolean isShowSplashActivity;


    private boolean shouldStartTimerObserver;

    /**
     * A first call launches YolooSplashActivity with this as listener. Later calls build an
     * in-window ad whose view is attached only in onAdLoaded. A null, empty or "xxx" placement
     * starts the activity without the extra and skips the in-window ad.
     */
    private void showSplashActivity( boolean isFirstCall) {
        if (isShowSplashActivity) {
            return;
        } else {
            isShowSplashActivity = true;
        }

        String placementId = YolooAdapterManager.getInstance(this).getAdConfig().getSpl();
        if( isFirstCall) {
            Intent intent = new Intent(this, YolooSplashActivity.class);
            if (placementId != null && placementId.length() > 0 && !placementId.equals("xxx")) {
                intent.putExtra("splash_placement_id", placementId);
            }
            YolooSplashActivity.setListener(this);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }else{
            if (placementId != null && placementId.length() > 0 && !placementId.equals("xxx")) {
                mSplashView = new YolooSplashView(this);
                splashAd = new YolooSplashAd(this, mSplashView, placementId, this);
            }
        }


    }


    /**
     * 登录
     */
    public static boolean loginSuccess;
    private static boolean logining;

    /**
     * Logs in at most once per process. After a success, each call only reports success to the
     * current listener, and while a request is out a call does nothing. A failure leaves both
     * flags false, so the next call retries. YolooSplashConfig's activity is used when this
     * activity was never created.
     */
    public static void loginYolooSDK() {
        if (!loginSuccess) {
            if (!logining) {
                logining = true;
                Toolbox.getInstance(activity == null ? YolooSplashConfig.mActivity : activity).login(new Toolbox.LoginListener() {
                    @Override
                    public void onSuccess(boolean newUser, int id, RedEnvelopeConfig data) {
                        slogger.infoLog("login success");
                        loginSuccess = true;
                        logining = false;
                        if (loginListener != null) {
                            loginListener.loginSuccess();
                        }
                    }

                    @Override
                    public void onFailure(YolooException e) {
                        slogger.errorLog("login failure ", e);
                        logining = false;
                        if (loginListener != null) {
                            loginListener.loginFailure();
                        }
                    }
                });

            }
        } else if (loginListener != null) {
            loginListener.loginSuccess();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // ToDo: 游戏需要自定义退出视图, 以下示例代码只是直接退出
        YolooGamingSDKBridge.getInstance().exitGame();//退出
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 10010 is the code used in onActivityDismiss. permissionClosed lets a later
        // startVerifyName start the timer at once; if it has already asked, the timer starts here.
        if (requestCode == 10010) {
            GameSDK.onRequestPermissions(requestCode, permissions, grantResults);
            YolooAdSDK.initAdOvhSDK(this);
            permissionClosed = true;
            if (shouldStartTimerObserver) {
                startTimerObserver();
            }
        }
    }

    /**
     * 退出应用
     */
    public static void exitGame() {
        activity.finish();
    }


    private boolean permissionClosed;

    /**
     * yl_force_verify, which defaults to true, gives a 1 s delay. When it is off, the delay is
     * yl_max_verify_time seconds, so the default of 60 gives 60000 ms.
     */
    private void startTimerObserver() {
        boolean yl_force_verify = YolooConfig.getBoolean("yl_force_verify", true);
        int yl_max_verify_time = YolooConfig.getInt("yl_max_verify_time", 1 * 60);
        long duration = 1 * 1000;
        if (!yl_force_verify) {
            duration = yl_max_verify_time * 1000L;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                VerifyName.getInstance().timerObserver(activity);
            }
        }, duration);
    }

    /**
     * 展示开屏广告
     */

    YolooSplashView mSplashView;
    private YolooSplashAd splashAd;
    ViewGroup rootView;



    /**
     * Runs when the launch splash activity closes: it frees the guard and asks for storage,
     * phone-state and location permissions.
     */
    @Override
    public void onActivityDismiss() {
        slogger.infoLog("start permission");
        isShowSplashActivity = false;
        ActivityCompat.requestPermissions( this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 10010);
    }

    @Override
    public void onAdTick(long millisUntilFinished) {

    }

    /**
     * Destroys the ad, detaches its view if it is attached and clears the guard, so the next
     * foreground return can show another splash.
     */
    @Override
    public void onAdDismiss() {
        splashAd.destory();
        if (mSplashView != null && mSplashView.getParent() != null) {
            rootView.removeView(mSplashView);
        }
        splashAd = null;
        mSplashView = null;
        isShowSplashActivity = false;
    }

    @Override
    public void onAdLoaded() {
        splashAd.show();
        slogger.infoLog("onsplashLoaded: ");
        if(rootView == null){
            rootView = (ViewGroup) getWindow().getDecorView();
        }
        // rootView is looked up once and then reused.
        rootView.addView(mSplashView);
    }

    @Override
    public void onNoAdError(YolooAdError error) {
        // A failed load reuses the dismiss cleanup so the guard is released.
        onAdDismiss();
    }

    @Override
    public void onAdShow(Map params) {
            slogger.infoLog("onAdShow: ");
        YolooEvents.onSplashAdImpression(params);
    }

    @Override
    public void onAdClick() {
        YolooEvents.onSplashAdClicked();
    }


    @Override
    public void onActivityNoAdError(YolooAdError error) {

    }

    @Override
    public void onActivityShowAd() {

    }

    /**
     * loginYolooSDK runs right after, so a listener set after a success gets loginSuccess at once.
     */
    public static void setLoginListener(LoginListener loginListener) {
        GalvarelActivity.loginListener = loginListener;
        loginYolooSDK();
    }

    public interface LoginListener {
        public void loginSuccess();

        public void loginFailure();
    }

}
