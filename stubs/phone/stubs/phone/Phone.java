package stubs.phone;

// Stand-in for the phone that hosts the app: Robolectric runs the Application named by the manifest
// and the launcher Activity against the stand-in server, answers permission requests as a user who
// taps "allow", keeps the Activity back stack, and plays the user's steps read from standard input,
// printing the screen after each (see `help`).

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubs.server.Server;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Phone {

    static final String HELP = String.join("\n",
            "steps (ID = a view id name as printed; N = a row number; LIST = a list's id name):",
            "  tap ID | tap ID N [LIST]   tap a view (ID may also be the exact text shown), or the view ID in row N",
            "  row N [LIST]               tap the whole row N of the list on screen",
            "  hold ID [N [LIST]]         long-press a view",
            "  type ID TEXT               type TEXT into a field (replaces what is there; the code input too)",
            "  check ID                   tap a check box, switch or radio button",
            "  dialog ITEM                choose an item (its text or number) in the open dialog's list",
            "  button positive|negative|neutral   press a button of the open dialog",
            "  date YYYY-MM-DD | time HH:MM       set the open date/time picker and confirm it",
            "  pick PATH...               answer the phone's photo/video picker with these files",
            "  refresh [LIST] | more [LIST]       pull a list to refresh / scroll it to its end",
            "  swipe ID left|right        page a pager on to the next / previous page",
            "  back                       the phone's back key",
            "  server LINE                a line for the server's console (try: server help)",
            "  show | help | quit");

    /** Run by the start: the one test below, with the output in UTF-8. */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                if (System.getProperty("phone.quit") == null) {
                    System.out.println("[phone] the app ended its process");
                }
            }
        }));
        Result r = new JUnitCore().run(Request.method(Phone.class, "run"));
        for (Failure f : r.getFailures()) {
            System.out.println("[phone] " + f.getTrace());
        }
        System.setProperty("phone.quit", "1");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** One screen of the back stack: an Activity, or a screen outside the app (a picker). */
    static class Screen {
        ActivityController<? extends Activity> ctl;
        Activity activity;
        Intent intent;
        int requestCode = -1;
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
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            launch(launch, -1);
            settle();
        } catch (Throwable t) {
            report(t);
        }
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        boolean echo = System.console() == null;
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (echo) System.out.println("> " + line);
            if (line.equals("quit")) break;
            if (line.equals("help")) {
                System.out.println(HELP);
                continue;
            }
            try {
                catchUp();
                step(line);
            } catch (Throwable t) {
                report(t);
            }
            try {
                settle();
            } catch (Throwable t) {
                report(t);
            }
            if (!line.startsWith("server ")) print();
        }
        server.stop();
    }

    // ---- steps

    private void step(String line) throws Exception {
        String[] w = line.split("\\s+");
        String cmd = w[0];
        switch (cmd) {
            case "tap":
            case "check":
                tap(w.length > 2 ? inRow(w[1], Integer.parseInt(w[2]), w.length > 3 ? w[3] : null) : find(w[1]));
                break;
            case "hold":
                View h = w.length > 2 ? inRow(w[1], Integer.parseInt(w[2]), w.length > 3 ? w[3] : null) : find(w[1]);
                h.performLongClick();
                break;
            case "row":
                clickRow(Integer.parseInt(w[1]), w.length > 2 ? w[2] : null);
                break;
            case "type":
                type(find(w[1]), line.replaceFirst("^type\\s+\\S+\\s?", ""));
                break;
            case "dialog":
                chooseItem(line.substring(6).trim());
                break;
            case "button":
                tap(dialogButton(topDialog(), w[1]));
                break;
            case "date":
            case "time":
                pickDateTime(cmd, w[1]);
                break;
            case "pick":
                pick(Arrays.copyOfRange(w, 1, w.length));
                break;
            case "refresh":
                ReflectionHelpers.callInstanceMethod(list(w.length > 1 ? w[1] : null), "refresh");
                break;
            case "more":
                more(list(w.length > 1 ? w[1] : null));
                break;
            case "swipe":
                Object pager = find(w[1]);
                int page = (Integer) ReflectionHelpers.callInstanceMethod(pager, "getCurrentItem");
                ReflectionHelpers.callInstanceMethod(pager, "setCurrentItem",
                        ReflectionHelpers.ClassParameter.from(int.class, page + ("right".equals(w[2]) ? -1 : 1)));
                break;
            case "back":
                back();
                break;
            case "server":
                System.out.println(server.console(line.substring(6).trim()));
                break;
            case "show":
                break;
            default:
                System.out.println("[phone] no such step: " + cmd + " (help lists them)");
        }
    }

    /** A real tap: pressed, clicked, released. */
    private void tap(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    private void type(View v, String text) {
        TextView field = v instanceof TextView ? (TextView) v : firstEdit(v);
        if (field == null) throw new Say("not a text field: " + name(v));
        field.requestFocus();
        if (field.length() > 0) field.setText("");
        // one key at a time, as a keyboard does
        for (int i = 0; i < text.length(); i++) {
            if (field instanceof EditText) ((EditText) field).append(text.substring(i, i + 1));
            else field.setText(field.getText() + text.substring(i, i + 1));
        }
    }

    private EditText firstEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private void chooseItem(String item) {
        Dialog d = topDialog();
        AdapterView<?> lv = (AdapterView<?>) ReflectionHelpers.callInstanceMethod(d, "getListView");
        int n = lv.getAdapter().getCount();
        int pos = -1;
        for (int i = 0; i < n && pos < 0; i++) {
            if (item.equals(String.valueOf(lv.getAdapter().getItem(i)))) pos = i;
        }
        if (pos < 0 && item.matches("\\d+") && Integer.parseInt(item) < n) pos = Integer.parseInt(item);
        if (pos < 0) throw new Say("no item '" + item + "' in the dialog");
        lv.setSelection(pos);
        settleQuietly();
        View row = lv.getChildAt(pos - lv.getFirstVisiblePosition());
        lv.performItemClick(row, pos, lv.getAdapter().getItemId(pos));
    }

    private View dialogButton(Dialog d, String which) {
        int b = which.startsWith("pos") ? DialogInterface.BUTTON_POSITIVE
                : which.startsWith("neg") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
        View v = (View) ReflectionHelpers.callInstanceMethod(d, "getButton", ReflectionHelpers.ClassParameter.from(int.class, b));
        if (v == null || !v.isShown()) throw new Say("the dialog has no " + which + " button");
        return v;
    }

    private void pickDateTime(String kind, String value) {
        Dialog d = topDialog();
        String[] p = value.split("[-:]");
        if (kind.equals("date") && d instanceof DatePickerDialog) {
            ((DatePickerDialog) d).updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        } else if (kind.equals("time") && d instanceof TimePickerDialog) {
            ((TimePickerDialog) d).updateTime(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
        } else {
            throw new Say("no " + kind + " picker is open");
        }
        tap(dialogButton(d, "positive"));
    }

    /** Answers the picker on top with file:// Uris: one as data, several as ClipData. */
    private void pick(String[] paths) {
        Screen s = top();
        if (s == null || s.activity != null) throw new Say("no picker is open");
        if (paths.length == 0) throw new Say("pick needs at least one file");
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
        if (clip != null) data.setClipData(clip);
        close(s, Activity.RESULT_OK, data);
    }

    private void clickRow(int n, String listName) {
        View list = list(listName);
        View row = row(list, n);
        if (list instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) list;
            av.performItemClick(row, av.getPositionForView(row), av.getAdapter().getItemId(av.getPositionForView(row)));
        } else {
            tap(row);
        }
    }

    private void more(View list) throws Exception {
        if (!(list instanceof RecyclerView)) throw new Say(name(list) + " does not load more");
        RecyclerView rv = (RecyclerView) list;
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        settle();
        // the user's fling ends: dragging, then idle
        Method m = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        m.setAccessible(true);
        m.invoke(rv, RecyclerView.SCROLL_STATE_DRAGGING);
        m.invoke(rv, RecyclerView.SCROLL_STATE_IDLE);
    }

    private void back() {
        Screen s = top();
        if (s == null) throw new Say("the app is closed");
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        Dialog d = dialogs().isEmpty() ? null : dialogs().get(dialogs().size() - 1);
        List<View> ws = windows();
        View topWindow = ws.isEmpty() ? null : ws.get(ws.size() - 1);
        if (pop != null && pop.isShowing() && topWindow != null && type(topWindow) >= WindowManager.LayoutParams.FIRST_SUB_WINDOW) {
            pop.dismiss();
        } else if (d != null) {
            d.onBackPressed();
        } else if (s.activity == null) {
            close(s, Activity.RESULT_CANCELED, null);
        } else {
            s.activity.onBackPressed();
        }
    }

    // ---- the back stack

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private void launch(Intent intent, int requestCode) throws Exception {
        Screen below = top();
        Screen s = new Screen();
        s.intent = intent;
        s.requestCode = requestCode;
        s.caller = below;
        if (below != null && below.activity != null && !below.stopped) below.ctl.pause();
        if (intent.getComponent() != null) {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            try {
                s.ctl = Robolectric.buildActivity(c, intent).setup();
            } catch (Throwable t) {
                if (below != null && below.activity != null && !below.stopped) below.ctl.resume();
                throw t;
            }
            s.activity = s.ctl.get();
        } else {
            System.out.println("[phone] opened outside the app: " + intent);
        }
        stack.add(s);
        if (below != null && below.activity != null && !below.stopped) {
            below.ctl.stop();
            below.stopped = true;
        }
    }

    /** Takes a screen off the stack, hands its result to the screen that asked for it. */
    private void close(Screen s, int resultCode, Intent data) {
        boolean wasTop = s == top();
        stack.remove(s);
        if (s.activity != null && !s.stopped) s.ctl.pause();
        Screen caller = s.caller;
        if (s.requestCode >= 0 && caller != null && caller.activity != null && stack.contains(caller)) {
            shadowOf(caller.activity).receiveResult(s.intent, resultCode, data);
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

    /** Waits for the app, then plays the system's part until nothing changes. */
    private void settle() throws Exception {
        for (int round = 0; round < 50; round++) {
            waitIdle();
            boolean changed = false;
            Activity any = null;
            for (Screen s : stack) if (s.activity != null) any = s.activity;
            ShadowActivity.IntentForResult started;
            while (any != null && (started = shadowOf(any).getNextStartedActivityForResult()) != null) {
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) allow(started.intent);
                else launch(started.intent, started.requestCode);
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

    /** The system's permission dialog, answered "allow" for each permission. */
    private void allow(Intent request) {
        String[] perms = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(app).grantPermissions(perms);
        int[] granted = new int[perms.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        System.out.println("[phone] allowed " + Arrays.toString(perms).replace("android.permission.", ""));
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, perms)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted);
        shadowOf(top().activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    /** Runs the main looper at the real clock's pace until the requests are answered (at most 10 s). */
    private void waitIdle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        int calm = 0;
        while (calm < 6 && System.currentTimeMillis() < end) {
            catchUp();
            main.idle();
            OkHttpClient c = OkGo.getInstance().getOkHttpClient();
            Dispatcher dp = c.dispatcher();
            boolean busy = dp.runningCallsCount() + dp.queuedCallsCount() > 0 || !main.isIdle();
            calm = busy ? 0 : calm + 1;
            Thread.sleep(40);
        }
    }

    /** The phone's clock moves on as the real one does. */
    private void catchUp() {
        long now = System.nanoTime();
        long ms = (now - clock) / 1000000;
        if (ms > 0) {
            clock += ms * 1000000;
            shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        }
    }

    // ---- what is on screen

    /** The windows shown now, bottom first: the top Activity's, its dialogs and popups. */
    private List<View> windows() {
        Screen t = top();
        List<View> out = new ArrayList<>();
        if (t == null || t.activity == null) return out;
        Object wmg = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = ReflectionHelpers.getField(wmg, "mViews");
        for (View v : new ArrayList<>(views)) {
            boolean mine = v == t.activity.getWindow().getDecorView() || activityOf(v.getContext()) == t.activity;
            if (mine && v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) out.add(v);
        }
        return out;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private static int type(View root) {
        return root.getLayoutParams() instanceof WindowManager.LayoutParams
                ? ((WindowManager.LayoutParams) root.getLayoutParams()).type : 0;
    }

    private List<Dialog> dialogs() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && activityOf(d.getContext()) == (top() == null ? null : top().activity)) out.add(d);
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

    private static void collect(View v, List<View> out) {
        if (!v.isShown()) return;
        out.add(v);
        if (v instanceof ViewGroup && !(v instanceof DatePicker) && !(v instanceof TimePicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private List<View> shown() {
        List<View> out = new ArrayList<>();
        List<View> ws = windows();
        for (int i = ws.size() - 1; i >= 0; i--) collect(ws.get(i), out);
        return out;
    }

    private static boolean insideList(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (isList((View) p)) return true;
        }
        return false;
    }

    /** The view with this id name (outside lists first, top window first), else the one showing this text. */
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
        if (inList != null) return inList;
        if (byText != null) return byText;
        throw new Say("no view '" + id + "' on screen");
    }

    private View list(String id) {
        for (View v : shown()) {
            if (isList(v) && (id == null ? !insideList(v) : id.equals(name(v)))) return v;
        }
        throw new Say(id == null ? "no list on screen" : "no list '" + id + "' on screen");
    }

    private static int offset(View list) {
        return list instanceof XRecyclerView ? 1 : 0;
    }

    /** Row n of the list (scrolled into view). */
    private View row(View list, int n) {
        View row = null;
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            rv.scrollToPosition(n + offset(list));
            settleQuietly();
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n + offset(list));
            row = h == null ? null : h.itemView;
        } else {
            AdapterView<?> av = (AdapterView<?>) list;
            av.setSelection(n);
            settleQuietly();
            row = av.getChildAt(n - av.getFirstVisiblePosition());
        }
        if (row == null) throw new Say("no row " + n + " in " + name(list));
        return row;
    }

    private View inRow(String id, int n, String listName) {
        List<View> in = new ArrayList<>();
        collect(row(list(listName), n), in);
        for (View v : in) if (id.equals(name(v))) return v;
        throw new Say("no view '" + id + "' in row " + n);
    }

    private void settleQuietly() {
        try {
            settle();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void print() {
        StringBuilder sb = new StringBuilder();
        Screen t = top();
        if (t == null) {
            sb.append("== (the app is closed)\n");
        } else if (t.activity == null) {
            sb.append("== outside the app: ").append(t.intent.getAction()).append(' ').append(t.intent.getType())
                    .append("  (answer: pick PATH... | back)\n");
        } else {
            sb.append("== ").append(t.activity.getClass().getSimpleName()).append('\n');
            for (View w : windows()) {
                int type = type(w);
                if (type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) {
                    sb.append("-- popup\n");
                } else if (type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                    sb.append("-- dialog\n");
                }
                List<String> lines = new ArrayList<>();
                walk(w, "  ", lines, null);
                for (String l : lines) sb.append(l).append('\n');
            }
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Object text = ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text");
            sb.append("toast: \"").append(text).append("\"\n");
        }
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        String copied = clip == null || clip.getItemCount() == 0 ? null : String.valueOf(clip.getItemAt(0).getText());
        if (copied != null && !copied.equals(clipSeen)) sb.append("copied: \"").append(copied).append("\"\n");
        clipSeen = copied;
        System.out.print(sb);
        System.out.flush();
    }

    private void walk(View v, String ind, List<String> out, StringBuilder row) {
        if (!v.isShown()) return;
        String d = describe(v);
        if (d != null) {
            if (row != null) row.append("  ").append(d);
            else out.add(ind + d);
        }
        if (v instanceof DatePicker || v instanceof TimePicker || v instanceof WebView) return;
        if (isList(v)) {
            ViewGroup g = (ViewGroup) v;
            out.add(ind + "list " + (name(v) == null ? "" : name(v)) + ":");
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                int pos = v instanceof RecyclerView ? ((RecyclerView) v).getChildAdapterPosition(c) - offset(v)
                        : ((AdapterView<?>) v).getPositionForView(c);
                StringBuilder r = new StringBuilder();
                List<String> sub = new ArrayList<>();
                walk(c, ind + "    ", sub, r);
                if (r.length() == 0 && sub.isEmpty()) continue;
                // XRecyclerView's header and footer are not rows
                boolean extra = pos < 0 || v instanceof XRecyclerView && pos >= ((RecyclerView) v).getAdapter().getItemCount() - 2;
                out.add(ind + "  " + (extra ? "" : "row " + pos + ": ") + r.toString().trim());
                out.addAll(sub);
            }
            if (v instanceof AdapterView && g.getChildCount() == 0) {
                AdapterView<?> av = (AdapterView<?>) v;
                for (int i = 0; av.getAdapter() != null && i < av.getAdapter().getCount(); i++) {
                    out.add(ind + "  row " + i + ": \"" + av.getAdapter().getItem(i) + "\"");
                }
            }
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), ind, out, row);
        }
    }

    private static String describe(View v) {
        String n = name(v);
        String pre = n == null ? "" : n + " ";
        if (v instanceof Checkable) {
            String text = v instanceof TextView ? " " + quote(((TextView) v).getText()) : "";
            return pre + (((Checkable) v).isChecked() ? "[x]" : "[ ]") + text;
        }
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            // a code input's inner field goes by the input's id
            for (Object q = v.getParent(); n == null && q instanceof View && !isList((View) q); q = ((View) q).getParent()) {
                n = name((View) q);
                pre = n == null ? "" : n + " ";
            }
            String hint = e.length() == 0 && e.getHint() != null ? " hint " + quote(e.getHint()) : "";
            return pre + "edit " + quote(e.getText()) + hint;
        }
        if (v instanceof TextView && ((TextView) v).length() > 0) return pre + quote(((TextView) v).getText());
        if (v instanceof DatePicker) {
            DatePicker p = (DatePicker) v;
            return pre + String.format("date %04d-%02d-%02d", p.getYear(), p.getMonth() + 1, p.getDayOfMonth());
        }
        if (v instanceof TimePicker) {
            return pre + String.format("time %02d:%02d", ((TimePicker) v).getHour(), ((TimePicker) v).getMinute());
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
        while (t.getCause() != null && (t instanceof RuntimeException && t.getMessage() != null
                && t.getMessage().startsWith("java.") || t instanceof java.lang.reflect.InvocationTargetException)) {
            t = t.getCause();
        }
        StringBuilder sb = new StringBuilder("[phone] step failed: " + t);
        StackTraceElement[] st = t.getStackTrace();
        for (int i = 0; i < Math.min(6, st.length); i++) sb.append("\n    at ").append(st[i]);
        System.out.println(sb);
    }
}
