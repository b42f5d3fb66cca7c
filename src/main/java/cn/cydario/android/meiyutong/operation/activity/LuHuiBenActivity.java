/*
 * Records a narration take for each page of a picture book shown in a landscape pager, then joins
 * the takes, uploads them and opens a score screen. onCreate unpacks the book's zip, builds one
 * page view per list entry through CustomViewHolder, plays each page's narration mp3 and wires
 * that page's replay, take-playback and record controls. The recorder writes into huibenpath, and
 * its listeners rename each take to milestone_record<mindex>.mp3, mark the page's islued flag and
 * keep the take's peak volume. Pulling past the last page, once every page is marked, runs
 * yinpinchuli, which concatenates the takes, repacks the folder, uploads it, scores the peaks and
 * opens HuiBenFenShuActivity. The fields mindex, luyin, luyinzhong and isluing are shared by the
 * pager callbacks, the record toggle and the recorder listeners, so they always refer to the page
 * currently shown.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.VoiceDialog;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.HuiBenNeiRongInInfo;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidPremission;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.system.OnPermissionResultListener;
import cn.cydario.android.meiyutong.assistant.util.FileUtils;
import cn.cydario.android.meiyutong.assistant.util.OssService;

import com.airbnb.lottie.LottieAnimationView;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.zeroturnaround.zip.ZipUtil;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 录绘本音频
 */
