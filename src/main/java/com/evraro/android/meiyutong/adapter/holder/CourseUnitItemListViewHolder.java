/*
 * Binds one course unit (a Lesson) to a card and opens that unit's game when the card is tapped.
 * Binding sets a header colour and a displayed number from the card's position, sets the card to
 * half the screen height, loads the lesson image, and for unlocked units draws a tinted progress
 * bar sized by learn count over total count. A tap on an unlocked card plays a click sound,
 * fetches the game course list, checks it and builds an Intent for CourseGameLetActivity. Before
 * starting that activity it makes sure the lesson zip is downloaded and unzipped, then uses
 * initVideo to get both module videos into the video cache proxy. The fields processingDialog,
 * cachePercent, cachedVideoPercent and cachedVideoPercent2 join the zip and video steps into one
 * 0–100 dialog reading: the zip fills the first half and the videos fill the second.
 */
package com.evraro.android.meiyutong.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.danikula.videocache.CacheListener;
import com.evraro.android.meiyutong.CourseGameLetActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.adapter.base.BaseViewHolder;
import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.model.CourseGameFragmentAdapterModel;
import com.evraro.android.meiyutong.model.CourseGameModel;
import com.evraro.android.meiyutong.model.Lesson;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.service.StudyCourseService;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.evraro.android.meiyutong.utils.FontsUtils;
import com.evraro.android.meiyutong.utils.Utils;
import com.evraro.android.meiyutong.view.NetLoadingProcessingDialog;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.util.IOCContextUtils;
import com.msg.android.lib.net.download.MultipleFileDownload;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * 课程单元
 */

public class CourseUnitItemListViewHolder extends BaseViewHolder<Lesson> {
    /**
     * Layout resource id for this holder's card, kept as a class constant.
     */
    private static final int resourceId = R.layout.activity_course_unit_item;

    //每个单元的进度条颜色组，按学习次数取色
    private static final int[][] processColor = new int[][]{
            new int[]{
                    Color.rgb(255, 255, 255),
                    Color.rgb(252, 224, 225),
                    Color.rgb(249, 205, 208),
                    Color.rgb(249, 187, 193),
                    Color.rgb(252, 169, 181),
                    Color.rgb(252, 157, 162),
                    Color.rgb(255, 126, 128)
            },
            new int[]{
                    Color.rgb(255, 255, 255),
                    Color.rgb(204, 176, 176),
                    Color.rgb(204, 147, 147),
                    Color.rgb(209, 127, 127),
                    Color.rgb(209, 103, 103),
                    Color.rgb(219, 87, 73),
                    Color.rgb(224, 72, 48)
            },
            new int[]{
                    Color.rgb(255, 255, 255),
                    Color.rgb(221, 213, 179),
                    Color.rgb(224, 209, 148),
                    Color.rgb(229, 209, 124),
                    Color.rgb(234, 211, 99),
                    Color.rgb(239, 214, 65),
                    Color.rgb(242, 217, 39)
            },
            new int[]{
                    Color.rgb(255, 255, 255),
                    Color.rgb(234, 210, 195),
                    Color.rgb(234, 192, 160),
                    Color.rgb(234, 178, 131),
                    Color.rgb(239, 167, 101),
                    Color.rgb(242, 158, 68),
                    Color.rgb(243, 150, 37)
            },
            new int[]{
                    Color.rgb(255, 255, 255),
                    Color.rgb(179, 242, 236),
                    Color.rgb(139, 239, 232),
                    Color. rgb(90, 237, 230),
                    Color.rgb(48, 198, 194),
                    Color.rgb(39, 173, 173),
                    Color.rgb(27, 144, 147)
            },
            new int[]{
                    Color.rgb(255, 255, 255),
                    Color.rgb(232, 227, 181),
                    Color.rgb(226, 220, 145),
                    Color.rgb(224, 219, 112),
                    Color.rgb(216, 213, 86),
                    Color.rgb(214, 214, 60),
                    Color.rgb(204, 214, 35)
            },
            new int[]{
                    Color.rgb(255, 255, 255),
                    Color.rgb(223, 244, 241),
                    Color.rgb(189, 239, 251),
                    Color.rgb(164, 237, 233),
                    Color.rgb(164, 237, 233),
                    Color.rgb(147, 219, 217),
                    Color.rgb(129, 194, 194)
            },
            new int[]{
                    Color.rgb(255, 255, 255),
                    Color.rgb(155, 242, 236),
                    Color.rgb(220, 244, 230),
                    Color.rgb(206, 242, 221),
                    Color.rgb(189, 239, 212),
                    Color.rgb(171, 237, 203),
                    Color.rgb(148, 234, 191)
            },
    };

