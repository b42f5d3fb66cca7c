/*
 * Opens a picture book in landscape fullscreen, fetches its detail, makes sure the book's zip is
 * on disk and unpacked, then shows its pages in an AdapterViewFlipper. The flipper uses one of
 * seven flip adapters, picked by detailNo. Control runs onCreate, then detailCallback, then
 * downBook (only when the zip is absent), then showBook, then onPageRequested(0). Later page
 * changes come from horizontal flings caught in dispatchTouchEvent and from the adapters'
 * callbacks. The fields result, pages, folder and huibenpath are filled along that path and read
 * by the paging, audio, puzzle and recording code. At most one MediaPlayer is held, and it is
 * released on every page change, on pause and on destroy.
 */
package cn.cydario.android.meiyutong.operation.activity.huiben;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.DownLoadDialog;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.HuiBenDetailInfo;
import cn.cydario.android.meiyutong.assistant.entity.HuiBenNeiRongInInfo;
import cn.cydario.android.meiyutong.assistant.entity.TabOnePaint;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.FileUtils;
import cn.cydario.android.meiyutong.assistant.util.piece.PieceImageButton;
import cn.cydario.android.meiyutong.operation.activity.LuHuiBenActivity;
import cn.cydario.android.meiyutong.operation.adapter.huiben.HuiBen01FlipAdapter;
import cn.cydario.android.meiyutong.operation.adapter.huiben.HuiBen02FlipAdapter;
import cn.cydario.android.meiyutong.operation.adapter.huiben.HuiBen03FlipAdapter;
import cn.cydario.android.meiyutong.operation.adapter.huiben.HuiBen04FlipAdapter;
import cn.cydario.android.meiyutong.operation.adapter.huiben.HuiBen05FlipAdapter;
import cn.cydario.android.meiyutong.operation.adapter.huiben.HuiBen06FlipAdapter;
import cn.cydario.android.meiyutong.operation.adapter.huiben.HuiBen07FlipAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.zeroturnaround.zip.ZipUtil;

/**
 * 读绘本：extra "id"（首页轮播的绘本id）或 "paint"（模块列表的爱绘本）。取绘本详情，没下载过就下载资源包，
 * 解压后用详情里 detailNo 对应的 HuiBenNNFlipAdapter 一页页显示，左右滑动翻页，每页播放它的声音；
 * 右上角可以去录这本绘本
 */
