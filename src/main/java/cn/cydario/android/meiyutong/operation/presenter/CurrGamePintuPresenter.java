/*
 * Runs a picture-puzzle game for one lesson module: it fetches the game data, unpacks the lesson
 * archive and may play an intro video, then cuts the shown picture into four pieces, scatters them
 * to shuffled slots and waits for the player to drag each one back near its start. Control goes
 * from getPintuGameData to upResData, playStarVideo and startGame, then loops through
 * setBallClick, good and nextBall until postion passes the last group, when finishGame and
 * finishStudy report completion and close the screen. These steps share the piece buttons, their
 * recorded start locations, the four hit flags and postion, and they run from timers, audio and
 * video callbacks and touch listeners. destroyRes and attachView work as a pause and resume pair:
 * destroyRes releases the players and the video and notes what was running, and attachView
 * restarts the music, a deferred puzzle cut and the end of an interrupted video.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.entity.Pintu;
import cn.cydario.android.meiyutong.assistant.entity.PintuGroup;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.assistant.util.piece.Piece;
import cn.cydario.android.meiyutong.assistant.util.piece.PieceFactory;
import cn.cydario.android.meiyutong.assistant.util.piece.PieceImageButton;
import cn.cydario.android.meiyutong.operation.contact.CurrGamePintuContact;
import cn.cydario.android.meiyutong.operation.model.CurrGamePintuModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.zeroturnaround.zip.ZipUtil;

//关卡拼图
public class CurrGamePintuPresenter extends BasePresenter<CurrGamePintuContact.CurrGamePintuV> implements CurrGamePintuContact.CurrGamePintuP, MediaPlayer.OnCompletionListener{

    /**
     * Sends the requests for game data and study completion, and each result comes back through a
     * StringCallback.
     */
    private CurrGamePintuModel model;
    /**
     * One player serves every question or effect clip, and each playAudio call releases the
     * previous player before it creates a new one.
     */
    private MediaPlayer mediaPlayer;// 播放音效
    /**
     * The intro or ending video placed over the root layout; it is non-null only while that video
     * is on screen.
     */
    private VideoView videoView;
    // The end of the video on screen, kept by destroyRes when a pause removes it, for attachView.
    private MediaPlayer.OnCompletionListener videoDone, cutVideo;
    /**
     * Set when the delayed cut in upResData found the view detached; attachView clears it and cuts
     * the pieces then.
     */
    private boolean resumePuzzle;
    /**
     * Null whenever no music plays, which is how setBgMusic ignores a second start or a second
     * stop.
     */
    private MediaPlayer bgPlayer;//设置背景音效
    /**
     * Whether the music played when destroyRes stopped it on a pause.
     */
    private boolean resumeMusic;
    /**
     * Picture whose drawing cache is copied and cut into the pieces.
     */
    private ImageView pictureView;
    /**
     * Groups parsed from the response, one puzzle round per group, chosen by postion.
     */
    private List<PintuGroup> popGroupList;
    /**
     * Index of the current group; good() increments it and compares it with the group count.
     */
    private int postion = 0;
   /**
    * Scratch buffer that is reused for each target slot's window coordinates while the pieces are
    * scattered.
    */
   private  int[] endPoint = new int[2];
    /**
     * Window coordinates of each of the pieces taken before it is scattered; holds four entries per
     * round.
     */
    private ArrayList<int[]> location = new ArrayList<>();//记录起始位置
    /**
     * Four piece buttons; pieces[i] pairs with location.get(i) and with the i-th touch listener.
     */
    private PieceImageButton[] pieces;
    private List<Pintu> popList;
    /**
     * Each flag becomes 1 once its piece is dropped near its start; good() needs all four, and
     * nextBall resets them to 0.
     */
    private int firstPieceHit, secondPieceHit, thirdPieceHit, fourthPieceHit;
    public CurrGamePintuPresenter(CurrGamePintuModel model) {
        this.model = model;
    }

    @Override
    public void attachView(CurrGamePintuContact.CurrGamePintuV view) {
        super.attachView(view);
        // The music that destroyRes stopped goes on when the screen resumes.
        if (resumeMusic) setBgMusic(true);
        // Cuts the pieces that the delayed step in upResData skipped while detached, and clears
        // the flag first so this happens once.
        if (resumePuzzle) {
            resumePuzzle = false;
            getNewPuzzle(2, 2);
        }
        // A video that destroyRes removed counts as played to its end.
        if (cutVideo != null) cutVideo.onCompletion(null);
        cutVideo = null;
    }

    @Override
    public void setBgMusic(boolean isPlay) {
        if(!isViewAttached()){
            return;
        }
        // Starting does nothing if music already plays, and stopping does nothing if none plays.
        if(isPlay){
            if(bgPlayer != null){
                return;
            }
            // A new looping player at volume 0.2 on both channels is created for each start.
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext,R.raw.game_bg_music3);
            bgPlayer.setLooping(true);
            bgPlayer.setVolume(0.2f,0.2f);
            bgPlayer.start();
        }else{
            if(bgPlayer == null){
                return;
            }
            if(bgPlayer.isPlaying()){
                bgPlayer.stop();
            }
            // reset and release free the player, and nulling the field lets the next start create
            // a fresh one.
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer=null;
        }
    }

    @Override
    public void getPintuGameData() {
        if(!isViewAttached()){
            return;
        }
        // A network failure calls netError, a response that Json2Obj.isSuccessful turns into null
        // calls getDataError, and any other response goes to upResData.
        model.getPintuGameRes(getMvpView().getMoudleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Replies can arrive after the screen detaches, so each callback checks again
                // before it touches the view.
                if(!isViewAttached()){
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if(!isViewAttached()){
                    return;
                }
                JSONObject obj = Json2Obj.isSuccessful(response);
                if(obj == null){
                    getMvpView().getDataError();
                }else{
                    upResData(obj);
                }
            }
        });
    }

    @Override
    public void upResData(JSONObject obj) {
        if(!isViewAttached()){
            return;
        }

        // Example: module id 7 gives FileUrl.LESSON + "7/pintuGame/", and resPath then adds
        // result.fileName and a closing slash before it goes to the group parser.
        String filePath = FileUrl.LESSON + getMvpView().getMoudleId() + "/pintuGame/";
        JSONObject res = obj.getJSONObject("result");
        String resPath = filePath +  res.getString("fileName") +"/";
        //获取泡泡json
        popGroupList = Json2Obj.getPintuGroupList(obj,resPath);
        File file = new File(filePath + FileUrl.LESSON_ZIP);
        // The archive at filePath + FileUrl.LESSON_ZIP is unpacked into filePath itself before
        // anything plays.
        ZipUtil.unpack(file, new File(filePath));
        // If this is not the first game, startGame runs now and its first step waits one second,
        // so the 100 ms cut below still comes before the scatter.
        playStarVideo();
         pictureView = getMvpView().getPopImage();
        pieces =getMvpView().getpuzzleImage();
        // The first group's list gives the picture for both pop images.
        popList = popGroupList.get(postion).getPopList();
        getMvpView().setPopImages(popList.get(0).getWordPath());
        getMvpView().setPop1Images(popList.get(0).getWordPath());
        // The cut is posted 100 ms later instead of done here, after both images have been set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A pause in these 100 ms detached the view the pieces are made for; attachView cuts
                // them when the screen resumes.
                if (!isViewAttached()) {
                    resumePuzzle = true;
                    return;
                }
                getNewPuzzle(2, 2);
            }
        },100);
    }

    @Override
    public void playAudio(String fileName, MediaPlayer.OnCompletionListener listener) {
        if(!isViewAttached()){
            return;
        }
        // Any clip still held is stopped and released first, so a new clip cuts off the previous
        // one.
        if(mediaPlayer != null){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // MediaPlayer.create returns null when the source cannot be prepared.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(fileName));
        if(mediaPlayer == null){
            // A missing clip still runs the listener, so a round waiting for it is not left stuck.
            if(listener != null) listener.onCompletion(null);
            return;
        }
        if(listener != null){
            mediaPlayer.setOnCompletionListener(listener);
        }
        mediaPlayer.start();
    }

    @Override
    public void playAudio(int resId, MediaPlayer.OnCompletionListener listener) {
        if(!isViewAttached()){
            return;
        }
        // Same replacement as the path version, here for a raw resource id.
        if(mediaPlayer != null){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, resId);
        if(listener != null){
            mediaPlayer.setOnCompletionListener(listener);
        }
        mediaPlayer.start();
    }

    @Override
    public void playStarVideo() {
        if(!isViewAttached()){
            return;
        }
        // Only the first game shows the intro video; any other game starts at once.
        if (!getMvpView().isFristGame()) {
            startGame();
        }else {
            // The video view fills the root layout, aligned to all four edges, and covers the
            // puzzle until it ends.
            videoView = new VideoView(getMvpView().getActivity());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            getMvpView().getRootLayout().addView(videoView, lp);
            // Loads the raw video through an android.resource URI built from the package name and
            // the resource id.
            videoView.setVideoPath("android.resource://"+ getMvpView().getActivity().getPackageName()+"/"+R.raw.game_start_video);
            videoView.start();
            // Kept in videoDone so that destroyRes can hand it to attachView if a pause removes
            // the video; startGame runs first and then the video view is taken down.
            videoView.setOnCompletionListener(videoDone = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!isViewAttached()) {
                        return;
                    }
                    startGame();
                    // videoView is already null when attachView replays this listener after
                    // destroyRes removed the view.
                    if (videoView != null) {
                        videoView.stopPlayback();
                        getMvpView().getRootLayout().removeView(videoView);
                        videoView = null;
                    }
                }
            });
        }

    }

    @Override
    public void startGame() {
        if(!isViewAttached()){
            return;
        }
        setBgMusic(true);

        // One-second wait before the first round; onTick does nothing and only onFinish matters.
        CountDownTimer delayTimer =new CountDownTimer(1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (!isViewAttached()) {
                    return;
                }

                // This presenter is the completion listener, so the text frame hides when the
                // question clip ends; the scatter below starts without waiting for it.
                playAudio(popGroupList.get(0).getQuestionMp3(),CurrGamePintuPresenter.this);

                // Shuffled slot numbers read as 1-based through arr[i] - 1. Example: with arr =
                // {3,1,4,2}, piece 0 goes to model image 2 and piece 1 goes to model image 0.
                final int[] arr = TextChoose.randomArr(4, 4);
                // The loop runs once per model image, and each index also picks pieces[i].
                for (int i = 0; i < getMvpView().getmodelImage().length; i++) {
                    int[] startLocation = new int[2];
                    pieces[i].getLocationInWindow(startLocation);
                    // location.get(i) belongs to pieces[i]. It must be filled in this order before any
                    // touch, because each listener reads its own fixed index.
                    location.add(startLocation);
                    getMvpView().getmodelImage()[arr[i] - 1].getLocationInWindow(endPoint);
                    // The translation runs from 0 to the slot offset, so a piece at window x 100
                    // whose slot is at x 400 moves 300 pixels right over one second at a constant
                    // speed.
                    ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(pieces[i], "translationX", 0, endPoint[0] - startLocation[0]);
                    ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(pieces[i], "translationY", 0, endPoint[1] - startLocation[1]);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(1000);
                    animatorSet.setInterpolator(new LinearInterpolator());
                    animatorSet.playTogether(objectAnimatorX,objectAnimatorY);
                    animatorSet.start();

                }
                // Listeners are bound only after every start location is recorded, because each
                // one reads location.get(i).
                setBallClick(postion,popList,popGroupList.get(0).getQuestionMp3());
            }
        };
        delayTimer.start();
    }

    private void getNewPuzzle(int xlong,int ylong) {
        //截取图片并生成拼图碎片
        pictureView.setDrawingCacheEnabled(true);
        // The cache is copied into a new bitmap before caching is disabled, because disabling it
        // frees the cached bitmap.
        Bitmap gBitmap = Bitmap.createBitmap(pictureView.getDrawingCache());
        pictureView.setDrawingCacheEnabled(false);
        createAllPieceImageButton(createAllPieces(gBitmap, xlong, ylong));
    }
    /**
     * 生产泡泡碎片
     * @param bitmap 拼图
     * @param line 行数
     * @param row 列数
     */
    private Vector createAllPieces(Bitmap bitmap, int line, int row) {
        // The piece count is line × row; getNewPuzzle always passes 2 × 2, which matches the four
        // pieces and the four touch listeners.
        PieceFactory factory = new PieceFactory(getMvpView().getActivity());
        factory.setImage(bitmap);
        factory.setRowAndLine(line, row);
        return factory.getAllPiece();
    }

    /**
     * 生产图片碎片化
     */
    private void createAllPieceImageButton(Vector allPieces) {
        // Piece i is drawn on pieces[i], so pieces must hold at least as many buttons as there are
        // cut pieces.
        for (int i = 0; i < allPieces.size(); i++) {
            // The raw Vector needs a cast to reach each piece's bitmap.
            Piece piece = (Piece)allPieces.get(i);
            BitmapDrawable drawable = new BitmapDrawable(getMvpView().getActivity().getResources(), piece.getBmPiece());
            pieces[i].setBackground(drawable);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if(!isViewAttached()){
            return;
        }
        // Hides the text frame when the question clip from startGame ends.
        getMvpView().getTextFrame().setVisibility(View.GONE);
    }
//----------
/**
 * 下一个图
 * @param postion 下一题号
 */
@Override
public void nextBall(int postion) {
    if (!isViewAttached()) {
        return;
    }
    // Flags and start locations are cleared before the next round, so the listeners and good() do
    // not see the last round's values.
    firstPieceHit = 0;
    secondPieceHit = 0;
    thirdPieceHit = 0;
    fourthPieceHit = 0;
    location.clear();
    // The list comes from the group at the new postion, and the picture read from it also uses
    // postion as its index.
    final List<Pintu> popList = popGroupList.get(this.postion).getPopList();
    getMvpView().setPop1Images(popList.get(this.postion).getWordPath());
    // A 1.5-second pause comes before the next picture is cut.
    CountDownTimer timer= new CountDownTimer(1500,1000) {
        @Override
        public void onTick(long millisUntilFinished) {}

        @Override
        public void onFinish() {
            if(!isViewAttached()){
                return;
            }

            getMvpView().setPopImages(popList.get(CurrGamePintuPresenter.this.postion).getWordPath());
            // The pieces are recut from the new picture and shown again, and the scatter waits
            // until the question clip ends.
            getNewPuzzle(2, 2);
            pieces[0].setVisibility(View.VISIBLE);
            pieces[1].setVisibility(View.VISIBLE);
            pieces[2].setVisibility(View.VISIBLE);
            pieces[3].setVisibility(View.VISIBLE);

            // postion here is the parameter, and good() passes the field's new value into it.
            playAudio(popGroupList.get(postion).getQuestionMp3(),new MediaPlayer.OnCompletionListener(){
                @Override
                public void onCompletion(MediaPlayer mp) {
                    final int[] arr = TextChoose.randomArr(4, 4);

                    for (int i = 0; i < getMvpView().getmodelImage().length; i++) {
                        //这个i  是下标为0的，   arr[i] 对应  getmodelImage数组的下标
                        int[] startLocation = new int[2];
                        pieces[i].getLocationInWindow(startLocation);
                        // location was cleared above, so its entries fill again from index 0 in
                        // step with pieces[i].
                        location.add(startLocation);
                        getMvpView().getmodelImage()[arr[i] - 1].getLocationInWindow(endPoint);
                        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(pieces[i], "translationX", 0, endPoint[0] - startLocation[0]);
                        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(pieces[i], "translationY", 0, endPoint[1] - startLocation[1]);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration(1000);
                        animatorSet.setInterpolator(new LinearInterpolator());
                        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
                        animatorSet.start();
                    }
                    //起始位置记录完毕后绑定碎片的触摸事件
                    setBallClick(postion, popList,popGroupList.get(postion).getQuestionMp3());
                }
            });

        }
    };
    timer.start();

}

    @Override
    public void setBallClick(int index, List<Pintu> popList, final String questionMp3) {
        if (!isViewAttached()) {
            return;
        }

        // On release, a piece snaps to its start only if both its X and its Y are within 100
        // pixels of it. Example: with a start of (300, 200), a release at (380, 150) snaps, while
        // a release at (410, 200) does not and leaves the flag at 0.
        pieces[0].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //松手时靠近起始位置则归位
                    if (location.get(0)[0] - 100 <= v.getX() && v.getX() <= location.get(0)[0] + 100
                            && location.get(0)[1] - 100 <= v.getY() && v.getY() <= location.get(0)[1] + 100) {
                        v.setX(location.get(0)[0]);
                        v.setY(location.get(0)[1]);
                        firstPieceHit = 1;
                    }
                }
                // Once the flag is 1, this listener consumes every later event on the piece and
                // calls good() each time, until good() unbinds the listeners.
                if (firstPieceHit == 1) {
                    good();
                    return true;
                }
                return false;
            }
        });
        // Same test for piece 1 against location.get(1).
        pieces[1].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (location.get(1)[0] - 100 <= v.getX() && v.getX() <= location.get(1)[0] + 100
                            && location.get(1)[1] - 100 <= v.getY() && v.getY() <= location.get(1)[1] + 100) {
                        v.setX(location.get(1)[0]);
                        v.setY(location.get(1)[1]);
                        secondPieceHit = 1;
                    }
                }
                if (secondPieceHit == 1) {
                    good();
                    return true;
                }
                return false;
            }
        });
        // Same test for piece 2 against location.get(2).
        pieces[2].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (location.get(2)[0] - 100 <= v.getX() && v.getX() <= location.get(2)[0] + 100
                            && location.get(2)[1] - 100 <= v.getY() && v.getY() <= location.get(2)[1] + 100) {
                        v.setX(location.get(2)[0]);
                        v.setY(location.get(2)[1]);
                        thirdPieceHit = 1;
                    }
                }
                if (thirdPieceHit == 1) {
                    good();
                    return true;
                }
                return false;
            }
        });
        // Same test for piece 3 against location.get(3).
        pieces[3].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (location.get(3)[0] - 100 <= v.getX() && v.getX() <= location.get(3)[0] + 100
                            && location.get(3)[1] - 100 <= v.getY() && v.getY() <= location.get(3)[1] + 100) {
                        v.setX(location.get(3)[0]);
                        v.setY(location.get(3)[1]);
                        fourthPieceHit = 1;
                    }
                }
                if (fourthPieceHit == 1) {
                    good();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Advances only when all four flags are 1. postion is incremented before the comparison, so
     * the last group goes to finishGame after 2.5 s instead of nextBall.
     */
    private void good() {
        if (firstPieceHit == 1 && secondPieceHit == 1 &&
                thirdPieceHit == 1 && fourthPieceHit == 1) {
            // Removing the listeners stops the snapped pieces from calling good() again while the
            // next round is set up.
            for (PieceImageButton piece : pieces) {
                piece.setOnTouchListener(null);
            }
            getMvpView().setPopBom();
            if (++postion < popGroupList.size()) {
                nextBall(postion);
            } else {
                // Waits 2.5 seconds after the last group before finishGame.
                CountDownTimer timer = new CountDownTimer(2500,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {}
                    @Override
                    public void onFinish() {
                        finishGame();
                    }
                };
                timer.start();
            }
        }
    }

    @Override
    public void finishGame() {
        if (!isViewAttached()){
            return;
        }
        // Music stops before both branches, whether the screen moves on or the end video plays.
        setBgMusic(false);
        // If another game follows, the next game opens and this screen closes at once; only the
        // last game plays the end video and reports completion.
        if (!getMvpView().isLastGame()) {
            // 不是最后一个游戏
            getMvpView().toNextGame();
            getMvpView().getActivity().finish();
        }else {
            videoView = new VideoView(getMvpView().getActivity());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            getMvpView().getRootLayout().addView(videoView, lp);
            videoView.setVideoPath("android.resource://"+ getMvpView().getActivity().getPackageName()+"/"+R.raw.game_end_video);
            videoView.start();
            // Also stored in videoDone, so that a pause during the end video makes attachView run
            // finishStudy on resume.
            videoView.setOnCompletionListener(videoDone = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!isViewAttached()) {
                        return;
                    }
                    finishStudy();
                }
            });
        }
    }

    @Override
    public void finishStudy() {
        if(!isViewAttached()) {
            return;
        }
        // Reports this module and unit as studied; the response decides which message is sent, but
        // in every case the screen closes through the cloud animation.
        model.studyFinish(getMvpView().getMoudleId(), getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) {
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) {
                    return;
                }
                JSONObject json = JSON.parseObject(response);
                // Code 200 and code 403 both post the module-update event, and any other code
                // calls updataLessonError.
                if (json.getString("code").equals("200") || json.getString("code").equals("403")) {
                    //通知模块已更新
                    EventBus.getDefault().post("updataMoudle");
                } else {
                    getMvpView().updataLessonError();
                }
                // 跳转返回
                new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
                    @Override
                    public void jumpPause() {
                        if(!isViewAttached()){
                            return;
                        }
                        //关闭  当前游戏界面
                        getMvpView().getActivity().finish();
                    }
                }).startCloudsJump();
            }
        });
    }

    @Override
    public void destroyRes() {
        if(!isViewAttached()){
            return;
        }
        // Runs on every pause too, so whether the music played is noted first for attachView.
        resumeMusic = bgPlayer != null;
        setBgMusic(false);
        if(mediaPlayer != null){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The video is not resumed when the screen returns; attachView runs its completion
        // listener instead.
        if (videoView != null) {
            cutVideo = videoDone;
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
