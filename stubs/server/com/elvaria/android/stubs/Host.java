package com.elvaria.android.stubs;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SyncResult;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.sync.SportsAppSyncService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the parts of the Android host that Robolectric lacks: the sync manager (it runs the
 * sync an activity requested through SportsAppSyncService's adapter, on a worker thread as Android
 * does), a screen that settles (the main looper runs until no work is left), the user's taps, the
 * other apps a phone has (a web browser and a mail app, as activities of other
 * packages) and reading the screen (text and a PNG). Everything else is the app's own code.
 */
public final class Host {

    /** The last intent that a tap started and that no activity of this app answers. */
    public static Intent outside;

    /** The activity in front, whose windows each frame draws. */
    private static Activity current;
    private static final Canvas frame = new Canvas();
    private static Bitmap frameBitmap;

    private Host() {
    }

    /** Starts the content-server stand-in and launches the app from its launcher intent. */
    public static Activity launch() {
        ContentServer.start();
        installOtherApps();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = startActivity(launcher);
        runRequestedSyncs();
        settle();
        return activity;
    }

    /** Creates, starts and resumes the activity that the intent names, as the system would. */
    public static Activity startActivity(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, intent).setup().get();
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A phone's other apps that the app calls: a browser for web links (store pages too), a mail app. */
    private static void installOtherApps() {
        install("com.android.browser", filter(new IntentFilter(Intent.ACTION_VIEW), "http", "https"));
        // The feedback mail's type is "plain/text", a share's "text/plain".
        install("com.android.email", filter(IntentFilter.create(Intent.ACTION_SEND, "plain/text")),
                filter(IntentFilter.create(Intent.ACTION_SEND, "text/plain")));
    }

    /** The filter with the default category, which implicit intents need, and the given schemes. */
    private static IntentFilter filter(IntentFilter filter, String... schemes) {
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        return filter;
    }