public class HuiBenActivity extends BaseActivity implements HuiBen01FlipAdapter.Callback, HuiBen02FlipAdapter.Callback,
        HuiBen03FlipAdapter.Callback, HuiBen04FlipAdapter.Callback, HuiBen05FlipAdapter.Callback,
        HuiBen06FlipAdapter.Callback, HuiBen07FlipAdapter.Callback {

    private AdapterViewFlipper flipper;
    /**
     * Book detail set by detailCallback; it stays null until the reply arrives, and toRecord
     * checks for that.
     */
    private HuiBenDetailInfo.ResultBean result;
    /**
     * Page list parsed a second time from the same detail reply; it is only forwarded to the
     * recording screen.
     */
    private ArrayList<HuiBenNeiRongInInfo.ResultBean.ListBean> pages;
    private BaseAdapter adapter;
    /**
     * HUIBEN + fileName + "/", the folder that holds both the downloaded zip and what it unpacks
     * to.
     */
    private String folder;
    /**
     * folder + fileName + "/", set only in showBook; for fileName "abc" it ends in "abc/abc/".
     * Every audio path and both adapter paths are built from it.
     */
    private String huibenpath;
    private MediaPlayer mediaPlayer;
    private GestureDetector gestureDetector;
    private DownLoadDialog downDialog;
    /**
     * 拼图游戏四块碎片是否已归位（1为归位）
     */
    private int[] pieces = new int[4];
    /**
     * One [x, y] home position per puzzle piece, returned by the puzzle adapter when a puzzle
     * round starts.
     */
    private List<int[]> location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidOrientation.windowLandscape(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_huiben);
        flipper = findViewById(R.id.flipper);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.luyin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toRecord();
            }
        });
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - e1.getX();
                // A fling turns the page only if it moves more than 100 px sideways and more
                // sideways than vertically. For example, dx = -150 with dy = 30 goes to the next
                // page, while dx = 80 does nothing.
                if (Math.abs(dx) > 100 && Math.abs(dx) > Math.abs(e2.getY() - e1.getY())) {
                    // A swipe to the left (dx < 0) moves forward one page; onPageRequested ignores
                    // requests past either end.
                    onPageRequested(flipper.getDisplayedChild() + (dx < 0 ? 1 : -1));
                    return true;
                }
                return false;
            }
        });
        // Both branches end in detailCallback. With a "paint" extra, the detail comes from a fixed
        // GET endpoint; otherwise the "id" extra is posted as JSON.
        TabOnePaint paint = (TabOnePaint) ActivityStart.getIntentExtras(this, "paint");
        if (paint != null) {
            OkHttpUtils.get().url("http://203.0.113.5:8090/newPicDetail07/").build().execute(detailCallback);
        } else {
            JSONObject param = HttpOk.getBaseJsonObj();
            param.put("id", getIntent().getStringExtra("id"));
            OkHttpUtils.postString()
                    .url("http://203.0.113.10:8089/api/huiben/detail")
                    .content(param.toJSONString())
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(detailCallback);
        }
    }

    private StringCallback detailCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ShowToast.showCenter(getString(R.string.net_error));
            finish();
        }

        @Override
        public void onResponse(String response, int id) {
            HuiBenDetailInfo info = new Gson().fromJson(response, HuiBenDetailInfo.class);
            // The code is compared as the string "200"; any other code shows the server message
            // and closes the screen.
            if (!"200".equals(info.getCode())) {
                ShowToast.showCenter(info.getMsg());
                finish();
                return;
            }
            result = info.getResult();
            // The same reply is read a second time as HuiBenNeiRongInInfo, to get the page list in
            // the type that LuHuiBenActivity receives.
            pages = new ArrayList<>(new Gson().fromJson(response, HuiBenNeiRongInInfo.class).getResult().getList());
            folder = FileUrl.HUIBEN + result.getFileName() + "/";
            // Only the final zip name counts as downloaded. Because a download is written under
            // HUIBEN_ZIP_NF and renamed when it finishes, a half-finished download is fetched
            // again.
            if (FileUtils.isFileExist(folder + FileUrl.HUIBEN_ZIP)) {
                showBook();
            } else {
                downBook(result.getPackageX());
            }
        }
    };

    /**
     * 下载绘本资源包，下完才改成正式的名字
     */
    private void downBook(String url) {
        // The target folder is created first so that FileCallBack can write the temporary zip into
        // it.
        new File(folder).mkdirs();
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(folder, FileUrl.HUIBEN_ZIP_NF) {
            @Override
            public void onBefore(Request request, int id) {
                getDownDialog().show();
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // progress runs from 0 to 1, so it is scaled to a whole percent; 0.437 shows as
                // 43.
                getDownDialog().setTv_progress((int) (progress * 100));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                getDownDialog().dismiss();
                // The partial temporary file is removed so the next attempt starts clean; the
                // screen then closes, because there is no book to show.
                FileUtils.deleteSingleFile(folder + FileUrl.HUIBEN_ZIP_NF);
                ShowToast.showCenter(getString(R.string.net_error));
                finish();
            }

            @Override
            public void onResponse(File response, int id) {
                getDownDialog().dismiss();
                // The rename happens only after a complete download, which makes the existence
                // check in detailCallback reliable.
                FileUtils.renameFile(folder + FileUrl.HUIBEN_ZIP_NF, folder + FileUrl.HUIBEN_ZIP);
                showBook();
            }
        });
    }

    /**
     * The dialog is created on first use and reused by every download callback.
     */
    private DownLoadDialog getDownDialog() {
        if (downDialog == null) {
            downDialog = new DownLoadDialog(this);
        }
        return downDialog;
    }

    /**
     * 解压并显示第一页
     */
    private void showBook() {
        // The zip is unpacked each time the book opens, writing over any earlier contents of the
        // folder.
        ZipUtil.unpack(new File(folder + FileUrl.HUIBEN_ZIP), new File(folder));
        huibenpath = folder + result.getFileName() + "/";
        adapter = newAdapter(result.getDetailNo());
        // An unknown detailNo leaves no adapter, so the screen closes with the not-ready message.
        if (adapter == null) {
            ShowToast.showCenter(getString(R.string.huiben_not_ready));
            finish();
            return;
        }
        flipper.setAdapter(adapter);
        onPageRequested(0);
    }

    private BaseAdapter newAdapter(String detailNo) {
        // String.valueOf turns a null detailNo into "null", which matches no case, so null is
        // returned instead of an exception being thrown.
        switch (String.valueOf(detailNo)) {
            case "01":
                HuiBen01FlipAdapter a1 = new HuiBen01FlipAdapter(this, result, huibenpath, huibenpath);
                a1.setCallback(this);
                return a1;
            case "02":
                HuiBen02FlipAdapter a2 = new HuiBen02FlipAdapter(this, result, huibenpath, huibenpath);
                a2.setCallback(this);
                return a2;
            case "03":
                HuiBen03FlipAdapter a3 = new HuiBen03FlipAdapter(this, result, huibenpath, huibenpath);
                a3.setCallback(this);
                return a3;
            case "04":
                HuiBen04FlipAdapter a4 = new HuiBen04FlipAdapter(this, result, huibenpath, huibenpath);
                a4.setCallback(this);
                return a4;
            case "05":
                HuiBen05FlipAdapter a5 = new HuiBen05FlipAdapter(this, result, huibenpath, huibenpath);
                a5.setCallback(this);
                return a5;
            case "06":
                HuiBen06FlipAdapter a6 = new HuiBen06FlipAdapter(this, result, huibenpath, huibenpath);
                a6.setCallback(this);
                return a6;
            case "07":
                HuiBen07FlipAdapter a7 = new HuiBen07FlipAdapter(this, result, huibenpath, huibenpath);
                a7.setCallback(this);
                return a7;
            default:
                return null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the gesture detector before normal dispatch, so swipes are seen even
        // over child views that use the touch themselves.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 翻到第page页并播放这一页的声音；拼图游戏页出现时打乱碎片
     */
    @Override
    public void onPageRequested(int page) {
        // This covers requests made before the book is shown and swipes beyond the first or last
        // page.
        if (adapter == null || page < 0 || page >= adapter.getCount()) {
            return;
        }
        flipper.setDisplayedChild(page);
        // Pages that have an entry in picbooks play "<title>.mp3" from the book folder. Later
        // pages past that list have no narration and stop any audio instead.
        if (page < result.getPicbooks().size()) {
            playAudio(huibenpath + result.getPicbooks().get(page).getTitle() + ".mp3");
        } else {
            stopAudio();
            // Only the type-03 adapter has the puzzle page, so only it starts a new puzzle round
            // here.
            if (adapter instanceof HuiBen03FlipAdapter) {
                startPuzzle((HuiBen03FlipAdapter) adapter);
            }
        }
    }

    /**
     * 小喇叭：重放这一页的声音
     */
    @Override
    public void onlaba() {
        // Replaying re-requests the current page. On the puzzle page this also starts the puzzle
        // again and clears every placed piece.
        onPageRequested(flipper.getDisplayedChild());
    }

    /**
     * 点了页上的动画：播放动画和它的声音（index 为 -1 的只播放动画）
     */
    @Override
    public void onplay(int index, LottieAnimationView lav) {
        lav.playAnimation();
        int page = flipper.getDisplayedChild();
        // Audio plays only when the index is within the current page's lotties; -1, or a page past
        // picbooks, leaves just the animation.
        if (index >= 0 && page < result.getPicbooks().size()
                && index < result.getPicbooks().get(page).getLotties().size()) {
            playAudio(huibenpath + result.getPicbooks().get(page).getLotties().get(index).getName() + ".mp3");
        }
    }

    /**
     * 拼图：碎片拖回原位附近就归位，四块都归位本轮完成
     */
    private void startPuzzle(final HuiBen03FlipAdapter a3) {
        final PieceImageButton[] buttons = a3.getPieceImageButtons();
        // Without piece buttons there is no puzzle to wire up.
        if (buttons == null) {
            return;
        }
        // The placed flags are cleared before the new home positions are read, so the new round
        // starts with no piece placed.
        setPiecesPlaced(0, 0, 0, 0);
        location = a3.startpintu();
        for (int i = 0; i < buttons.length; i++) {
            final int n = i;
            buttons[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP && n < location.size()) {
                        int[] start = location.get(n);
                        // A piece dropped within 100 px of its home on both axes snaps into place.
                        // For example, home (200, 300) and a drop at (260, 380) are 60 and 80 px
                        // apart, so the piece snaps.
                        if (Math.abs(v.getX() - start[0]) <= 100 && Math.abs(v.getY() - start[1]) <= 100) {
                            v.setX(start[0]);
                            v.setY(start[1]);
                            pieces[n] = 1;
                            // All four flags are reported on each placement, so the adapter can
                            // tell when the puzzle is complete.
                            a3.good(pieces[0], pieces[1], pieces[2], pieces[3]);
                        }
                    }
                    // Once a piece is placed, returning true consumes its touches, so the button's
                    // own touch handling no longer gets them.
                    return pieces[n] == 1;
                }
            });
        }
    }

    /**
     * 设置拼图四块碎片的归位标记，新一轮开始时全置0
     */
    public void setPiecesPlaced(int piece1, int piece2, int piece3, int piece4) {
        // A new array replaces the old one; the touch listeners read the pieces field each time,
        // so they see the new flags.
        pieces = new int[]{piece1, piece2, piece3, piece4};
    }

    /**
     * 去录这本绘本
     */
    private void toRecord() {
        // huibenpath is set only in showBook, so recording is possible only after the book has
        // been shown.
        if (result == null || huibenpath == null) {
            return;
        }
        Intent intent = new Intent(this, LuHuiBenActivity.class);
        intent.putExtra("data", pages);
        intent.putExtra("path", result.getFileName());
        intent.putExtra("id", result.getPid());
        startActivity(intent);
    }

    private void playAudio(String path) {
        // The previous player is released first, so at most one sound plays at a time.
        stopAudio();
        if (!FileUtils.isFileExist(path)) {
            return;
        }
        // MediaPlayer.create returns null when the file cannot be prepared, so start is called
        // only on a real player.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(path));
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    private void stopAudio() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // The player is released and set to null, so the next sound always gets a new
            // MediaPlayer.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sound stops when the screen leaves the foreground.
        stopAudio();
    }

    @Override
    protected void onDestroy() {
        // The keep-screen-on flag set in onCreate is removed before the screen closes.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        stopAudio();
        super.onDestroy();
    }
}
