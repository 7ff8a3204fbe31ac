/*
 * Puts two users straight into my blacklist on the server and checks that the list shows them in
 * that order. It then taps the first row's unblock button and checks the toast, the server state,
 * and that the list now starts with the remaining user.
 */
package com.sy.miyuan;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy.miyuan.homepageactivity.BlacklistActivity;

import org.junit.Test;

import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J26: the blacklist lists whom I blocked; a row's button unblocks. */
public class BlacklistTest extends AppTest {

    /** Row i of the list (row 0 is the pull-to-refresh header). */
    private TextView row(BlacklistActivity a, int i, int id) {
        RecyclerView rv = a.findViewById(R.id.xrv_blacklist);
        // Adds 1 to skip the header row, so i counts data rows from 0.
        return rv.findViewHolderForAdapterPosition(i + 1).itemView.findViewById(id);
    }

    @Test
    public void listedAndUnblocked() {
        State.User me = signIn(user("m", "老王"));
        State.User a1 = user("f", "小美"), a2 = user("f", "小丽");
        me.blacks.add(a1.userid);
        me.blacks.add(a2.userid);
        BlacklistActivity a = launch(BlacklistActivity.class);
        assertEquals("小美", row(a, 0, R.id.tv_nickname_black).getText().toString());
        assertEquals("小丽", row(a, 1, R.id.tv_nickname_black).getText().toString());

        tap(row(a, 0, R.id.tv_cancel_black));
        assertEquals("已取消屏蔽", toast());
        assertFalse(me.blacks.contains(a1.userid));
        assertTrue(me.blacks.contains(a2.userid));
        // The list refreshed after the unblock, so the second user moved up to data row 0.
        assertEquals("小丽", row(a, 0, R.id.tv_nickname_black).getText().toString());
    }
}
