/*
 * Shows and edits the logged-in user's profile: avatar, nickname, phone, sex, birthday and
 * address. On create, getUserDate fetches the user's details from the server and stores them
 * through UserDo. initContext then fills the text views from the stored user. Taps open a name
 * dialog, a sex, date or city picker, or a local image chooser. A changed value is uploaded by
 * upOtherdate, and a chosen avatar by updateHread. The shared callback then fetches the user again
 * on success, so the screen always refreshes from the stored copy.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.dialog.DialogBindView;
import cn.cydario.android.meiyutong.assistant.custom.dialog.DialogCallBack;
import cn.cydario.android.meiyutong.assistant.custom.dialog.ShowDialog;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.input.TextInput;
import cn.cydario.android.meiyutong.assistant.custom.loaclres.GetLocalResourceActivity;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.LoadingDialog;
import cn.cydario.android.meiyutong.assistant.custom.picker.MyPickerView;
import cn.cydario.android.meiyutong.assistant.custom.picker.PickerClickLinstener;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.EToGetRes;
import cn.cydario.android.meiyutong.assistant.entity.ImageEventPost;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDataActivity extends BaseActivity {

    /**
     * These view fields are filled by the ButterKnife binding made in onCreate. They are null
     * before that binding and after it is released.
     */
    ImageView imgBack;
    ImageView imgCardHread;
    TextView tvName;
    RelativeLayout relaName;
    TextView tvPhone;
    TextView tvSex;
    RelativeLayout relaSex;
    TextView tvBrith;
    RelativeLayout relaBrith;
    TextView tvLocal;
    RelativeLayout relaLocal;

    /**
     * Shown when an upload starts and dismissed by callback on both success and error.
     */
    private LoadingDialog loadingDialog;
    /**
     * Assigned only when bindView inflates the name dialog. It stays null until that dialog has
     * been shown.
     */
    private TextInput textInput;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidStatusBar.setStatusBar(true, this);//设置状态栏
        AndroidOrientation.windowPortrait(this); // 设置显示方向
        setContentView(R.layout.activity_my_data);
        registerEventBus();
        // bind must follow setContentView, so the layout's views exist when they are looked up.
        // The returned unbinder is kept in the base class field.
        unbinder = ButterKnife.bind(this);

        loadingDialog = new LoadingDialog(this);
        // The views stay empty until this request succeeds. With no logged-in user, getUserDate
        // returns before sending anything.
        getUserDate(UserDo.getLoginUser());
    }

    /*** 请求用户的详细信息 * * @param user */
    public void getUserDate(LoginUser user) {

        // With no user there is no userId to send, so no request is made.
        if (user == null) {
            return;
        }
        // Starts from the base JSON object that HttpOk supplies, and adds only the user id.
        JSONObject jsonObject = HttpOk.getBaseJsonObj();
        jsonObject.put("userId", user.getUserId());

        OkHttpUtils.postString()
                .url("http://203.0.113.10:8089/api/user/userInfo")
                .content(jsonObject.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure, only a toast is shown; the stored user and the
                        // views stay as they were.
                        ShowToast.showBottom(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // isSuccessful returns a JSON object on success and null otherwise. Only a
                        // non-null result updates the store.
                        JSONObject object = Json2Obj.isSuccessful(response);
                        if (object != null) {
                            // The response is stored first, and initContext then reads it back
                            // from UserDo. So the views show the stored copy, not the raw
                            // response.
                            UserDo.updataUser(Json2Obj.getDetailUser(object));//更新用户
                            initContext();
                        } else {
                            ShowToast.showBottom(getString(R.string.get_data_error));
                        }
                    }
                });
    }

    /*** 初始化数据 */
    public void initContext() {
        // Reads the user from UserDo instead of taking a parameter, so it can be called after any
        // store update.
        LoginUser user = UserDo.getLoginUser();
        if (user == null) {
            return;
        }
        ShowImage.fadeShowImage(user.getImage(), imgCardHread, 50);
        tvName.setText(user.getNickName());
        tvPhone.setText(user.getPhone());
        tvBrith.setText(user.getUserDate());
        tvLocal.setText(user.getAddress());
        tvSex.setText(user.getSex());
    }

    /*** 监听回传的事件 * * @param post */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ImageEventPost post) {
        // Only posts tagged "getResMyData" are handled, which is the tag the avatar chooser is
        // started with in onClick. Other ImageEventPost events are ignored. Only the first path in
        // the list is uploaded.
        if (post.getTag().equals("getResMyData") && post.getImagesUrl() != null) {
            updateHread(new File(post.getImagesUrl().get(0)), UserDo.getLoginUser());
        }
    }

    public void onClick(View view) {
        if (tvPhone.getText().equals("")) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                // The string event is posted before finish, so any subscriber for it hears about
                // the profile change while this screen is closing.
                EventBus.getDefault().post("updataUserSuccess");
                finish();
                break;
            case R.id.img_card_hread:
                // Asks the chooser for one photo. The "getResMyData" tag routes the result back to
                // Event.
                Map<String, Integer> arr = new HashMap<>();
                arr.put("photo", 1);
                ActivityStart.startTo(this, GetLocalResourceActivity.class, "data", new EToGetRes(arr, true, "getResMyData"));
                break;
            case R.id.rela_name:
                // The dialog's layout is bound by bindView, which sets textInput. backTrue can
                // only read the text after that binding.
                new ShowDialog(this, getString(R.string.updata_name), "", getString(R.string.yes), getString(R.string.cancle), R.drawable.tab_three_true)
                        .customDialog(R.layout.dialog_edittext, new DialogCallBack() {
                            @Override
                            public void backTrue() {
                                // textInput is null if the dialog's layout has not been bound yet,
                                // and then nothing is sent.
                                if (textInput == null) {
                                    return;
                                }
                                String name = textInput.getTextContext();
                                // Sends only a non-empty name that differs from the one shown. For
                                // example, typing "Amy" while "Amy" is displayed sends no request.
                                // The other arguments are null, so only nickName is uploaded.
                                if (!name.equals("") && !textInput.getTextContext().equals(tvName.getText().toString().trim())) {
                                    upOtherdate(UserDo.getLoginUser(), name, null, null, null);
                                }
                            }

                            @Override
                            public void backFlase() {

                            }
                        }, bindView);
                break;
            case R.id.rela_sex:
                MyPickerView.showSexPicker(this, new PickerClickLinstener.Sex() {
                    @Override
                    public void clickSex(String sex) {
                        // Same rule as the name: an empty value, or one equal to the displayed
                        // sex, is not uploaded.
                        if (!sex.equals("") && !sex.equals(tvSex.getText().toString().trim())) {
                            upOtherdate(UserDo.getLoginUser(), null, sex, null, null);
                        }
                    }
                });
                break;
            case R.id.rela_brith:
                MyPickerView.showTimePicker(this, new PickerClickLinstener.Time() {
                    @Override
                    public void clickTime(String time) {
                        // A birthday equal to the displayed one is skipped, so choosing the
                        // current date again sends no request.
                        if (!time.equals("") && !time.equals(tvBrith.getText().toString().trim())) {
                            upOtherdate(UserDo.getLoginUser(), null, null, time, null);
                        }
                    }
                });
                break;
            case R.id.rela_local:
                MyPickerView.showCityPicker(this, new PickerClickLinstener.City() {
                    @Override
                    public void clickCity(String address1, String address2, String address3) {
                        // The three parts are joined with no separator, so "A", "B" and "C" become
                        // "ABC". That string is then compared against the displayed address.
                        String address = address1 + address2 + address3;
                        if (!address.equals("") && !address.equals(tvLocal.getText().toString().trim())) {
                            upOtherdate(UserDo.getLoginUser(), null, null, null, address);
                        }
                    }
                });
                break;
        }
    }

    /*** 更换头像 * * @param file * @param user */
    private void updateHread(File file, LoginUser user) {
        // A missing file shows a toast and returns before the loading dialog appears, so no
        // dismiss is needed.
        if (!file.exists()) { //文件不存在
            ShowToast.showBottom(getString(R.string.none_file));
            return;
        }
        loadingDialog.show();
        PostFormBuilder builder = OkHttpUtils.post();
        Map<String, String> map = HttpOk.getBaseMap();
        map.put("userId", user.getUserId());
        // The file is sent as a multipart part, next to the base form map that carries userId.
        builder.addFile("headIcon ", file.getName(), file);
        builder.url("http://203.0.113.10:8089/api/user/uploadUserHead")
                .params(map)
                .build()
                .execute(callback);
    }

    /*** 上传修改其他的数据 * * @param user * @param name * @param sex * @param brith * @param address */
    private void upOtherdate(LoginUser user, String name, String sex, String brith, String address) {
        // A null user returns before the loading dialog is shown. Each null argument is left out
        // of the JSON, so the server receives only the field being changed. Every caller in
        // onClick passes exactly one non-null value.
        if (user == null) {
            return;
        }
        loadingDialog.show();
        JSONObject jsonObject = HttpOk.getBaseJsonObj();
        jsonObject.put("userId", user.getUserId());
        if (name != null) {
            jsonObject.put("nickName", name);
        }
        if (sex != null) {
            jsonObject.put("sex", sex);
        }
        if (brith != null) {
            jsonObject.put("birthday", brith);
        }
        if (address != null) {
            jsonObject.put("address", address);
        }
        // The result goes to the same callback as the avatar upload.
        OkHttpUtils.postString()
                .url("http://203.0.113.10:8089/api/user/updateUser")
                .content(jsonObject.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    /**
     * Shared by both uploads. It dismisses the loading dialog on every outcome. On success it
     * calls getUserDate, which refetches the user, stores it and redraws the views.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            loadingDialog.dismiss();
            ShowToast.showImgCenter(getString(R.string.submit_fail), R.drawable.faile);
        }

        @Override
        public void onResponse(String response, int id) {
            loadingDialog.dismiss();
            // Only the null check matters here; the returned object is not used.
            if (Json2Obj.isSuccessful(response) != null) {
                getUserDate(UserDo.getLoginUser());
                ShowToast.showImgCenter(getString(R.string.submit_success), R.drawable.success);
            } else {
                ShowToast.showImgCenter(getString(R.string.submit_fail), R.drawable.faile);
            }
        }
    };

    private DialogBindView bindView = new DialogBindView() {
        @Override
        public void bind(View view, MaterialDialog materialDialog) {
            // Kept in a field so backTrue can read the typed name after this bind has run.
            textInput = view.findViewById(R.id.input_my_text);
            // The hint is the current nickname, and input is limited to 12 characters.
            textInput.setLetterSpac(0.3f)
                    .setHintText(tvName.getText().toString().trim(), false)
                    .setMaxText(12, false);
            textInput.getEditText().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            textInput.getEditText().setHint(tvName.getText().toString().trim());
        }
    };
}