    private static void install(String packageName, IntentFilter... filters) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName activity = new ComponentName(packageName, packageName + ".MainActivity");
        packages.addActivityIfNotPresent(activity);
        // A second launch in the same test installs the same filters again.
        packages.clearIntentFilterForActivity(activity);
        for (IntentFilter filter : filters) {
            packages.addIntentFilterForActivity(activity, filter);
        }
    }

    /** Does the sync manager's part: runs each requested sync of the app's account type. */
    public static void runRequestedSyncs() {
        Context context = RuntimeEnvironment.getApplication();
        String authority = context.getString(R.string.sync_authority);
        for (Account account : AccountManager.get(context).getAccountsByType(context.getString(R.string.sync_account_type))) {
            ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, authority);
            if (status != null && status.syncRequests > 0) {
                status.syncRequests = 0;
                sync(account, authority);
            }
        }
    }

    private static void sync(final Account account, final String authority) {
        SportsAppSyncService service = Robolectric.setupService(SportsAppSyncService.class);
        final AbstractThreadedSyncAdapter adapter = service.getSyncAdapter();
        final ContentProviderClient provider = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(authority);
        final SyncResult result = new SyncResult();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                adapter.onPerformSync(account, new Bundle(), authority, provider, result);
            }
        }, "sync");
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            pause(20);
        }
        provider.close();
    }

    /**
     * Lets the screen settle: display frames (the main looper runs, the clock moves on and the
     * windows are drawn, which drives animations) until what the screen shows has not changed for
     * 25 frames. A spinning progress bar alone does not count as a change.
     */
    public static void settle() {
        long deadline = System.currentTimeMillis() + 15000;
        int quiet = 0;
        String last = null;
        while (quiet < 25 && System.currentTimeMillis() < deadline) {
            frames(1);
            String now = current == null ? "" : state(current);
            quiet = now.equals(last) ? quiet + 1 : 0;
            last = now;
            pause(20);
        }
    }

    private static String state(Activity activity) {
        StringBuilder out = new StringBuilder();
        state(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            state(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void state(View view, StringBuilder out) {
        out.append(view.getClass().getName()).append(view.getVisibility()).append(view.getLeft()).append(',')
                .append(view.getTop()).append(',').append(view.getWidth()).append(',').append(view.getHeight());
        if (view instanceof TextView) {
            out.append(((TextView) view).getText());
        } else if (view instanceof ImageView) {
            out.append(System.identityHashCode(((ImageView) view).getDrawable()));
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                state(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Taps the visible view whose text is the given one ("#name": whose id is R.id.name), in a
     * showing popup (a spinner's choices) or dialog first, then in the
     * activity: the nearest clickable view from the tapped one up to the row of a list is clicked,
     * or else that row as an item; outside lists the nearest clickable parent; a spinner opens its
     * choices. An activity that the tap starts is launched and returned, else the same one.
     */
    public static Activity tap(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View popup = popup();
        View root = popup != null ? popup : dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : activity.getWindow().getDecorView();
        View target = find(root, text);
        DrawerLayout drawer = findDrawer(root);
        if (target == null && drawer != null) {
            // As a user would, open the drawer by a swipe and look again.
            drawer.openDrawer(GravityCompat.START);
            settle();
            target = find(root, text);
        }
        if (target == null) {
            throw new IllegalArgumentException("Nothing on screen reads \"" + text + "\"");
        }
        click(target);
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() == null) {
            // The package manager picks the app's own activity for an implicit intent it answers.
            ResolveInfo info = activity.getPackageManager().resolveActivity(next, 0);
            if (info != null && info.activityInfo != null && activity.getPackageName().equals(info.activityInfo.packageName)) {
                next.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        if (next != null && next.getComponent() == null) {
            // Nothing in this app answers it: on a device another app would.
            outside = next;
            System.out.println("Started outside the app: " + describe(next));
        } else if (next != null) {
            activity = startActivity(next);
            settle();
        }
        return activity;
    }

    /** The app that answers an intent (a chooser's: its target's) and its data: URL, or mail address and subject. */
    private static String describe(Intent intent) {
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        ResolveInfo app = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        String[] to = intent.getStringArrayExtra(Intent.EXTRA_EMAIL);
        String data = to != null ? "to " + TextUtils.join(", ", to)
                : intent.getData() != null ? intent.getDataString() : intent.getStringExtra(Intent.EXTRA_TEXT);
        String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        return (app == null ? "no app" : app.activityInfo.packageName) + ", " + intent.getAction() + " " + data
                + (subject == null ? "" : ", subject \"" + subject + "\"");
    }

    /** The root view of a showing popup window (a spinner's choices), or null. */
    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView().getRootView() : null;
    }

    /** Shows the given number of display frames: the clock moves on and the windows are drawn. */
    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (current != null) {
                draw(current, frame);
            }
        }
    }

    /**
     * The view showing the text on screen. One that is shown but scrolled out of sight (a tab of
     * a long tab strip, say) is scrolled into sight first, as a user would; a row that a list or
     * grid holds but does not show is looked for by scrolling through it.
     */
    public static View find(View root, String text) {
        View found = find(root, text, true);
        if (found == null) {
            found = find(root, text, false);
            if (found != null) {
                scrollIntoSight(found);
                settle();
                found = find(root, text, true);
            }
        }
        return found != null ? found : scrollLists(root, root, text);
    }

    /** Scrolls each visible list or grid (spinners aside) from its first row to its last, looking for the text, as a user swipes. */
    private static View scrollLists(View root, View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof AdapterView && !(view instanceof Spinner) && view.getGlobalVisibleRect(new Rect())) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int row = 0; list.getCount() > list.getChildCount() && row < list.getCount(); row += Math.max(1, list.getChildCount() - 1)) {
                list.setSelection(row);
                settle();
                View found = find(root, text, true);
                if (found != null) {
                    return found;
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = scrollLists(root, group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void scrollIntoSight(View view) {
        int left = 0;
        int top = 0;
        for (View v = view; parentOf(v) != null; v = parentOf(v)) {
            left += v.getLeft();
            top += v.getTop();
            View parent = parentOf(v);
            if (parent instanceof HorizontalScrollView || parent instanceof ScrollView) {
                parent.scrollTo(parent instanceof HorizontalScrollView ? left : 0, parent instanceof ScrollView ? top : 0);
            }
            left -= parent.getScrollX();
            top -= parent.getScrollY();
        }
    }

    private static View find(View view, String text, boolean inSight) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        boolean byId = text.startsWith("#") && view.getId() > 0 && idName(view).equals(text.substring(1) + " ");
        boolean byText = view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()));
        if ((byId || byText) && (!inSight || view.getGlobalVisibleRect(new Rect()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, inSight);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static DrawerLayout findDrawer(View view) {
        if (view instanceof DrawerLayout) {
            return (DrawerLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                DrawerLayout found = findDrawer(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(View view) {
        for (View v = view; v != null; v = parentOf(v)) {
            if (v.isClickable() || v instanceof Spinner) {
                v.performClick();
                return;
            }
            View parent = parentOf(v);
            if (parent instanceof AdapterView && !(parent instanceof Spinner)) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    private static View parentOf(View view) {
        return view.getParent() instanceof View ? (View) view.getParent() : null;
    }

    /** Prints the title, every visible text on screen and any showing dialog or popup. */
    public static void print(Activity activity, PrintStream out) {
        out.println("Activity: " + activity.getClass().getSimpleName());
        out.println("Title: " + activity.getTitle());
        dump(activity.getWindow().getDecorView(), "  ", out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.println("Dialog:");
            dump(dialog.getWindow().getDecorView(), "  ", out);
        }
        View popup = popup();
        if (popup != null) {
            out.println("Popup:");
            dump(popup, "  ", out);
        }
    }

    private static void dump(View view, String indent, PrintStream out) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() > 0 ? idName(view) : "";
            out.println(indent + id + "\"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            boolean labelled = view instanceof AdapterView || view.getId() > 0;
            String inner = labelled ? indent + "  " : indent;
            if (labelled) {
                String hidden = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
                out.println(indent + "[" + view.getClass().getSimpleName() + " " + idName(view) + hidden + "]");
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), inner, out);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) {
            return "";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId()) + " ";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Draws the activity's window, and a showing dialog over it, into a PNG file. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        draw(activity, new Canvas(bitmap));
        File file = new File("target", name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }

    private static void draw(Activity activity, Canvas canvas) {
        View decor = activity.getWindow().getDecorView();
        if (canvas == frame && (frameBitmap == null || frameBitmap.getWidth() != decor.getWidth()
                || frameBitmap.getHeight() != decor.getHeight())) {
            frameBitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                    Bitmap.Config.ARGB_8888);
            canvas.setBitmap(frameBitmap);
        }
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogDecor = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
            canvas.restore();
        }
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
