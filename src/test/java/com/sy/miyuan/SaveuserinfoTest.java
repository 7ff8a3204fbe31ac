/*
 * Drives the profile form SaveuserinfoActivity in three ways. In first-time mode (where =
 * InviteCodeActivity) every field is filled, including an uploaded avatar, a birthday and two
 * two-column pickers. Saving then stores them all on the stub server and moves on to
 * authentication for sex "m". For "f" the form hides the account section and goes to Home. In edit
 * mode, reached from Mine, the fields are prefilled, a single change is saved without clearing the
 * others, and the form finishes with no next page opened.
 */
package com.sy.miyuan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.sy.miyuan.homepageactivity.HomeActivity;
import com.sy.miyuan.loginactivitys.AppointmentActivity;
import com.sy.miyuan.loginactivitys.AuthenticationActivity;
import com.sy.miyuan.loginactivitys.OccupationActivity;
import com.sy.miyuan.loginactivitys.SaveuserinfoActivity;
import com.sy.miyuan.network.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: the profile form, first-time (-> authentication or Home) and edit mode (from the Mine tab). */
public class SaveuserinfoTest extends AppTest {

    /**
     * JUnit deletes the folder and the avatar file after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SaveuserinfoActivity open(String where) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SaveuserinfoActivity.class);
        // The "where" extra tells the form where it was opened from, which decides its next page.
        i.putExtra("where", where);
        return launch(i, SaveuserinfoActivity.class);
    }
    /** Runs the picker the form started for a result and hands its answer back, as the phone does. */
    private void pick(SaveuserinfoActivity form, Class<? extends Activity> cls, int left, int right, int leftRv, int rightRv, int ok) {
        // Takes the intent the form started for a result and launches the matching picker from it.
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity picker = launch(started, cls);
        row(picker, leftRv, left);
        row(picker, rightRv, right);
        tap(picker, ok);
        // Returns the picker's own result code and intent to the form, as the system would.
        shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        await();
    }

    /** Checks the given rows of the multi-choice list the tapped field opened, then confirms. */
    private void choose(SaveuserinfoActivity form, int field, int... rows) {
        tap(form, field);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int r : rows) d.getListView().performItemClick(null, r, r);
        tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void fullFormIsSavedThenAuthentication() throws Exception {
        // A user with no nickname yet, as in a first sign-up.
        State.User me = signIn(user("m", null));
        SaveuserinfoActivity form = open("InviteCodeActivity");

        // 头像: picker -> upload -> save; the id the upload answered is the one saved
        File png = tmp.newFile("me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 60x40 PNG, so the form has an image to decode and upload.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(form, R.id.im_virt_image);
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        await();
        // Constants.picid holds the id the upload answered; mapping it through the uploads gives
        // the path that must equal the saved headimg.
        assertEquals(state().uploads.get(Integer.valueOf(Constants.picid)), me.headimg);

        tap(form, R.id.tv_virt_birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 2 gives March, shown as 03.
        date.updateDate(1995, 2, 7);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1995年03月07日", text(form, R.id.tv_virt_birthday));

        tap(form, R.id.tv_virt_appointment);
        // Row 2 of the left list and row 1 of the right list give 深圳.
        pick(form, AppointmentActivity.class, 2, 1, R.id.left_rv, R.id.right_rv, R.id.te_appoint_text);
        assertEquals("深圳", text(form, R.id.tv_virt_appointment));
        tap(form, R.id.tv_virt_occupation);
        pick(form, OccupationActivity.class, 0, 1, R.id.re_occup_recy, R.id.re_occup_recycl, R.id.te_occupauion_text);
        assertEquals("产品经理", text(form, R.id.tv_virt_occupation));

        // Rows 0 and 2 are shown joined with '/'.
        choose(form, R.id.tv_virt_date, 0, 2);
        assertEquals("吃饭/逛街", text(form, R.id.tv_virt_date));
        choose(form, R.id.tv_virt_expected, 1);
        assertEquals("幽默风趣", text(form, R.id.tv_virt_expected));

        type(form, R.id.tv_virt_nick, "小美");
        type(form, R.id.tv_virt_wx, "wx_mei");
        type(form, R.id.tv_virt_qq, "10001");
        type(form, R.id.tv_virt_height, "165");
        type(form, R.id.tv_virt_wight, "48");
        type(form, R.id.tv_virt_recommend, "爱旅行");
        ((Switch) form.findViewById(R.id.isHideaccount)).setChecked(true);
        tap(form, R.id.bu_nextstep_girl);

        assertEquals("小美", me.nickname);
        assertEquals("1995年03月07日", me.birthdaystr);
        assertEquals("深圳", me.partycity);
        assertEquals("产品经理", me.profession);
        assertEquals("吃饭/逛街", me.partymode);
        assertEquals("幽默风趣", me.hopeuser);
        // The remaining fields are joined with spaces so one assertion covers them all.
        assertEquals("wx_mei 10001 165 48 爱旅行 1",
                me.wechat + " " + me.qq + " " + me.height + " " + me.weight + " " + me.personinfo + " " + me.hideaccount);
        next(form, AuthenticationActivity.class);
        assertTrue(form.isFinishing());
    }

    @Test
    public void otherSexGoesHome() {
        State.User me = signIn(user("f", null));
        SaveuserinfoActivity form = open("InviteCodeActivity");
        // For sex "f" the account section is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.rl_girlaccount_save).getVisibility());
        type(form, R.id.tv_virt_nick, "老王");
        tap(form, R.id.bu_nextstep_girl);
        assertEquals("老王", me.nickname);
        next(form, HomeActivity.class);
    }

    @Test
    public void editModeIsPrefilledFromMineAndSavesInPlace() {
        State.User me = signIn(user("m", "小美"));
        // These values must appear prefilled in the form opened from Mine.
        me.partycity = "上海";
        me.birthdaystr = "1995年03月07日";
        me.wechat = "wx_mei";
        me.height = "165";
        me.hideaccount = 1;
        HomeActivity home = launch(HomeActivity.class);
        tap(home, R.id.rb_mine_homepage);
        tap(home, R.id.tv_fr_mine);
        SaveuserinfoActivity form = next(home, SaveuserinfoActivity.class);

        assertEquals("编辑资料", text(form, R.id.tv_userinfo_title));
        assertEquals("小美 上海 1995年03月07日 wx_mei 165", text(form, R.id.tv_virt_nick) + " " + text(form, R.id.tv_virt_appointment)
                + " " + text(form, R.id.tv_virt_birthday) + " " + text(form, R.id.tv_virt_wx) + " " + text(form, R.id.tv_virt_height));
        assertTrue(((Switch) form.findViewById(R.id.isHideaccount)).isChecked());

        type(form, R.id.tv_virt_height, "168");
        tap(form, R.id.bu_nextstep_girl);
        assertEquals("168", me.height);
        // Fields left untouched keep their values when the form saves.
        assertEquals(1, me.hideaccount);
        assertEquals("wx_mei", me.wechat);
        // 从"我的"进入: 保存后直接返回, 不去认证
        for (Intent i; (i = shadowOf(form).getNextStartedActivity()) != null; ) assertNull(i.getComponent());
        assertTrue(form.isFinishing());
    }
}
