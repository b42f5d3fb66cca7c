/*
 * Summary screen shown after a picture book has been played. The book detail arrives as JSON in
 * the "info" extra. The page list comes from the static
 * PhotoBookPlayActivity.photoBookPlayInfoList, which must already be filled. initView shows the
 * book name, the word and sentence counts and the share of pages with a recording, and displays
 * one page image at a time. pre and next step through the pages, and review opens
 * PhotoBookPlayReviewActivity with the same detail JSON.
 */
package com.evraro.android.meiyutong;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.model.PhotoBookPlayInfo;
import com.evraro.android.meiyutong.model.PhotobookDetailInfo;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;

@ContextUI(contextLayout = R.layout.activity_photo_book_play_end)
public class PhotoBookPlayEndActivity extends MBaseActivity {
    /**
     * Zero-based position in the shared page list; the click handlers keep it between 0 and size
     * minus one.
     */
    private int currentIndex = 0;
    @UISet
    private View activity_photo_book_pay_back;
    @UISet
    private TextView title;
    @UISet
    private TextView wordCount;
    @UISet
    private TextView sentenceNumber;
    @UISet
    private TextView readProcess;
    @UISet
    private ImageView image;
    @UISet
    private View pre;
    @UISet
    private View next;
    @UISet
    private TextView index;
    @UISet
    private View review;

    private PhotobookDetailInfo photobookDetailInfo;


    @Override
    public void initView() {
        super.initView();
        photobookDetailInfo = JSON.parseObject(getIntent().getStringExtra("info"), PhotobookDetailInfo.class);
        title.setText(photobookDetailInfo.getPaintingName());
        // Showing page 0 needs at least one entry in the shared list; with an empty list, get
        // throws before the ratio below is computed.
        showCurrentIndex();
        int recordCount = 0;
        // A page counts as read aloud only when its recording data is present and non-empty.
        for (PhotoBookPlayInfo photoBookPlayInfo : PhotoBookPlayActivity.photoBookPlayInfoList) {
            if (photoBookPlayInfo.getRecordData() != null && photoBookPlayInfo.getRecordData().length > 0) {
                recordCount++;
            }
        }
        wordCount.setText("词汇学习：" + photobookDetailInfo.getWordsCount() + "个");
        sentenceNumber.setText("句型学习：" + photobookDetailInfo.getSentenceNumber() + "句");
        // Ratio of recorded pages to all pages, rounded half-up to two decimals and then scaled to
        // a percent. For example, 3 recorded pages out of 4 give 0.75, shown as "75.0%". The float
        // product is concatenated directly, so the text always has a decimal part.
        readProcess.setText("跟读完成度：" + new BigDecimal((float) recordCount / (float) PhotoBookPlayActivity.photoBookPlayInfoList.size()).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() * 100 + "%");
    }

    private void showCurrentIndex() {
        // AliOSSImageUtils turns the page's contentImage value into a URL, and ImageLoader loads
        // it into the single image view.
        ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(PhotoBookPlayActivity.photoBookPlayInfoList.get(currentIndex).getContentImage()), image);
        // The counter is one-based: index 0 of 5 pages shows "1 / 5".
        index.setText((currentIndex + 1) + " / " + PhotoBookPlayActivity.photoBookPlayInfoList.size());
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();
        activity_photo_book_pay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoBookPlayEndActivity.this.finish();
            }
        });
        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first page the click does nothing. Stepping back shows next again, and
                // reaching page 0 hides pre.
                if (currentIndex != 0) {
                    currentIndex--;
                    showCurrentIndex();
                    next.setVisibility(View.VISIBLE);
                    if (currentIndex == 0) {
                        pre.setVisibility(View.GONE);
                    }
                }
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors pre: the last index is size minus one, so with 5 pages next stops at
                // index 4 and hides itself there.
                if (currentIndex != PhotoBookPlayActivity.photoBookPlayInfoList.size() - 1) {
                    currentIndex++;
                    showCurrentIndex();
                    pre.setVisibility(View.VISIBLE);
                    if (currentIndex == PhotoBookPlayActivity.photoBookPlayInfoList.size() - 1) {
                        next.setVisibility(View.GONE);
                    }
                }
            }
        });
        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PhotoBookPlayEndActivity.this, PhotoBookPlayReviewActivity.class);
                // The detail is serialised back to JSON, so the review screen receives it in the
                // same form this screen did.
                intent.putExtra("info", JSON.toJSONString(photobookDetailInfo));
                startActivity(intent);
            }
        });

    }
}
