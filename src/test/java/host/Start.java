/*
 * Runs the app as an interactive session inside one Robolectric test. session starts the portal
 * and backend servers from the data file and writes the backend URL, MAC address and device key
 * into the "PREF" preferences. It then opens the launcher activity and loops over lines from
 * standard input. Each line goes to run, then settle advances the paused main looper while follow
 * opens newly started activities and unwinds finished ones, and print dumps the top screen or
 * dialog. stack is the shared state: its head is the activity every command acts on.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.BackendServer;
import stubs.server.PortalServer;

/**
 * The host of the app for a person at a terminal: starts the app under Robolectric as the
 * manifest declares it (the Application class, then the launcher activity), with the stand-in
 * portal and backend servers of stubs/ on loopback serving the data file named by the system
 * property {@code host.data}, the backend setting pointed at them and the device given the MAC
 * address and device key of the data file's first device. It then reads one
 * command a line from standard input and acts on the screen as a user would, printing what the
 * app shows after each command. The start script runs it; it is not a test.
 *
 * <p>The device is a TV (960 x 540 dp, landscape, the television UI mode).
 *
 * <p>Commands: {@code tap ID}, {@code key NAME} (DPAD_UP, DPAD_CENTER, BACK, 0-9, ...),
 * {@code type ID TEXT}, {@code wait MS}, {@code print}, {@code shot FILE.png}, {@code quit}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** The activities started so far, the one on screen first. */
    public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    /**
     * Running through JUnitCore applies the Robolectric runner and the config annotations; the
     * exit code is 0 only when the session test passed.
     */
    public static void main(String[] args) {
        System.exit(new JUnitCore().run(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without the host.data property the file stubs/data/example.json is used; port 0 lets the
        // system pick free ports.
        File data = new File(System.getProperty("host.data", "stubs/data/example.json"));
        PortalServer portal = PortalServer.start(data, 0);
        // The backend starts after the portal because it is given the portal's URL.
        BackendServer backend = BackendServer.start(data, 0, portal.url());
        JsonObject device;
        // The device fields come from backend.devices[0] in the data file; a file without that
        // path throws and ends the session.
        try (FileReader reader = new FileReader(data)) {
            device = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("backend")
                    .getAsJsonArray("devices").get(0).getAsJsonObject();
        }
        // commit writes synchronously, so the values are stored before the launcher activity reads
        // them.
        app.getSharedPreferences("PREF", 0).edit()
                .putString("backend_url", backend.url())
                .putString("mac_address", device.get("mac_address").getAsString())
                .putString("device_key", device.get("device_key").getAsString())
                .commit();
        System.out.println("portal " + portal.url() + ", backend " + backend.url());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The first activity matching MAIN and LAUNCHER in the app's package is used; found.get(0)
        // throws if there is none.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        launcher.setClassName(app, found.get(0).activityInfo.name);
        open(launcher);
        settle(500);
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // Splitting into at most 3 parts keeps spaces inside the TEXT of a type command; blank
            // lines are skipped.
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].isEmpty()) {
                continue;
            }
            try {
                // quit returns normally, so main exits with 0; end of input does the same.
                if (words[0].equals("quit")) {
                    return;
                }
                run(words);
                settle(300);
                print();
            } catch (Exception e) {
                // A failing command is printed with "!" and the loop goes on to the next line
                // without settling or printing.
                System.out.println("! " + e);
            }
        }
    }

    /** Acts on one command. */
    public void run(String[] words) throws Exception {
        switch (words[0]) {
            case "tap":
                find(words[1]).performClick();
                break;
            case "key":
                // The name gets a KEYCODE_ prefix and is upper-cased, so "dpad_center" works; a
                // down and then an up are sent, and the dialog is looked up again before each one
                // because the down may open or close a dialog.
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + words[1].toUpperCase());
                for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    KeyEvent event = new KeyEvent(action, code);
                    Dialog dialog = dialog();
                    if (dialog != null) {
                        dialog.dispatchKeyEvent(event);
                    } else {
                        top().dispatchKeyEvent(event);
                    }
                }
                break;
            case "type":
                ((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "wait":
                settle(Long.parseLong(words[1]));
                break;
            case "print":
                break;
            case "shot":
                // The dialog's window is drawn if one shows, else the activity's; the bitmap is at
                // least 1 x 1 because createBitmap rejects a zero size.
                View root = dialog() != null ? dialog().getWindow().getDecorView()
                        : top().getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()),
                        Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(new File(words[1]))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("saved " + words[1]);
                break;
            default:
                System.out.println("? commands: tap ID, key NAME, type ID TEXT, wait MS, print,"
                        + " shot FILE, quit");
        }
    }

    /** Lets the app run for the given time: the main looper, background answers, new screens. */
    public void settle(long millis) {
        // The end is measured on the looper's clock, which idleFor moves 50 ms each pass, so wait
        // 1000 takes 20 passes; the 20 ms real sleep each pass lets server threads post their
        // answers, and the loop runs once even for 0.
        long end = SystemClock.uptimeMillis() + millis;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, without the final follow.
                return;
            }
        } while (SystemClock.uptimeMillis() < end);
        // The last follow catches screens started during the final looper step.
        follow();
    }

    /** Opens the activities the app started and drops the ones that finished. */
    public void follow() {
        Intent next;
        // All started intents are drained; only those naming a component in the app's package are
        // opened, and the rest, implicit ones included, are only printed.
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null) {
            if (next.getComponent() != null
                    && next.getComponent().getPackageName().equals(
                            RuntimeEnvironment.getApplication().getPackageName())) {
                open(next);
            } else {
                System.out.println("intent to another app: " + next);
            }
        }
        // Finished screens are unwound from the top, each fully destroyed; the one below gets its
        // result, then is restarted and resumed, and the loop repeats in case that one has
        // finished too.
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            Activity finished = done.get();
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                Activity back = stack.peek().get();
                try {
                    // receiveResult throws when the finished screen was not started for a result,
                    // so that case is caught and passed over.
                    Shadows.shadowOf(back).receiveResult(finished.getIntent(),
                            Shadows.shadowOf(finished).getResultCode(),
                            Shadows.shadowOf(finished).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // The finished screen was not started for a result.
                }
                stack.peek().restart().resume();
            }
        }
    }

    /** Starts an activity of the app from the intent. */
    @SuppressWarnings("unchecked")
    public void open(Intent intent) {
        try {
            // The intent must name a component; every caller here passes an explicit one.
            Class<? extends Activity> type = (Class<? extends Activity>)
                    Class.forName(intent.getComponent().getClassName());
            // FLAG_ACTIVITY_CLEAR_TASK destroys every screen first; otherwise the current top is
            // only paused and stopped, so back can return to it.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) {
                    stack.pop().pause().stop().destroy();
                }
            } else if (!stack.isEmpty()) {
                stack.peek().pause().stop();
            }
            // setup takes the new activity through create, start and resume before it becomes the
            // head of stack.
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("! no activity " + intent.getComponent());
        }
    }

    public Activity top() {
        // With an empty stack, peek gives null and this throws.
        return stack.peek().get();
    }

    /** The dialog on top of the screen, if one shows. */
    public Dialog dialog() {
        if (top() instanceof FragmentActivity) {
            List<Fragment> fragments =
                    ((FragmentActivity) top()).getSupportFragmentManager().getFragments();
            // Fragments are scanned newest first, and the first DialogFragment whose dialog is
            // showing wins.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                if (fragments.get(i) instanceof DialogFragment) {
                    Dialog dialog = ((DialogFragment) fragments.get(i)).getDialog();
                    if (dialog != null && dialog.isShowing()) {
                        return dialog;
                    }
                }
            }
        }
        // Dialogs not owned by a fragment are found through the latest dialog Robolectric
        // recorded, if it is still showing.
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() ? latest : null;
    }

    /** The view with this id name, in the dialog on top or else in the screen. */
    public View find(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 for an unknown name, so neither lookup finds a view and the
        // exception below names the id.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        Dialog dialog = dialog();
        // The dialog is searched first, so an id present in both the dialog and the screen
        // resolves to the dialog's view.
        View view = dialog != null ? dialog.findViewById(id) : null;
        if (view == null) {
            view = top().findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName);
        }
        return view;
    }

    /** Prints the screen: the activity, any dialog on top, the visible views with their text. */
    public void print() {
        System.out.println("== " + top().getClass().getSimpleName());
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("-- dialog");
            dump(dialog.getWindow().getDecorView(), "  ");
        } else {
            dump(top().getWindow().getDecorView(), "  ");
        }
        // The toast is printed once and then reset, so the next print does not repeat it.
        if (ShadowToast.getLatestToast() != null && ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        System.out.println("==");
        System.out.flush();
    }

    public void dump(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = null;
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids not defined in resources, and such views
                // count as unnamed.
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException unnamed) {
                name = null;
            }
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        // A line is printed only for views with a name or non-empty text; " *" marks focus, and
        // newlines in text become spaces to keep one line per view.
        if (name != null || (text != null && !text.isEmpty())) {
            System.out.println(indent + (name != null ? name : "") + (view.hasFocus() ? " *" : "")
                    + (text != null && !text.isEmpty() ? ": " + text.replace('\n', ' ') : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Indentation deepens only below named views, so unnamed wrapper layouts add no
                // levels to the output.
                dump(group.getChildAt(i), indent + (name != null ? "  " : ""));
            }
        }
    }
}
