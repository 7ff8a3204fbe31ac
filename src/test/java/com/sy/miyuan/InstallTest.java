/*
 * Tests the settings screen InstallActivity, reached from Home's mine tab. It checks the version
 * text, the protocol page whose address the profile supplied, both outcomes of the update check,
 * and logout. The logout test hooks OkHttp's dispatcher to learn when the server has answered,
 * then clears OkGo's pending deliveries before the app can act on the answer.
 */
package com.sy.miyuan;

import android.app.DownloadManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.sy.miyuan.homepageactivity.HomeActivity;
import com.sy.miyuan.homepageactivity.InstallActivity;
import com.sy.miyuan.homepageactivity.WebActivity;
import com.sy.miyuan.network.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28 settings (version, protocol page, update check, logout) and J29 the protocol page. */
public class InstallTest extends AppTest {

    /**
     * Reads the message of the most recent popup, which must be showing.
     */
    private String popupText() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return ((TextView) p.getContentView().findViewById(R.id.tv_text_upload)).getText().toString();
    }

    @Test
    public void versionProtocolAndUpdateCheck() {
        signIn(user("f", "小云"));
        // Clearing Constants.protocol makes the loaded URL depend on the value fetched during this
        // launch.
        Constants.protocol = null;
        HomeActivity home = launch(HomeActivity.class);
        tap(home, R.id.rb_mine_homepage);
        tap(home, R.id.rl_setting_my);
        InstallActivity a = next(home, InstallActivity.class);
        assertEquals("1.0", text(a, R.id.tv_edition));

        // the protocol address came with my profile
        tap(a, R.id.rl_protocol);
        WebActivity web = next(a, WebActivity.class);
        WebView wv = web.findViewById(R.id.wv_web);
        // The WebView must load the server's protocol.html.
        assertEquals(server.baseUrl() + "protocol.html", shadowOf(wv).getLastLoadedUrl());

        tap(a, R.id.rl_uploadapk);
        // With the server still at version 1, the check reports that the app is current.
        assertEquals("当前已经是最新版本", popupText());
        server.console("version 7 files/new.apk");
        try {
            tap(a, R.id.rl_uploadapk);
            assertEquals("当前不是最新版本，需要下载更新", popupText());
            tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_dialog_upload));
            ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
            assertEquals(1, dm.getRequestCount());
            assertEquals(server.baseUrl() + "files/new.apk", shadowOf(dm.getRequest(0)).getUri().toString());
        } finally {
            server.console("version 1 files/miyuan.apk");
        }
    }

    @Test
    public void logoutEndsSession() throws Exception {
        State.User me = signIn(user("m", "老王"));
        String token = token(me);
        InstallActivity a = launch(InstallActivity.class);
        tap(a, R.id.rl_login_out);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The app ends its process once the server answers: wait for the answer only, then drop
        // the delivery so the test JVM lives on.
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        CountDownLatch answered = new CountDownLatch(1);
        // The idle callback runs when the dispatcher has no calls left, so the latch opens once
        // the logout request has completed.
        d.setIdleCallback(answered::countDown);
        try {
            p.getContentView().findViewById(R.id.ou_dialog_btn).performClick();
            // await returns false after 10 seconds without an answer, which fails the test.
            assertTrue(answered.await(10, TimeUnit.SECONDS));
        } finally {
            // The callback is cleared so that later requests cannot count down this latch.
            d.setIdleCallback(null);
            OkGo.getInstance().getDelivery().removeCallbacksAndMessages(null);
        }
        // The server has dropped the token's session even though the app never handled the reply.
        assertFalse(state().sessions.containsKey(token));
    }
}
