/*
 * Settings screen that loads the signed-in parent's profile through myService. It lets the user
 * change birthday, sex and head icon through userOperationService, open the nickname and phone
 * screens, check the app version, clear caches and log out. initView builds the title bar and the
 * birthday picker, initData fills the labels, and initListener wires the rows and creates
 * photoSelectUtils, which the permission callbacks and onActivityResult then use. Choosing a head
 * icon runs through the pick dialog, a permission request, the camera or gallery, a JPEG upload, a
 * profile update and then initData again. getMyInfoResponse holds the last loaded profile and
 * stays null until the first load succeeds.
 */
package com.evraro.android.meiyutong;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.model.GetMyInfoResponse;
import com.evraro.android.meiyutong.service.MyService;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.service.UserOperationService;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.evraro.android.meiyutong.utils.AppPackageInfo;
import com.evraro.android.meiyutong.utils.AppUtils;
import com.evraro.android.meiyutong.utils.PhotoSelectUtils;
import com.evraro.android.meiyutong.utils.Utils;
import com.evraro.android.meiyutong.viewholder.VersionCheckViewHolder;
import com.msg.android.lib.core.annotation.template.AnnotationContextUtils;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.feezu.liuli.timeselector.TimeSelector;

@ContextUI(contextLayout = R.layout.activity_setting)
public class SettingActivity extends MBaseActivity {
    /**
     * Bottom-anchored dialog with two rows. A tap reports 0 for the photo view or 1 for the
     * picture view to onSelected and then dismisses the dialog. selectImage maps 0 to the camera
     * and 1 to the gallery.
     */
    private static class PhotoPickDialog extends Dialog{
        @UISet
        private TextView picture;
        @UISet
        private TextView photo;

        /**
         * The context is cast to Activity, so every constructor needs an Activity and throws
         * ClassCastException for any other context; initView uses it to inflate and bind the
         * layout.
         */
        private Activity content;
        /**
         * Receives the choice flag. It must be set before a row is tapped, because the click
         * handlers call it without a null check.
         */
        interface OnSelected{
            public void onSelected(int flag);
        }

        private OnSelected onSelected;



        /**
         * Each constructor applies Theme_Light_Dialog and then builds the view through initView.
         */
        public PhotoPickDialog(@NonNull Context context) {
            super(context, R.style.Theme_Light_Dialog);
            content = (Activity)context;
            initView();
        }

        public PhotoPickDialog(@NonNull Context context, @StyleRes int themeResId) {
            super(context, R.style.Theme_Light_Dialog);
            content = (Activity)context;
            initView();
        }

        protected PhotoPickDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
            super(context, R.style.Theme_Light_Dialog);
            content = (Activity)context;
            initView();
        }

