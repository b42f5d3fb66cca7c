package cn.cydario.android.meiyutong.operation.model;

import cn.cydario.android.meiyutong.operation.contact.TabTwoContact;

import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Loads one page of the find list through the same request as FindTypeModel. TabTwoPersenter
 * passes the page number first and the type second; an empty type asks for every kind.
 */
public class TabTwoModel extends FindTypeModel implements TabTwoContact.TabTwoM {

    @Override
    public void getFindMPage(String pageNum, String type, StringCallback callBack) {
        getFindTypeData(pageNum, type, callBack);
    }
}
