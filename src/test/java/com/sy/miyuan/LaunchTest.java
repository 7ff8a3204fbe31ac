/*
 * Exercises the splash screen's start-up path. With the basic permissions granted and no session,
 * it starts the phone page and finishes. With a saved session, it picks the next page from the
 * user's sex, nickname, VIP expiry and registration code. Each routing case signs in a fresh user
 * and relaunches the splash, then reduces the started intent to a short name plus any where extra.
 * A refused permission request leaves the splash open with a toast and no app page started.
 */
package com.sy.miyuan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sy.miyuan.loginactivitys.SplashActivity;
import com.sy.miyuan.loginactivitys.StartPageActivity;
import com.sy.miyuan.network.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the launcher asks for permissions, then opens the phone page or routes a saved session by its profile. */
public class LaunchTest extends AppTest {

    /**
     * The routing tests grant these up front so the splash goes straight to routing. The refusal
     * test grants none, so the splash has to ask for them.
     */
    private static final String[] BASIC = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    public void noSessionOpensPhonePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BASIC);
        SplashActivity splash = launch(SplashActivity.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** towhichpagehttp: no sex, then no nickname (by sex; for "f" vip or a registration code), else Home. */
    @Test
    public void savedSessionIsRoutedByProfile() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BASIC);
        assertEquals("SelectSexActivity", route(user(null, null)));
        assertEquals("SaveuserinfoActivity InviteCodeActivity", route(user("m", null)));
        assertEquals("InviteCodeActivity", route(user("f", null)));
        State.User vip = user("f", null);
        // An expiry one day after now, and the test expects it to route like a user who has a
        // registration code.
        vip.vipexpire = System.currentTimeMillis() + 86400000L;
        assertEquals("SaveuserinfoActivity InviteCodeActivity", route(vip));
        State.User coded = user("f", null);
        coded.reginvitatecode = "ABC234";
        assertEquals("SaveuserinfoActivity InviteCodeActivity", route(coded));
        State.User done = user("m", "老王");
        assertEquals("HomeActivity", route(done));
        // A completed profile also leaves the IM token and the sex cached in Constants.
        assertEquals(done.imtoken, Constants.imtoken);
        assertEquals("m", Constants.sex);
    }

    private String route(State.User u) {
        signIn(u);
        SplashActivity splash = launch(SplashActivity.class);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        String where = next.getStringExtra("where");
        // Drops everything up to the last dot and appends where after a space. For example,
        // SaveuserinfoActivity started with where InviteCodeActivity becomes "SaveuserinfoActivity
        // InviteCodeActivity".
        return next.getComponent().getShortClassName().replaceFirst(".*\\.", "") + (where == null ? "" : " " + where);
    }

    @Test
    public void refusedPermissionStays() {
        SplashActivity splash = launch(SplashActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // A denial for every permission that was asked, in the same order, fed back as the system
        // would deliver it.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        await();
        assertEquals("授权失败", toast());
        // only the permission request itself was started, no page of the app
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) assertNull(i.getComponent());
        assertFalse(splash.isFinishing());
    }
}
