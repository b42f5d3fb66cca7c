/*
 * Loads the logged-in user's profile for the third tab and offers a call-for-help dialog.
 * getUserByNet sends a request only when a user is stored locally; the response is parsed twice,
 * once by Gson into UserInfo and once by Json2Obj for the success check and the user record.
 * bindUserData then receives whichever of the two results is usable, with null standing for a
 * failed part. callHelp shows a confirm dialog whose positive button opens the dialer.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.dialog.DialogCallBack;
import cn.cydario.android.meiyutong.assistant.custom.dialog.ShowDialog;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.entity.UserInfo;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.contact.TabThreeContact;
import cn.cydario.android.meiyutong.operation.model.TabThreeModel;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class TabThreePersenter extends BasePresenter<TabThreeContact.TabThreeV>
        implements TabThreeContact.TabThreeP {

    private TabThreeModel tabThreeModel;

    public TabThreePersenter(TabThreeModel model) {
        this.tabThreeModel = model;
    }

    @Override
    public void initView() {
        if (!isViewAttached()) {
            return;
        }
        getUserByNet();
    }

    @Override
    public void getUserByNet() {
        if (!isViewAttached()) {
            return;
        }
        // With no stored user no request is sent and the view is left unchanged, so neither
        // bindUserData nor getDataError is called.
        LoginUser loginUser = UserDo.getLoginUser();
        if (loginUser != null) {
            tabThreeModel.getUserDataByNet(loginUser, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (!isViewAttached()) {
                        return;
                    }
                    getMvpView().getDataError();
                    // A network failure binds null for both arguments, so the view has to accept a
                    // null user together with null info.
                    getMvpView().bindUserData(null,null);
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!isViewAttached()) {
                        return;
                    }
                    UserInfo userInfo;
                    try {
                        // A body Gson cannot parse ends here with both arguments null, before the
                        // success check runs.
                        userInfo = new Gson().fromJson(response,UserInfo.class);
                    } catch (JsonParseException e) {
                        getMvpView().getDataError();
                        getMvpView().bindUserData(null,null);
                        return;
                    }
                    JSONObject object = Json2Obj.isSuccessful(response);
                    if (object != null) {
                        // The stored user is updated first and then read back, so the view gets
                        // the record as UserDo holds it after the update.
                        UserDo.updataUser(Json2Obj.getUserData(object));
                        getMvpView().bindUserData(UserDo.getLoginUser(),userInfo);
                    } else {
                        getMvpView().getDataError();
                        // A failed status still passes the Gson-parsed UserInfo along, so the view
                        // may show that info while the user is null.
                        getMvpView().bindUserData(null,userInfo);
                    }
                }
            });
        }
    }

    @Override
    public void callHelp(final Context context) {
        if (!isViewAttached()) {
            return;
        }
        ShowDialog dialog = new ShowDialog(context,context.
                getString(R.string.service),
                "400 000 0000",context.getString(R.string.go_call),
                context.getString(R.string.cancle), R.drawable.call);
        dialog.normalDialog(new DialogCallBack() {
            @Override
            public void backTrue() {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call-phone permission is involved.
                Intent phoneIntent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:4000000000"));
                // callHelp expects an activity context, since the intent carries no
                // FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from
                // any other context.
                context.startActivity(phoneIntent);
            }

            @Override
            public void backFlase() {

            }
        });
    }
}
