package com.evraro.android.meiyutong.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.danikula.videocache.HttpProxyCacheServer;
import com.evraro.android.meiyutong.context.service.UmengNotifyMessageService;
import com.evraro.android.meiyutong.model.LoginResponse;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.evraro.android.meiyutong.utils.URIImageFileNameGenerater;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用: the signed-in user, stored strings, push tags, the image loader and the media cache.
 */
public class BaseApplication extends Application {
    private static final String PREFS = "meiyutong";

    /**
     * 当前登录用户, set at sign-in or from the stored "userInfo" at start.
     */
    public static LoginResponse loginResponse;

    /**
     * 学校名称, from the home data; used in share texts.
     */
    public static String schoolName;

    /**
     * The activities now open, so that exitApp can close them all.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        AliOSSImageUtils.init(this);
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .diskCacheFileNameGenerator(new URIImageFileNameGenerater())
                .defaultDisplayImageOptions(options).build());
        PushAgent.getInstance(this).setPushIntentServiceClass(UmengNotifyMessageService.class);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ACTIVITIES.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ACTIVITIES.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * 退出应用: closes every open activity.
     */
    public static void exitApp() {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
    }

    /**
     * The media cache that streams play through.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        BaseApplication app = (BaseApplication) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }

    /**
     * A stored string, null when none was stored.
     */
    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Forgets every stored string (the user and the saved phone and password).
     */
    public void clearString() {
        prefs().edit().clear().apply();
    }

    /**
     * Tags this device with the parent, so that the parent's messages are pushed to it.
     */
    public void addMessageTag(String parentId) {
        addMessageTag("parentId", parentId);
    }

    public void addMessageTag(String tagName, String value) {
        PushAgent.getInstance(this).addTag(tagName, value);
    }

    public void deleteTag(String tagName, String value) {
        PushAgent.getInstance(this).deleteTag(tagName, value);
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PREFS, MODE_PRIVATE);
    }
}
