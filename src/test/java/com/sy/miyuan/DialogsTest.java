/*
 * Opens five dialogs over a launched UpdateActivity and checks that their text is bound and their
 * buttons behave. QuerDialog shows its title and text and cancels from its text button.
 * EvaluateDialog and PhotoDialog close on their image. RecoverDialog stays open on its button but
 * closes on its image. uploadDialog shows its progress bar only once a nonzero total arrives.
 */
package com.sy.miyuan;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.sy.miyuan.homepageactivity.UpdateActivity;
import com.sy.miyuan.homepageactivity.wight.EvaluateDialog;
import com.sy.miyuan.homepageactivity.wight.PhotoDialog;
import com.sy.miyuan.homepageactivity.wight.QuerDialog;
import com.sy.miyuan.homepageactivity.wight.RecoverDialog;
import com.sy.miyuan.homepageactivity.wight.uploadDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J32: each dialog opens and its buttons work. */
public class DialogsTest extends AppTest {

    /**
     * Casts the view to TextView, so id must name a TextView inside d or the cast fails.
     */
    private String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Tapping id closes d. */
    private void closes(Dialog d, int id) {
        // Shows d first so that the isShowing check after the tap proves the tap itself dismissed
        // it.
        d.show();
        assertTrue(d.isShowing());
        tap(d.findViewById(id));
        assertFalse(d.isShowing());
    }

    @Test
    public void dialogsOpenAndTheirButtonsWork() {
        UpdateActivity a = launch(UpdateActivity.class);

        QuerDialog q = new QuerDialog(a, 0, "邀请码", "ABC123");
        // A one-element array lets the anonymous listener set a flag the test reads afterwards.
        // The assertion below proves the text button cancels the dialog rather than only
        // dismissing it.
        final boolean[] cancelled = {false};
        q.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled[0] = true;
            }
        });
        q.show();
        assertEquals("邀请码", text(q, R.id.tv_dialog_title));
        assertEquals("ABC123", text(q, R.id.tv_dialog_text));
        closes(q, R.id.re_dialog_text);
        assertTrue(cancelled[0]);

        closes(new EvaluateDialog(a, 0), R.id.ev_dialog_image);
        closes(new PhotoDialog(a, 0), R.id.ph_dialog_image);

        RecoverDialog r = new RecoverDialog(a);
        r.show();
        tap(r.findViewById(R.id.re_dialog_btn));
        // The button leaves the dialog open; closes() then shows it again and checks that the
        // image closes it.
        assertTrue(r.isShowing());
        closes(r, R.id.re_dialog_image);

        uploadDialog u = new uploadDialog(a);
        u.show();
        assertEquals("下载进度", text(u, R.id.tv_title_upload));
        assertEquals(View.GONE, u.findViewById(R.id.app_update_progress).getVisibility());
        // A total of 0 keeps the bar hidden, so no percentage is shown without a total to divide
        // by.
        u.setProgress(37, 0);
        assertEquals(View.GONE, u.findViewById(R.id.app_update_progress).getVisibility());
        u.setProgress(37, 120);
        assertEquals(View.VISIBLE, u.findViewById(R.id.app_update_progress).getVisibility());
        // 37 of 120 is 30.8 percent and shows as 30%, so the percentage is truncated, not rounded.
        assertEquals("30%", text(u, R.id.tv_text_upload));
    }
}
