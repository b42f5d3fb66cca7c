package cn.cydario.android.meiyutong.dubbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cn.cydario.android.meiyutong.AppTestCase;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.activity.CompleteDubActivity;
import cn.cydario.android.meiyutong.operation.activity.DubbingActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dubbing screen as the clip screen opens it, once the clip's three files are downloaded.
 */
public class DubbingTest extends AppTestCase {

    /**
     * Shared by all three tests, and the same folder that VoiceTest downloads into.
     */
    private static final String DIR = FileUrl.VOICE + "v1/";

    private Activity open() throws IOException {
        // Files left by an earlier test, such as a composed movie, are removed first; otherwise
        // the file-absence check in the second test could fail for reasons unrelated to that test.
        File[] old = new File(DIR).listFiles();
        // listFiles returns null when the folder does not exist yet, and the loop condition covers
        // that case.
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        new File(DIR).mkdirs();
        for (String name : new String[]{FileUrl.VOICE_MOVIE, FileUrl.VOICE_VIDEO, FileUrl.VOICE_AUDIO}) {
            try (FileOutputStream out = new FileOutputStream(DIR + name)) {
                // Each file's content is its own name, so none of the three is empty.
                out.write(name.getBytes());
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DubbingActivity.class).putExtra("voiceId", "v1");
        Activity a = Robolectric.buildActivity(DubbingActivity.class, intent).setup().get();
        // the clip is ready: the lines are asked for
        shadowOf(player(a)).getOnPreparedListener().onPrepared(new MediaPlayer());
        // The lines are fetched only after the prepared callback above, so this wait depends on
        // that call coming first.
        waitFor("the lines", () -> rows(a).getAdapter() != null && data(a).size() == 2);
        return a;
    }

    private static VideoView player(Activity a) {
        // The video view has no id of its own and is taken as the first child of rela_layout; a
        // change to that layout's child order breaks this lookup.
        return (VideoView) ((RelativeLayout) a.findViewById(R.id.rela_layout)).getChildAt(0);
    }

    private static RecyclerView rows(Activity a) {
        RecyclerView r = a.findViewById(R.id.recycler_view);
        // Without a measure and a layout, a RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null for every row.
        r.measure(0, 0);
        r.layout(0, 0, 1080, 1920);
        return r;
    }

    private static java.util.List<?> data(Activity a) {
        return ((BaseQuickAdapter<?, ?>) rows(a).getAdapter()).getData();
    }

    private static View row(Activity a, int position, int id) {
        // Throws a NullPointerException if the row has no holder, for example when the adapter
        // holds fewer items than position plus one.
        return rows(a).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static Intent next() {
        // Each call removes one started intent from the application shadow and returns null when
        // none is waiting.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void recordsALineAndComposesTheDub() throws IOException {
        Activity a = open();
        assertEquals(13, backend.store().data().getJSONArray("voices").getJSONObject(0).getIntValue("voiceNum"));

        // Tapping row 0's audio icon records that line; 1500 ms later, the row's sound icon must
        // be visible.
        row(a, 0, R.id.img_aduio).performClick();
        runFor(1500);
        assertEquals(View.VISIBLE, row(a, 0, R.id.img_sound).getVisibility());

        a.findViewById(R.id.tv_preview).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The confirmation text must mention the count 1, the number of lines recorded.
        assertTrue(confirm.getContentView().getText().toString().contains("1"));
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // Each poll runs 50 ms and then looks for a started intent. It keeps waiting while there
        // is none, and asserts on the first one that appears.
        waitFor("the finished dub", () -> {
            runFor(50);
            Intent i = next();
            if (i == null) return false;
            assertEquals(CompleteDubActivity.class.getName(), i.getComponent().getClassName());
            // the one recorded line: 1 sentence, 2 words
            assertEquals(DIR + FileUrl.VOICE_OUT_MOVIE + ",1,2", i.getStringExtra("videoPath"));
            return true;
        });
        // The composed movie is written to the same file that CompleteDubTest plays from.
        assertTrue(new File(DIR + FileUrl.VOICE_OUT_MOVIE).exists());
        assertTrue(a.isFinishing());
    }

    @Test
    public void nothingIsComposedBeforeALineIsRecorded() throws IOException {
        Activity a = open();
        a.findViewById(R.id.tv_preview).performClick();
        runFor(500);
        // With no line recorded, the preview tap shows no dialog and starts no screen.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(next());
        assertTrue(!new File(DIR + FileUrl.VOICE_IN_MOVIE).exists());
    }

    @Test
    public void theChosenLineLoops() throws IOException {
        Activity a = open();
        rows(a).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1600, player(a).getCurrentPosition());
        player(a).seekTo(2900);
        runFor(40);
        assertEquals(1600, player(a).getCurrentPosition());
    }
}
