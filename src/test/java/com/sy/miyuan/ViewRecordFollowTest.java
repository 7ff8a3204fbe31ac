/*
 * Drives two app helpers against the stubbed server and checks server-side effects. Recording a
 * view of another user lowers the "vu" count returned by the left-views query by one. The follow
 * call with "add" and then "remove" puts her id in, then takes it out of, the signed-in user's
 * follows.
 */
package com.sy.miyuan;

import com.sy.miyuan.homepageactivity.UpdateActivity;
import com.sy.miyuan.mybean.CheckViewNumBean;
import com.sy.miyuan.network.dofollowuser;
import com.sy.miyuan.utils.recordviewnumhttp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J33: recordviewnumhttp's view record and dofollowuser's follow / unfollow reach the server. */
public class ViewRecordFollowTest extends AppTest {

    /**
     * Asks the server how many "vu" views the user has left. It reads data.leftnum and throws if
     * the reply lacks it.
     */
    private int left(State.User u) throws Exception {
        return call("appc/recordMgr/getViewLeftNum", new JSONObject().put("userid", u.userid).put("token", token(u))
                .put("module", "vu")).getJSONObject("data").getInt("leftnum");
    }

    @Test
    public void viewRecordedFollowAddedAndRemoved() throws Exception {
        State.User me = signIn(user("m", "老王"));
        State.User her = user("f", "小美");
        UpdateActivity a = launch(UpdateActivity.class);

        int before = left(me);
        new recordviewnumhttp().getNums(a, "vu");
        // The bean is returned before the reply arrives; after await() it holds the server's
        // leftnum. That is the count before this view, e.g. 5, while a new query already gives 4.
        CheckViewNumBean reply = recordviewnumhttp.doNums(a, "vu", String.valueOf(her.userid));
        await();
        assertEquals(before - 1, left(me));
        assertEquals("the reply reaches the returned bean", before, reply.getLeftnum());
        boolean counted = false;
        // getNums logs this text under the OkGo tag on success. The loop only needs one match.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("OkGo")) counted |= l.msg.equals("获取可查看次数成功");
        assertTrue(counted);

        dofollowuser.doFollow(a, String.valueOf(her.userid), "add");
        await();
        // Each follow call must be awaited before reading follows, because the request completes
        // asynchronously.
        assertTrue(me.follows.contains(her.userid));
        dofollowuser.doFollow(a, String.valueOf(her.userid), "remove");
        await();
        assertFalse(me.follows.contains(her.userid));
    }
}
