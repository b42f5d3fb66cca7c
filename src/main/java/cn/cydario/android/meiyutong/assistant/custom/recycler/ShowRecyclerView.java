/*
 * Static helpers that set up a RecyclerView in one call. Each overload first raises the fling
 * speed cap through reflection. It then builds a LinearLayoutManager or GridLayoutManager from the
 * application context, installs it and attaches the adapter, in that order. The two
 * BaseQuickAdapter overloads also set the load animation and whether it plays only on first
 * display. A reflection failure is printed and ignored, so setup always goes on with the stock
 * fling cap.
 */
package cn.cydario.android.meiyutong.assistant.custom.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.cydario.android.meiyutong.AppApplication;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.reflect.Field;

public class ShowRecyclerView {

    /**
     * Copies of LinearLayoutManager's orientation values, so callers can pass them as the type
     * argument of the animated linear overload. The plain linear overload also uses them to map
     * its boolean.
     */
    public static int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static int VERTICAL = LinearLayoutManager.VERTICAL;

    public static int COUNT = 1;



    /**
     * Values for the anim argument. They are handed unchanged to openLoadAnimation.
     */
    public static int ANIM_FADE = 1;
    public static int ANIM_SCALER = 2;
    public static int ANIM_UP = 3;
    public static int ANIM_LEFT = 4;
    public static int ANIM_RIGHT = 5;

    /**
     * 显示横向或竖向的RecyclerView，可设置动画
     * @param recyclerView RecyclerView
     * @param type 方向
     * @param anim 动画
     * @param isOnce 动画是否只显示一次
     * @param adapter 你的 adapter
     */
    public static void setRecyclerView(RecyclerView recyclerView, int type,int anim,boolean isOnce,
                                          BaseQuickAdapter adapter){
        //设置快速滑动时的最大速度
        setMaxFlingVelocity(recyclerView,6000);
        //设置动画的样式
        adapter.openLoadAnimation(anim);
        //动画是否只第一次显示
        adapter.isFirstOnly(isOnce);

        // type goes straight to setOrientation, so it must be HORIZONTAL or VERTICAL.
        // LinearLayoutManager throws for any other value.
        LinearLayoutManager manager = new LinearLayoutManager(AppApplication.mAppContext);
        manager.setOrientation(type);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

    }

    /**
     * 显示GridView样式的RecyclerView，可设置动画
     * @param recyclerView RecyclerView
     * @param anim 动画
     * @param isOnce 动画是否只显示一次
     * @param adapter 你的 adapter
     * @param spanCount 设置GridView的列数
     */
    public static void setRecyclerView(RecyclerView recyclerView, int anim,boolean isOnce,
                                       BaseQuickAdapter adapter,int spanCount){
        //设置快速滑动时的最大速度
        setMaxFlingVelocity(recyclerView,6000);
        //设置动画的样式
        adapter.openLoadAnimation(anim);
        //动画是否只第一次显示
        adapter.isFirstOnly(isOnce);
        // spanCount sets the number of columns in a vertical grid, for example 3 gives three items
        // per row. GridLayoutManager throws for values below 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppApplication.mAppContext, spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

    }

    /**
     * 设置普通RecyclerView，可设置排列方式，不可设置动画
     *
     * @param recyclerView RecyclerView
     * @param adapter      adapter
     * @param horizontal   true为横向排列
     */
    public static void setRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter adapter,
                                          boolean horizontal) {
        //设置快速滑动时的最大速度
        setMaxFlingVelocity(recyclerView,6000);

        LinearLayoutManager linearLayout = new LinearLayoutManager(AppApplication.mAppContext);
        // true maps to HORIZONTAL and false to VERTICAL. No animation is set here because a plain
        // RecyclerView.Adapter has no such option.
        if (horizontal) {
            linearLayout.setOrientation(HORIZONTAL);
        } else {
            linearLayout.setOrientation(VERTICAL);
        }
        recyclerView.setLayoutManager(linearLayout);
        recyclerView.setAdapter(adapter);
    }

    /**
     *设置GridView
     *
     * @param recyclerView RecyclerView
     * @param adapter      adapter
     * @param spanCount    设置多少列
     */
    public static void setRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter adapter,
                                          int spanCount) {
        //设置快速滑动时的最大速度
        setMaxFlingVelocity(recyclerView,6000);

        // Same grid setup as the animated grid overload, but it skips the animation calls so it
        // accepts any adapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppApplication.mAppContext, spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 修改SDK快速滑动的速度
     * @param recyclerView
     * @param velocity
     */
    public static void setMaxFlingVelocity(RecyclerView recyclerView,int velocity) {
        // The cap is kept in RecyclerView's private field mMaxFlingVelocity, in pixels per second,
        // so it is written by reflection. Every overload passes 6000.
        try {
            Field field = recyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(recyclerView, velocity);
        } catch (Exception e){
            // Any failure, such as a missing field or an access error, is only printed. The view
            // keeps its default cap and the caller's setup goes on.
            e.printStackTrace();
        }
    }


}
