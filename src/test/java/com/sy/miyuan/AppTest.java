/*
 * Base class for Robolectric tests that drive real activities against one in-process server. The
 * server is started on first use and kept in a static field, so its state carries over between
 * tests. Before each test the server address goes into the miyuan.server system property and
 * network location is enabled. Helpers create users through the server's own sign-up calls, write
 * a session into Constants and SharedPreUtils, and launch or follow activities. Each launch, tap
 * and picker answer ends with await, so the app's OkGo requests and their main-thread handlers
 * have run before any assertion.
 */
package com.sy.miyuan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.sy.miyuan.network.Constants;
import com.sy.miyuan.utils.SharedPreUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import stubs.server.Server;
import stubs.server.State;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so one server serves every test in the run; tests must not assume an empty state.
     */
    protected static Server server;
    /**
     * Counter mixed into generated phone numbers so each user() call asks for a different phone on
     * the shared server.
     */
    private static int phones;

    @Before
    public void startServer() {
        // Starts only for the first test; later tests reuse the same instance and its data.
        if (server == null) server = Server.start(0);
        System.setProperty("miyuan.server", server.baseUrl());
        // 手机上有网络定位
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    protected State state() {
        return server.state;
    }

    /** Idles the main looper until every request is answered and handled (at most 10 s). */
    protected void await() {
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        // Stops after three consecutive rounds with no running or queued call, so a request
        // started by a handler during the last idle resets the count; the 10 s limit ends the wait
        // even if calls never settle.
        while (System.currentTimeMillis() < end && quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            // Counts only OkGo's dispatcher, so direct call() requests are not waited for here;
            // those run synchronously anyway.
            quiet = d.runningCallsCount() + d.queuedCallsCount() == 0 ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls), cls);
    }

    protected <T extends Activity> T launch(Intent intent, Class<T> cls) {
        // setup() takes the activity through create, start and resume before await lets its
        // startup requests finish.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        await();
        return a;
    }

    /** The next Activity the given one started, launched as the phone would. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        // Consumes the next started intent, so two calls see two different starts; a missing start
        // or a different target fails with the intent in the message.
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || !i.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", started " + i);
        }
        return launch(i, cls);
    }

    protected void tap(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        await();
    }

    protected void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers the photo picker that `from` opened with the given pictures, in this order. */
    protected void pick(Activity from, byte[]... pictures) throws java.io.IOException {
        android.content.ClipData clip = null;
        // Each picture becomes its own temp png; the first one creates the ClipData with an
        // image/png type and the rest are appended in argument order.
        for (byte[] b : pictures) {
            java.io.File f = java.io.File.createTempFile("pick", ".png");
            java.nio.file.Files.write(f.toPath(), b);
            android.content.ClipData.Item item = new android.content.ClipData.Item(android.net.Uri.fromFile(f));
            if (clip == null) clip = new android.content.ClipData("pick", new String[]{"image/png"}, item);
            else clip.addItem(item);
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // The answer goes to the most recent startActivityForResult of from, with RESULT_OK.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        await();
    }

    /** A new user made through the server's own sign-up, with the given sex and nickname. */
    protected State.User user(String sex, String nickname) {
        // Example: the first call with nanoTime % 100000 equal to 12345 gives 1 + 123450 = 123451,
        // formatted as 17700123451, eleven digits that pass MobileUtil.checkPhone.
        String phone = String.format("1770%07d", ++phones + (int) (System.nanoTime() % 100000) * 10);
        try {
            call("appc/phoneMgr/createVertifyCode", new JSONObject().put("phoneno", phone));
            // Logs in with the code the server recorded for this phone, so no SMS step is needed.
            JSONObject r = call("appc/userMgr/appLogin", new JSONObject().put("phoneno", phone)
                    .put("vertifycode", state().smsCodes.get(phone)));
            State.User u = state().user(r.getJSONObject("data").getInt("userid"));
            // Sex and nickname are set on the server's user object directly, not through the app.
            u.sex = sex;
            u.nickname = nickname;
            return u;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected String token(State.User u) {
        for (java.util.Map.Entry<String, Integer> e : state().sessions.entrySet()) {
            if (e.getValue() == u.userid) return e.getKey();
        }
        return null;
    }

    /** Signs the app in as u, as a saved session does. */
    protected State.User signIn(State.User u) {
        // Tests call this before launching, so the session is in place when the activity starts.
        Constants.userid = u.userid;
        Constants.token = token(u);
        Constants.sex = u.sex;
        SharedPreUtils.put(RuntimeEnvironment.getApplication(), "userid", u.userid);
        SharedPreUtils.put(RuntimeEnvironment.getApplication(), "token", Constants.token);
        SharedPreUtils.put(RuntimeEnvironment.getApplication(), "sex", u.sex);
        return u;
    }

    /** Posts {"header":{},"data":data} to the server straight, outside the app. */
    protected JSONObject call(String path, JSONObject data) throws Exception {
        String body = new JSONObject().put("header", new JSONObject()).put("data", data).toString();
        // A separate synchronous OkHttpClient keeps these calls out of the OkGo dispatcher that
        // await watches.
        okhttp3.Response r = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute();
        return new JSONObject(r.body().string());
    }

    /** Taps row pos of the list id, laid out as on a phone screen. */
    protected void row(Activity a, int id, int pos) {
        RecyclerView rv = a.findViewById(id);
        // Measuring and laying out at 500 by 2000 pixels creates the view holders; without it
        // findViewHolderForAdapterPosition finds nothing for the row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 500, 2000);
        tap(rv.findViewHolderForAdapterPosition(pos).itemView);
    }

    /** A photo in owner's album, as the server keeps one. */
    protected State.Photo photo(State.User owner, boolean burn, boolean paypic) {
        State.Photo p = new State.Photo();
        p.id = state().nextId++;
        p.owner = owner.userid;
        // Example: with nextId 7 the photo gets id 7 and file img/p7.png, and nextId moves to 8;
        // the photo is then registered in uploads, photos and the owner's album.
        p.file = "img/p" + p.id + ".png";
        p.burn = burn;
        p.paypic = paypic;
        state().uploads.put(p.id, p.file);
        state().photos.put(p.id, p);
        owner.album.add(p);
        return p;
    }
}
