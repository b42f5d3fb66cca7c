/*
 * Walks the three picture-book list screens the home tab opens. `open` builds a screen from an
 * intent carrying only "id", and `next` turns the following started activity into "class id" text,
 * so a single comparison checks both the target and its argument. The theme screen lists books and
 * paintings, the category screen keeps its two lists in step, and the detail screen shows reading
 * progress; each leads on to the frog book.
 */
package cn.cydario.android.meiyutong.huiben;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.operation.activity.JingDianHuiBenDetailActivity;
import cn.cydario.android.meiyutong.operation.activity.JingDianHuiBenFenLeiActivity;
import cn.cydario.android.meiyutong.operation.activity.PaintActivity;
import cn.cydario.android.meiyutong.operation.activity.ZhuTiHuiBenFenLeiActivity;
import cn.cydario.android.meiyutong.operation.activity.huiben.HuiBenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The picture-book screens the home tab opens with extra "id": a theme, the classic categories and
 * a book's detail, each leading on to the book.
 */
public class HuiBenClassifyTest extends HuiBenTestCase {

    private static final String FROG = "93cb1138d773485f8d97ee1023835d1b";

    /**
     * `setup` runs the whole create-to-resume sequence, so the screen has already asked for its
     * data when this returns.
     */
    private static <T extends Activity> T open(Class<T> screen, String id) {
        Intent intent = new Intent(AppApplication.mAppContext, screen).putExtra("id", id);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * This consumes the next started intent. If nothing was started it is null, and `getComponent`
     * throws instead of returning text.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName() + " " + intent.getStringExtra("id");
    }

    @Test
    public void themeListsItsBooksAndPaintings() {
        ZhuTiHuiBenFenLeiActivity activity = open(ZhuTiHuiBenFenLeiActivity.class, "th1");
        RecyclerView books = activity.findViewById(R.id.recycler_book);
        RecyclerView paints = activity.findViewById(R.id.recycler_paint);
        // This waits until the asynchronous data has filled the adapter; the counts below are then
        // checked exactly.
        waitFor("the theme", () -> books.getAdapter().getItemCount() > 0);
        assertEquals("动物朋友", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, books.getAdapter().getItemCount());
        assertEquals(1, paints.getAdapter().getItemCount());
        // Giving the lists 100 ms lays out their rows before a holder is looked up by adapter
        // position; otherwise that lookup has no laid-out row to return.
        runFor(100);
        books.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A book row opens the detail screen with the frog book's id.
        assertEquals(JingDianHuiBenDetailActivity.class.getName() + " " + FROG, next(activity));
        runFor(100);
        paints.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A painting row opens the painting screen; only its class is checked, not an id.
        assertEquals(PaintActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoriesFollowEachOther() {
        JingDianHuiBenFenLeiActivity activity = open(JingDianHuiBenFenLeiActivity.class, "k03");
        RecyclerView left = activity.findViewById(R.id.rv_rvliandong_Left);
        RecyclerView right = activity.findViewById(R.id.rv_rvliandong_Right);
        TextView title = activity.findViewById(R.id.tv_title_activity);
        // The wait covers both the three left categories and a non-empty title, since both arrive
        // before the layout is checked.
        waitFor("the categories", () -> left.getAdapter().getItemCount() == 3 && title.length() > 0);
        runFor(100);
        assertEquals("成长故事", title.getText().toString());
        // With "k03", the right list starts scrolled to position 2 and the title names that
        // category.
        assertEquals(2, ((LinearLayoutManager) right.getLayoutManager()).findFirstVisibleItemPosition());

        // Clicking the first left category scrolls the right list to it and retitles the screen.
        left.findViewHolderForAdapterPosition(0).itemView.performClick();
        runFor(100);
        assertEquals("经典绘本", title.getText().toString());
        // Each right row holds a nested grid of its category's books; the first one has two.
        RecyclerView grid = right.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycleview);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(JingDianHuiBenDetailActivity.class.getName() + " " + FROG, next(activity));
    }

    @Test
    public void detailShowsTheBookAndItsCategoryWithProgress() {
        signIn();
        JingDianHuiBenDetailActivity activity = open(JingDianHuiBenDetailActivity.class, FROG);
        RecyclerView list = activity.findViewById(R.id.recycler);
        waitFor("the detail", () -> list.getAdapter().getItemCount() > 0);
        runFor(100);
        assertEquals("Little Frog", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        // The first row shows progress with one decimal and a percent sign, here "40.0%", after
        // signing in.
        assertEquals("40.0%", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.jindu)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A row of the detail list opens the reader itself with the same book id.
        assertEquals(HuiBenActivity.class.getName() + " " + FROG, next(activity));
    }
}
