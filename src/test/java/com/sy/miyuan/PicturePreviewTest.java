/*
 * Checks the full-screen preview of the user's own album, opened by tapping the first cell of the
 * strip on the Mine page. The first test pages through three photos and checks the title counter
 * and the burn-after-reading box. That box reflects each photo's flag on the stub server and
 * writes it back when tapped. A long press saves the shown photo, and the saved bytes are compared
 * with those the server serves. A delete and an emptied album are then handed back to the strip.
 * The second test checks that a save whose file is missing ends the wait and says it failed.
 */
package com.sy.miyuan;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import com.sy.miyuan.utils.PictureExternalPreviewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21: my album's preview pages, switches burn-after-reading, saves on long press, deletes. */
public class PicturePreviewTest extends MineBase {

    @Test
    public void ownAlbumPreview() throws Exception {
        State.User me = user("m", "小兰");
        // The first photo carries no burn flag and the next two do, so the box reads unchecked on
        // page one and checked on pages two and three.
        photo(me, false, false);
        State.Photo second = photo(me, true, false);
        photo(me, true, false);
        openMine(me);
        tap(strip().findViewHolderForAdapterPosition(0).itemView);
        PictureExternalPreviewActivity p = forResult(PictureExternalPreviewActivity.class);
        CheckBox burn = p.findViewById(R.id.single_check_readburn);
        assertEquals("1/3", text(p, R.id.picture_title));
        assertFalse(burn.isChecked());

        ViewPager pager = p.findViewById(R.id.preview_pager);
        pager.setCurrentItem(1, false);
        await();
        assertEquals("2/3", text(p, R.id.picture_title));
        assertTrue(burn.isChecked());
        tap(burn);
        assertFalse(second.burn);
        // Paging away and back rebinds page two from the server's state, so the next assertion
        // shows that the tap was saved rather than merely drawn.
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(1, false);
        await();
        assertFalse("the saved state shows again", burn.isChecked());

        // long press on the page shown -> save it to storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The pager keeps neighbouring pages as children, so the shown page is the child whose
        // left edge equals the pager's scroll offset, not simply a fixed child index.
        View shown = null;
        for (int k = 0; k < pager.getChildCount(); k++) {
            if (pager.getChildAt(k).getLeft() == pager.getScrollX()) shown = pager.getChildAt(k);
        }
        shown.findViewById(R.id.preview_image).performLongClick();
        await();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit));
        // Saving finishes asynchronously, so this polls up to 100 times until the success toast
        // appears; its text after the first newline is the saved file's path.
        for (int k = 0; k < 100 && !String.valueOf(toast()).startsWith("图片已保存"); k++) await();
        File saved = new File(toast().substring(toast().indexOf('\n') + 1));
        // Fetches the same file straight from the stub server, so the saved copy must match it
        // byte for byte.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + second.file).build())
                .execute().body().bytes();
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));

        tap(p, R.id.tv_del_right);
        assertFalse(me.album.contains(second));
        // With page two deleted, the third photo moves into its place, so the counter becomes 2/2.
        assertEquals("2/2", text(p, R.id.picture_title));
        assertTrue("the third photo's flag", burn.isChecked());
        me.album.clear();   // the other two deleted as well
        giveBack(p);
        assertEquals("an empty album empties the strip", 0, strip().getAdapter().getItemCount());
    }

    @Test
    public void aFailedSaveSaysSo() {
        State.User me = user("m", "小兰");
        photo(me, false, false).file = "files/gone.png";   // no longer on the server
        openMine(me);
        tap(strip().findViewHolderForAdapterPosition(0).itemView);
        PictureExternalPreviewActivity p = forResult(PictureExternalPreviewActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewPager pager = p.findViewById(R.id.preview_pager);
        // The album holds one photo, so the only child is the page shown.
        pager.getChildAt(0).findViewById(R.id.preview_image).performLongClick();
        await();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit));
        // The dialog shown after confirming is the wait dialog; it is captured before polling so
        // that the check below tests that very dialog.
        Dialog wait = ShadowDialog.getLatestDialog();
        for (int k = 0; k < 100 && !String.valueOf(toast()).startsWith("图片保存失败"); k++) await();
        assertTrue(toast().startsWith("图片保存失败"));
        assertFalse("the wait ends", wait.isShowing());
    }
}
