/*
 * Launches ReportActivity directly with a type, the reported user's id and an optional post id.
 * The person test checks the reason and screenshot prompts and a refused upload, then a retry. It
 * checks the stored report's users, reason and uploaded bytes. The post test reports an existing
 * post with only a reason and checks the stored post id.
 */
package com.sy.miyuan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.sy.miyuan.homepageactivity.ReportActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stubs.server.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: reporting a person (reason and screenshots required) or a post; the server holds the report. */
public class ReportTest extends AppTest {

    private ReportActivity open(String type, State.User target, String actid) {
        // Storage permission is granted before launch so the screen can read the picked
        // screenshot.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("type", type)
                .putExtra("reportuserid", String.valueOf(target.userid)).putExtra("actid", actid);
        return launch(i, ReportActivity.class);
    }

    @Test
    public void personReportedWithScreenshot() throws Exception {
        State.User me = signIn(user("m", "老王"));
        State.User her = user("f", "小美");
        // A person report carries no post id, so actid is null.
        ReportActivity a = open("person", her, null);
        int reports = state().reports.size();

        tap(a, R.id.btn_submit_report);
        assertEquals("请选择举报原因", toast());
        ((RadioButton) a.findViewById(R.id.rb_select3_report)).setChecked(true);
        tap(a, R.id.btn_submit_report);
        assertEquals("请上传截图", toast());
        assertEquals(reports, state().reports.size());

        // the "+" cell opens the picker; a screenshot comes back
        RecyclerView grid = a.findViewById(R.id.rv_report);
        tap(grid.findViewHolderForAdapterPosition(0).itemView);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File png = File.createTempFile("shot", ".png");
        // Writes a real 8x8 PNG so the screen gets decodable image data from the file URI.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // the server refuses the upload: the user is told and may submit again
        state().uploadsRefused = true;
        tap(a, R.id.btn_submit_report);
        state().uploadsRefused = false;
        assertEquals("上传图片失败", toast());
        assertTrue(a.findViewById(R.id.btn_submit_report).isClickable());
        tap(a, R.id.btn_submit_report);

        // The newest report is the last in the list.
        State.Report r = state().reports.get(state().reports.size() - 1);
        assertEquals(me.userid, r.oper);
        assertEquals(her.userid, r.target);
        assertEquals("骗子", r.reason);
        // The report's files field holds an upload id; the uploads map turns it into a "files/..."
        // path, and stripping the prefix finds the stored bytes.
        String stored = state().uploads.get(Integer.valueOf(r.files));
        assertArrayEquals(Files.readAllBytes(png.toPath()), state().files.get(stored.substring("files/".length())));
        assertEquals("举报成功", toast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void postReported() throws Exception {
        State.User me = signIn(user("f", "小云"));
        // Uses the first post already in the server state and reports its author with the post's
        // id.
        State.Post p = state().posts.get(0);
        ReportActivity a = open("pub", state().user(p.userid), String.valueOf(p.actid));
        ((RadioButton) a.findViewById(R.id.rb_select1_report)).setChecked(true);
        tap(a, R.id.btn_submit_report);
        State.Report r = state().reports.get(state().reports.size() - 1);
        assertEquals(me.userid, r.oper);
        assertEquals(p.actid, r.actid);
        // The first reason button is stored as "广告/骗子".
        assertEquals("广告/骗子", r.reason);
        assertEquals("举报活动成功", toast());
    }
}
