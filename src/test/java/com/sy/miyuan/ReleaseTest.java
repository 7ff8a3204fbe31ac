/*
 * Opens ReleaseActivity from the Add tab, either as a plain post or as a date, and drives its
 * fields through list dialogs, the city picker, the date picker and the photo grid. The first test
 * submits once while uploads are refused, then submits again. It checks the stored post's fields,
 * its photos in pick order, and that another user's feed lists it first. The second test submits
 * an empty form repeatedly and checks that each missing field is named in turn, with no post
 * stored.
 */
package com.sy.miyuan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.miyuan.homepageactivity.HomeActivity;
import com.sy.miyuan.homepageactivity.ReleaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubs.server.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: Add tab -> ReleaseActivity, a post or a date, saved with its uploaded photos. */
public class ReleaseTest extends AppTest {

    /**
     * A true argument opens the date form through li_add_line; false opens the plain post form
     * through li_add_linea.
     */
    private ReleaseActivity open(boolean date) {
        HomeActivity home = launch(HomeActivity.class);
        tap(home, R.id.rb_add_homepage);
        tap(home, date ? R.id.li_add_line : R.id.li_add_linea);
        return next(home, ReleaseActivity.class);
    }

    /** Taps the field, checks the given rows of the list dialog it opens, confirms. */
    private void choose(Activity a, int field, int... rows) {
        tap(a, field);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each click toggles row r of the multi-choice list, with the id passed equal to the
        // position.
        for (int r : rows) d.getListView().performItemClick(null, r, r);
        tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private void submitExpecting(Activity a, String toast) {
        tap(a, R.id.tv_submit_release);
        assertEquals(toast, toast());
    }

    @Test
    public void dateWithPhotosIsSavedAndSeen() throws Exception {
        signIn(user("m", "小琪"));
        ReleaseActivity a = open(true);
        choose(a, R.id.ed_re_date, 7);
        // Rows 0 and 5 end up joined with '/', as in the hopeuser value asserted below.
        choose(a, R.id.ed_re_expected, 0, 5);
        tap(a, R.id.ed_re_appointment);
        // The city picker is not run; its result is handed straight back with the partycity extra.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("partycity", "广州"));
        tap(a, R.id.tv_select_date);
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 0 is January and the stored time reads 2027年01月10日 followed
        // by the chosen slot.
        dp.updateDate(2027, 0, 10);
        tap(dp.getButton(DialogInterface.BUTTON_POSITIVE));
        choose(a, R.id.tv_select_time);    // 凌晨, ticked as the dialog opens
        ((EditText) a.findViewById(R.id.et_txt_release)).setText("一起去看展");
        RecyclerView grid = a.findViewById(R.id.recycler);
        // Position 0 is the cell that starts the picker; after two photos are picked the grid
        // holds 3 items.
        tap(grid.findViewHolderForAdapterPosition(0).itemView);
        byte[][] photos = {"第一张".getBytes("UTF-8"), "第二张".getBytes("UTF-8")};
        pick(a, photos);
        assertEquals(3, grid.getAdapter().getItemCount());

        int before = state().posts.size();
        // the server refuses the upload: the user is told and may submit again
        state().uploadsRefused = true;
        tap(a, R.id.tv_submit_release);
        state().uploadsRefused = false;
        assertEquals("上传图片失败", toast());
        assertTrue(a.findViewById(R.id.tv_submit_release).isClickable());
        submitExpecting(a, "发布约会成功");
        assertTrue(a.isFinishing());
        assertEquals(before + 1, state().posts.size());
        State.Post p = state().posts.get(before);
        assertEquals(Arrays.asList("act", "看展览", "成熟稳重/志趣相投", "广州", "2027年01月10日凌晨", "一起去看展", "n"),
                Arrays.asList(p.type, p.partymode, p.hopeuser, p.partycity, p.partytime, p.remark, p.hide));
        // the photos the upload answered, in the order picked
        assertEquals(2, p.files.size());
        for (int k = 0; k < 2; k++) {
            // Each stored file path starts with "files/"; stripping that prefix gives the key
            // under which the stub server keeps the bytes, and index k follows pick order.
            assertArrayEquals(photos[k], state().files.get(p.files.get(k).substring("files/".length())));
        }

        // another user sees it at the top of the feed
        JSONArray feed = call("appc/actMgr/searchActivityInfoByCondition", new JSONObject()
                .put("token", token(user("f", "阿伟"))).put("page", 1)).getJSONObject("data").getJSONArray("list");
        assertEquals(p.actid, feed.getJSONObject(0).getInt("actid"));
        assertEquals(2, feed.getJSONObject(0).getJSONArray("filelist").length());
    }

    @Test
    public void missingFieldsAreNamed() {
        signIn(user("m", "小雅"));
        int before = state().posts.size();
        ReleaseActivity post = open(false);
        // The plain post form's first check is its text.
        submitExpecting(post, "请填写内容");

        ReleaseActivity a = open(true);
        // Each submit names only the first missing field, so filling them in order walks through
        // every message.
        submitExpecting(a, "请选择约会节目");
        choose(a, R.id.ed_re_date, 0);
        submitExpecting(a, "请选择期望对象");
        choose(a, R.id.ed_re_expected, 1);
        submitExpecting(a, "请选择地点");
        tap(a, R.id.ed_re_appointment);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("partycity", "深圳"));
        submitExpecting(a, "请选择约会日期");
        tap(a, R.id.tv_select_date);
        // Confirming without changing the date accepts the picker's preset, which is enough to
        // fill the date field.
        tap(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        submitExpecting(a, "请选择约会时间");
        // No refused submit stored a post.
        assertEquals(before, state().posts.size());
    }
}
