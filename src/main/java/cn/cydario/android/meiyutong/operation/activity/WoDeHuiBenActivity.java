/*
 * Plays a picture book in full-screen landscape. onCreate unpacks the book's zip into a folder and
 * shows each item of the "data" list as a Banner page. It also plays per-page audio named
 * milestone_record<index>.mp3 from that folder. CustomViewHolder builds each page from the title's
 * .png image and .json Lottie animation, the latter read by readExternal. Each page is tagged with
 * its position so listeners can find its animation and replay button. mindex holds the current
 * page and is shared by the listeners. playAudio replaces the single mediaPlayer, and onPause
 * releases it through destroyRes.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.HuiBenNeiRongInInfo;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.FileUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.zeroturnaround.zip.ZipUtil;

public class WoDeHuiBenActivity extends BaseActivity {

    ImageView imgBack;
    ImageView auto;
    Banner convenientBanner;
    /**
     * The book's pages, received as a serializable extra. Its size is the page count shown on
     * every page.
     */
    private List<HuiBenNeiRongInInfo.ResultBean.ListBean> list;
    /**
     * True while automatic page turning is on. onResume and onPause start or stop auto play only
     * in this state.
     */
    private boolean mCanLoop = true;
    /**
     * foldePath is the book's folder and ends with "/". Images, animations and audio are all read
     * from it.
     */
    private String foldePath, huibenpath;
    /**
     * Only one player exists at a time, because playAudio releases the old one before creating the
     * next.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Page whose audio plays. Page changes update it, and replay buttons read it when clicked.
     */
    private int mindex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodehuiben);
        // Landscape with the navigation and status bars hidden gives the pages the whole screen.
        AndroidOrientation.windowLandscape(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);
        // 手机一直不息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Binding must follow setContentView so the banner and buttons exist before they are
        // configured below.
        unbinder = ButterKnife.bind(this);
        // Unchecked cast: the extra has to be a serializable List of ListBean.
        list = (List<HuiBenNeiRongInInfo.ResultBean.ListBean>) getIntent().getSerializableExtra("data");
        String path = getIntent().getStringExtra("path");
        // For example, path "b1" gives FileUrl.ZUOPIN + "b1/". The zip inside is unpacked into
        // that same folder, so page files sit next to it.
        foldePath = FileUrl.ZUOPIN + path + "/";
        // Runs before the banner is built because page views read the unpacked files while they
        // are created.
        ZipUtil.unpack(new File(foldePath + FileUrl.HUIBEN_ZIP), new File(foldePath));
        huibenpath = foldePath + path + "/";
        // Auto play and looping start off, with a 7000 ms page delay. onResume turns auto play on
        // when mCanLoop is true.
        convenientBanner.setAutoPlay(false).setLoop(false).setBannerStyle(0)
                .setDelayTime(7000).setPages(list, new CustomViewHolder()).start();
        // Plays page 0's recording at once. When it ends, page 0's animation replays and its
        // button is wired to replay animation and audio.
        playAudio(foldePath + "milestone_record" + mindex + ".mp3", new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Page views carry an Integer tag, and findViewWithTag compares with equals, so
                // the boxed 0 finds the first page.
                LottieAnimationView lottie = convenientBanner.findViewWithTag(0).findViewById(R.id.lottie);
                ImageView bofang = convenientBanner.findViewWithTag(0).findViewById(R.id.bofang);
                lottie.playAnimation();
                bofang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lottie.playAnimation();
                        // The file is checked at click time because mindex may point to another
                        // page by then.
                        if (FileUtils.isFileExist(foldePath + "milestone_record" + mindex + ".mp3")) {
                            playAudio(foldePath + "milestone_record" + mindex + ".mp3", null);
                        }
                    }
                });
            }
        });
        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(final int i) {
                // Set before the lookups so the button and the audio below use the newly selected
                // page.
                mindex = i;
                LottieAnimationView lottie = convenientBanner.findViewWithTag(i).findViewById(R.id.lottie);
                ImageView bofang = convenientBanner.findViewWithTag(i).findViewById(R.id.bofang);
                lottie.playAnimation();
                bofang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lottie.playAnimation();
                        if (FileUtils.isFileExist(foldePath + "milestone_record" + mindex + ".mp3")) {
                            playAudio(foldePath + "milestone_record" + mindex + ".mp3", null);
                        }
                    }
                });
                // Audio is replaced only when the new page has its own recording.
                if (FileUtils.isFileExist(foldePath + "milestone_record" + mindex + ".mp3")) {
                    playAudio(foldePath + "milestone_record" + mindex + ".mp3", null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Builds one banner view per list item. Its fields are overwritten by each call, so listeners
     * find pages through the view tag instead.
     */
    class CustomViewHolder implements BannerViewHolder<HuiBenNeiRongInInfo.ResultBean.ListBean> {

        private ImageView iv, bofang;
        private TextView yeshu;
        private LottieAnimationView lottie;

        @Override
        public View createView(Context context, final int position, HuiBenNeiRongInInfo.ResultBean.ListBean data) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_huibenneirong, null);
            iv = (ImageView) view.findViewById(R.id.iv);
            lottie = (LottieAnimationView) view.findViewById(R.id.lottie);
            bofang = (ImageView) view.findViewById(R.id.bofang);
            yeshu = (TextView) view.findViewById(R.id.yeshu);
            // For example, position 0 of 12 pages shows "1/12".
            yeshu.setText((position + 1) + "/" + list.size());
            // For a title "p1", this reads foldePath + "p1.png". The animation below comes from
            // "p1.json" and uses foldePath + "p1" as Lottie's cache key.
            ShowImage.showImage(foldePath + data.getTitle() + ".png", iv, 1);
            lottie.useHardwareAcceleration();
            view.setTag(position);
            // If reading fails, the page keeps its image and counter but has no animation.
            try {
                lottie.setAnimationFromJson(readExternal(foldePath + data.getTitle() + ".json"), foldePath + data.getTitle());
                lottie.playAnimation();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Wired by the binding class to the back image and the auto-play toggle.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // The unpacked folder is deleted on exit, so every opening unpacks the zip again.
                FileUtils.deleteDirectory(foldePath);
                finish();
                break;
            case R.id.auto:
                // Toggles auto page turning. The toast and icon show the new mode, and mCanLoop
                // keeps the choice for onResume and onPause.
                if (mCanLoop) {
                    mCanLoop = false;
                    convenientBanner.stopAutoPlay();
                    ShowToast.showBottom("手动翻页");
                    auto.setImageDrawable(getResources().getDrawable(R.mipmap.noauto));
                } else {
                    mCanLoop = true;
                    convenientBanner.startAutoPlay();
                    ShowToast.showBottom("自动翻页");
                    auto.setImageDrawable(getResources().getDrawable(R.mipmap.auto));
                }
                break;
        }
    }

    /**
     * 释放相关资源
     */
    public void destroyRes() {
        // Stops the player only if it is playing, then resets and releases it. Nulling the field
        // keeps playAudio from touching a released player.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-adds the keep-screen-on flag that onPause clears.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mCanLoop) {
            convenientBanner.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCanLoop) {
            convenientBanner.stopAutoPlay();
        }
        // Audio is released on pause and not restarted on resume. Sound returns on the next page
        // change or replay tap.
        destroyRes();
        // 取消屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * 读取动画文件json
     */
    public String readExternal(String fileName) throws IOException {
        StringBuilder result = new StringBuilder();
        // When external storage is not mounted, this returns "", which is then handed to the
        // animation.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //读取文件内容
            FileInputStream in = new FileInputStream(fileName);
            //读取缓冲区
            byte[] buff = new byte[1024];
            // Collects the file in 1024-byte chunks. toString decodes them with the platform
            // default charset.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int n = 0;
            //判断文件是否被读完
            while ((n = in.read(buff)) > 0) {
                //write添加读到的内容
                bytes.write(buff, 0, n);
            }
            result.append(bytes.toString());
            in.close();
        }
        //toString转为String
        return result.toString();
    }

    /**
     * 播放音频
     */
    public void playAudio(String path, MediaPlayer.OnCompletionListener completionListener) {
        // Releasing the previous player first keeps a single player and ends that player's
        // completion listener.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // create prepares the player synchronously and returns null when the file is missing or
        // cannot be decoded. The application context keeps the player from holding the activity.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(path));
        // 音频文件不存在或无法解析
        if (mediaPlayer == null) {
            return;
        }
        // Only the first track gets a listener. Later calls pass null, so their completion does
        // nothing.
        if (completionListener != null) {
            mediaPlayer.setOnCompletionListener(completionListener);
        }
        mediaPlayer.start();
    }

}
