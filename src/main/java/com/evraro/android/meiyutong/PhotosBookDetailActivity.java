/*
 * Shows a photo book's details (cover, blurred background, age band, level, word and sentence
 * counts), loaded from PhotoBookService by the id in the intent, and offers share and read
 * actions. initView styles the title bar and shows a blurred placeholder image. initData fetches
 * the detail asynchronously, and its success callback stores it in photobookDetailInfo, which the
 * share and read listeners later read. The read button passes the detail as JSON to
 * PhotoBookPlayActivity.
 */
package com.evraro.android.meiyutong;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.model.PhotobookDetailInfo;
import com.evraro.android.meiyutong.service.PhotoBookService;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.evraro.android.meiyutong.utils.Utils;
import com.evraro.android.meiyutong.view.ShareDialog;
import com.msg.android.lib.app.activity.BaseActivity;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

import jp.wasabeef.glide.transformations.BlurTransformation;

@ContextUI(contextLayout = R.layout.activity_photos_book_detail)
public class PhotosBookDetailActivity extends BaseActivity {
    @UISet
    private ImageView image;
    @UISet
    private ImageView activity_photos_book_detail_larger_image;
    @UISet
    private TextView name;
    @UISet
    private TextView type;
    @UISet
    private TextView level;
    @UISet
    private TextView sentenceNumber;
    @UISet
    private TextView words;
    @UISet
    private View activity_photos_book_detail_read;
    @Autowired
    private PhotoBookService photoBookService;
    /**
     * Null until getPhotobookDetail succeeds; the share handler returns early while it is still
     * null.
     */
    private PhotobookDetailInfo photobookDetailInfo;
    private ShareDialog shareDialog;

    @Override
    public void initView() {
        super.initView();
        // The left button becomes a square 20 dp back icon with no text. The height is converted
        // to pixels and reused as the width.
        TextView textView = (TextView) getLeftButton();
        textView.setBackgroundResource(R.mipmap.icon_back);
        textView.setText("");
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        layoutParams.height = Utils.dipToPx(PhotosBookDetailActivity.this,20);
        layoutParams.width = layoutParams.height;
        textView.setLayoutParams(layoutParams);

        textView = (TextView) getTitleView();
        // The title starts with fixed text; the loaded painting name is later stored only in the
        // title's tag.
        textView.setText("Just A Little Love");
        textView.getPaint().setFakeBoldText(true);

        textView = (TextView) getRightButton();
        layoutParams = textView.getLayoutParams();
        layoutParams.height = Utils.dipToPx(PhotosBookDetailActivity.this,22);
        layoutParams.width = layoutParams.height;
        textView.setLayoutParams(layoutParams);
        textView.setBackgroundResource(R.mipmap.icon_share);
        textView.setText("");

        // Shows a blurred sample image (blur radius 25, 1000 ms cross-fade) until initData loads
        // the real cover into the same view.
        Glide.with(this).load(R.mipmap.icon_image_sample)
                .bitmapTransform(new BlurTransformation(this, 25)).crossFade(1000).into(activity_photos_book_detail_larger_image);
        // The share link includes the student id, so the share button is hidden when the logged-in
        // user has an empty one.
        if (TextUtils.isEmpty(BaseApplication.loginResponse.getStudentId())) {
            goneRightButton();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The result arrives in a callback, so the views keep their initial values until it
        // returns, and the error path leaves them that way.
        photoBookService.getPhotobookDetail(PhotosBookDetailActivity.this, getIntent().getStringExtra("id"), new ServiceCallBack<PhotobookDetailInfo>() {
            @Override
            public void success(Model<PhotobookDetailInfo> result) {
                photobookDetailInfo = result.getData();
                // Maps the type code to an age band: 2 gives 6-9, 3 gives 10-12, and any other
                // code, including null, gives 3-5.
                if ("2".equals(photobookDetailInfo.getPaintingTypeCode())) {
                    type.setText("6-9岁");
                } else if ("3".equals(photobookDetailInfo.getPaintingTypeCode())) {
                    type.setText("10-12岁");
                } else {
                    type.setText("3-5岁");
                }
                try {
                    // Building a java.net.URL first sends a malformed address to the toast instead
                    // of to Glide. The sharp cover below uses the same address without that check.
                    URL url = new URL(AliOSSImageUtils.getOSSUrl(photobookDetailInfo.getPaintingImage()));
                    Glide.with(PhotosBookDetailActivity.this).load(url)
                            .bitmapTransform(new BlurTransformation(PhotosBookDetailActivity.this, 25)).crossFade(1000).into(activity_photos_book_detail_larger_image);
                } catch (MalformedURLException e) {
                    Toast.makeText(PhotosBookDetailActivity.this, "初始化图像失败", Toast.LENGTH_SHORT).show();
                }
                ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(photobookDetailInfo.getPaintingImage()), image);
                name.setText(photobookDetailInfo.getPaintingName());
                getTitleView().setTag(photobookDetailInfo.getPaintingName());
                words.setText(String.valueOf(photobookDetailInfo.getWordsCount()));
                sentenceNumber.setText(String.valueOf(photobookDetailInfo.getSentenceNumber()));
                // The level view shows the raw type code, while the type view shows its age band.
                level.setText(String.valueOf(photobookDetailInfo.getPaintingTypeCode()));
            }

            @Override
            public void error(Model result) {
                Toast.makeText(PhotosBookDetailActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        // The same dialog as on the playback review screen, except that the title starts with
        // BaseApplication.schoolName. Type 2 picks the multi-page share page, and uploadTime is
        // today's date.
        setRightButtonUseSpaceViewOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photobookDetailInfo == null) {
                    return;
                }
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(PhotosBookDetailActivity.this);
                }
                shareDialog.setTitle(BaseApplication.schoolName + "的" + photobookDetailInfo.getStudentName() + "分享绘本给你");
                shareDialog.setContent(photobookDetailInfo.getPaintingName());
                shareDialog.setImageUrl(AliOSSImageUtils.getOSSUrl(photobookDetailInfo.getPaintingImage()));
                String url = "http://www.share-site.example/SHARE/painting_share.html";
                if(photobookDetailInfo.getPaintingType() == 2){
                    url = "http://www.share-site.example/SHARE/painting_more_share.html";
                }
                shareDialog.setUrl(url + "?parentId=" + BaseApplication.loginResponse.getParentId() + "&studentId=" + BaseApplication.loginResponse.getStudentId() +
                        "&paintingId=" + photobookDetailInfo.getPaintingId() + "&uploadTime=" + DateFormat.format("yyyy-MM-dd", Calendar.getInstance().getTimeInMillis()));
                if (!shareDialog.isShowing()) {
                    shareDialog.show();
                }
            }
        });
        // Passes the detail to PhotoBookPlayActivity as JSON under the info key, the same key the
        // review screen parses in initView.
        activity_photos_book_detail_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PhotosBookDetailActivity.this,PhotoBookPlayActivity.class);
                intent.putExtra("info", JSON.toJSONString(photobookDetailInfo));
                startActivity(intent);
            }
        });
    }
}