public class LuHuiBenActivity extends BaseActivity {
    @BindView(R.id.convenientBanner)
    Banner convenientBanner;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.auto)
    ImageView auto;
    /**
     * Taken from the "id" intent extra; it forms part of each upload key and is passed on to the
     * score screen.
     */
    private String id;
    /**
     * True while automatic page turning is on; the auto button flips it, and onResume and onPause
     * start or stop auto play only while it is true.
     */
    private boolean mCanLoop = true;
    //原有资源路径
    private String path;
    //解压后的路径
    private String foldePath;
    //录音时的路径
    private String huibenpath;
    /**
     * One entry per page, in page order; an entry's islued flag becomes 1 once a take for that
     * page has finished, and the last-page check reads these flags.
     */
    private List<HuiBenNeiRongInInfo.ResultBean.ListBean> list;
    /**
     * At most one player exists at a time; playAudio and destroyRes release it and set the field
     * back to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * luyin and luyinzhong point at the views of the page currently shown; they are reassigned
     * whenever a page's controls are wired, and the record toggle swaps their visibility.
     */
    private ImageView luyin;
    private LottieAnimationView luyinzhong;
    /**
     * Last scroll state reported by the pager; onPageScrolled resets it to idle so the last-page
     * pull is handled only once per drag.
     */
    private int state;
    /**
     * True between starting and stopping the recorder; each record tap reads it to decide whether
     * to start or stop, then flips it.
     */
    private boolean isluing = false;
    /**
     * Index of the page shown; it names the take file and picks the list entry marked when a take
     * finishes.
     */
    private int mindex = 0;
    private List<String> fileList;
    /**
     * Both URLs are set only by the upload progress callback; yinpinchuli leaves the screen only
     * when both are non-null.
     */
    private String zipurl;
    private String mp3url;
    private VoiceDialog dialog;
    /**
     * Sound sizes reported during the current take; emptied at each FINISH so the next take starts
     * fresh.
     */
    private ArrayList<Integer> shengyin = new ArrayList<>();
    /**
     * One peak per finished take in recording order, so a page recorded twice contributes two
     * peaks to the mean.
     */
    private ArrayList<Integer> takePeaks = new ArrayList<>();
    private int score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luhuiben);
        //设置横屏
        AndroidOrientation.windowLandscape(this);
        // 隐藏虚拟导航栏
        AndroidNavigationBar.cancel(this);
        // 隐藏系统状态栏
        AndroidStatusBar.cancel(this);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        unbinder = ButterKnife.bind(this);
        //获取传递过来的集合
        list = (List<HuiBenNeiRongInInfo.ResultBean.ListBean>) getIntent().getSerializableExtra("data");
        // The paths nest the book folder twice: with path "abc", the zip is read from
        // FileUrl.HUIBEN + "abc/" + HUIBEN_ZIP, unpacked into FileUrl.HUIBEN + "abc/", and pages
        // are read from FileUrl.HUIBEN + "abc/abc/", so the zip is expected to hold a top-level
        // folder named after path.
        path = getIntent().getStringExtra("path");
        id = getIntent().getStringExtra("id");
        //原有资源路径
        foldePath = FileUrl.HUIBEN + path + "/";
        //解压资源ZIP文件
        ZipUtil.unpack(new File(foldePath + FileUrl.HUIBEN_ZIP), new File(foldePath));
        //最终路径
        huibenpath = foldePath + path + "/";
        // Loop is off, so the last page is a hard end that onPageScrolled can detect; the 7000 ms
        // delay only applies once startAutoPlay is called, and each page view is tagged with its
        // position so findViewWithTag can locate it.
        convenientBanner.setAutoPlay(false)
                .setLoop(false)
                .setBannerStyle(0)
                .setDelayTime(7000)
                .setPages(list, new CustomViewHolder())
                .start();
        // The pager does not call onPageSelected for the first page, so page 0's controls are
        // wired here, only after its narration ends; if the mp3 is missing, playAudio runs this
        // callback at once with a null player.
        playAudio(huibenpath + list.get(0).getTitle() + ".mp3", new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Relies on CustomViewHolder tagging each page view with its position; all six
                // lookups below reuse that tag.
                LottieAnimationView lottie = (LottieAnimationView) convenientBanner.findViewWithTag(0).findViewById(R.id.lottie);
                ImageView bofang = (ImageView) convenientBanner.findViewWithTag(0).findViewById(R.id.bofang);
                luyin = (ImageView) convenientBanner.findViewWithTag(0).findViewById(R.id.luyin);
                ImageView bo = (ImageView) convenientBanner.findViewWithTag(0).findViewById(R.id.bo);
                luyinzhong = (LottieAnimationView) convenientBanner.findViewWithTag(0).findViewById(R.id.luyinzhong);
                RelativeLayout rl = (RelativeLayout) convenientBanner.findViewWithTag(0).findViewById(R.id.rl);
                lottie.playAnimation();
                // The take is looked up by mindex at click time and played only if the file
                // exists, so tapping before recording does nothing.
                bo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lottie.playAnimation();
                        if (FileUtils.isFileExist(huibenpath + "milestone_record" + mindex + ".mp3")) {
                            playAudio(huibenpath + "milestone_record" + mindex + ".mp3", null);
                        }
                    }
                });
                // Replays this page's narration with no completion listener, so replaying does not
                // rewire the controls again.
                bofang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lottie.playAnimation();
                        playAudio(huibenpath + list.get(0).getTitle() + ".mp3", null);
                    }
                });
                // Each tap goes through the permission check and then toggles recording on the
                // current page.
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getVoicePremission();
                    }
                });
            }
        });
        //录音的过程
        RecordManager.getInstance().init((Application) AppApplication.mAppContext, false);
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.MP3);
        RecordManager.getInstance().changeRecordConfig(RecordManager.getInstance().getRecordConfig().setSampleRate(44100));
        RecordManager.getInstance().changeRecordConfig(RecordManager.getInstance().getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT));
        RecordManager.getInstance().changeRecordDir(huibenpath);
        initRecordEvent();
        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == list.size() - 1) {
                    // Fires only on the last page while the user is dragging (SCROLL_STATE_DRAGGING)
                    // with no offset, i.e. pulling past the end. Every page must have islued == 1.
                    // Otherwise the first unrecorded page is shown 1-based and nothing is
                    // submitted.
                    if (state == ViewPager.SCROLL_STATE_DRAGGING && positionOffset == 0) {
                        // Taken once a drag: the pager reports the pull again on every move.
                        state = ViewPager.SCROLL_STATE_IDLE;
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getIslued() != 1) {
                                // With flags 1, 0, 1 the loop stops at i = 1 and shows
                                // "第2页还没有录音哦！"; yinpinchuli is reached only when i gets to the
                                // last index, which needs every earlier entry to be 1.
                                ShowToast.showBottom("第" + (i + 1) + "页还没有录音哦！");
                                return;
                            } else {
                                if (i == list.size() - 1) {
                                    if (list.get(i).getIslued() == 1) {
                                        yinpinchuli();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(final int position) {
                // mindex is updated first so taps, take playback and the recorder result all refer
                // to this page; the pager is locked while a take is recording, so the page cannot
                // change mid-take.
                mindex = position;
                final LottieAnimationView lottie = (LottieAnimationView) convenientBanner.findViewWithTag(position).findViewById(R.id.lottie);
                lottie.playAnimation();
                ImageView bofang = (ImageView) convenientBanner.findViewWithTag(position).findViewById(R.id.bofang);
                luyin = (ImageView) convenientBanner.findViewWithTag(position).findViewById(R.id.luyin);
                ImageView bo = (ImageView) convenientBanner.findViewWithTag(position).findViewById(R.id.bo);
                // The record views of the newly shown page replace those of the previous one, so
                // the record toggle always animates the visible page.
                luyinzhong = (LottieAnimationView) convenientBanner.findViewWithTag(position).findViewById(R.id.luyinzhong);
                RelativeLayout rl = (RelativeLayout) convenientBanner.findViewWithTag(position).findViewById(R.id.rl);
                bofang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lottie.playAnimation();
                        playAudio(huibenpath + list.get(position).getTitle() + ".mp3", null);
                    }
                });
                bo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lottie.playAnimation();
                        if (FileUtils.isFileExist(huibenpath + "milestone_record" + mindex + ".mp3")) {
                            playAudio(huibenpath + "milestone_record" + mindex + ".mp3", null);
                        }
                    }
                });
                // playAudio releases any current player first, so turning a page cuts off the
                // previous page's narration.
                playAudio(huibenpath + list.get(position).getTitle() + ".mp3", null);
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getVoicePremission();
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int s) {
                // Stored so onPageScrolled can tell a user drag from an automatic turn.
                state = s;
            }
        });
        MobclickAgent.onEvent(this, "accessNum_picBookPage");
    }

    public void yinpinchuli() {
        // The dialog stays up for the whole join, pack and upload sequence and is dismissed after
        // the score is computed.
        getDownDialog().show();
        final LoginUser loginUser = UserDo.getLoginUser();
        //删除旧的合成音频
        if (FileUtils.isFileExist(huibenpath + "milestone_synthetic.mp3")) {
            FileUtils.deleteSingleFile(huibenpath + "milestone_synthetic.mp3");
        }
        // One path per page in page order, so the synthetic file plays page 0's take first; page
        // i's take is milestone_record<i>.mp3.
        fileList = new ArrayList<>();
        fileList.clear();
        for (int i = 0; i < list.size(); i++) {
            fileList.add(huibenpath + "milestone_record" + i + ".mp3");
        }
        //拼接各页录音
        jointAudio();
        //重新上传打包后的zip包
        ZipUtil.pack(new File(foldePath + path), new File(foldePath + path + ".zip"));
        final OssService ossService = new OssService(LuHuiBenActivity.this, "YOUR_ACCESS_KEY_ID",
                "YOUR_ACCESS_KEY_SECRET",
                "oss-cn-shanghai.aliyuncs.com",
                "app-newpic");
        ossService.initOSSClient();
        // Object keys follow picSource/<userId>/<id>/<name>; with path "abc" the zip goes to
        // picSource/<userId>/<id>/abc.zip and the joined audio to
        // picSource/<userId>/<id>/milestone_synthetic.mp3.
        ossService.beginupload(this, "picSource/" + loginUser.getUserId() + "/" + id + "/" + path + ".zip", foldePath + path + ".zip");
        ossService.beginupload(this, "picSource/" + loginUser.getUserId() + "/" + id + "/" + "milestone_synthetic.mp3", huibenpath + "milestone_synthetic.mp3");
        ossService.setProgressCallback(new OssService.ProgressCallback() {
            @Override
            public void onProgressCallback(double progress) {
                Log.d("ssssss", "上传进度：" + progress);
                // The URLs are fetched only when the reported progress equals exactly 100.0, and
                // both are read in the same callback.
                if (progress == 100.0) {
                    zipurl = ossService.getUrl("picSource/" + loginUser.getUserId() + "/" + id + "/" + path + ".zip");
                    mp3url = ossService.getUrl("picSource/" + loginUser.getUserId() + "/" + id + "/" + "milestone_synthetic.mp3");
                }
            }
        });
        //按各页最大音量的平均值给出随机评分
        int mean = getMean(takePeaks);
        Log.e("ssdssdd", mean + "");
        // The bands over the integer mean give: up to 72 → 10 to 30, 73 to 81 → 30 to 60, 82 to 88
        // → 80 to 90, 89 and above → 86 to 100; a mean of 85 therefore yields a random score
        // between 80 and 90.
        if (mean <= 72) {
            score = new Random().nextInt(21) + 10;
        } else if (mean <= 81 && mean > 72) {
            score = new Random().nextInt(31) + 30;
        } else if (mean < 89 && mean > 81) {
            score = new Random().nextInt(11) + 80;
        } else if (mean >= 89) {
            score = new Random().nextInt(15) + 86;
        }
        dialog.dismiss();
        // Navigation happens only if both URLs are already set at this point; otherwise the dialog
        // closes and the user stays on this screen.
        if (zipurl != null && mp3url != null) {
            Intent intent = new Intent(LuHuiBenActivity.this, HuiBenFenShuActivity.class);
            intent.putExtra("score", score);
            intent.putExtra("id", id);
            intent.putExtra("zipurl", zipurl);
            intent.putExtra("mp3url", mp3url);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so back from the score screen
            // does not return here.
            finish();
        }
    }

    /*
     * 获得平均值
     * */
    private int getMean(ArrayList<Integer> list) {
        // Integer mean that truncates: peaks 70, 75, 80 sum to 225 and give 75, while 70 and 71
        // give 70. An empty list returns 0 before dividing, which puts the score in the lowest
        // band.
        int sum = 0;
        if (list.size() == 0) return 0;
        for (int i : list) sum += i;
        return sum / list.size();
    }

    private void initRecordEvent() {
        // The listeners are set on the recorder singleton and share mindex, list, shengyin and
        // takePeaks with the rest of the activity.
        RecordManager.getInstance().setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                switch (state) {
                    case RECORDING:
                        // The page stays until the take is saved under its number (mindex).
                        convenientBanner.setViewPagerIsScroll(false);
                        break;
                    case FINISH:
                        Log.e("ssdssdd", "结束");
                        // Scrolling is unlocked again before the page is marked, so the user can
                        // move on once the take has finished.
                        convenientBanner.setViewPagerIsScroll(true);
                        //录制保存后成功后把此页数据已录制设置为1
                        list.get(mindex).setIslued(1);
                        // The take's peak is the largest sound size reported while it was
                        // recording.
                        takePeaks.add(Collections.max(shengyin));
                        //停止录制后清空这个集合
                        shengyin.clear();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(String errs) {
                Log.e("ssdssdd", "onError %s" + errs);
            }
        });
        //录音大小的监听
        RecordManager.getInstance().setRecordSoundSizeListener(new RecordSoundSizeListener() {
            @Override
            public void onSoundSize(int s) {
                // Every reported size is collected until FINISH; the log labels these values as
                // dB.
                shengyin.add(s);
                Log.e("ssdssdd", String.format(Locale.getDefault(), "声音大小：%s db", s));
            }
        });
        RecordManager.getInstance().setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                //更改文件名字
                if (FileUtils.isFileExist(huibenpath + "milestone_record" + mindex + ".mp3")) {
                    FileUtils.deleteSingleFile(huibenpath + "milestone_record" + mindex + ".mp3");
                }
                FileUtils.renameFile(result.getAbsolutePath(), huibenpath + "milestone_record" + mindex + ".mp3");
            }
        });
        RecordManager.getInstance().setRecordFftDataListener(new RecordFftDataListener() {
            @Override
            public void onFftData(byte[] bytes) {
            }
        });
    }

    @OnClick({R.id.img_back, R.id.auto})
    public void onClick(View view) {
        // img_back closes the screen; auto toggles between automatic and manual page turning,
        // switching the banner's auto play and the button icon together.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.auto:
                if (mCanLoop) {
                    mCanLoop = false;
                    //停止滚动
                    convenientBanner.stopAutoPlay();
                    ShowToast.showBottom("手动翻页");
                    auto.setImageDrawable(getResources().getDrawable(R.mipmap.noauto));
                } else {
                    mCanLoop = true;
                    //开始滚动
                    convenientBanner.startAutoPlay();
                    ShowToast.showBottom("自动翻页");
                    auto.setImageDrawable(getResources().getDrawable(R.mipmap.auto));
                }
                break;
        }
    }

    public void destroyRes() {
        // Stops only a playing player, then resets and releases it; nulling the field lets
        // playAudio and a second destroyRes call see that no player exists.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 开始翻页
     */
    @Override
    public void onResume() {
        super.onResume();
        // Since mCanLoop starts true, the first resume starts automatic turning even though the
        // banner was built with auto play off.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //开始滚动
        if (mCanLoop) {
            convenientBanner.startAutoPlay();
        }
    }

    /**
     * 停止翻页
     */
    @Override
    public void onPause() {
        super.onPause();
        //停止滚动
        if (mCanLoop) {
            // Leaving the screen also releases the player, so narration stops when the activity
            // pauses.
            convenientBanner.stopAutoPlay();
        }
        // The keep-screen-on flag is cleared here and added again in onResume.
        destroyRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 读取sd卡中文件的方法
     */
    public String readExternal(String filePath) throws IOException {
        StringBuilder builder = new StringBuilder();
        // Returns an empty string when external storage is not mounted; otherwise it reads the
        // file in 1 KB chunks until read returns -1 and decodes the bytes with the platform
        // default charset.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileInputStream fis = new FileInputStream(filePath);
            byte[] buff = new byte[1024];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int len = fis.read(buff);
            while (len > 0) {
                bytes.write(buff, 0, len);
                len = fis.read(buff);
            }
            builder.append(bytes.toString());
            //关闭资源
            fis.close();
        }
        return builder.toString();
    }

    private VoiceDialog getDownDialog() {
        // Created once and kept in the field, which yinpinchuli later dismisses directly.
        if (dialog == null) {
            dialog = new VoiceDialog(LuHuiBenActivity.this);
        }
        return dialog;
    }

    /**
     * 音频播放
     */
    public void playAudio(String path, MediaPlayer.OnCompletionListener onCompletionListener) {
        //判断是否有音频资源
        if (mediaPlayer != null) {
            // The previous player is always torn down before a new one is made, so only one clip
            // plays at a time.
            if (mediaPlayer.isPlaying()) {
                // 判断是否在播放,有则停止
                mediaPlayer.stop();
            }
            //重置MediaPlayer状态
            mediaPlayer.reset();
            //释放MediaPlayer资源
            mediaPlayer.release();
            mediaPlayer = null;
        }
        //重新创建播放状态
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(path));
        if (mediaPlayer == null) {
            // A missing file plays nothing; what follows its end still runs.
            if (onCompletionListener != null) onCompletionListener.onCompletion(null);
            return;
        }
        // MediaPlayer.create returns an already prepared player, so start can follow directly; the
        // listener is attached only when a caller passes one.
        if (onCompletionListener != null) {
            //设置播放完成时的回调接口
            mediaPlayer.setOnCompletionListener(onCompletionListener);
        }
        //开始播放
        mediaPlayer.start();
    }

    public void getVoicePremission() {
        // Microphone permission is checked first, then storage; every branch ends in the same
        // toggle. With both granted, the first tap starts the recorder and shows the animated
        // luyinzhong in place of luyin, and the next tap stops it, which leads to FINISH and the
        // renamed take.
        if (!EasyPermissions.hasPermissions(this, AndroidPremission.PERMISSIONS_MICROPHONE)) {
            AndroidPremission.requestPermissions(this, getString(R.string.voice_voice_pression), AndroidPremission.PERMISSIONS_MICROPHONE, new OnPermissionResultListener() {
                @Override
                public void onPermit() {
                    if (!EasyPermissions.hasPermissions(LuHuiBenActivity.this, AndroidPremission.PERMISSIONS_STORAGE)) {
                        // Reached only after microphone permission has just been granted; storage
                        // is still required before recording can start.
                        AndroidPremission.requestPermissions(LuHuiBenActivity.this, getString(R.string.get_storage_pression), AndroidPremission.PERMISSIONS_STORAGE, new OnPermissionResultListener() {
                            @Override
                            public void onPermit() {
                                if (!isluing) {
                                    //开始录制音频
                                    RecordManager.getInstance().start();
                                    luyin.setVisibility(View.GONE);
                                    luyinzhong.setVisibility(View.VISIBLE);
                                    luyinzhong.playAnimation();
                                    isluing = true;
                                } else {
                                    //停止录制音频
                                    luyinzhong.setVisibility(View.GONE);
                                    luyinzhong.cancelAnimation();
                                    luyin.setVisibility(View.VISIBLE);
                                    RecordManager.getInstance().stop();
                                    isluing = false;
                                }
                            }

                            @Override
                            public void onReject() {
                                // A refused storage permission leaves isluing and the record views
                                // unchanged, so the next tap asks again.
                                ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.get_storage_error));
                            }
                        });
                    } else {
                        if (!isluing) {
                            //开始录制音频
                            RecordManager.getInstance().start();
                            luyin.setVisibility(View.GONE);
                            luyinzhong.setVisibility(View.VISIBLE);
                            luyinzhong.playAnimation();
                            isluing = true;
                        } else {
                            //停止录制音频
                            luyinzhong.setVisibility(View.GONE);
                            luyinzhong.cancelAnimation();
                            luyin.setVisibility(View.VISIBLE);
                            RecordManager.getInstance().stop();
                            isluing = false;
                        }
                    }
                }

                @Override
                public void onReject() {
                    //录音权限被拒绝
                    ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.get_voice_error));
                }
            });
        } else {
            // Microphone permission is already held here, so only storage may still need to be
            // requested.
            if (!EasyPermissions.hasPermissions(LuHuiBenActivity.this, AndroidPremission.PERMISSIONS_STORAGE)) {
                AndroidPremission.requestPermissions(LuHuiBenActivity.this, getString(R.string.get_storage_pression), AndroidPremission.PERMISSIONS_STORAGE, new OnPermissionResultListener() {
                    @Override
                    public void onPermit() {
                        if (!isluing) {
                            //开始录制音频
                            RecordManager.getInstance().start();
                            luyin.setVisibility(View.GONE);
                            luyinzhong.setVisibility(View.VISIBLE);
                            luyinzhong.playAnimation();
                            isluing = true;
                        } else {
                            //停止录制音频
                            luyinzhong.setVisibility(View.GONE);
                            luyinzhong.cancelAnimation();
                            luyin.setVisibility(View.VISIBLE);
                            RecordManager.getInstance().stop();
                            isluing = false;
                        }
                    }

                    @Override
                    public void onReject() {
                        ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.get_storage_error));
                    }
                });
            } else {
                if (!isluing) {
                    //开始录制音频
                    RecordManager.getInstance().start();
                    luyin.setVisibility(View.GONE);
                    luyinzhong.setVisibility(View.VISIBLE);
                    luyinzhong.playAnimation();
                    isluing = true;
                } else {
                    //停止录制音频
                    luyinzhong.setVisibility(View.GONE);
                    luyinzhong.cancelAnimation();
                    luyin.setVisibility(View.VISIBLE);
                    RecordManager.getInstance().stop();
                    isluing = false;
                }
            }
        }
    }

    /**
     * Builds one page view per list entry; the holder's fields are overwritten on every createView
     * call, so the activity finds a page's controls through the view tag rather than these fields.
     */
    class CustomViewHolder implements BannerViewHolder<HuiBenNeiRongInInfo.ResultBean.ListBean> {
        private ImageView iv;
        private LottieAnimationView lottie;
        private ImageView bofang;
        private ImageView luyin;
        private ImageView bo;
        private TextView yeshu;

        @Override
        public View createView(Context context, int position, HuiBenNeiRongInInfo.ResultBean.ListBean data) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_luhuibenneirong, null);
            iv = inflate.findViewById(R.id.iv);
            lottie = inflate.findViewById(R.id.lottie);
            bofang = (ImageView) inflate.findViewById(R.id.bofang);
            luyin = (ImageView) inflate.findViewById(R.id.luyin);
            bo = (ImageView) inflate.findViewById(R.id.bo);
            yeshu = (TextView) inflate.findViewById(R.id.yeshu);
            // Page counter is one-based: position 2 of 10 pages shows "3/10".
            yeshu.setText((position + 1) + "/" + list.size());
            // Each page's image, animation JSON and animation image folder are all named after the
            // entry's title inside huibenpath.
            ShowImage.showImage(huibenpath + data.getTitle() + ".png", iv, 1);
            lottie.useHardwareAcceleration();
            inflate.setTag(position);
            try {
                // An unreadable JSON file is only logged, leaving that page without its animation.
                lottie.setAnimationFromJson(readExternal(huibenpath + data.getTitle() + ".json"), huibenpath + data.getTitle());
                lottie.playAnimation();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return inflate;
        }
    }

    /**
     * 将输入文件的内容追加到输出文件末尾
     *
     * @param inPath  输入文件路径
     * @param outPath 输出路径
     * @throws Exception
     */
    public void jointAudio(String inPath, String outPath) throws Exception {
        // Inputs are copied byte for byte onto the end of the output in 4 KB chunks; a missing
        // input file makes the constructor throw, and the caller skips that page and goes on.
        File inFile = new File(inPath);//输入
        File outFile = new File(outPath);
        FileInputStream fis = new FileInputStream(inFile);
        // The true flag opens the output in append mode, which is why yinpinchuli deletes any old
        // synthetic file first.
        FileOutputStream fos = new FileOutputStream(outFile, true);
        byte[] tmpbuf = new byte[1024 * 4];
        int len = 0;
        while ((len = fis.read(tmpbuf)) != -1) {
            fos.write(tmpbuf, 0, len);
        }
        fis.close();
        fos.close();
    }

    /**
     * The appending runs on a new thread and this method waits for it, so the packing and uploads
     * that follow in yinpinchuli read the whole synthetic file.
     */
    public void jointAudio() {
        Thread joining = new Thread(new Runnable() {
            @Override
            public void run() {
                // Files are appended in fileList order, one at a time, and an exception for one
                // file is logged without stopping the rest.
                for (int j = 0; j < fileList.size(); j++) {
                    try {
                        jointAudio(fileList.get(j), huibenpath + "milestone_synthetic.mp3");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        joining.start();
        try {
            // Waiting here keeps the later packing and uploads from reading a half-written
            // synthetic file; an interrupt is only logged and the caller continues.
            joining.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
