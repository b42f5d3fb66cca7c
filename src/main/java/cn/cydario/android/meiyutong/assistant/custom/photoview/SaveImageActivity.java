/*
 * Shows a dialog-style screen for saving the image the user long-pressed. The URL to save comes
 * from the EPhotoDate in the "images" extra. A tap on the background closes it; tapping the save
 * text starts the download and closes the screen straight away, so the path or failure toast
 * appears after it has gone. Closing runs without an animation.
 */
package cn.cydario.android.meiyutong.assistant.custom.photoview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.custom.image.DownloadImage;
import cn.cydario.android.meiyutong.assistant.custom.image.LoadingStatus;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;

/**
 * a Dialog to choose a way to save the image
 */
public class SaveImageActivity extends AppCompatActivity implements View.OnClickListener {
    private String curImgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidStatusBar.cancel(this);
        AndroidNavigationBar.cancel(this);

        setContentView(R.layout.dialog_photo_save);

        initView();
    }

    private void initView() {
        RelativeLayout viewAll = findViewById(R.id.view_all);
        TextView saveTV = findViewById(R.id.save_tv);

        // The launcher must put an EPhotoDate under "images"; only its start image is used here,
        // and the full list is ignored.
        EPhotoDate ePhotoDate = (EPhotoDate) ActivityStart.getIntentExtras(this, "images");
        curImgUrl = ePhotoDate.getStartImage();

        viewAll.setOnClickListener(this);
        saveTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both clickable views share this one listener and are told apart by view id.
        switch (v.getId()) {
            case R.id.view_all:
                finish();
                break;
            case R.id.save_tv:
                DownloadImage.saveBitmapFromUrl(this, curImgUrl, new LoadingStatus() {
                    @Override
                    public void success(String filePath) {
                        ShowToast.showBottom("已保存至：" + filePath);
                    }

                    @Override
                    public void Failed() {
                        ShowToast.showBottom("保存失败");
                    }
                });
                // Called right after the download starts, without waiting for either callback.
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations makes the screen vanish with no exit transition.
        overridePendingTransition(0, 0);
    }

}
