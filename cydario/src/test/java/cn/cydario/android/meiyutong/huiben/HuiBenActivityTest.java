/*
 * Opens the reader with only an "id" extra, the way the banner does, then checks three things in
 * order. The book's package is downloaded once and its cover shown. A swipe turns to page 1 and
 * plays that page's sound. The record button starts the recording screen with the folder, the id
 * and all the pages.
 */
package cn.cydario.android.meiyutong.huiben;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterViewFlipper;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.operation.activity.LuHuiBenActivity;
import cn.cydario.android.meiyutong.operation.activity.huiben.HuiBenActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Reading a picture book opened from the home banner (extra "id", raw intent as TabOneAdapter),
 * and its record button handing the book to the recording screen.
 */
public class HuiBenActivityTest extends HuiBenTestCase {

    private static final String HOME = "861023020e9e447f94090d16dc141f97";

    @Test
    public void downloadsTheBookAndTurnsPagesWithTheirSounds() {
        Intent intent = new Intent(AppApplication.mAppContext, HuiBenActivity.class).putExtra("id", HOME);
        HuiBenActivity activity = Robolectric.buildActivity(HuiBenActivity.class, intent).setup().get();
        AdapterViewFlipper flipper = activity.findViewById(R.id.flipper);
        waitFor("the cover", () -> flipper.getCurrentView() != null);
        assertEquals("This is my home", ((TextView) flipper.getCurrentView().findViewById(R.id.text)).getText().toString());
        // A single request for the book's package shows the cover was built from one download.
        assertEquals(1, backend.store().received("/zip/picbook/" + HOME + ".zip").size());

        // A right-to-left swipe from 600 to 100, with moves at about 433 and 267, turns forward to
        // flipper child 1.
        swipe(activity, 600, 100);
        runFor(100);
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals("This is the door", ((TextView) flipper.getCurrentView().findViewById(R.id.tv)).getText().toString());
        assertEquals("1", ((TextView) flipper.getCurrentView().findViewById(R.id.yeshu)).getText().toString());
        // The newest player's source must be the door page's sound, inside the book_home folder
        // named in the record intent.
        String last = played().get(played().size() - 1);
        assertTrue(last, last.endsWith("book_home/This is the door.mp3"));

        activity.findViewById(R.id.luyin).performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(LuHuiBenActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("book_home", record.getStringExtra("path"));
        assertEquals(HOME, record.getStringExtra("id"));
        // All ten pages travel to the recording screen as one serializable list under "data".
        assertEquals(10, ((List<?>) record.getSerializableExtra("data")).size());
    }
}
