/*
 * Tests the mine tab on Home and the photo selector it opens for a result. The first test covers
 * the profile and wallet text, the twelve-photo strip and its upload limit, entries that start
 * other screens, a refresh on resume, the evaluate dialog and copying the contact number. The
 * others upload three picked photos with burn flags, and set a paid photo behind the verification
 * gate before recovering burned photos.
 */
package com.sy.miyuan;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.sy.miyuan.homepageactivity.BlacklistActivity;
import com.sy.miyuan.homepageactivity.EngagementActivity;
import com.sy.miyuan.homepageactivity.InstallActivity;
import com.sy.miyuan.homepageactivity.MoneyActivity;
import com.sy.miyuan.homepageactivity.PrivacActivity;
import com.sy.miyuan.homepageactivity.SearchActivity;
import com.sy.miyuan.homepageactivity.ShareActivity;
import com.sy.miyuan.homepageactivity.SyPictureSelectorActivity;
import com.sy.miyuan.homepageactivity.wight.EvaluateDialog;
import com.sy.miyuan.loginactivitys.AuthenticationActivity;
import com.sy.miyuan.loginactivitys.OpeningVipActivity;
import com.sy.miyuan.loginactivitys.SaveuserinfoActivity;
import com.sy.miyuan.network.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19 the mine tab and J20 its photo settings (burn-after-reading flags, the paid photo). */
public class MineTest extends MineBase {

    /**
     * Finds the selection checkbox in one row of the selector's list. That row must already be
     * bound, or findViewHolderForAdapterPosition returns null.
     */
    private View cell(Activity a, int row) {
        RecyclerView list = a.findViewById(R.id.sypicture_recycler);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cb_selected_my);
    }

    @Test
    public void profileWalletAndEntries() {
        State.User me = user("f", "阿辉");
        // Amounts are in cents, so 12345 shows as 123.45 and 5000 as 50.00 in the wallet line.
        me.total = 12345;
        me.cash = 5000;
        // Twelve photos fill the album to its limit, so the upload tap gives a toast instead of
        // opening the picker.
        for (int k = 0; k < 12; k++) photo(me, k == 1, false);
        openMine(me);
        assertEquals("阿辉", text(home, R.id.tv_nickname_mine));
        assertEquals("123.45元，可提现50.00元", text(home, R.id.tv_wallet));
        assertEquals(12, strip().getAdapter().getItemCount());
        tap(home, R.id.tv_fr_upload);
        assertEquals("最多只能上传12张图片", toast());

        // Pairs of entry id and the screen its tap must start. The loop reads one started intent
        // per tap, so an entry that starts nothing or starts two screens breaks every later check.
        Object[][] entries = {{R.id.tv_fr_mine, SaveuserinfoActivity.class}, {R.id.rl_f_vip, OpeningVipActivity.class},
                {R.id.rl_wallet, MoneyActivity.class}, {R.id.relase_my, EngagementActivity.class},
                {R.id.rl_privacy_my, PrivacActivity.class}, {R.id.rl_collection_my, SearchActivity.class},
                {R.id.rl_setting_my, InstallActivity.class}, {R.id.rl_share_my, ShareActivity.class},
                {R.id.rl_blacklist_my, BlacklistActivity.class}};
        for (Object[] e : entries) {
            tap(home, (Integer) e[0]);
            assertEquals(((Class<?>) e[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // a profile saved in the edit form shows when Home shows again
        me.nickname = "阿辉儿";
        // The test expects a pause and resume of Home to reload the profile that was changed on
        // the server.
        homeController.pause().resume();
        await();
        assertEquals("阿辉儿", text(home, R.id.tv_nickname_mine));

        tap(home, R.id.tv_fr_evaluate);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof EvaluateDialog && d.isShowing());
        d.dismiss();

        tap(home, R.id.rl_contact_my);
        tap(popup(R.id.bt_copyqq_pop));
        ClipboardManager cm = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12345678", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("12345678 已复制", toast());
    }

    @Test
    public void uploadThenBurnFlagsPairWithTheirIds() throws Exception {
        State.User me = user("m", "小芸");
        openMine(me);
        tap(home, R.id.tv_fr_upload);
        tap(popup(R.id.tv_item_pic));
        byte[][] photos = {"甲".getBytes("UTF-8"), "乙".getBytes("UTF-8"), "丙".getBytes("UTF-8")};
        pick(home, photos);

        SyPictureSelectorActivity s = forResult(SyPictureSelectorActivity.class);
        assertEquals("设置阅后即焚", text(s, R.id.picture_title));
        // Rows 0 and 2 are ticked, then row 2 is unticked, so the flags expected are true, false,
        // false.
        tap(cell(s, 0));
        tap(cell(s, 2));
        tap(cell(s, 2));        // changed her mind
        tap(s, R.id.picture_right);
        assertEquals("保存我的相册文件信息成功", toast());
        assertTrue(s.isFinishing());

        // each uploaded photo is in the album with its own flag
        assertEquals(3, me.album.size());
        boolean[] burn = new boolean[3];
        for (int k = 0; k < 3; k++) {
            State.Photo p = me.album.get(k);
            // The stored path starts with "files/" and the rest is the key of the uploaded bytes.
            // The album must keep the order in which the photos were picked.
            assertArrayEquals(photos[k], state().files.get(p.file.substring("files/".length())));
            burn[k] = p.burn;
        }
        assertArrayEquals(new boolean[]{true, false, false}, burn);
        // Home's strip shows the three photos only after the selector's result is handed back.
        giveBack(s);
        assertEquals(3, strip().getAdapter().getItemCount());
    }

    @Test
    public void paidPhotoOnlyWhenVerifiedAndRecover() {
        State.User me = user("m", "小婉");
        State.Photo first = photo(me, true, false);
        State.Photo second = photo(me, false, false);
        State.Photo third = photo(me, false, true);
        // A burn by another user on the first photo gives recover something to clear.
        first.burnedBy.add(user("f", "阿坤").userid);
        // A not-yet-verified state is cached before Home opens, and the finally block clears it so
        // that later tests start empty.
        Constants.authstate = "reg";
        openMine(me);
        try {
            // not verified: a prompt leading to authentication
            tap(home, R.id.tv_fr_photo);
            tap(popup(R.id.re_dialog_btn));
            assertEquals(AuthenticationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

            // The server record and the cached state now both say verified, so the next tap opens
            // the selector instead of the prompt.
            me.videostate = "pass";
            Constants.authstate = "auth";
            tap(home, R.id.tv_fr_photo);
            SyPictureSelectorActivity s = forResult(SyPictureSelectorActivity.class);
            assertEquals("设置红包照片", text(s, R.id.picture_title));
            tap(s, R.id.picture_right);
            assertEquals("请选择图片设置红包照片", toast());
            tap(cell(s, 1));
            tap(s, R.id.picture_right);
            assertEquals("设置红包信息成功", toast());
            assertTrue(second.paypic);
            assertFalse(first.paypic);
            giveBack(s);
            // Position 2 is the third photo, created as paid. Its marker must be gone once the
            // second photo is made the paid one.
            ImageView mark = strip().findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image_background);
            assertNull("the third photo is no longer marked as paid", mark.getDrawable());
        } finally {
            Constants.authstate = "";
        }

        tap(home, R.id.tv_fr_recover);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup(R.id.bt_submit_recover));
        // Submitting the recover popup clears every burn on the first photo and closes the popup.
        assertTrue(first.burnedBy.isEmpty());
        assertFalse(p.isShowing());
    }
}
