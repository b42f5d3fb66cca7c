/*
 * Shows a screen for editing the user's nickname. The field is filled in from the "nickName"
 * intent extra, and the submit view sends the entered text to the user service as the one changed
 * profile value. Empty input is refused locally with a toast. On success the server's message is
 * toasted and the screen closes; on error the message is shown and the screen stays open for
 * another try.
 */
package com.evraro.android.meiyutong;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.service.UserOperationService;
import com.evraro.android.meiyutong.utils.Utils;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;

@ContextUI(contextLayout = R.layout.activity_phone_change_nickname)
public class ChangeNicknameActivity extends MBaseActivity {

    @UISet
    private TextView nickName;
    @UISet
    private View activity_phone_validate_code_next;

    @Autowired
    private UserOperationService userOperationService;

    @Override
    public void initView() {
        super.initView();
        // The inherited left header button becomes a 20 dp square back icon: it gets a background
        // image, its text is cleared and its layout params are resized.
        TextView tv = (TextView) getLeftButton();
        tv.setBackgroundResource(R.mipmap.icon_back);
        tv.setText("");
        ViewGroup.LayoutParams lp = tv.getLayoutParams();
        lp.height = Utils.dipToPx(this, 20);
        lp.width = lp.height;
        tv.setLayoutParams(lp);

        TextView title = (TextView) getTitleView();
        title.setText("昵称");
        title.getPaint().setFakeBoldText(true);

        nickName.setText(getIntent().getStringExtra("nickName"));

        // This screen has no right-hand header action, so the inherited button is removed from the
        // layout.
        goneRightButton();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();

        activity_phone_validate_code_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(nickName.getText())) {
                    Toast.makeText(ChangeNicknameActivity.this, "请填入昵称", Toast.LENGTH_SHORT).show();
                } else {

                    // Only the nickname is given as a value; the three other profile arguments of
                    // changeUserInfo are passed as null.
                    userOperationService.changeUserInfo(ChangeNicknameActivity.this, String.valueOf(nickName.getText()), null, null, null, new ServiceCallBack() {
                        @Override
                        public void success(Model result) {
                            Toast.makeText(ChangeNicknameActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void error(Model result) {
                            Toast.makeText(ChangeNicknameActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }
}
