/*
 * Shows the parent's profile tab: avatar, name, phone, a day count and a horizontal list of
 * students. It also has entries for settings, adding a child, study results, sharing, feedback and
 * about. initView sets up the title bar and the student list adapter. initData asks
 * MyFragmentViewController for the profile and fills the views from its success callback, and
 * onVisible repeats initData each time the tab is shown. The share and feedback dialogs are
 * created on first click and reused afterwards, and the inner AdviceDialog sends typed feedback
 * through the same controller.
 */
package com.evraro.android.meiyutong.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evraro.android.meiyutong.AboutUsActivity;
import com.evraro.android.meiyutong.BabysActivity;
import com.evraro.android.meiyutong.MyStudyResultActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.SettingActivity;
import com.evraro.android.meiyutong.adapter.MyFragmentStudentListItemAdapter;
import com.evraro.android.meiyutong.model.GetMyInfoResponse;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.evraro.android.meiyutong.utils.Utils;
import com.evraro.android.meiyutong.view.ShareDialog;
import com.evraro.android.meiyutong.viewholder.MyFragmentViewController;
import com.msg.android.lib.app.fragment.BaseFragment;
import com.msg.android.lib.core.annotation.template.AnnotationContextUtils;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的
 */
@ContextUI(contextLayout = R.layout.fragment_my)
public class MyFragment extends BaseFragment {
    @UISet
    private View fragment_my_add_baby_button;

    @UISet
    private View fragment_my_study_result;

    @UISet
    private TextView days;

    /**
     * Loads the profile in initData and submits feedback for AdviceDialog.
     */
    @Autowired
    private MyFragmentViewController myFragmentViewController;

    @UISet
    private View fragment_my_score;

    @UISet
    private View fragment_my_advice;

    @UISet
    private View fragment_my_share;

    @UISet
    private View fragment_my_about;

    @UISet
    private ImageView head;

    @UISet
    private TextView parentName;

    @UISet
    private TextView phone;

    @UISet
    private RecyclerView studentList;

    /**
     * Created in initView; the profile success callback hands it the student list, so initView has
     * to run before that callback.
     */
    private MyFragmentStudentListItemAdapter adapter;


    /**
     * The last loaded profile data, replaced on every successful load.
     */
    private GetMyInfoResponse myInfoResponse;
    /**
     * Created on the first share click and reused after that.
     */
    private ShareDialog shareDialog;

    @Override
    public void initData() {
        super.initData();
        myFragmentViewController.onInitData(getActivity(), new ServiceCallBack<GetMyInfoResponse>() {
            @Override
            public void success(Model<GetMyInfoResponse> result) {
                // The header views come from the parent record: the avatar through the OSS URL
                // helper, then the name and phone.
                ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(result.getData().getParent().getHeadIcon()), head);
                parentName.setText(result.getData().getParent().getParentName());
                phone.setText(result.getData().getParent().getParentPhoneNumber());
                myInfoResponse = result.getData();
                adapter.setDatas(myInfoResponse.getStudent());
                // getCountClock is shown as plain decimal text, so a count of 12 appears as 12.
                days.setText(String.valueOf(result.getData().getParent().getCountClock()));
            }

            // Errors are ignored, so the views keep whatever the last successful load put there.
            @Override
            public void error(Model result) {

            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        TextView leftText = (TextView) getLeftButton();
        leftText.setVisibility(View.GONE);
        TextView titleView = (TextView) getTitleView();
        titleView.setText("我的");
        titleView.getPaint().setFakeBoldText(true);
        //setting按钮
        TextView rightText = (TextView) getRightButton();
        // Turns the right title button into a 20 dp square settings icon. The icon becomes the
        // background, the width is copied from the height, and the text is cleared so only the
        // icon shows.
        rightText.setBackgroundResource(R.mipmap.icon_setting);
        ViewGroup.LayoutParams layoutParams = rightText.getLayoutParams();
        layoutParams.height = Utils.dipToPx(getActivity(), 20);
        layoutParams.width = layoutParams.height;
        rightText.setLayoutParams(layoutParams);
        rightText.setText("");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Students scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        studentList.setLayoutManager(layoutManager);
        adapter = new MyFragmentStudentListItemAdapter(getActivity());
        studentList.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();

        fragment_my_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once, and show is skipped while it is already on screen, so
                // repeated taps do not reopen it.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(getActivity());
                    shareDialog.setCancelable(true);
                }
                if (!shareDialog.isShowing()) {
                    shareDialog.show();
                }
            }
        });
        // The settings click is registered through setRightButtonUseSpaceViewOnclick rather than
        // on rightText directly.
        setRightButtonUseSpaceViewOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
            }
        });

        fragment_my_add_baby_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BabysActivity.class);
                startActivity(intent);
            }
        });

        fragment_my_study_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyStudyResultActivity.class);
                startActivity(intent);
            }
        });

        fragment_my_advice.setOnClickListener(new View.OnClickListener() {
            // Held by this anonymous listener, so one AdviceDialog is built on the first click and
            // reused for later clicks on this button.
            AdviceDialog dialog = null;

            @Override
            public void onClick(View v) {
                if (dialog == null) {
                    dialog = new AdviceDialog(getActivity());
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });

        fragment_my_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Feedback dialog with a text field and a submit button bound from R.layout.dialog_advice;
     * results are reported as Toasts.
     */
    class AdviceDialog extends Dialog {

        @UISet
        private EditText advice;

        @UISet
        private View submit;

        /**
         * Used for inflating the layout, for the annotation binding and for the Toasts; it must be
         * an Activity because initView casts it.
         */
        private Context context;

        /**
         * Applies R.style.Theme_Light_Dialog and keeps the context.
         */
        public AdviceDialog(@NonNull Context context) {
            super(context, R.style.Theme_Light_Dialog);
            this.context = context;
        }

        public AdviceDialog(@NonNull Context context, @StyleRes int themeResId) {
            super(context, R.style.Theme_Light_Dialog);
            this.context = context;
        }

        public AdviceDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
            super(context, R.style.Theme_Light_Dialog);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Views are built in onCreate, which runs before the dialog is first shown, so the
            // layout is inflated once per dialog instance.
            initView();
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setWindowAnimations(R.style.Theme_Light_Dialog);
        }

        private void initView() {
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_advice, null);
            // Fills the @UISet fields advice and submit from v, so it has to run before submit
            // gets its listener below.
            AnnotationContextUtils.initViewWithAnnotation((Activity) context, v, this);
            setContentView(v);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the EditText itself rather than its text. getActivity() here is the
                    // enclosing fragment's activity, because this is an inner class.
                    myFragmentViewController.addAdvice(getActivity(), advice, new ServiceCallBack() {
                        @Override
                        public void success(Model result) {
                            // On success the server message is shown and the dialog closes. On
                            // error only the message is shown, and the dialog stays open with the
                            // typed text for another try.
                            Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            dismiss();
                        }

                        @Override
                        public void error(Model result) {
                            Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page, keyed by class name; onPause ends it.
        MobclickAgent.onPageStart(getClass().getName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Fetches the profile again on each return to this tab, so the header and student list
        // reflect the latest server data.
        initData();
    }
}
