package com.sy.miyuan;

import android.Manifest;
import android.content.Intent;

import com.sy.miyuan.homepageactivity.HomeActivity;
import com.sy.miyuan.loginactivitys.SplashActivity;
import com.sy.miyuan.loginactivitys.StartPageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the launcher asks for permissions, then opens the phone page or routes a saved session. */
public class LaunchTest extends AppTest {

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

    @Test
    public void savedSessionIsRouted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BASIC);
        State.User u = signIn(user("m", "老王"));
        SplashActivity splash = launch(SplashActivity.class);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
