/*
 * Shows the about screen. onCreate sets up the status bar, locks portrait, inflates the layout,
 * binds the views and writes the app's version name into tvViserion. onClick is reached through
 * the listeners installed by AboutActivity_ViewBinding, and either closes the screen or opens
 * GreementActivity.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.VersionAbout;

public class AboutActivity extends BaseActivity {

    TextView tvViserion;

    TextView tvGreement;

    ImageView imgReturnBack;


    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidStatusBar.setStatusBar(true,AboutActivity.this);  /*状态栏*/
        AndroidOrientation.windowPortrait(AboutActivity.this);   /*控制横竖屏*/

        setContentView(R.layout.activity_about);
        // Binding has to follow setContentView, because the binder searches the inflated layout;
        // the returned Unbinder is kept in the inherited unbinder field.
        unbinder = ButterKnife.bind(AboutActivity.this);

        /*把当前版本名传入*/
        String versionName = VersionAbout.getAppVersionName(AboutActivity.this);
        // The version name gets a "V " prefix, so a version name of "1.2" is shown as "V 1.2".
        tvViserion.setText("V "+versionName);

    }

    /**
     * Only the back image and the agreement text have listeners that lead here; any other id
     * matches no case and does nothing.
     */
    public void onClick (View view) {
        switch (view.getId()) {
            case R.id.img_return_back:
                finish();
                break;

            case R.id.tv_greement:
                ActivityStart.startTo(view.getContext(),GreementActivity.class);
                break;
        }
    }
}
