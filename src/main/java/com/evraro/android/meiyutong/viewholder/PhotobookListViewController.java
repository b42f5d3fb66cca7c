/*
 * Loads a paged list of picture books for an age group through the injected service and feeds it
 * into a list adapter. getPhotobookListData resets paging to page 1 and replaces the adapter's
 * contents, and addPhotobookListPage then advances the shared page counter and appends the next
 * page. Both query only for group ids 1 to 3; otherwise they show a dialog asking the user to pick
 * an age group. Service failures show the returned error message in a closable dialog.
 */
package com.evraro.android.meiyutong.viewholder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evraro.android.meiyutong.adapter.PhotoBooksListActivityItemAdapter;
import com.evraro.android.meiyutong.model.PhotobookListInfo;
import com.evraro.android.meiyutong.service.PhotoBookService;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.msg.android.lib.core.ioc.template.annotation.ViewControl;

import java.util.List;

/**
 * 类描述：绘本列表界面
 *
 */
@ViewControl
public class PhotobookListViewController {
    /**
     * Injected by the framework, since this class never assigns it; it must be set before either
     * load method runs.
     */
    @Autowired
    private PhotoBookService photoBookService;

    /**
     * Page size sent with every request; it is reset to 10 on each fresh load.
     */
    private int showCount = 10;
    /**
     * One-based page number, shared by the two load methods; it holds the last page requested.
     */
    private int currentPage = 1;
    /**
     * Group of the latest fresh load, which the success callback compares against to spot stale
     * answers.
     */
    private int groupId;
    /**
     * 获取绘本列表
     * @param context
     */
    public void getPhotobookListData(final Activity context, final PhotoBooksListActivityItemAdapter adapter,final int groupId){
        //初始化分页参数
        showCount = 10;
        currentPage = 1;
        // Stored before the request starts, so a reply to an earlier group can be told apart when
        // it arrives.
        this.groupId = groupId;
        if(groupId>=1&&groupId<=3){
            photoBookService.getPhotobookList(context, groupId, currentPage, showCount, new ServiceCallBack<PhotobookListInfo.ResultOrderInfoList>() {
                @Override
                public void success(Model<PhotobookListInfo.ResultOrderInfoList> result) {
                    // An answer for an age group no longer chosen is dropped.
                    if (groupId != PhotobookListViewController.this.groupId) {
                        return;
                    }
                    // Replaces rather than appends, because this is always page 1 of a new query.
                    adapter.setDatas(result.getData().getResultOrderInfoList());
                }

                @Override
                public void error(Model<PhotobookListInfo.ResultOrderInfoList> result) {
                    new AlertDialog.Builder(context).setMessage(result.getErrorMessage()).setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            });
        }else{
            // An out-of-range id sends no request and leaves the adapter's data as it was.
            new AlertDialog.Builder(context).setMessage("请选择年龄段进行查询").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }

    }

    /**
     * 添加一页数据
     * @param context       上下文
     * @param adapter      adapter
     * @param groupId       年龄组id
     */
    public void addPhotobookListPage(final Activity context,final PhotoBooksListActivityItemAdapter adapter, int groupId){
        // Advanced before the request so the next page is fetched: after a fresh load it goes from
        // 1 to 2.
        currentPage++;
        if(groupId>=1&&groupId<=3){
            photoBookService.getPhotobookList(context, groupId, currentPage, showCount, new ServiceCallBack<PhotobookListInfo.ResultOrderInfoList>() {
                @Override
                public void success(Model<PhotobookListInfo.ResultOrderInfoList> result) {
                    List<PhotobookListInfo> datas = adapter.getDatas();
                    // Appends to the adapter's own list, then hands it back so the adapter holds
                    // the whole accumulated list.
                    datas.addAll(result.getData().getResultOrderInfoList());
                    adapter.setDatas(datas);
                }

                @Override
                public void error(Model<PhotobookListInfo.ResultOrderInfoList> result) {
                    // Rolls the counter back so a retry asks for the same page again: 2 returns to
                    // 1, and the next call requests page 2.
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
            // Undoes the increment above, since no page was requested.
            currentPage--;
        }
    }

}
