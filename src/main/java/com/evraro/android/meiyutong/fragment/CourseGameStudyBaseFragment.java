/*
 * Base class for the word-study game pages. It holds a built-in list of twelve word models, reads
 * the lesson from the activity intent to find a per-lesson cache folder, and offers helpers that
 * play sounds and show GIF animations. Sounds come from bundled raw resources, cached mp3 files or
 * online keys fetched through a proxy, and the GIFs play on the little-girl view that the subclass
 * supplies. playVoice and playCachedVoice share one mediaPlayer and release the old clip before
 * starting a new one, while the OwnPlayer variants use a separate player per call. initView must
 * run first, because it sets cachedir and the vicky/vivi folder that every cached path uses. After
 * any animation except the idle ones, a shared timer replays the c_dianjiao animation every 15
 * seconds.
 */
package com.evraro.android.meiyutong.fragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.model.CourseGameFragmentAdapterModel;
import com.evraro.android.meiyutong.model.Lesson;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.msg.android.lib.app.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public abstract class CourseGameStudyBaseFragment extends BaseFragment {

    //存放资源文件的文件夹名字
    protected String imageCache = "Image";
    protected String soundCache = "sound";

    /**
     * Null until initView; cached sounds and GIFs are resolved as cachedir/<vicky or vivi>/<Image
     * or sound>/<string resource value>.<ext>.
     */
    protected File cachedir = null;
    /**
     * 用来表明vicky还是vivi，用于拼接缓存资源的路径
     */
    private String vicky = "vicky";
    /**
     * Shared player used by playVoice and playCachedVoice; each of those calls releases whatever
     * this held before, so at most one shared clip plays at a time.
     */
    protected MediaPlayer mediaPlayer;
    /**
     * Seeded by the constructor and replaced in place by setDatas; getUseData hands out views
     * backed by this list, not copies.
     */
    private List<CourseGameFragmentAdapterModel> datas = new ArrayList<>();

    //小女孩展示的地方
    private GifImageView little_girl;

    /**
     * Holds the current repeating idle-animation schedule; validateAction cancels and replaces it,
     * and onDestroy cancels it.
     */
    protected Timer timer;

    protected Lesson lesson;

    /**
     * Twelve models: the last four reuse the first four wl1 images with different tp images, so
     * getUseData(0, 8) yields exactly the first eight words.
     */
    public CourseGameStudyBaseFragment() {
        datas.add(new CourseGameFragmentAdapterModel(R.mipmap.wl1_03, R.mipmap.tp_03, "ant"));
        datas.add(new CourseGameFragmentAdapterModel(R.mipmap.wl1_05, R.mipmap.tp_05, "apple"));
        datas.add(new CourseGameFragmentAdapterModel(R.mipmap.wl1_07, R.mipmap.tp_07, "bird"));
        datas.add(new CourseGameFragmentAdapterModel(R.mipmap.wl1_10, R.mipmap.tp_09, "bag"));
        datas.add(new CourseGameFragmentAdapterModel(R.mipmap.wl1_17, R.mipmap.tp_16, "car"));
        datas.add(new CourseGameFragmentAdapterModel(R.mipmap.wl1_19, R.mipmap.tp_18, "cat"));
        datas.add(new CourseGameFragmentAdapterModel(R.mipmap.wl1_22, R.mipmap.tp_21, "dog"));
        datas.add(new CourseGameFragmentAdapterModel(R.mipmap.wl1_24, R.mipmap.tp_23, "door"));

        datas.add(new CourseGameFragmentAdapterModel(R.mipmap.wl1_03, R.mipmap.tp_29, "angel"));
        datas.add(new CourseGameFragmentAdapterModel(R.mipmap.wl1_05, R.mipmap.tp_35, "baby"));
        datas.add(new CourseGameFragmentAdapterModel(R.mipmap.wl1_07, R.mipmap.tp_33, "cake"));
        datas.add(new CourseGameFragmentAdapterModel(R.mipmap.wl1_10, R.mipmap.tp_31, "duck"));
    }

    @Override
    public void initView() {
        // The lesson arrives as a JSON string in the "lesson" intent extra and is parsed into
        // Lesson.
        lesson = JSON.parseObject(getActivity().getIntent().getStringExtra("lesson"), Lesson.class);
        // Each lesson gets its own cache folder, named by its lesson id, under the shared cache
        // directory.
        cachedir = new File(AliOSSImageUtils.getCacheDir(), lesson.getLessonId());
        // A zip URL containing "vivi" switches the resource subfolder, e.g.
        // cachedir/vivi/sound/dog.mp3 instead of cachedir/vicky/sound/dog.mp3.
        if (lesson.getZipUrl().indexOf("vivi") >= 0) {
            vicky = "vivi";
        }
        little_girl = getLittleGirl();
        //标记页面已显示
        isShow = true;
        // The fields above are set before BaseFragment's initView runs, so anything it triggers
        // can already use the cache paths and the girl view.
        super.initView();
    }

    protected abstract GifImageView getLittleGirl();

    /**
     * 播放本地的音频文件
     *
     * @param resId 音频文件的id
     */
    protected void playVoice(int resId, final MediaPlayer.OnCompletionListener... listeners) {
        if (isShow) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(getActivity(), resId);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.start();
            if (listeners != null && listeners.length > 0) {
                mediaPlayer.setOnCompletionListener(listeners[0]);
            }
        }
    }

    /**
     * 播放本地的音频文件,播放结束后释放MedialPlayer
     *
     * @param resId 音频文件的id
     */
    protected void playVoiceOnOwnPlayer(final int resId, final MediaPlayer.OnCompletionListener... listeners) {
        if (isShow) {
            final MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), resId);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listeners != null && listeners.length > 0) {
                        listeners[0].onCompletion(mp);
                    }
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
            });
        }
    }

    /**
     * 播放本地的音频文件,播放结束后释放MedialPlayer
     *
     * @param resId 音频文件的id
     */
    protected void playVoiceOnOwnPlayer(final int resId) {
        if (isShow) {
            final MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), resId);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
            });
        }
    }

    /**
     * Example: if resId's string is "dog", this plays cachedir/vicky/sound/dog.mp3. If
     * MediaPlayer.create returns null (e.g. a missing file), it returns silently and leaves the
     * shared field null.
     */
    protected void playCachedVoice(int resId, final MediaPlayer.OnCompletionListener... listeners) {
        if (isShow) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(new File(cachedir, vicky + "/" + soundCache + "/" + getString(resId) + ".mp3").getAbsolutePath()));
            if (mediaPlayer == null) {
                return;
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.start();
            if (listeners != null && listeners.length > 0) {
                mediaPlayer.setOnCompletionListener(listeners[0]);
            }
        }
    }


    /**
     * 在线音频的播放
     */
    protected void playVoice(String key, final MediaPlayer.OnCompletionListener... listeners) {
        if (isShow) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(BaseApplication.getProxy(getActivity().getApplication()).getProxyUrl(
                    AliOSSImageUtils.getOSSUrl(key))));

            if (mediaPlayer == null) {
                Toast.makeText(getActivity(), "音频播放失败：" + key, Toast.LENGTH_SHORT).show();
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.start();
                if (listeners != null && listeners.length > 0) {
                    mediaPlayer.setOnCompletionListener(listeners[0]);
                }
            }
        }
    }


    /**
     * 在线音频的播放,播放完成后，释放MediaPlayer
     */
    protected void playVoiceOnOwnPlayer(final String key, final MediaPlayer.OnCompletionListener... listeners) {
        if (isShow) {
            final MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(BaseApplication.getProxy(getActivity().getApplication()).getProxyUrl(
                    AliOSSImageUtils.getOSSUrl(key))));

            if (mediaPlayer == null) {
                Toast.makeText(getActivity(), "音频播放失败：" + key, Toast.LENGTH_SHORT).show();
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        if (listeners != null && listeners.length > 0) {
                            listeners[0].onCompletion(mp);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds an android.resource URI so Glide can load a bundled drawable, as the subclass does
     * for its background GIF.
     */
    protected Uri getResourceUri(int resId) {
        return Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + resId);
    }


    /**
     * 从缓存中获取Gif
     */
    protected GifDrawable getCachedGifDrawable(int drawableId) {
        GifDrawable gifDrawable = null;
        try {
            if (getActivity() == null) return null;
            gifDrawable = new GifDrawable(
                    new File(cachedir, vicky + "/" + imageCache + "/" + getString(drawableId) + ".gif")
            );
            gifDrawable.setLoopCount(1);
            gifDrawable.setSpeed(2.0f);
        } catch (IOException e) {
        }
        return gifDrawable;
    }

    /**
     * gif图片的获取
     */
    protected GifDrawable getGifDrawable(int drawableId) {
        GifDrawable gifDrawable = null;
        try {
            if (getActivity() == null) return null;
            gifDrawable = new GifDrawable(getActivity().getResources(), drawableId);
            gifDrawable.setLoopCount(1);
            gifDrawable.setSpeed(2.0f);
        } catch (IOException e) {}
        return gifDrawable;
    }


    /**
     * gif图片的展示
     */
    protected GifDrawable showCachedGifImage(int drawableId) {
        GifDrawable gifDrawable = getCachedGifDrawable(drawableId);
        if (isShow && gifDrawable != null) {
            gifDrawable.setLoopCount(1);
            gifDrawable.setSpeed(1.0f);
            //只要不是c_dianjiao和c_qiayao，就定时展示小女孩
            if (drawableId != R.string.c_dianjiao && drawableId != R.string.c_qiayao) {
                validateAction();
            }
            if (gifDrawable == null) {
                return null;
            }
            if (little_girl != null) {
                little_girl.setImageDrawable(gifDrawable);
            }
            Log.d(getClass().getName(), "动画持续时间为：" + gifDrawable.getDuration());
            gifDrawable.start();
        } else {
            return null;
        }
        return gifDrawable;
    }

    /**
     * 从缓存中拿Gif并展示
     */
    protected void showCachedGifWithGlide(int drawableId) {
        if (getActivity()!=null && !getActivity().isDestroyed()) {
            Glide.with(getActivity())
                    .load(new File(cachedir, vicky + "/" + imageCache + "/" + getString(drawableId) + ".gif"))
                    .dontAnimate()   //禁止动画
                    .placeholder(little_girl.getDrawable())  //加载时的占位图
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)  //保存全尺寸原图
                    .into(new GlideDrawableImageViewTarget(little_girl, 1));  //设置Glide的播放次数
            //只要不是c_dianjiao，就定时展示小女孩
            if (drawableId != R.string.c_dianjiao) {
                validateAction();
            }
        }
    }


    /**
     * gif图片的展示
     */
    protected GifDrawable showGifImage(int drawableId) {
        GifDrawable gifDrawable = getGifDrawable(drawableId);
        if (isShow && gifDrawable != null) {

            gifDrawable.setLoopCount(1);
            gifDrawable.setSpeed(1.0f);
            //只要不是c_dianjiao和c_qiayao，就定时展示小女孩
            if (drawableId != R.mipmap.c_dianjiao && drawableId != R.mipmap.c_qiayao) {
                validateAction();
            }
            final GifDrawable animationDrawable;
            if (gifDrawable == null) {
                return null;
            }
            animationDrawable = gifDrawable;
            // After the first loop the drawable is stopped, reset and recycled to free its bitmap,
            // so the returned drawable cannot be restarted afterwards.
            gifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    if (loopNumber == 1) {
                        animationDrawable.stop();
                        animationDrawable.reset();
                        //释放资源
                        animationDrawable.recycle();
                    }
                }
            });
            if (little_girl != null) {
                little_girl.setImageDrawable(gifDrawable);
            }
            Log.d(getClass().getName(), "动画持续时间为：" + gifDrawable.getDuration());
            gifDrawable.start();
        } else {
            return null;
        }
        return gifDrawable;
    }

    /**
     * 每隔15秒展示一次c_dianjiao动画
     */
    protected void validateAction() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCachedGifWithGlide(R.string.c_dianjiao);
                        }
                    });
                }
            }
        }, 15 * 1000, 15 * 1000);
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }


    /**
     * 获取指定范围的数据
     */
    protected List<CourseGameFragmentAdapterModel> getUseData(int start, int end) {
        if (start < 0 || start > datas.size()) {
            return null;
        }
        if (datas.size() < end) {
            return datas.subList(start, datas.size());
        }
        return datas.subList(start, end);
    }

    /**
     * 随机获取count个不重复的数据
     */
    protected List<CourseGameFragmentAdapterModel> getAccessData(int count) {
        List<CourseGameFragmentAdapterModel> drawn = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            Random random = new Random();
            int x = random.nextInt(datas.size());
            CourseGameFragmentAdapterModel data = datas.get(x);
            boolean same = false;
            for (CourseGameFragmentAdapterModel drawnModel : drawn) {
                if (data.getText().equals(drawnModel.getText())) {
                    i--;
                    same = true;
                    break;
                }
            }
            if (!same) {
                drawn.add(data);
            }
        }
        return drawn;
    }


    /**
     * Picks one id uniformly at random; an empty array makes Random.nextInt throw
     * IllegalArgumentException.
     */
    protected void playVoice(int[] resId, final MediaPlayer.OnCompletionListener... onCompletionListeners) {
        Random random = new Random();
        int x1 = random.nextInt(resId.length);
        playVoice(resId[x1], onCompletionListeners);
    }

    protected void playCachedVoice(int[] resId, final MediaPlayer.OnCompletionListener... onCompletionListeners) {
        Random random = new Random();
        int x1 = random.nextInt(resId.length);
        playCachedVoice(resId[x1], onCompletionListeners);
    }

    protected GifDrawable showGifImage(int[] image) {
        Random random = new Random();
        int x = random.nextInt(image.length);
        return showGifImage(image[x]);
    }

    protected GifDrawable showCachedGifImage(int[] image) {
        Random random = new Random();
        int x = random.nextInt(image.length);
        return showCachedGifImage(image[x]);
    }

    /**
     * Varargs form; the single-int overload is chosen for one argument, so this runs only for
     * arrays or two or more ids.
     */
    protected void showCachedGifWithGlide(int... image) {
        Random random = new Random();
        int x = random.nextInt(image.length);
        showCachedGifWithGlide(image[x]);
    }

    /**
     * Copies the items into the existing list rather than swapping the reference, so earlier
     * getContextDatas callers see the new content.
     */
    public void setDatas(List<CourseGameFragmentAdapterModel> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
    }

    protected List<CourseGameFragmentAdapterModel> getContextDatas() {
        return this.datas;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking is keyed by the concrete subclass name; onPageStart here pairs with
        // onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the repeating idle animation so no timer task fires after the fragment is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