        private void initView(){
            // The layout is inflated with no parent. The annotation utility then binds picture and
            // photo from this view, which has to happen before the listeners below dereference
            // them.
            View view = LayoutInflater.from(content).inflate(R.layout.dialog_pich_image, null);
            AnnotationContextUtils.initViewWithAnnotation(content, view, this);
            this.setContentView(view);
            // Puts the window at the bottom of the screen with the dialogStyle window animations.
            this.getWindow().setGravity(Gravity.BOTTOM);
            this.getWindow().setWindowAnimations(R.style.dialogStyle);
            this.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flag 0 sends selectImage down the camera path.
                    onSelected.onSelected(0);
                    dismiss();
                }
            });
            this.picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flag 1 sends selectImage down the gallery path.
                    onSelected.onSelected(1);
                    dismiss();
                }
            });
        }

        @Override
        public void show() {
            super.show();
        }

        public OnSelected getOnSelected() {
            return onSelected;
        }

        public void setOnSelected(OnSelected onSelected) {
            this.onSelected = onSelected;
        }
    }

    @UISet
    private TextView nickName;
    @UISet
    private TextView birthDay;
    @UISet
    private TextView phone;
    @UISet
    private TextView version;
    @UISet
    private TextView sex;
    @UISet
    private View logout;
    @UISet
    private View cleanCache;
    @UISet
    private View versionView;
    @UISet
    private View activity_setting_nickname;
    @UISet
    private View activity_setting_birthday;
    @UISet
    private View activity_setting_phone;
    @UISet
    private View activity_setting_sex;

    @UISet
    private View icon_view;
    @UISet
    private ImageView icon;


    @Autowired
    private UserOperationService userOperationService;
    @Autowired
    private MyService myService;
    @Autowired
    private VersionCheckViewHolder versionCheckViewHolder;


    /**
     * Last profile loaded by initData. It is null until the first successful load, which is why
     * the nickname and sex handlers check it before use.
     */
    private GetMyInfoResponse getMyInfoResponse;
    /**
     * Birthday picker built in initView; its handler sends the chosen date to the server.
     */
    private TimeSelector timeSelector;

    /**
     * Created in initListener. The permission-success methods and onActivityResult depend on it.
     */
    private PhotoSelectUtils photoSelectUtils;

    @Override
    public void initView() {
        super.initView();
        // The left button becomes a square back icon, 20 dp converted to pixels on both sides,
        // with its text cleared.
        TextView textView = (TextView) this.getLeftButton();
        textView.setBackgroundResource(R.mipmap.icon_back);
        textView.setText("");
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        layoutParams.height = Utils.dipToPx(this, 20);
        layoutParams.width = layoutParams.height;
        textView.setLayoutParams(layoutParams);

        textView = (TextView) this.getTitleView();
        textView.setText("设置");
        textView.getPaint().setFakeBoldText(true);


        textView = (TextView) this.getRightButton();
        textView.setVisibility(View.GONE);

        // The handler passes the picked date as the third changeUserInfo argument, with the other
        // data arguments null. It updates the birthday label only after the server reports
        // success, and both outcomes show the server's message. The selectable range runs from
        // 1969-01-30 to 2068-12-31.
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(final String time) {
                userOperationService.changeUserInfo(SettingActivity.this, null, time, null, null, new ServiceCallBack() {
                    @Override
                    public void success(Model result) {
                        birthDay.setText(time);
                        Toast.makeText(SettingActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void error(Model result) {
                        Toast.makeText(SettingActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, "1969-01-30 00:00", "2068-12-31 00:00");
        // Year-month-day mode, opening on the current date.
        timeSelector.setMode(TimeSelector.MODE.YMD);
        timeSelector.setTitle("生日");
        timeSelector.setSelectedTime(Calendar.getInstance().getTime());
    }

    @Override
    public void initData() {
        super.initData();

        // The version label shows the installed package's version name.
        AppPackageInfo appPackageInfo = AppUtils.getCurAppPackageInfo(this);
        version.setText(appPackageInfo.getVersionName());

        // Loads the profile asynchronously. The labels keep their layout values until success
        // arrives, and an error only shows a toast.
        myService.getMyInfo(this, new ServiceCallBack<GetMyInfoResponse>() {
            @Override
            public void success(Model<GetMyInfoResponse> result) {
                getMyInfoResponse = result.getData();
                nickName.setText(getMyInfoResponse.getParent().getParentName());
                birthDay.setText(getMyInfoResponse.getParent().getBirthDate());
                phone.setText(getMyInfoResponse.getParent().getParentPhoneNumber());
                // Sex is stored as a code. Empty shows nothing, "1" shows 男, and any other value
                // shows 女, so the "0" sent by the sex picker reads back as 女.
                if(TextUtils.isEmpty(result.getData().getParent().getSex())){
                    sex.setText("");
                }else if("1".equals(result.getData().getParent().getSex())){
                    sex.setText("男");
                }else{
                    sex.setText("女");
                }

                // The head icon value goes through AliOSSImageUtils.getOSSUrl, and ImageLoader
                // displays the result in icon.
                ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(result.getData().getParent().getHeadIcon()), icon);
            }

            @Override
            public void error(Model result) {
                Toast.makeText(SettingActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void initListener() {
        super.initListener();

        activity_setting_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelector.show();
            }
        });

        activity_setting_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, ChangeNicknameActivity.class);
                // The current nickname is passed only when a profile has loaded; otherwise the
                // nickname screen starts without the extra.
                if(getMyInfoResponse != null){
                    intent.putExtra("nickName", getMyInfoResponse.getParent().getParentName());
                }
                startActivity(intent);
            }
        });

        activity_setting_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, PhoneRegisterActivity.class);
                // OPEN_TYPE set to CHANGE_PHONE opens the phone registration screen in its
                // change-phone mode.
                intent.putExtra(PhoneRegisterActivity.OPEN_TYPE, PhoneRegisterActivity.CHANGE_PHONE);
                startActivity(intent);
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local state is cleared only after the server confirms logout. On error the user
                // stays on this screen and sees the message.
                userOperationService.logout(SettingActivity.this, new ServiceCallBack() {
                    @Override
                    public void success(Model result) {
                        // Removes the parentId, studentId and schoolId tags using the static login
                        // response, then clears the stored strings.
                        if(getApplication() instanceof BaseApplication){
                            ((BaseApplication)getApplication()).deleteTag("parentId", BaseApplication.loginResponse.getParentId());
                            ((BaseApplication)getApplication()).deleteTag("studentId", BaseApplication.loginResponse.getStudentId());
                            ((BaseApplication)getApplication()).deleteTag("schoolId", BaseApplication.loginResponse.getSchoolId());
                        }

                        ((BaseApplication)getApplication()).clearString();

                        // NEW_TASK together with CLEAR_TASK drops every activity in the task, so
                        // Back from the login screen cannot return to signed-in screens.
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void error(Model result) {
                        Toast.makeText(SettingActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        versionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                versionCheckViewHolder.checkVersion(SettingActivity.this, false);
            }
        });


        cleanCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Everything here runs synchronously on the UI thread, so the progress indicator
                // starts and stops within this one click. Stored strings are cleared before files
                // are removed.
                startProgress();
                ((BaseApplication)getApplication()).clearString();
                // Targets the parent of the image loader's individual cache directory, not that
                // directory itself. If the parent is null or missing, nothing is deleted and no
                // toast is shown.
                File cacheDir = StorageUtils.getIndividualCacheDirectory(getApplicationContext()).getParentFile();
                if(cacheDir != null && cacheDir.exists()){
                    AliOSSImageUtils.deleteDir(cacheDir);
                    Toast.makeText(SettingActivity.this, "清理缓存成功", Toast.LENGTH_SHORT).show();
                }
                stopProgress();
            }
        });

        activity_setting_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SettingActivity.this)
                        .setTitle("选择性别")
                        .setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(getMyInfoResponse != null){
                                    getMyInfoResponse.getParent().getSex();
                                }
                                // Item 0 (男) maps to code "1" and item 1 (女) maps to "0", which
                                // matches how initData decodes sex.
                                String newSex = which == 0 ? "1" : "0";
                                // Sex goes in the fifth argument. On success, initData reloads the
                                // profile so the label shows the server's value.
                                userOperationService.changeUserInfo(SettingActivity.this, null, null, null, newSex, new ServiceCallBack() {
                                    @Override
                                    public void success(Model result) {
                                        Toast.makeText(SettingActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                                        initData();
                                    }

                                    @Override
                                    public void error(Model result) {
                                        Toast.makeText(SettingActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                                // The dialog closes at once, without waiting for the server reply.
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        // Completion handler for both the camera and the gallery. The chosen file is decoded,
        // shown at once as a preview, and re-encoded as JPEG at quality 100 to produce the upload
        // bytes.
        photoSelectUtils = new PhotoSelectUtils(this, new PhotoSelectUtils.PhotoSelectListener() {
            @Override
            public void onFinish(File outputFile, Uri outputUri) {
                Bitmap bitmap = BitmapFactory.decodeFile(outputFile.getPath());
                icon.setImageBitmap(bitmap);

                ByteArrayOutputStream baos=new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] imageDatas = baos.toByteArray();

                // The progress indicator covers the upload and is stopped in both the success and
                // the error callback.
                startProgress();
                AliOSSImageUtils.uploadFile(imageDatas, "jpg", new AliOSSImageUtils.UploadFileCallback() {
                    @Override
                    public void success(int bucketIndex, final String fileName) {
                        // The uploaded file name is kept in imageUrl and sent as the fourth
                        // changeUserInfo argument.
                        imageUrl = fileName;
                        // The UI work is posted through runOnUiThread, so it runs on the main
                        // thread whatever thread delivers the upload callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopProgress();
                                // Both outcomes call initData, so the preview is replaced by
                                // whatever head icon the server now holds.
                                userOperationService.changeUserInfo(SettingActivity.this, null, null, imageUrl, null, new ServiceCallBack() {
                                    @Override
                                    public void success(Model result) {
                                        Toast.makeText(SettingActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                                        initData();

                                    }

                                    @Override
                                    public void error(Model result) {
                                        Toast.makeText(SettingActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                                        initData();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onProgress(int bucketIndex, long currentSize, long totalSize) {

                    }

                    // A failed upload leaves the local preview in place and does not contact the
                    // profile service.
                    @Override
                    public void error(int bucketIndex) {
                        SettingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopProgress();
                                Toast.makeText(SettingActivity.this, "上传图片失败",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }

        }, true);

        icon_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
    }

    /**
     * File name from the last successful upload. The upload callback writes it, and the profile
     * update reads it.
     */
    private String imageUrl;
    public void selectImage(){
        // A new dialog is built on each tap. The listener is attached right after show, before the
        // user can tap any row.
        PhotoPickDialog photoPickDialog = new PhotoPickDialog(this);
        photoPickDialog.show();
        photoPickDialog.setOnSelected(new PhotoPickDialog.OnSelected() {
            @Override
            public void onSelected(int flag) {
                if(flag == 0){    //拍照
                    // Request code 10001 leads to takePhotoPermission when granted and
                    // onCameraPermissionDenied when denied. The camera path needs storage and
                    // camera permissions.
                    PermissionGen.with(SettingActivity.this)
                            .addRequestCode(10001)
                            .permissions(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            )
                            .request();

                }else if(flag == 1){    //照片
                    // Request code 10002 leads to selectPhotoPermission or
                    // onGalleryPermissionDenied. The gallery path needs only the storage
                    // permissions.
                    PermissionGen.needPermission(SettingActivity.this, 10002,
                            new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            });
                }
            }
        });

    }

    /**
     * Shown when either permission request is denied. The positive button opens this app's system
     * details page through a package: URI, with NEW_TASK added to the intent.
     */
    public void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
        builder .setIcon(android.R.drawable.ic_dialog_alert);
        builder .setTitle("权限申请") ;
        builder .setMessage("在设置-应用-MeiYuTong-权限 中开启相机、存储权限，才能正常使用拍照或图片选择功能") ;
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getApplication().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Reached through the forwarding in onRequestPermissionsResult. takePhoto relies on
     * photoSelectUtils having been created in initListener.
     */
    @PermissionSuccess(requestCode = 10001)
    private void takePhotoPermission(){
        photoSelectUtils.takePhoto();
    }

    @PermissionSuccess(requestCode = 10002)
    private void selectPhotoPermission(){
        photoSelectUtils.selectPhoto();
    }

    @PermissionFail(requestCode = 10001)
    private void onCameraPermissionDenied(){
        showDialog();
    }

    @PermissionFail(requestCode = 10002)
    private void onGalleryPermissionDenied(){
        showDialog();
    }

    //以下是权限和拍照、图片选择的代码，固定写法，需要在Activity里面写入
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands every permission result to PermissionGen, which calls the @PermissionSuccess or
        // @PermissionFail method with the matching code. Without this forwarding none of those
        // methods would run.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers results that arrive before initListener has created
        // photoSelectUtils. Otherwise the result is handed to it to complete the capture or pick.
        if(photoSelectUtils != null){
            photoSelectUtils.attachToActivityForResult(requestCode, resultCode, data);
        }

    }
}
