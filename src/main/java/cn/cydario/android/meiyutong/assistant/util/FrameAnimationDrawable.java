/*
 * Plays an animation-list drawable one frame at a time on the main thread.
 * animateRawManuallyFromXML parses the xml into drawable and duration pairs. nextFrame then shows
 * one frame and reposts itself after that frame's duration. The single instance holds the current
 * ImageView, the frame list and the index. stopAnimation removes the pending frame and drops the
 * view, which also makes any stray nextFrame return at once.
 */
package cn.cydario.android.meiyutong.assistant.util;

import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 逐帧动画：读取 animation-list 的 drawable xml，按每帧的时长在 ImageView 上逐张切换图片，
 * 不把整组帧一次装进 AnimationDrawable。create() 总是返回同一个实例，所以任何地方的
 * stopAnimation 都能停下正在播放的那一个；新的动画会替换还在播放的动画。
 */
public class FrameAnimationDrawable {

    /**
     * Namespace used to read the android: attributes from the parsed xml.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static FrameAnimationDrawable instance;

    /**
     * Bound to the main Looper, so frames always change on the UI thread, whichever thread starts
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView imageView;
    /**
     * Each frame is {drawable id, duration in ms}, in the order of the xml.
     */
    private List<int[]> frames = new ArrayList<>();
    private boolean oneShot;
    private int index;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (imageView == null || frames.isEmpty()) return;
            if (index >= frames.size()) {
                // A one-shot animation keeps its last frame, a looping one starts over.
                if (oneShot) return;
                // For example, three looping frames of 100, 200 and 100 ms repeat every 400 ms. A
                // one-shot list ends 100 ms after its third frame appears and leaves that frame
                // shown.
                index = 0;
            }
            int[] frame = frames.get(index++);
            imageView.setImageResource(frame[0]);
            handler.postDelayed(this, frame[1]);
        }
    };

    private FrameAnimationDrawable() {
    }

    public static FrameAnimationDrawable create() {
        if (instance == null) {
            instance = new FrameAnimationDrawable();
        }
        return instance;
    }

    /**
     * 在 imageView 上播放 resId（一个 animation-list 的 drawable xml）
     */
    public void animateRawManuallyFromXML(int resId, ImageView imageView) {
        // Stops the previous run without clearing its view, so that view keeps its last frame.
        stopAnimation(false);
        frames = new ArrayList<>();
        XmlResourceParser parser = imageView.getResources().getXml(resId);
        try {
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) continue;
                if ("animation-list".equals(parser.getName())) {
                    oneShot = parser.getAttributeBooleanValue(ANDROID, "oneshot", false);
                } else if ("item".equals(parser.getName())) {
                    // Missing attributes default to drawable 0 and a duration of 100 ms.
                    frames.add(new int[]{parser.getAttributeResourceValue(ANDROID, "drawable", 0),
                            parser.getAttributeIntValue(ANDROID, "duration", 100)});
                }
            }
        } catch (Exception e) {
            // The animation does not start after a parse error, because stopAnimation has already
            // left imageView null.
            throw new IllegalArgumentException("not an animation-list: " + resId, e);
        } finally {
            parser.close();
        }
        this.imageView = imageView;
        index = 0;
        // The first frame is posted rather than run, so it appears on the next turn of the main
        // loop.
        handler.post(nextFrame);
    }

    /**
     * 停止播放；clear 为 true 时同时去掉留在 ImageView 上的那一帧
     */
    public void stopAnimation(boolean clear) {
        handler.removeCallbacks(nextFrame);
        if (clear && imageView != null) {
            imageView.setImageDrawable(null);
        }
        imageView = null;
    }
}
