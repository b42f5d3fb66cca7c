/*
 * Loads a listening list filtered by age group into an adapter, one page at a time, through the
 * listening service. The first-page method resets the paging fields, remembers the group and
 * replaces the adapter's data. The add-page method advances the same page counter and appends to
 * the list the adapter already holds. So the first-page call must come before any add-page call,
 * and a page that fails or is refused steps the counter back. A group outside 1 to 3 gets a prompt
 * dialog and no request.
 */
package com.evraro.android.meiyutong.viewholder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evraro.android.meiyutong.adapter.PhotoBooksListActivityHearingItemAdapter;
import com.evraro.android.meiyutong.model.GetListeningListResonse;
import com.evraro.android.meiyutong.model.ListeningDefailInfo;
import com.evraro.android.meiyutong.service.ListeningService;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.msg.android.lib.core.ioc.template.annotation.ViewControl;

import java.util.List;

@ViewControl
public class ListeningListViewController {
    @Autowired
    private ListeningService listeningService;

    /**
     * Page size sent with every request; set back to 10 on each first-page load.
     */
    private int showCount = 10;
    /**
     * One-based number of the page last asked for; both methods share it, so their calls must stay
     * in order.
     */
    private int currentPage = 1;
    /**
     * Group of the latest first-page load, read by that load's success callback.
     */
    private int groupId;

    /**
     * Starts over at page 1 with 10 items for the given group. For groupId 2 this asks for page 1,
     * size 10. On success the adapter's whole list is replaced; on error the service's message is
     * shown.
     */
    public void getListeningListData(final Activity context, final PhotoBooksListActivityHearingItemAdapter adapter,final int groupId) {
        //初始化分页参数
        showCount = 10;
        currentPage = 1;
        // Stored before the request is sent, so an earlier request for another group that is still
        // pending finds a mismatch when it returns.
        this.groupId = groupId;
        if(groupId>=1&&groupId<=3){
            listeningService.getListeningList(context, groupId, currentPage, showCount, new ServiceCallBack<GetListeningListResonse>() {
                @Override
                public void success(Model<GetListeningListResonse> result) {
                    // An answer for an age group no longer chosen is dropped.
                    if (groupId != ListeningListViewController.this.groupId) {
                        return;
                    }
                    adapter.setDatas(result.getData().getResultOrderInfoList());
                }

                @Override
                public void error(Model<GetListeningListResonse> result) {
                    new AlertDialog.Builder(context).setMessage(result.getErrorMessage()).setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            });
        }else{
            // The age group is not 1, 2 or 3, so nothing is sent and the user is asked to pick an
            // age group.
            new AlertDialog.Builder(context).setMessage("请选择年龄段进行查询").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }

    }

    /**
     * Moves to the next page before asking, so after a first load (page 1) this asks for page 2.
     * The groupId argument is used as passed; the stored field is not read here.
     */
    public void addListeningListPage(final Activity context, final PhotoBooksListActivityHearingItemAdapter adapter,int groupId){
        currentPage++;
        if(groupId>=1&&groupId<=3){
            listeningService.getListeningList(context, groupId, currentPage, showCount, new ServiceCallBack<GetListeningListResonse>() {
                @Override
                public void success(Model<GetListeningListResonse> result) {
                    // New items go after the ones already shown, so earlier pages stay in place.
                    List<ListeningDefailInfo> datas = adapter.getDatas();
                    datas.addAll(result.getData().getResultOrderInfoList());
                    adapter.setDatas(datas);
                }

                @Override
                public void error(Model<GetListeningListResonse> result) {
                    // Undoes the increment so the next attempt asks for the same page again.
                    currentPage--;
                    new AlertDialog.Builder(context).setMessage(result.getErrorMessage()).setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            });
        }else{
            new AlertDialog.Builder(context).setMessage("请选择年龄段进行查询").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
            // No request was sent, so the counter goes back to the page last loaded.
            currentPage--;
        }
    }
}
