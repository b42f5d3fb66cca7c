/*
 * Wraps Glide requests that load a URL, a drawable resource id or a Bitmap into a view with
 * rounded corners, optional CenterCrop or FitCenter, and an optional 300 ms cross-fade, plus two
 * Bitmap utilities. Every Glide request is built on the application context, so loads are not
 * bound to an activity's lifecycle, and every request falls back to the same error drawable. The
 * fade variants share one DrawableCrossFadeFactory, and getDrawableByNet hands a resized Drawable
 * to a caller-supplied target instead of an ImageView. getVideoThumb pulls one frame from a video
 * source, and blurBitmap shrinks and blurs a Bitmap with RenderScript.
 */
package cn.cydario.android.meiyutong.assistant.custom.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.util.Density;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public class ShowImage {
    /**
     * Drawn by every request in this class when loading fails.
     */
    private static final int errorIcon = R.drawable.user_hread_black;
    /**
     * Public and shared with other callers; it sets only the error drawable, so requests using it
     * apply no rounding or crop.
     */
    public final static RequestOptions options = new RequestOptions()
            .error(errorIcon);
    /**
     * Cross-fade length in milliseconds, used by each fade method.
     */
    private final static int durationMills = 300;
    /**
     * With cross-fade enabled, the previous drawable or placeholder fades out while the new image
     * fades in, instead of the new image simply fading in on top.
     */
    private static DrawableCrossFadeFactory drawableCrossFadeFactory =
            new DrawableCrossFadeFactory.Builder(durationMills).setCrossFadeEnabled(true).build();

    /**
     * 加载圆角图片
     *
     * @param url
     * @param imageView
     */
    public static void showImage(String url, ImageView imageView, int dpRadius) {
        // RoundedCorners takes a radius in pixels, so the dp value is converted first;
        // bitmapTransform makes the rounding the request's only transformation.
        RequestOptions optRadius = RequestOptions.bitmapTransform(new RoundedCorners(Density.dp2int(dpRadius)))
                .error(errorIcon);
        // Using the application context means the request is not paused or cleared when the
        // hosting activity stops.
        Glide.with(AppApplication.mAppContext).load(url).apply(optRadius).into(imageView);
    }

    public static void fadeShowImage(String url, ImageView imageView, int dpRadius) {
        RequestOptions optRadius = RequestOptions.bitmapTransform(new RoundedCorners(Density.dp2int(dpRadius)))
                .error(errorIcon);
        // Same request as showImage, with the shared cross-fade added as the transition.
        Glide.with(AppApplication.mAppContext).load(url).
                transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                .apply(optRadius).into(imageView);

    }

    /**
     * 加载本地圆角图片
     *
     * @param id
     * @param imageView
     */
    public static void showlocatImage(int id, ImageView imageView, int dpRadius) {
        RequestOptions optRadius = RequestOptions.bitmapTransform(new RoundedCorners(Density.dp2int(dpRadius)))
                .error(errorIcon);
        // The int overload of load treats id as a drawable resource id rather than a URL.
        Glide.with(AppApplication.mAppContext).load(id).apply(optRadius).into(imageView);
    }

    /**
     * 加载本地图片
     *
     * @param id
     * @param imageView
     */
    public static void showlocatImage(int id, ImageView imageView) {
        // Uses the shared options, so the resource is shown without rounded corners.
        Glide.with(AppApplication.mAppContext).load(id).apply(options).into(imageView);
    }

    /**
     * 加载本地圆角图片 fad in 动画
     *
     * @param id
     * @param imageView
     */
    public static void fadeShowLocatImage(int id, ImageView imageView, int dpRadius) {
        RequestOptions optRadius = RequestOptions.bitmapTransform(new RoundedCorners(Density.dp2int(dpRadius)))
                .error(errorIcon);
        Glide.with(AppApplication.mAppContext).load(id)
                .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                .apply(optRadius).into(imageView);
    }

    /**
     * CenterCrop 圆角
     *
     * @param url
     * @param imageView
     * @param dpRadius
     */
    public static void showCCImage(String url, ImageView imageView, int dpRadius) {
        // MultiTransformation applies its parts in order: CenterCrop first fills the target size,
        // then the cropped bitmap is rounded, so the corners land on the view's edges; in the
        // reverse order the crop would cut the rounded corners away.
        RequestOptions optRadius = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(Density.dp2int(dpRadius))))
                .error(errorIcon);
        Glide.with(AppApplication.mAppContext).load(url).apply(optRadius).into(imageView);
    }

    /**
     * CenterCrop 圆角
     *
     * @param url
     * @param imageView
     * @param dpRadius
     */
    public static void fadeShowCCImage(String url, ImageView imageView, int dpRadius) {
        RequestOptions optRadius = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(Density.dp2int(dpRadius))))
                .error(errorIcon);
        Glide.with(AppApplication.mAppContext).load(url)
                .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                .apply(optRadius).into(imageView);
    }

    /**
     * FitCenter 圆角
     *
     * @param url
     * @param imageView
     * @param dpRadius
     */
    public static void showFCImage(String url, ImageView imageView, int dpRadius) {
        // FitCenter scales the whole image to fit inside the target without cropping, then rounds
        // that fitted bitmap, so with a different aspect ratio the rounded edges sit inside the
        // view's bounds.
        RequestOptions optRadius = RequestOptions.bitmapTransform(new MultiTransformation<>(new FitCenter(), new RoundedCorners(Density.dp2int(dpRadius))))
                .error(errorIcon);
        Glide.with(AppApplication.mAppContext).load(url).apply(optRadius).into(imageView);
    }

    /**
     * FitCenter 圆角
     *
     * @param url
     * @param imageView
     * @param dpRadius
     */
    public static void fadeShowFCImage(String url, ImageView imageView, int dpRadius) {
        RequestOptions optRadius = RequestOptions.bitmapTransform(new MultiTransformation<>(new FitCenter(), new RoundedCorners(Density.dp2int(dpRadius))))
                .error(errorIcon);
        Glide.with(AppApplication.mAppContext).load(url)
                .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                .apply(optRadius).into(imageView);
    }

    public static void getDrawableByNet(String url, int w, int h, SimpleTarget<Drawable> simpleTarget) {
        // This local options shadows the shared field; override fixes the decoded size at w by h
        // pixels, because a SimpleTarget has no view whose size Glide could measure.
        RequestOptions options = new RequestOptions()
                .override(w, h)
                .error(errorIcon);
        // The caller's SimpleTarget receives the Drawable, or the error drawable on failure,
        // instead of a view being filled.
        Glide.with(AppApplication.mAppContext).load(url)
                .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                .apply(options).into(simpleTarget);
    }

    /**
     * CenterCrop 圆角
     *
     * @param bitmap
     * @param imageView
     * @param dpRadius
     */
    public static void fadeShowCCImage(Bitmap bitmap, ImageView imageView, int dpRadius) {
        RequestOptions optRadius = RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(Density.dp2int(dpRadius))))
                .error(errorIcon);
        // A Bitmap already in memory goes through Glide so it gets the same crop, rounding and
        // fade as the URL overload.
        Glide.with(AppApplication.mAppContext).load(bitmap)
                .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                .apply(optRadius).into(imageView);
    }

    /**
     * 获取视频首帧图
     *
     * @param url
     * @return
     */
    public static Bitmap getVideoThumb(String url) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            // An invalid source makes setDataSource throw IllegalArgumentException, which reaches
            // the caller after the finally block releases the retriever.
            media.setDataSource(url);
            // With no time given, the platform picks a representative frame; the result can be
            // null when no frame can be extracted.
            return media.getFrameAtTime();
        } finally {
            try {
                // Errors from release are swallowed so they cannot replace the returned frame or
                // an exception already on its way out.
                media.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * @param context
     * @param image   Bitmap to blur
     * @param radius
     * @return Result bitmap
     * @description method for blurring bitmap
     */
    public static Bitmap blurBitmap(Context context, Bitmap image, float radius) {
        Bitmap outputBitmap = null;
        // Blurring runs on a copy scaled to 40%: a 1000 by 500 input becomes 400 by 200, and the
        // returned bitmap keeps that smaller size.
        final float BITMAP_SCALE = 0.4f;
        // Scale the bitmap down before blurring
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);
        // filter false skips bilinear filtering while shrinking.
        image = Bitmap.createScaledBitmap(image, width, height, false);

        //Output bitmap of the same size as the scaled input
        outputBitmap = Bitmap.createBitmap(image);

        // A RenderScript context is created for each call and destroyed before returning.
        RenderScript renderScript = RenderScript.create(context);
        //Create the blur intrinsic
        ScriptIntrinsicBlur mIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        //Allocations for the input and the output
        Allocation allocationInputBitmap = Allocation.createFromBitmap(renderScript, image);
        // The intrinsic reads the input allocation and writes blurred pixels to a separate output
        // allocation.
        Allocation allocationOutputBitmap = Allocation.createFromBitmap(renderScript, outputBitmap);
        // The platform accepts radii above 0 and up to 25 and throws otherwise; since the radius
        // acts on the 40% copy, it covers about 2.5 times as much of the original picture.
        mIntrinsicBlur.setRadius(radius);
        mIntrinsicBlur.setInput(allocationInputBitmap);
        mIntrinsicBlur.forEach(allocationOutputBitmap);
        // copyTo has to run before the allocations are destroyed, because it moves the blurred
        // pixels back into outputBitmap.
        allocationOutputBitmap.copyTo(outputBitmap);
        // Every RenderScript object is destroyed here so its native memory is not kept after each
        // call.
        allocationInputBitmap.destroy();
        allocationOutputBitmap.destroy();
        mIntrinsicBlur.destroy();
        renderScript.destroy();
        return outputBitmap;
    }
}
