/*
 * Shared setup for tests of Home's mine tab. openMine signs the user in, builds and sets up
 * HomeActivity, waits, then switches to the tab, and keeps home and its controller for later
 * lifecycle steps. forResult must come before giveBack, because forResult records the intent Home
 * started for a result and giveBack replays the child's result against that intent.
 */
package com.sy.miyuan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.sy.miyuan.homepageactivity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's mine tab opened for a user, with what its album tests share. */
public abstract class MineBase extends AppTest {

    protected HomeActivity home;
    protected ActivityController<HomeActivity> homeController;
    /**
     * Set by forResult and read by giveBack. It is null until the first forResult.
     */
    private Intent started;
    protected void openMine(State.User me) {
        signIn(me);
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeController.get();
        await();
        tap(home, R.id.rb_mine_homepage);
    }

    protected RecyclerView strip() {
        return home.findViewById(R.id.my_recycler);
    }

    protected View popup(int id) {
        // Takes the application's latest popup and asserts it is still showing before searching
        // it, so call this after the tap that opens the popup.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView().findViewById(id);
    }

    /** Launches the screen home started for a result. */
    protected <T extends Activity> T forResult(Class<T> cls) {
        ShadowActivity.IntentForResult r = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(cls.getName(), r.intent.getComponent().getClassName());
        started = r.intent;
        return launch(r.intent, cls);
    }

    /** Hands what `from` set as its result back to home, as finishing it does. */
    protected void giveBack(Activity from) {
        shadowOf(home).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        await();
    }
}
