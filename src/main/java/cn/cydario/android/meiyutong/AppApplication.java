/*
 * Keeps the application context in a static field once onCreate runs, initializes the LitePal
 * database, and hands out one lazily built HttpProxyCacheServer per process.
 */
package cn.cydario.android.meiyutong;

import android.app.Application;
import android.content.Context;

import cn.cydario.android.meiyutong.assistant.storage.cache.MusicFileNameGenerator;

import com.danikula.videocache.HttpProxyCacheServer;

import org.litepal.LitePal;

/**
 * 应用入口：保存全局Context，初始化数据库，提供音视频缓存代理
 */
public class AppApplication extends Application {

    /**
     * Null until onCreate has run, so code that reads it earlier gets null.
     */
    public static Context mAppContext;

    private HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = getApplicationContext();
        LitePal.initialize(this);
    }

    /**
     * One cache proxy per process, created on first use. Cached files are named by
     * MusicFileNameGenerator.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        // The cast requires AppApplication to be the app's application class; otherwise it throws
        // ClassCastException.
        AppApplication app = (AppApplication) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer.Builder(app)
                    .fileNameGenerator(new MusicFileNameGenerator())
                    .build();
        }
        return app.proxy;
    }
}