    //序号值
    private static final int[] indexValue = new int[]{
            1, 2, 5, 6, 3, 4, 7, 8
    };

    //课程序号
    @UISet
    private TextView index;
    //课程名称
    @UISet
    private TextView name;
    //顶部背景色
    @UISet
    private View colorBack;
    //完成标记
    @UISet
    private ImageView image;
    //图标
    @UISet
    private ImageView icon, icon_failt;
    //进度条
    @UISet
    private View processRoot, processView;
    /**
     * 播放音频
     */
    private MediaPlayer mediaPlayer;
    /**
     * Used on click to fetch the lesson's game course data; it is looked up once in the
     * constructor.
     */
    private StudyCourseService studyCourseService;
    /**
     * One dialog is shared by the zip download and the video caching steps, and initVideo reuses
     * it while it is still showing, so progress keeps counting in the same dialog.
     */
    private NetLoadingProcessingDialog processingDialog;
    /**
     * Base value added to the video cache progress. It is 50 once the zip is on disk, so the
     * dialog reads 50–100 while the videos cache.
     */
    private float cachePercent;
    /**
     * The latest cache percentages reported for the first and the second module video;
     * getCachedVideoPercent averages the two.
     */
    private int cachedVideoPercent, cachedVideoPercent2;

    public CourseUnitItemListViewHolder(Activity activity, View view) {
        super(activity, view);
        // The service comes from the IOC container, so every holder fetches it at construction and
        // needs no other setup before binding.
        studyCourseService = (StudyCourseService) IOCContextUtils.getBean(StudyCourseService.class);
    }

