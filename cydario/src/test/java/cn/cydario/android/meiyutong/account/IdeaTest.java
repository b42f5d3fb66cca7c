/*
 * Signs in u1001, follows the settings feedback row to IdeaActivity, types into its text box and
 * submits. The sent case reads the first entry the backend keeps under "feedback"; the blank case
 * checks for the prompt toast, an open screen and no request to /api/user/feedback.
 */
package cn.cydario.android.meiyutong.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.operation.activity.IdeaActivity;
import cn.cydario.android.meiyutong.operation.activity.SettingActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Feedback, opened from the settings of the signed-in u1001. */
public class IdeaTest extends AccountTestCase {

    private IdeaActivity openIdea() {
        signIn();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.linear_give_idea);
        return opened(setting, IdeaActivity.class);
    }

    @Test
    public void sendsTheFeedback() {
        IdeaActivity idea = openIdea();
        type(idea, R.id.edit_idea, "希望多一些儿歌");
        click(idea, R.id.tv_commit);
        waitFor("the answer", idea::isFinishing);
        assertEquals("提交成功", toast());
        // Index 0 is this test's entry because each test starts a new backend, whose feedback list
        // then starts empty.
        JSONObject kept = backend.store().data().getJSONArray("feedback").getJSONObject(0);
        assertEquals("u1001", kept.getString("userId"));
        assertEquals("希望多一些儿歌", kept.getString("content"));
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        IdeaActivity idea = openIdea();
        // Three spaces count as empty: the prompt toast appears on the click itself, with no wait,
        // so the check runs before any request.
        type(idea, R.id.edit_idea, "   ");
        click(idea, R.id.tv_commit);
        assertEquals("请填写反馈内容", toast());
        assertFalse(idea.isFinishing());
        assertTrue(backend.store().received("/api/user/feedback").isEmpty());
    }
}
