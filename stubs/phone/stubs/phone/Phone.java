/*
 * Each input line runs through one cycle: the clock catches up with real time, the step acts on
 * views found by id name or shown text, and settle() waits for the main looper and the app's OkGo
 * calls to go quiet, then plays the system's part (queued downloads, permission requests, newly
 * started Activities, finishing ones) and repeats, for at most 50 rounds. Screens are moved
 * through their lifecycle with Robolectric controllers, and a screen without an Activity stands
 * for a picker that only pick or back answers. After each step the top Activity's windows are
 * printed, with row numbers for lists, followed by new toasts and new clipboard text. A failed
 * step is printed and the loop reads the next line.
 */
package stubs.phone;

// Stand-in for the phone that hosts the app: Robolectric runs the Application named by the manifest
// and the launcher Activity against the stand-in server, answers permission requests as a user who
// taps "allow", keeps the Activity back stack (handing each screen a copy of its Intent, as a phone
// does), carries out the downloads the app queues, and plays the user's steps read from standard
// input, printing the screen after each (see HELP).

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.sy.miyuan.network.Api;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import stubs.server.Server;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Phone {

    static final String HELP = "steps (ID: a view's id name as printed, or its text; N: a row number; LIST: a list's id)\n"
            + "  tap ID | tap ID N [LIST] | row N [LIST] | hold ID [N [LIST]] | check ID | type ID TEXT | enter ID\n"
            + "  dialog ITEM | button positive|negative|neutral | date YYYY-MM-DD\n"
            + "  pick PATH... | refresh [LIST] | more [LIST] | swipe ID left|right | back | open\n"
            + "  server LINE | show | help | quit";

    /** Run by the start: the test below, printing in UTF-8. */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            if (System.getProperty("phone.quit") == null) System.out.println("[phone] the app ended its process");
        }));
        Result r = new JUnitCore().run(Request.method(Phone.class, "run"));
        for (Failure f : r.getFailures()) System.out.println("[phone] " + f.getTrace());
        System.setProperty("phone.quit", "1");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** A screen of the back stack: an Activity, or a screen outside the app (the picker). */
    static class Screen {
        ActivityController<? extends Activity> ctl;
        Activity activity;
        Intent intent;
        int requestCode;
        Screen caller;
        boolean stopped;
    }

    /** A step that cannot be done on this screen. */
    static class Say extends RuntimeException {
        Say(String message) {
            super(message);
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private final Set<Long> downloads = new HashSet<>();
    private Application app;
    private Server server;
    private int toastsSeen;
    private String clipSeen;
    private long clock = System.nanoTime();

    @Test
    public void run() throws Exception {
        if (System.getenv("PHONE_LOG") != null) ShadowLog.stream = System.err;
        app = RuntimeEnvironment.getApplication();
        server = Server.start(0);
        System.setProperty("miyuan.server", server.baseUrl());
        System.out.println("[phone] server " + server.baseUrl() + "; type help for the steps");
        // location on, the network provider placing the phone in Guangzhou
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(23.13);
        here.setLongitude(113.27);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        boolean echo = System.console() == null;
        // the user taps the app's icon first
        for (String line = "open", first = line; line != null; line = in.readLine()) {
            String step = line.trim();
            if (step.isEmpty() || step.startsWith("#")) continue;
            if (echo && line != first) System.out.println("> " + step);
            line = step;
            if (line.equals("quit")) break;
            try {
                // Work the app schedules for later runs only when the clock catches up here or in
                // waitIdle, so while the phone waits for the next input line its timers do not
                // fire; on a phone they would run on time.
                catchUp();
                step(line);
                settle();
            } catch (Throwable t) {
                report(t);
                try {
                    settle();
                } catch (Throwable t2) {
                    report(t2);
                }
            }
            if (!line.startsWith("server ") && !line.equals("help")) print();
        }
        server.stop();
    }

    // ---- steps

    private void step(String line) throws Exception {
        String[] w = line.split("\\s+");
        String arg = w.length > 1 ? w[1] : null;
        switch (w[0]) {
            case "tap":
            case "check":
                tap(w.length > 2 ? inRow(w) : find(arg));
                break;
            case "hold":
                (w.length > 2 ? inRow(w) : find(arg)).performLongClick();
                break;
            case "row":
                tap(row(list(w.length > 2 ? w[2] : null), Integer.parseInt(arg)));
                break;
            case "type":
                type(find(arg), line.replaceFirst("^type\\s+\\S+\\s?", ""));
                break;
            case "enter":
                enter(find(arg));
                break;
            case "dialog":
                choose(line.substring(6).trim());
                break;
            case "button":
                tap(button(topDialog(), arg));
                break;
            case "date":
                Dialog d = topDialog();
                if (!(d instanceof DatePickerDialog)) throw new Say("no date picker is open");
                String[] p = arg.split("-");
                ((DatePickerDialog) d).updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
                tap(button(d, "positive"));
                break;
            case "pick":
                pick(Arrays.copyOfRange(w, 1, w.length));
                break;
            case "refresh":
                ReflectionHelpers.callInstanceMethod(list(arg), "refresh");
                break;
            case "more":
                more(list(arg));
                break;
            case "swipe":
                View pager = find(arg);
                int page = (Integer) ReflectionHelpers.callInstanceMethod(pager, "getCurrentItem");
                ReflectionHelpers.callInstanceMethod(pager, "setCurrentItem",
                        ClassParameter.from(int.class, page + ("right".equals(w[2]) ? -1 : 1)));
                break;
            case "back":
                back();
                break;
            case "open":
                if (top() != null) throw new Say("the app is open");
                launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
                break;
            case "server":
                System.out.println(server.console(line.substring(6).trim()));
                break;
            case "help":
                System.out.println(HELP);
                break;
            case "show":
                break;
            default:
                throw new Say("no such step: " + w[0] + " (help lists them)");
        }
    }

    /** A real tap: pressed, clicked, released. */
    private static void tap(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    /** The field, or the field inside a code input. */
    private static EditText field(View v) {
        while (!(v instanceof EditText) && v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) {
            v = ((ViewGroup) v).getChildAt(0);
        }
        if (!(v instanceof EditText)) throw new Say("not a text field");
        return (EditText) v;
    }

    /** One key at a time into the field, as a keyboard does. */
    private static void type(View v, String text) {
        EditText e = field(v);
        e.requestFocus();
        if (e.length() > 0) e.setText("");
        for (int i = 0; i < text.length(); i++) e.append(text.substring(i, i + 1));
    }

    /** The keyboard's action key in the field: its IME action (search, go, ...), else done. */
    private static void enter(View v) {
        EditText e = field(v);
        e.requestFocus();
        int action = e.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        e.onEditorAction(action <= EditorInfo.IME_ACTION_NONE ? EditorInfo.IME_ACTION_DONE : action);
    }

    private void choose(String item) throws Exception {
        AdapterView<?> lv = (AdapterView<?>) ReflectionHelpers.callInstanceMethod(topDialog(), "getListView");
        if (lv == null) throw new Say("the dialog has no list");
        int n = lv.getAdapter().getCount();
        int pos = -1;
        for (int i = 0; i < n && pos < 0; i++) if (item.equals(String.valueOf(lv.getAdapter().getItem(i)))) pos = i;
        if (pos < 0 && item.matches("\\d+") && Integer.parseInt(item) < n) pos = Integer.parseInt(item);
        if (pos < 0) throw new Say("no item '" + item + "' in the dialog");
        View row = row(lv, pos);
        lv.performItemClick(row, pos, lv.getAdapter().getItemId(pos));
    }

    private static View button(Dialog d, String which) {
        int b = "positive".equals(which) ? DialogInterface.BUTTON_POSITIVE
                : "negative".equals(which) ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
        View v = (View) ReflectionHelpers.callInstanceMethod(d, "getButton", ClassParameter.from(int.class, b));
        if (v == null || !v.isShown()) throw new Say("the dialog has no " + which + " button");
        return v;
    }

    /** Answers the picker with file:// Uris: one as the data, several as ClipData. */
    private void pick(String[] paths) {
        Screen s = top();
        if (s == null || s.activity != null) throw new Say("no picker is open");
        if (paths.length == 0) throw new Say("pick needs a file");
        Intent data = new Intent();
        ClipData clip = null;
        for (String p : paths) {
            File f = new File(p).getAbsoluteFile();
            if (!f.isFile()) throw new Say("no file " + f);
            Uri u = Uri.fromFile(f);
            if (paths.length == 1) data.setData(u);
            else if (clip == null) clip = ClipData.newRawUri("picked", u);
            else clip.addItem(new ClipData.Item(u));
        }
        data.setClipData(clip);
        close(s, Activity.RESULT_OK, data);
    }

    /** Scrolled to the end; the user's fling stops there (dragging, then idle). */
    private void more(View list) throws Exception {
        if (!(list instanceof RecyclerView)) throw new Say("that list does not load more");
        RecyclerView rv = (RecyclerView) list;
        int before = rv.getAdapter().getItemCount();
        rv.scrollToPosition(before - 1);
        settle();
        Method m = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        m.setAccessible(true);
        m.invoke(rv, RecyclerView.SCROLL_STATE_DRAGGING);
        m.invoke(rv, RecyclerView.SCROLL_STATE_IDLE);
        settle();
        // the user scrolls on into the rows that came
        if (rv.getAdapter().getItemCount() > before && rv.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(before - offset(rv), 0);
        }
    }

    /** Closes the top popup, else the top dialog, else the screen. */
    private void back() {
        Screen s = top();
        if (s == null) throw new Say("the app is closed");
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        List<View> ws = windows();
        List<Dialog> ds = dialogs();
        if (pop != null && pop.isShowing() && !ws.isEmpty() && isPopup(ws.get(ws.size() - 1))) pop.dismiss();
        else if (!ds.isEmpty()) ds.get(ds.size() - 1).onBackPressed();
        else if (s.activity == null) close(s, Activity.RESULT_CANCELED, null);
        else s.activity.onBackPressed();
    }

    // ---- the back stack

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * Every started Activity is pushed as a new screen; Intent flags and launch modes such as
     * FLAG_ACTIVITY_CLEAR_TOP or singleTop are not looked at, where Android would reuse or clear
     * screens already on the stack.
     */
    private void launch(Intent intent, int requestCode) throws Exception {
        Screen below = top();
        boolean pause = below != null && below.activity != null && !below.stopped;
        Screen s = new Screen();
        s.intent = intent;
        s.requestCode = requestCode;
        s.caller = below;
        if (pause) below.ctl.pause();
        // Only an Intent naming its component opens an Activity here; an implicit Intent is not
        // resolved against intent filters, not even the app's own as Android would, and becomes a
        // screen outside the app.
        if (intent.getComponent() != null) {
            try {
                s.ctl = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), copy(intent)).setup();
            } catch (Throwable t) {
                if (pause) below.ctl.resume();
                throw t;
            }
            s.activity = s.ctl.get();
        } else {
            System.out.println("[phone] opened outside the app: " + intent);
        }
        stack.add(s);
        if (pause) {
            below.ctl.stop();
            below.stopped = true;
        }
    }

    /** The Intent as another screen gets it on a phone: a copy, its extras through a Parcel. */
    private static Intent copy(Intent i) {
        if (i == null) return null;
        Parcel out = Parcel.obtain(), in = Parcel.obtain();
        try {
            i.writeToParcel(out, 0);
            byte[] b = out.marshall();
            in.unmarshall(b, 0, b.length);
            in.setDataPosition(0);
            Intent c = Intent.CREATOR.createFromParcel(in);
            c.setExtrasClassLoader(Phone.class.getClassLoader());
            return c;
        } finally {
            out.recycle();
            in.recycle();
        }
    }

    /** Takes a screen off the stack and hands its result to the screen that asked for it. */
    private void close(Screen s, int resultCode, Intent data) {
        boolean wasTop = s == top();
        stack.remove(s);
        if (s.activity != null && !s.stopped) s.ctl.pause();
        if (s.requestCode >= 0 && s.caller != null && s.caller.activity != null && stack.contains(s.caller)) {
            shadowOf(s.caller.activity).receiveResult(s.intent, resultCode, copy(data));
        }
        Screen t = top();
        if (wasTop && t != null && t.activity != null && !t.activity.isFinishing()) {
            if (t.stopped) t.ctl.restart();
            t.stopped = false;
            t.ctl.resume();
        }
        if (s.activity != null) {
            if (!s.stopped) s.ctl.stop();
            s.ctl.destroy();
        }
    }

    /** Waits for the app, then plays the system's part (new screens, finished ones) until all is still. */
    private void settle() throws Exception {
        for (int round = 0; round < 50; round++) {
            waitIdle();
            boolean changed = download();
            Activity any = null;
            for (Screen s : stack) if (s.activity != null) any = s.activity;
            for (ShadowActivity.IntentForResult i; any != null && (i = shadowOf(any).getNextStartedActivityForResult()) != null; ) {
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.intent.getAction())) allow(i.intent);
                else launch(i.intent, i.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen s = stack.get(i);
                if (s.activity != null && s.activity.isFinishing()) {
                    close(s, shadowOf(s.activity).getResultCode(), shadowOf(s.activity).getResultIntent());
                    changed = true;
                    i = stack.size();
                }
            }
            if (!changed) return;
        }
    }

    // ---- the download service

    /** Carries out the downloads the app queued, as a phone's DownloadManager does; true if there were any. */
    private boolean download() {
        Map<Long, DownloadManager.Request> queued = ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "requestMap");
        boolean any = false;
        for (Map.Entry<Long, DownloadManager.Request> e : new ArrayList<>(queued.entrySet())) {
            if (downloads.add(e.getKey())) {
                fetch(e.getKey(), shadowOf(e.getValue()));
                any = true;
            }
        }
        return any;
    }

    /** Fetches one download into its destination file, reporting bytes and status as it goes. */
    private void fetch(long id, ShadowDownloadManager.ShadowRequest r) {
        String url = r.getUri().toString();
        // Api.BASE_URL is the stand-in server here, as in the app's own client; no other host is reached
        if (url.startsWith(Api.BASE_URL)) url = server.baseUrl() + url.substring(Api.BASE_URL.length());
        File to = r.getDestination() != null ? new File(r.getDestination().getPath()) : new File(app.getCacheDir(), "download" + id);
        System.out.println("[phone] download " + id + " " + r.getTitle() + ": " + url);
        r.setStatus(DownloadManager.STATUS_RUNNING);
        r.setTotalSize(-1);
        r.setBytesSoFar(0);
        String failed = null;
        try {
            URL u = new URL(url);
            if (!"127.0.0.1".equals(u.getHost())) throw new java.io.IOException("no network outside 127.0.0.1");
            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            if (c.getResponseCode() != 200) throw new java.io.IOException("HTTP " + c.getResponseCode());
            r.setTotalSize(c.getContentLengthLong());
            changed();
            to.getParentFile().mkdirs();
            try (InputStream i = c.getInputStream(); OutputStream o = new FileOutputStream(to)) {
                byte[] buf = new byte[8192];
                for (int n; (n = i.read(buf)) > 0; ) {
                    o.write(buf, 0, n);
                    r.setBytesSoFar(r.getBytesSoFar() + n);
                    System.out.println("[phone] download " + id + ": " + r.getBytesSoFar() + " of " + r.getTotalSize() + " bytes");
                    changed();
                }
            }
            r.setTotalSize(r.getBytesSoFar());
            r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        } catch (Exception e) {
            failed = e.getMessage();
            r.setStatus(DownloadManager.STATUS_FAILED);
        }
        System.out.println("[phone] download " + id + (failed == null ? " done: " + to : " failed: " + failed));
        changed();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    /** Tells the downloads' observers that a download changed, and lets the app look. */
    private void changed() {
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system's permission dialog, answered "allow" to each permission. */
    private void allow(Intent request) {
        // Every requested permission is granted and reported as granted at once, where a phone
        // shows the request to the user, who may deny some or all of them.
        String[] perms = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(app).grantPermissions(perms);
        int[] granted = new int[perms.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        System.out.println("[phone] allowed " + Arrays.toString(perms).replace("android.permission.", ""));
        shadowOf(top().activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, perms)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted));
    }

    /** Runs the main looper until no request is running and no work is due for a while (at most 10 s). */
    private void waitIdle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        for (int calm = 0; calm < 6 && System.currentTimeMillis() < end; Thread.sleep(40)) {
            catchUp();
            main.idle();
            Dispatcher dp = OkGo.getInstance().getOkHttpClient().dispatcher();
            calm = dp.runningCallsCount() + dp.queuedCallsCount() > 0 || !main.isIdle() ? 0 : calm + 1;
        }
    }

    /** The phone's clock keeps pace with the real one. */
    private void catchUp() {
        long ms = (System.nanoTime() - clock) / 1000000;
        if (ms > 0) {
            clock += ms * 1000000;
            shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        }
    }

    // ---- what is on screen

    /** The top Activity's windows shown now, bottom first: its own, its dialogs and popups. */
    private List<View> windows() {
        Screen t = top();
        List<View> out = new ArrayList<>();
        if (t == null || t.activity == null) return out;
        Object wmg = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        for (View v : new ArrayList<View>(ReflectionHelpers.getField(wmg, "mViews"))) {
            boolean mine = v == t.activity.getWindow().getDecorView() || activityOf(v.getContext()) == t.activity;
            if (mine && v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) out.add(v);
        }
        return out;
    }

    private static Activity activityOf(Context c) {
        for (; c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) return (Activity) c;
        }
        return null;
    }

    private static boolean isPopup(View root) {
        int type = ((WindowManager.LayoutParams) root.getLayoutParams()).type;
        return type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW;
    }

    private List<Dialog> dialogs() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && top() != null && activityOf(d.getContext()) == top().activity) out.add(d);
        }
        return out;
    }

    private Dialog topDialog() {
        List<Dialog> ds = dialogs();
        if (ds.isEmpty()) throw new Say("no dialog is open");
        return ds.get(ds.size() - 1);
    }

    private static String name(View v) {
        int id = v.getId();
        if (id == View.NO_ID || id == 0) return null;
        if (id == android.R.id.button1) return "positive";
        if (id == android.R.id.button2) return "negative";
        if (id == android.R.id.button3) return "neutral";
        try {
            return v.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isList(View v) {
        return v instanceof RecyclerView || v instanceof AdapterView;
    }

    private static boolean insideList(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (isList((View) p)) return true;
        }
        return false;
    }

    private static void collect(View v, List<View> out) {
        if (!v.isShown()) return;
        out.add(v);
        if (v instanceof ViewGroup && !(v instanceof DatePicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Every shown view, the top window's first. */
    private List<View> shown() {
        List<View> out = new ArrayList<>();
        List<View> ws = windows();
        for (int i = ws.size() - 1; i >= 0; i--) collect(ws.get(i), out);
        return out;
    }

    /** The view with this id name (one outside lists first), else the one showing this text. */
    private View find(String id) {
        View inList = null;
        View byText = null;
        for (View v : shown()) {
            if (id.equals(name(v))) {
                if (!insideList(v)) return v;
                if (inList == null) inList = v;
            }
            if (byText == null && v instanceof TextView && id.equals(((TextView) v).getText().toString())) byText = v;
        }
        if (inList == null) inList = byText;
        if (inList == null) throw new Say("no view '" + id + "' on screen");
        return inList;
    }

    private View list(String id) {
        for (View v : shown()) if (isList(v) && (id == null ? !insideList(v) : id.equals(name(v)))) return v;
        throw new Say(id == null ? "no list on screen" : "no list '" + id + "' on screen");
    }

    /** XRecyclerView's first row is its refresh header. */
    private static int offset(View list) {
        return list instanceof XRecyclerView ? 1 : 0;
    }

    /** Row n of the list, scrolled into view. */
    private View row(View list, int n) throws Exception {
        View row;
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            rv.scrollToPosition(n + offset(list));
            settle();
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n + offset(list));
            row = h == null ? null : h.itemView;
        } else {
            AdapterView<?> av = (AdapterView<?>) list;
            av.setSelection(n);
            settle();
            row = av.getChildAt(n - av.getFirstVisiblePosition());
        }
        if (row == null) throw new Say("no row " + n);
        return row;
    }

    /** tap ID N [LIST]: the view ID inside row N. */
    private View inRow(String[] w) throws Exception {
        List<View> in = new ArrayList<>();
        collect(row(list(w.length > 3 ? w[3] : null), Integer.parseInt(w[2])), in);
        for (View v : in) if (w[1].equals(name(v))) return v;
        throw new Say("no view '" + w[1] + "' in row " + w[2]);
    }

    private void print() {
        StringBuilder sb = new StringBuilder();
        Screen t = top();
        if (t == null) {
            sb.append("== (the app is closed; open starts it again)\n");
        } else if (t.activity == null) {
            sb.append("== outside the app: ").append(t.intent.getAction()).append(' ').append(t.intent.getType())
                    .append("  (answer: pick PATH... | back)\n");
        } else {
            sb.append("== ").append(t.activity.getClass().getSimpleName()).append('\n');
            for (View w : windows()) {
                if (w != t.activity.getWindow().getDecorView()) sb.append(isPopup(w) ? "-- popup\n" : "-- dialog\n");
                List<String> lines = new ArrayList<>();
                walk(w, "  ", lines, null);
                for (String l : lines) sb.append(l).append('\n');
            }
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            sb.append("toast: \"").append((Object) ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text")).append("\"\n");
        }
        ClipData clip = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        String copied = clip == null || clip.getItemCount() == 0 ? null : String.valueOf(clip.getItemAt(0).getText());
        if (copied != null && !copied.equals(clipSeen)) sb.append("copied: ").append(quote(copied)).append('\n');
        clipSeen = copied;
        System.out.print(sb);
        System.out.flush();
    }

    /** One line a shown view; a list prints one line a row, with the row number to use in steps. */
    private static void walk(View v, String ind, List<String> out, StringBuilder row) {
        if (!v.isShown()) return;
        String d = describe(v);
        if (d != null && row != null) row.append("  ").append(d);
        else if (d != null) out.add(ind + d);
        if (v instanceof DatePicker || v instanceof WebView) return;
        if (!(v instanceof ViewGroup)) return;
        ViewGroup g = (ViewGroup) v;
        if (!isList(v)) {
            for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i), ind, out, row);
            return;
        }
        out.add(ind + "list " + (name(v) == null ? "" : name(v)) + ":");
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            int pos = v instanceof RecyclerView ? ((RecyclerView) v).getChildAdapterPosition(c) - offset(v)
                    : ((AdapterView<?>) v).getPositionForView(c);
            StringBuilder r = new StringBuilder();
            List<String> sub = new ArrayList<>();
            walk(c, ind + "    ", sub, r);
            if (r.length() == 0 && sub.isEmpty()) continue;
            // XRecyclerView's header and footer are no rows
            boolean extra = pos < 0 || v instanceof XRecyclerView && pos >= ((RecyclerView) v).getAdapter().getItemCount() - 2;
            out.add(ind + "  " + (extra ? "" : "row " + pos + ": ") + r.toString().trim());
            out.addAll(sub);
        }
    }

    private static String describe(View v) {
        String n = name(v);
        if (v instanceof EditText) {
            // a code input's inner field goes by the input's id
            for (Object q = v.getParent(); n == null && q instanceof View && !isList((View) q); q = ((View) q).getParent()) {
                n = name((View) q);
            }
        }
        String pre = n == null ? "" : n + " ";
        if (v instanceof Checkable) {
            return pre + (((Checkable) v).isChecked() ? "[x]" : "[ ]") + (v instanceof TextView ? " " + quote(((TextView) v).getText()) : "");
        }
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            return pre + "edit " + quote(e.getText()) + (e.length() == 0 && e.getHint() != null ? " hint " + quote(e.getHint()) : "");
        }
        if (v instanceof TextView && ((TextView) v).length() > 0) return pre + quote(((TextView) v).getText());
        if (v instanceof DatePicker) {
            DatePicker p = (DatePicker) v;
            return pre + String.format("date %04d-%02d-%02d", p.getYear(), p.getMonth() + 1, p.getDayOfMonth());
        }
        if (v instanceof WebView) return pre + "web " + ((WebView) v).getUrl();
        if (n != null && (v.isClickable() || v.isLongClickable()) && !isList(v)) return n + " (tap)";
        return null;
    }

    private static String quote(CharSequence s) {
        return "\"" + String.valueOf(s).replace("\n", "\\n") + "\"";
    }

    private static void report(Throwable t) {
        if (t instanceof Say) {
            System.out.println("[phone] " + t.getMessage());
            return;
        }
        if (t instanceof java.lang.reflect.InvocationTargetException) t = t.getCause();
        StringBuilder sb = new StringBuilder("[phone] the app failed: " + t);
        StackTraceElement[] st = t.getStackTrace();
        for (int i = 0; i < Math.min(5, st.length); i++) sb.append("\n    at ").append(st[i]);
        System.out.println(sb);
    }
}