    @Override
    public void bindViewHolder(final int position, final Lesson data) {
        // Positions 0 to 7 each get a fixed header colour equal to the last, fullest entry of the
        // same row in processColor, so the header matches a fully learned bar. Any other position
        // leaves the background as it was.
        if (position == 0) {
            colorBack.setBackgroundColor(Color.rgb(255, 126, 128));
        } else if (position == 1) {
            colorBack.setBackgroundColor(Color.rgb(224, 72, 48));
        } else if (position == 2) {
            colorBack.setBackgroundColor(Color.rgb(242, 217, 39));
        } else if (position == 3) {
            colorBack.setBackgroundColor(Color.rgb(243, 150, 37));
        } else if (position == 4) {
            colorBack.setBackgroundColor(Color.rgb(27, 144, 147));
        } else if (position == 5) {
            colorBack.setBackgroundColor(Color.rgb(204, 214, 35));
        } else if (position == 6) {
            colorBack.setBackgroundColor(Color.rgb(129, 194, 194));
        } else if (position == 7) {
            colorBack.setBackgroundColor(Color.rgb(148, 234, 191));
        }

        // The screen height in pixels is read here so each card takes half the screen.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        // The card height is half the screen height minus Utils.dipToPx(activity, 40). For
        // example, a 1920 px screen where that call gives 120 makes the card 840 px tall.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        //注意减的布局外边距的数值
        layoutParams.height = (height / 2) - Utils.dipToPx(activity, 40);

        name.setText(data.getLessonName());
        // The shown number comes from indexValue and is not position + 1: position 2 shows "5" and
        // position 4 shows "3". Position must be from 0 to 7, because this table and processColor
        // each have eight rows.
        index.setText(String.valueOf(indexValue[position]));

        if (null == data.getCompleteFlag() || 0 == data.getCompleteFlag()) {
            image.setImageResource(R.mipmap.course_unit_gou);
        } else {
            image.setImageResource(R.mipmap.course_unit_gou);
        }

        FontsUtils.setComicSans(name);
        FontsUtils.setComicSans(index);

        // The image URL is built by AliOSSImageUtils.getOSSUrl from the lesson's image path.
        // icon_failt is shown on failure and hidden on success, so a recycled card that failed
        // before loses the placeholder once a new image loads.
        ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(data.getLessonImage()), icon, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                icon_failt.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                icon_failt.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        // Only units whose deblock is the string "1" show the progress bar. The same check in the
        // click handler decides whether the unit opens or shows the locked toast.
        if ("1".equals(data.getDeblock())) {
            processRoot.setVisibility(View.VISIBLE);
            // Learn counts from 0 to 6 pick the colour column directly; higher counts use column
            // 6. A negative count would throw.
            if (data.getLearnCount() > 6) {
                // For example, a learn count of 9 at position 1 tints the bar with that row's last
                // colour, rgb(224, 72, 48).
                setColorDrawable(processColor[position][6], processView.getBackground());
            } else {
                setColorDrawable(processColor[position][data.getLearnCount()], processView.getBackground());
            }
            //注意等待布局绘制完成
            processRoot.post(new Runnable() {
                @Override
                public void run() {
                    // This runs in a post after layout so processView already has its laid-out
                    // width. The ratio is 0 when the total is 0 or less, and it is capped at 1
                    // when the learn count exceeds a positive total. For example, 3 of 6 on a 600
                    // px bar gives 300 px, and 8 of 6 gives the full 600 px.
                    float percent = data.getTotalCount() <= 0 ? 0f : (float) data.getLearnCount() / data.getTotalCount();
                    percent = data.getLearnCount() > data.getTotalCount() && data.getTotalCount() > 0 ? 1f : percent;

                    int width = processView.getWidth();
                    ViewGroup.LayoutParams layoutParams = processView.getLayoutParams();
                    layoutParams.width = (int) (width * percent);
                    processView.setLayoutParams(layoutParams);
                }
            });
        } else {
            processRoot.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(data.getDeblock())) {
                    // 点击音效
                    playVoice(R.raw.click);
                    // The lesson's game data is fetched asynchronously. The success callback
                    // checks it, fills the Intent, and then either goes straight to initVideo or
                    // downloads the zip first.
                    studyCourseService.getGameCourseList(activity, data.getLessonId(), new ServiceCallBack<CourseGameFragmentAdapterModel.WordsList>() {
                        @Override
                        public void success(final Model<CourseGameFragmentAdapterModel.WordsList> result) {
                            // If the data or the word list is missing or empty, or the module list
                            // has fewer than two entries, this stops with a toast and no activity
                            // is opened.
                            if (result.getData() == null) {
                                Toast.makeText(activity, "未获取到课程信息", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (result.getData().getModuleResult() == null || result.getData().getModuleResult().size() < 2) {
                                Toast.makeText(activity, "未获取到课程信息", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (result.getData().getWordsResult() == null || result.getData().getWordsResult().isEmpty()) {
                                Toast.makeText(activity, "未获取到课程信息", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The Intent carries the word list and the lesson as JSON, the MP4
                            // paths of the first two modules as s1 and s2, the lesson id, and the
                            // "index" extra passed on from the hosting activity's own intent.
                            final Intent intent = new Intent(activity, CourseGameLetActivity.class);
                            intent.putExtra("datas", JSON.toJSONString(result.getData().getWordsResult()));
                            intent.putExtra("s1", result.getData().getModuleResult().get(0).getModelMP4());
                            intent.putExtra("s2", result.getData().getModuleResult().get(1).getModelMP4());
                            intent.putExtra("lessonId", data.getLessonId());//单元id
                            intent.putExtra("index", activity.getIntent().getStringExtra("index"));
                            intent.putExtra("lesson", JSON.toJSONString(data));//lesson数据
                            // The cache key is the lesson id, "_", and zipUrl with each "/"
                            // replaced by "_". For example, lesson 12 with zipUrl "lesson/pack"
                            // gives "12_lesson_pack". The download below saves to that name plus
                            // ".zip" in AliOSSImageUtils.getCacheDir(), so this check can find a
                            // finished download on a later tap.
                            if (AliOSSImageUtils.isFileCached(data.getLessonId() + "_" + data.getZipUrl().replaceAll("/", "_"), "zip")) {
                                initVideo(result, intent);
                                // This is set after initVideo returns. The cache listeners are
                                // registered only when a player finishes preparing, so they read
                                // 50 as their base.
                                cachePercent = 50;
                            } else {
                                // The zip is missing here, so a non-cancelable dialog shows the
                                // download. onComplete unzips the file and then hands over to
                                // initVideo.
                                processingDialog = new NetLoadingProcessingDialog(activity);
                                processingDialog.show();
                                processingDialog.setCancelable(false);
                                MultipleFileDownload.startDownloadTask(AliOSSImageUtils.getOSSUrl(data.getZipUrl()), data.getLessonId() + "_" + data.getZipUrl().replaceAll("/", "_") + ".zip", new File(AliOSSImageUtils.getCacheDir(), data.getLessonId() + "_" + data.getZipUrl().replaceAll("/", "_") + ".zip").getAbsolutePath(), new MultipleFileDownload.IFileDownloadCallback() {
                                    @Override
                                    public void onDownloadStart(int i) {

                                    }

                                    @Override
                                    public void onConnected(int i, long l, boolean b) {

                                    }

                                    @Override
                                    public void onPaused(int i) {

                                    }

                                    @Override
                                    public void onPercentage(int i, final float total, final float curr) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The download fills the first half of the dialog:
                                                // curr / total / 2 * 100, rounded half-up to two
                                                // places and then cut to an int. For example, 30 of
                                                // 60 gives 25. The update is posted to the UI thread
                                                // because the dialog is a view.
                                                processingDialog.setProgress(new BigDecimal((curr / total / 2) * 100).setScale(2, BigDecimal.ROUND_HALF_UP).intValue());
                                            }
                                        });
                                    }

                                    @Override
                                    public void onComplete(int i, String s, String localFileStr) {
                                        // The archive is unpacked into a folder named after the
                                        // lesson id beside the downloaded file. For example,
                                        // .../12_lesson_pack.zip unpacks into .../12, and the
                                        // folder is created first if it is absent.
                                        File file = new File(localFileStr);
                                        cachePercent = 50;
                                        File dir = new File(file.getParentFile() + "/" + data.getLessonId());
                                        if (!dir.exists()) dir.mkdirs();
                                        // If unzipping fails, the toast and dialog close run on
                                        // the UI thread and the method returns, so initVideo is
                                        // not called and no activity is opened.
                                        if (!AliOSSImageUtils.unZipFile(dir.getAbsolutePath(), file.getAbsolutePath())) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(activity, "解压文件失败", Toast.LENGTH_SHORT).show();
                                                    try {
                                                        processingDialog.dismiss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                            return;
                                        }
                                        // initVideo is posted to the UI thread because it touches
                                        // the dialog and creates the MediaPlayers there.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                initVideo(result, intent);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFaild(int i, float v, int i1) {
                                        // If the download fails, a toast is shown and the dialog
                                        // is closed. The dismiss call sits in a try block so an
                                        // exception from it is only logged.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(activity, "加载文件失败", Toast.LENGTH_SHORT).show();
                                                try {
                                                    processingDialog.dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }

                        @Override
                        public void error(Model result) {
                            // When the service reports an error, its message is shown as a toast
                            // and nothing else happens.
                            Toast.makeText(activity, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // A locked unit only shows a toast; no sound is played and no request is made.
                    Toast.makeText(activity, "您还未解锁该单元", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Starts CourseGameLetActivity only once both module videos are fully in the video cache
     * proxy. A video the proxy already has is marked loaded, and if both are loaded the dialog is
     * completed and the activity starts at once. Each missing video is instead played silently
     * through its proxy URL so the proxy fetches it, and a CacheListener follows it to 100. It
     * reads modules 0 and 1, so it needs at least two modules, which the caller has checked.
     */
    private void initVideo(final Model<CourseGameFragmentAdapterModel.WordsList> result, final Intent intent) {
        if (BaseApplication.getProxy(activity.getApplication()).isCached(AliOSSImageUtils.getOSSUrl(result.getData().getModuleResult().get(0).getModelMP4()))) {
            result.getData().getModuleResult().get(0).setLoaded(true);
            cachePercent = 50;
        }

        if (BaseApplication.getProxy(activity.getApplication()).isCached(AliOSSImageUtils.getOSSUrl(result.getData().getModuleResult().get(1).getModelMP4()))) {
            result.getData().getModuleResult().get(1).setLoaded(true);
            cachePercent = 50;
        }

        //如果视频流已经缓存完成则直接跳转
        if (result.getData().getModuleResult().get(0).getLoaded() && result.getData().getModuleResult().get(1).getLoaded()) {
            if (processingDialog != null && processingDialog.isShowing()) {
                processingDialog.setProgress(100);
                processingDialog.dismiss();
            }
            cachePercent = 100;
            activity.startActivity(intent);
            return;
        }

        try {
            // The download dialog is reused if it is still showing. On the cached-zip path there
            // is none yet, so a new non-cancelable one is opened.
            if (processingDialog == null || !processingDialog.isShowing()) {
                processingDialog = new NetLoadingProcessingDialog(activity);
                processingDialog.show();
                processingDialog.setCancelable(false);
            }
            if (!result.getData().getModuleResult().get(0).getLoaded()) {
                final MediaPlayer mediaPlayer = new MediaPlayer();
                // The data source is the proxy URL, not the OSS URL, so the stream passes through
                // the cache proxy, which stores the file as it is read.
                mediaPlayer.setDataSource(activity, Uri.parse(BaseApplication.getProxy(activity.getApplicationContext()).getProxyUrl(AliOSSImageUtils.getOSSUrl(result.getData().getModuleResult().get(0).getModelMP4()))));
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The player is muted and started only to keep the proxy reading the file.
                        // Its cache listener is registered after preparation, under the same OSS
                        // URL the cache check used.
                        mediaPlayer.setVolume(0, 0);
                        mediaPlayer.start();
                        BaseApplication.getProxy(activity.getApplicationContext()).registerCacheListener(new CacheListener() {
                            @Override
                            public void onCacheAvailable(File file, String s, int percentsAvailable) {
                                cachedVideoPercent = percentsAvailable;
                                // Progress is half the average of both videos' percentages plus
                                // cachePercent. For example, video one at 60 and video two at 20
                                // average 40, which halves to 20, and 20 plus 50 gives 70.
                                processingDialog.setProgress(new BigDecimal((getCachedVideoPercent(percentsAvailable)) / 2f).setScale(2, BigDecimal.ROUND_HALF_UP).intValue() + cachePercent);
                                // At 100 this video is marked loaded, its player is released and
                                // this listener unregisters itself. The activity starts only if
                                // the other video is loaded too, so whichever video finishes last
                                // opens it.
                                if (percentsAvailable == 100) {
                                    result.getData().getModuleResult().get(0).setLoaded(true);
                                    mediaPlayer.stop();
                                    mediaPlayer.reset();
                                    mediaPlayer.release();
                                    BaseApplication.getProxy(activity.getApplicationContext()).unregisterCacheListener(this);

                                    if (result.getData().getModuleResult().get(0).getLoaded() && result.getData().getModuleResult().get(1).getLoaded()) {
                                        processingDialog.setProgress(100);
                                        try {
                                            if (processingDialog != null && processingDialog.isShowing()) {
                                                processingDialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        activity.startActivity(intent);
                                    }
                                }
                            }
                        }, AliOSSImageUtils.getOSSUrl(result.getData().getModuleResult().get(0).getModelMP4()));
                    }
                });
                // prepare runs on its own thread so the network-backed preparation does not block
                // the UI thread. An IOException hands the player to onVideoPrepareFailed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                            onVideoPrepareFailed(mediaPlayer);
                        }
                    }
                }).start();
            }
            // The second module video is cached in the same way, but it reports into
            // cachedVideoPercent2.
            if (!result.getData().getModuleResult().get(1).getLoaded()) {
                final MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(activity, Uri.parse(BaseApplication.getProxy(activity.getApplicationContext()).getProxyUrl(AliOSSImageUtils.getOSSUrl(result.getData().getModuleResult().get(1).getModelMP4()))));
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.setVolume(0, 0);
                        mediaPlayer.start();
                        BaseApplication.getProxy(activity.getApplicationContext()).registerCacheListener(new CacheListener() {
                            @Override
                            public void onCacheAvailable(File file, String s, int percentsAvailable) {
                                cachedVideoPercent2 = percentsAvailable;
                                // This uses the same formula as the first video, so the two
                                // listeners together move one shared reading.
                                processingDialog.setProgress(new BigDecimal((getCachedVideoPercent(percentsAvailable)) / 2f).setScale(2, BigDecimal.ROUND_HALF_UP).intValue() + cachePercent);
                                if (percentsAvailable == 100) {
                                    result.getData().getModuleResult().get(1).setLoaded(true);
                                    mediaPlayer.stop();
                                    mediaPlayer.reset();
                                    mediaPlayer.release();
                                    BaseApplication.getProxy(activity.getApplicationContext()).unregisterCacheListener(this);

                                    // The completion check is repeated here so the video that
                                    // reaches 100 last is the one that launches the activity.
                                    if (result.getData().getModuleResult().get(0).getLoaded() && result.getData().getModuleResult().get(1).getLoaded()) {
                                        processingDialog.setProgress(100);
                                        activity.startActivity(intent);
                                        try {
                                            if (processingDialog != null && processingDialog.isShowing()) {
                                                processingDialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }, AliOSSImageUtils.getOSSUrl(result.getData().getModuleResult().get(1).getModelMP4()));
                    }
                });
                // The second player is prepared on its own background thread, just like the first.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                            onVideoPrepareFailed(mediaPlayer);
                        }
                    }
                }).start();
            }
        } catch (IOException e) {
            // Any setDataSource failure lands here. The hosting MBaseActivity's progress is
            // stopped, the processing dialog is closed and a toast is shown.
            if (activity instanceof MBaseActivity) {
                ((MBaseActivity) activity).stopProgress();
            }
            // The dialog is closed only if it exists and is showing, because this catch can be
            // reached before the dialog is set up.
            if (processingDialog != null && processingDialog.isShowing()) {
                processingDialog.dismiss();
            }
            Toast.makeText(activity, "获取播放文件失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 点击音效播放
     */
    protected void playVoice(int voiceId, MediaPlayer.OnCompletionListener... listener) {
        // The previous click sound's player is reset and released before a new one replaces it.
        // Only the first completion listener passed in is used.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        // MediaPlayer.create returns a player that is already prepared, so start can follow right
        // away. The player is kept in the field so the next click can release it.
        mediaPlayer = MediaPlayer.create(activity, voiceId);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.start();
        if (listener != null && listener.length > 0) {
            mediaPlayer.setOnCompletionListener(listener[0]);
        }
    }

    /**
     * Runs on the prepare thread. The player is released there, and the toast and dialog close are
     * posted to the UI thread because both touch views.
     */
    private void onVideoPrepareFailed(final MediaPlayer player) {
        player.release();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "获取播放文件失败", Toast.LENGTH_SHORT).show();
                try {
                    if (processingDialog != null && processingDialog.isShowing()) {
                        processingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 兼容低版本设置颜色
     */
    private void setColorDrawable(int color, Drawable drawable) {
        // A null background is skipped. Otherwise the wrapped drawable gets color as a
        // single-colour tint.
        if (drawable != null) {
            DrawableCompat.setTintList(DrawableCompat.wrap(drawable), ColorStateList.valueOf(color));
        }
    }

    /**
     * Averages the two latest video percentages with integer division. For example, 100 and 0 give
     * 50, and 55 and 0 give 27. When both are 0 the result is 0.
     */
    private int getCachedVideoPercent(int percentsAvailable) {
        if (cachedVideoPercent == 0 && cachedVideoPercent2 == 0) {
            return 0;
        }
        return (cachedVideoPercent + cachedVideoPercent2) / 2;
    }
}
