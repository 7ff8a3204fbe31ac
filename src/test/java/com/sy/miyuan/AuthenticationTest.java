/*
 * Drives the video authentication page. Opened from MyFragment, it hides the skip link. A picked
 * video is uploaded and the user's video state on the server becomes exam before Home opens. After
 * the server passes the video, a reopened page shows the passed text and hides the upload button.
 * Opened without a where extra, the skip link leads Home and the page closes.
 */
package com.sy.miyuan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.sy.miyuan.homepageactivity.HomeActivity;
import com.sy.miyuan.loginactivitys.AuthenticationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubs.server.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: video authentication: review state, pick -> compress -> upload -> save -> Home; skip -> Home. */
public class AuthenticationTest extends AppTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AuthenticationActivity open(String where) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class);
        // A null where sends no extra, which the skip test needs in order to reach the skip link.
        if (where != null) i.putExtra("where", where);
        return launch(i, AuthenticationActivity.class);
    }

    private String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void videoIsSentForReviewAndPassShows() throws Exception {
        State.User me = signIn(user("m", "小美"));
        AuthenticationActivity a = open("MyFragment");
        assertEquals("请上传认证视频和自己的照片", text(a, R.id.tv_auth_result));
        assertEquals(View.GONE, a.findViewById(R.id.tv_authen_skip).getVisibility());

        byte[] video = new byte[150000];
        // A repeating non-zero pattern, so the byte comparison after upload shows the whole file
        // arrived unchanged.
        for (int k = 0; k < video.length; k++) video[k] = (byte) (k * 31);
        File f = tmp.newFile("clip.mp4");
        Files.write(f.toPath(), video);
        tap(a, R.id.bt_authen_btn);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("the phone's videos", MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // The picker answer is a file Uri for the temp video.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // the copy runs on its own thread; wait (bounded) for the upload and the save
        for (int k = 0; k < 50 && !"exam".equals(me.videostate); k++) await();
        assertEquals("exam", me.videostate);
        // videofile carries a files/ prefix; stripping it gives the key under which the server
        // kept the uploaded bytes.
        assertArrayEquals(video, state().files.get(me.videofile.substring("files/".length())));
        assertEquals(HomeActivity.class.getName(), started(a));

        // Marks the video as passed on the server; a fresh page then reads the new state.
        server.console("video pass " + me.userid);
        a = open("MyFragment");
        assertEquals("你已通过认证", text(a, R.id.tv_auth_result));
        assertEquals(View.GONE, a.findViewById(R.id.bt_authen_btn).getVisibility());
    }

    @Test
    public void skipGoesHome() {
        signIn(user("m", "小美"));
        AuthenticationActivity a = open(null);
        tap(a, R.id.tv_authen_skip);
        assertEquals(HomeActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }
}
