package com.evraro.android.meiyutong.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evraro.android.meiyutong.adapter.HearingListAdapter;
import com.evraro.android.meiyutong.adapter.PhotoBooksListAdapter;
import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.model.GetHomeDataListening;
import com.evraro.android.meiyutong.model.GetHomeDataPhotos;
import com.evraro.android.meiyutong.model.GetHomeDataResponse;
import com.evraro.android.meiyutong.model.GetMessageUnreadCountResponse;
import com.evraro.android.meiyutong.service.HomeFragmentService;
import com.evraro.android.meiyutong.service.MessageService;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.msg.android.lib.core.ioc.template.annotation.ViewControl;

import java.util.List;

@ViewControl
public class HomeFragmentViewHolder {

    @Autowired
    private HomeFragmentService homeFragmentService;

    @Autowired
    private MessageService  messageService;

    /**
     * Photo and listening paging are tracked separately, but homeDatePage always sends all four
     * values. Every request therefore asks for both lists, whichever one is being paged.
     */
    private int showCount = 4;
    private int currentPage = 1;

    private int showCountListening = 10;
    private int currentPageListening = 1;

    public void initHomeData(final Activity activity, final PhotoBooksListAdapter photoBooksListAdapter, final HearingListAdapter hearingListAdapter, final TextView schoolName, final ServiceCallBack callBack){
        // Both page sizes become 10 here, replacing the initial photo size of 4, and both lists
        // restart at page 1.
        showCount = 10;
        currentPage = 1;

        showCountListening = 10;
        currentPageListening = 1;

        homeDatePage(activity, new ServiceCallBack<GetHomeDataResponse>() {
            @Override
            public void success(Model<GetHomeDataResponse> result) {
                // The home screen shows at most 4 listening items and 3 photo items, even though
                // 10 of each are requested. subList returns a view backed by the response list,
                // not a copy.
                hearingListAdapter.setDatas(result.getData().getResultListeningInfoList().size() > 4 ? result.getData().getResultListeningInfoList().subList(0,4) : result.getData().getResultListeningInfoList());
                photoBooksListAdapter.setDatas(result.getData().getResultOrderInfoList().size() > 3 ? result.getData().getResultOrderInfoList().subList(0, 3) : result.getData().getResultOrderInfoList());
                schoolName.setText(result.getData().getSchoolName());
                // The shared name is overwritten only when the response has one, so an empty name
                // keeps the previous value.
                if(!TextUtils.isEmpty(result.getData().getSchoolName()))
                    BaseApplication.schoolName = result.getData().getSchoolName();
                callBack.success(result);
            }

            @Override
            public void error(Model<GetHomeDataResponse> result) {
                Toast.makeText(activity, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }


    public void addHomePhotoPage(final Activity activity, final PhotoBooksListAdapter photoBooksListAdapter){
        // The page number advances before the request, and it stays advanced if the request fails.
        currentPage = currentPage + 1;
        homeDatePage(activity,new ServiceCallBack<GetHomeDataResponse>() {
            @Override
            public void success(Model<GetHomeDataResponse> result) {
                List<GetHomeDataPhotos> datas = photoBooksListAdapter.getDatas();
                // New items are appended to the adapter's own list before it is set back.
                datas.addAll(result.getData().getResultOrderInfoList());
                photoBooksListAdapter.setDatas(datas);
            }

            @Override
            public void error(Model<GetHomeDataResponse> result) {
                Toast.makeText(activity, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void refreshHomePhotoPage(final Activity activity, final PhotoBooksListAdapter photoBooksListAdapter){
        // This resets only the photo page; the listening page is left as it is. The same holds in
        // reverse for refreshHomeListeningPage.
        currentPage = 1;
        homeDatePage(activity,new ServiceCallBack<GetHomeDataResponse>() {
            @Override
            public void success(Model<GetHomeDataResponse> result) {
                photoBooksListAdapter.setDatas(result.getData().getResultOrderInfoList());
            }

            @Override
            public void error(Model<GetHomeDataResponse> result) {
                Toast.makeText(activity, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void addHomeListeningPage(final Activity activity, final HearingListAdapter hearingListAdapter){
        currentPageListening = currentPageListening + 1;
        homeDatePage(activity,new ServiceCallBack<GetHomeDataResponse>() {
            @Override
            public void success(Model<GetHomeDataResponse> result) {
                List<GetHomeDataListening> datas = hearingListAdapter.getDatas();
                datas.addAll(result.getData().getResultListeningInfoList());
                hearingListAdapter.setDatas(datas);
            }

            @Override
            public void error(Model<GetHomeDataResponse> result) {
                Toast.makeText(activity, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void refreshHomeListeningPage(final Activity activity, final HearingListAdapter hearingListAdapter){
        currentPageListening = 1;
        homeDatePage(activity,new ServiceCallBack<GetHomeDataResponse>() {
            @Override
            public void success(Model<GetHomeDataResponse> result) {
                hearingListAdapter.setDatas(result.getData().getResultListeningInfoList());
            }

            @Override
            public void error(Model<GetHomeDataResponse> result) {
                Toast.makeText(activity, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void homeDatePage(final Activity activity,final ServiceCallBack serviceCallBack){
        homeFragmentService.getHomeList(activity, currentPage, showCount, currentPageListening, showCountListening,serviceCallBack);
    }

    /**
     * 显示当前消息的个数
     * @param activity
     * @param flag
     */
    public void getUnreadMessageCount(final Activity activity, final TextView flag) {
        messageService.getUnReadMessageCount(activity, new ServiceCallBack<GetMessageUnreadCountResponse>() {
            @Override
            public void success(Model<GetMessageUnreadCountResponse> result) {
                // When the count is zero or less, the badge text becomes "0" and the badge is
                // hidden. The error path does the same before showing its toast.
                if(result.getData().getTotolNoReadCount()>0){
                    flag.setVisibility(View.VISIBLE);
                    flag.setText(String.valueOf(result.getData().getTotolNoReadCount()));
                } else {
                    flag.setText("0");
                    flag.setVisibility(View.GONE);

                }
            }

            @Override
            public void error(Model result) {
                flag.setText("0");
                flag.setVisibility(View.GONE);
                Toast.makeText(activity, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
