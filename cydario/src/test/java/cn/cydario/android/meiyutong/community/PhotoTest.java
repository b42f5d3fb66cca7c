/*
 * Checks the photo viewer and the save dialog that a long press opens from it. The viewer gets an
 * EPhotoDate of two photo URLs that starts on the second one. The save dialog fetches the photo
 * and reports in a toast either the saved file's path or a failure.
 */
package cn.cydario.android.meiyutong.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.photoview.EPhotoDate;
import cn.cydario.android.meiyutong.assistant.custom.photoview.SaveImageActivity;
import cn.cydario.android.meiyutong.assistant.custom.photoview.ViewPhotoActivity;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A post's photos: the viewer pages through them and a long press saves one (decoding the saved
 * photo needs the native graphics).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest extends CommunityTestCase {

    /**
     * Two photos of post d2; since the viewer starts on the second, its counter first reads 2 / 2.
     */
    static final String[] PHOTOS = {"http://203.0.113.10:8089/media/post_d2_1.png", "http://203.0.113.10:8089/media/post_d2_2.png"};

    @Test
    public void viewerPagesAndSavesAPhoto() throws Exception {
        ViewPhotoActivity viewer = Robolectric.buildActivity(ViewPhotoActivity.class,
                new Intent().putExtra("images", new EPhotoDate(PHOTOS, PHOTOS[1]))).setup().get();
        TextView order = viewer.findViewById(R.id.tv_photo_order);
        ViewPager pager = viewer.findViewById(R.id.vp_photo);
        assertEquals("2 / 2", order.getText().toString());

        // Storage permissions are granted before the long press, which then queues the save dialog
        // for the photo being shown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pager.getChildAt(0).performLongClick();
        Intent save = nextStarted();
        assertEquals(PHOTOS[1], ((EPhotoDate) save.getSerializableExtra("images")).getStartImage());

        // Paging back to the first photo sets the counter to 1 / 2; the save intent already queued
        // still names the second photo.
        pager.setCurrentItem(0);
        runFor(100);
        assertEquals("1 / 2", order.getText().toString());

        SaveImageActivity dialog = open(save);
        click(dialog.findViewById(R.id.save_tv));
        // The dialog closes as soon as save is tapped; the download finishes later, and its toast
        // carries the saved file's path after the prefix.
        assertTrue(dialog.isFinishing());
        waitFor("the saved photo", () -> lastToast() != null && lastToast().startsWith("已保存至："));
        File saved = new File(lastToast().substring("已保存至：".length()));
        // The file must land directly in FileUrl.IMAGE and hold some bytes.
        assertEquals(new File(FileUrl.IMAGE).getAbsolutePath(), saved.getParentFile().getAbsolutePath());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void aPhotoTheServerNoLongerHasSaysTheSaveFailed() throws Exception {
        // A URL for which the backend has no file, so saving must end in the failure toast.
        String gone = "http://203.0.113.10:8089/media/upload/gone.png";
        SaveImageActivity dialog = open(new Intent(RuntimeEnvironment.getApplication(), SaveImageActivity.class)
                .putExtra("images", new EPhotoDate(new String[]{gone}, gone)));
        click(dialog.findViewById(R.id.save_tv));
        waitFor("the failure", () -> "保存失败".equals(lastToast()));
    }
}
