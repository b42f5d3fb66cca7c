/*
 * Builds a shareable daily card and saves or shares it as an image. onCreate fills the card from a
 * random entry of the bundled word.json list, a random background, the logged-in user's name and
 * avatar, and today's day and month. Clicks arrive through onClick: save checks the storage
 * permission before turning the photo layout into a bitmap and writing it as a PNG, while share
 * hands the same rendering to BitmapUtil and opens ShareActivity. getViewBitmap is the shared step
 * that turns the layout into a standalone bitmap.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.EShare;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.entity.WordInfo;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.system.AndroidPremission;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.system.OnPermissionResultListener;
import cn.cydario.android.meiyutong.assistant.util.BitmapUtil;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.assistant.youmen.ShareActivity;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import pub.devrel.easypermissions.EasyPermissions;

public class CheckPictureActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these view fields, and unbind sets them back to null;
     * photo is the layout that is captured as the picture.
     */
    ImageView imgReturnBack;
    LinearLayout photo;
    TextView save;
    TextView share;
    TextView tvUserName;
    ImageView imgUserHread;
    TextView day;
    TextView date;
    ImageView bg;
    TextView tv1;
    TextView tv2;

    /**
     * UserDo must return a user here, since its nickname and image are read without a null check.
     */
    private LoginUser loginUser;
    private WordInfo wordInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidStatusBar.setStatusBar(true, this);
        setContentView(R.layout.activity_checkpicture);
        // Binding must happen before any view field below is used; the returned unbinder goes into
        // the inherited unbinder field.
        unbinder = ButterKnife.bind(this);

        Random random = new Random();
        // nextInt(20) gives 0 to 19, and taking it modulo 21 leaves it unchanged, so i is 0 to 19;
        // for example 7 % 21 + 0 = 7. word.json must therefore list at least 20 entries.
        int i = random.nextInt(20) % (20 - 0 + 1) + 0;
        // The same pattern gives j from 0 to 3, because nextInt(4) % 5 leaves the value unchanged;
        // j is the index into bgs.
        int j = random.nextInt(4) % (4 - 0 + 1) + 0;

        String json = TextChoose.getJson("word.json", this);
        Gson gson = new Gson();
        // The whole parsed list stays in wordInfo, but only entry i is shown: its English text in
        // tv1 and its Chinese text in tv2.
        wordInfo = gson.fromJson(json, WordInfo.class);
        tv1.setText(wordInfo.getData().get(i).getEnglish());
        tv2.setText(wordInfo.getData().get(i).getChinese());

        int[] bgs = new int[]{
                R.mipmap.water01,
                R.mipmap.water02,
                R.mipmap.water03,
                R.mipmap.water04,
                R.mipmap.water05
        };
        bg.setBackgroundResource(bgs[j]);

        loginUser = UserDo.getLoginUser();
        tvUserName.setText(loginUser.getNickName());
        ShowImage.showImage(loginUser.getImage(), imgUserHread, 8);

        Date dateNow = new Date(System.currentTimeMillis());
        // Locale.ENGLISH keeps the month abbreviation in English whatever the device language is;
        // the text reads as the month abbreviation, a dot, then the four-digit year.
        SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMM.yyyy", Locale.ENGLISH); //英文月份
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
        day.setText(dayFormat.format(dateNow));
        date.setText(monthYearFormat.format(dateNow));
    }

    /**
     * The three debounced listeners set up by the binding call this method, and the clicked view's
     * id selects the action.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_return_back:
                finish();
                break;
            case R.id.save:
                // The photo layout is passed in, not the clicked button, so the saved image is the
                // card itself.
                getPression(photo);
                break;
            case R.id.share:
                //保存并分享
                BitmapUtil.saveBitmap2file(getViewBitmap(photo), "share");
                ActivityStart.startTo(this, ShareActivity.class, "ShareActivity", new EShare(0, 3));

                break;
        }
    }

    /**
     * Encodes the bitmap as lossless PNG into memory and returns the bytes; PNG ignores the
     * quality value of 100.
     */
    private byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    //获取权限
    private void getPression(final View view) {

        // If the permission is already held, the else branch saves at once. Otherwise the save
        // runs only in onPermit, and a rejection only shows a toast.
        if (!EasyPermissions.hasPermissions(this, AndroidPremission.PERMISSIONS_STORAGE)) {

            AndroidPremission.requestPermissions(this, getString(R.string.get_storage_pression),
                    AndroidPremission.PERMISSIONS_STORAGE, new OnPermissionResultListener() {
                        @Override
                        public void onPermit() {

                            // The target is a fixed folder under the external storage root. The
                            // file name is the current time in milliseconds, so each save gets a
                            // new name.
                            String appDirecotry = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg/WeiXin/";
                            Bitmap bmpShot = getViewBitmap(view);
                            savePhotoToSDCard(bmpShot, appDirecotry, System.currentTimeMillis() + "");
                        }

                        @Override
                        public void onReject() {
                            ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.get_storage_error));
                        }
                    });
        } else {
            String appDirecotry = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg/WeiXin/";
            Bitmap bmpShot = getViewBitmap(view);
            savePhotoToSDCard(bmpShot, appDirecotry, System.currentTimeMillis() + "");
        }
    }


    /**
     * Draws the view through its drawing cache and returns an independent copy, or null if no
     * cache could be built.
     */
    private Bitmap getViewBitmap(View view) {
        view.clearFocus();
        view.setPressed(false);

        // The caching flag and the background colour are saved here and restored at the end, so
        // the view keeps its own settings.
        boolean willNotCacheDrawing = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        int color = view.getDrawingCacheBackgroundColor();
        // A background of 0 means transparent. A cache built with a different colour is destroyed
        // first, so the rebuild uses the new colour.
        view.setDrawingCacheBackgroundColor(0);

        if (color != 0) {
            view.destroyDrawingCache();
        }

        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();

        // A null result reaches savePhotoToSDCard, which treats a null bitmap as a failed save.
        if (cacheBitmap == null) {
            return null;
        }

        // The copy is needed because destroyDrawingCache below frees the cache bitmap.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCacheDrawing);
        view.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    /**
     * 将图片保存到指定路径
     *
     * @param photobitmap
     * @param path
     * @param photoName
     */
    public void savePhotoToSDCard(Bitmap photobitmap, String path, String photoName) {

        // mkdirs is not checked. If the folder cannot be made, opening the stream throws
        // FileNotFoundException, and the save ends as a failure.
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File photoFile = new File(path, photoName + ".png");
        FileOutputStream fileOutputStream = null;
        // saved becomes true only when compress succeeds and the flush completes; every other path
        // deletes the file and shows the failure toast.
        boolean saved = false;

        try {
            // Opening the stream creates the file. With a null bitmap nothing is written and the file is removed below.
            fileOutputStream = new FileOutputStream(photoFile);
            if (photobitmap != null) {
                if (photobitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                    fileOutputStream.flush();
                    saved = true;
                }
            }
        } catch (FileNotFoundException e) {
            photoFile.delete();
            e.printStackTrace();
        } catch (IOException e) {
            photoFile.delete();
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!saved) {
            photoFile.delete();
            ShowToast.showBottom("图片保存失败");
            return;
        }

        // Asks the media scanner to index the new file so that gallery apps can list it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(photoFile);
        intent.setData(uri);
        sendBroadcast(intent);

        ShowToast.showBottom("图片保存成功");
    }

}
