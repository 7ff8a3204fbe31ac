/*
 * Launches HomeActivity for a signed-in user and checks that it logs into NimUIKit with the user's
 * id and that each bottom button shows its matching fragment in the container. An update check
 * against the server's announced version shows a popup whose button queues the apk with the
 * DownloadManager. The server's version is set through server.console and restored in finally, and
 * a second launch with the equal version must show no popup.
 */
package com.sy.miyuan;

import android.app.DownloadManager;
import android.content.Context;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.api.NimUIKit;
import com.sy.miyuan.homepageactivity.HomeActivity;
import com.sy.miyuan.homepageactivity.circle.CircleFragment;
import com.sy.miyuan.homepageactivity.head.HeanFragment;
import com.sy.miyuan.homepageactivity.mine.MyFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: Home's five tabs, IM login with the fetched token, the update check and its download. */
public class HomeTest extends AppTest {

    /**
     * Walks every fragment in the manager, keeps those in the home container that are not hidden,
     * and fails if two are visible at once; null means none is shown.
     */
    private Fragment shown(HomeActivity home) {
        Fragment shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_fragment_homepage && !f.isHidden()) {
                assertNull("one tab at a time", shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void tabsImLoginAndUpdate() {
        State.User me = signIn(user("f", "小云"));
        // Logging out first means the account check proves HomeActivity logged in by itself.
        NimUIKit.logout();
        server.console("version 7 files/new.apk");
        try {
            HomeActivity home = launch(HomeActivity.class);
            assertEquals(String.valueOf(me.userid), NimUIKit.getAccount());
            assertTrue(shown(home) instanceof HeanFragment);
            tap(home, R.id.rb_circle_homepage);
            assertTrue(shown(home) instanceof CircleFragment);
            tap(home, R.id.rb_mine_homepage);
            assertTrue(shown(home) instanceof MyFragment);
            tap(home, R.id.rb_homepage_homepage);
            assertTrue(shown(home) instanceof HeanFragment);

            // the server's version 7 is newer than the app's 1: the update popup, then the download
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(p.isShowing());
            assertEquals("当前不是最新版本，需要下载更新",
                    ((TextView) p.getContentView().findViewById(R.id.tv_text_upload)).getText().toString());
            tap(p.getContentView().findViewById(R.id.btn_dialog_upload));
            ShadowDownloadManager dm = shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE));
            assertEquals(1, dm.getRequestCount());
            // The download URI is the server's base URL joined with the path from the version
            // answer.
            assertEquals(server.baseUrl() + "files/new.apk", shadowOf(dm.getRequest(0)).getUri().toString());
            p.dismiss();
        } finally {
            // Puts the server back at version 1 even when an assertion fails, so that later
            // launches see the app's own version.
            server.console("version 1 files/miyuan.apk");
        }
        // same version: no popup
        launch(HomeActivity.class);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // getLatestPopupWindow may return the earlier, dismissed popup, so either null or not
        // showing passes.
        assertTrue(p == null || !p.isShowing());
    }
}
