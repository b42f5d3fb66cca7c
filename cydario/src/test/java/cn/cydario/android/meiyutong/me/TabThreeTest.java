/*
 * Hosts TabThreeFragment in a bare FragmentActivity, clicks its rows and reads the class of each
 * activity the host starts. Signed-in tests first wait for the user-centre reply, seen when the
 * time label starts with its learned-time prefix, because the class row depends on that reply's
 * isClass. The helpers share the host field, so showTabThree must run before opens.
 */
package cn.cydario.android.meiyutong.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.activity.AchieveActivity;
import cn.cydario.android.meiyutong.operation.activity.BaoGaoActivity;
import cn.cydario.android.meiyutong.operation.activity.LoginActivity;
import cn.cydario.android.meiyutong.operation.activity.MyLoveActivity;
import cn.cydario.android.meiyutong.operation.activity.TeachActivity;
import cn.cydario.android.meiyutong.operation.activity.XunZhangActivity;
import cn.cydario.android.meiyutong.operation.activity.ZuiJinReadActivity;
import cn.cydario.android.meiyutong.operation.activity.ZuoPinActivity;
import cn.cydario.android.meiyutong.operation.fragment.TabThreeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The me tab's rows and the pages they open. */
public class TabThreeTest extends MeTestCase {

    /**
     * Set by showTabThree and read by opens; JUnit makes a fresh test instance, and so a fresh
     * host, for each test.
     */
    private FragmentActivity host;

    private FragmentActivity showTabThree() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabThreeFragment()).commitNow();
        return host;
    }

    /**
     * Clicks the row, lets posted work run, then pops the next started intent. If the row started
     * nothing, getNextStartedActivity returns null and the getComponent call throws.
     */
    private String opens(int row) {
        host.findViewById(row).performClick();
        runFor(100);
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    /** Signed in, each row opens its page; the class row waits for the user centre's isClass "1". */
    @Test
    public void rowsOpenTheirPages() {
        signIn();
        showTabThree();
        // The class row depends on this reply's isClass, so no click happens before it arrives.
        waitFor("user centre", () -> ((TextView) host.findViewById(R.id.time)).getText().toString().startsWith("已学习"));
        assertEquals(XunZhangActivity.class.getName(), opens(R.id.xunzhang));
        assertEquals(AchieveActivity.class.getName(), opens(R.id.linear_achieve));
        assertEquals(BaoGaoActivity.class.getName(), opens(R.id.baogao));
        assertEquals(ZuoPinActivity.class.getName(), opens(R.id.zuopin));
        assertEquals(ZuiJinReadActivity.class.getName(), opens(R.id.linear_reade));
        assertEquals(MyLoveActivity.class.getName(), opens(R.id.linear_love));
        assertEquals(TeachActivity.class.getName(), opens(R.id.linear_zan));
    }

    /** Without a class (isClass "0") the class row only says so. */
    @Test
    public void noClassMeansNoClassPage() {
        LoginUser lily = new LoginUser();
        lily.setUserId("u1002");
        // u1002 is saved directly, and its user-centre reply carries isClass "0".
        UserDo.saveLoginUser(lily);
        showTabThree();
        waitFor("user centre", () -> ((TextView) host.findViewById(R.id.time)).getText().toString().startsWith("已学习"));
        host.findViewById(R.id.linear_zan).performClick();
        runFor(100);
        assertEquals("没有找到所在班级~", toast());
        // Only the toast was shown; no activity was started.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** A guest is sent to sign in instead. */
    @Test
    public void guestIsSentToSignIn() {
        // No user is saved, so the achievements row sends the guest to LoginActivity.
        showTabThree();
        assertEquals(LoginActivity.class.getName(), opens(R.id.linear_achieve));
    }
}
