package com.torvalin.prank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The Android host's part, as a device does it: starts the manifest's providers, knows the media
 * of the raw resources, launches the launcher activity, runs the main looper and delivers taps.
 */
public final class AppHost {

    private AppHost() {
    }

    /** What the device has before the app starts: its providers and its media files. */
    public static void boot() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.torvalin.prank.androidx-startup");
        Context context = RuntimeEnvironment.getApplication();
        for (Field field : R.raw.class.getFields()) {
            try {
                int id = field.getInt(null);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id), new ShadowMediaPlayer.MediaInfo(300, 0));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static CITScreen launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    public static CITScreen launch(Intent intent) {
        intent.setClassName("com.torvalin.prank", CITScreen.class.getName());
        ActivityController<CITScreen> controller = Robolectric.buildActivity(CITScreen.class, intent).setup();
        idle(0);
        return controller.get();
    }

    /** Launches and waits out the splash: a new user then sees Welcome. */
    public static CITScreen launchPastSplash() {
        CITScreen activity = launch();
        idle(1100);
        return activity;
    }

    /** A user who chose English on an earlier start: the launch ends on Home in the side panel. */
    public static CITScreen launchReturningUser() {
        CITCoreActivity.saveSessionValue(RuntimeEnvironment.getApplication(), "language", "EN", false);
        return launchPastSplash();
    }

    /** Runs the main looper for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the user sees: for the side-panel container, its centre screen. */
    public static CITCoreFragment screen(Activity activity) {
        return ((CITScreen) activity).getCurrentScreen();
    }

    public static <T extends View> T view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View found = findShown(activity.getWindow().getDecorView(), id);
        if (found == null) {
            throw new AssertionError("no view " + idName + " on screen");
        }
        return (T) found;
    }

    private static View findShown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger pressed and lifted on the view, then the looper run. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0);
        if (!view.dispatchTouchEvent(down) | !view.dispatchTouchEvent(up)) {
            view.performClick();
        }
        down.recycle();
        up.recycle();
        idle(0);
    }

    public static void tap(Activity activity, String idName) {
        tap(view(activity, idName));
    }

    /** Taps the grid cell at position. */
    public static void tapCell(Activity activity, String gridIdName, int position) {
        AdapterView<?> grid = view(activity, gridIdName);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, grid.getAdapter().getItemId(position));
        idle(0);
    }

    /** The texts and images that are shown, one per line, in screen order. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder();
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getId() != View.NO_ID && (view.getId() >>> 24) == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(name == null ? "" : name + ": ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && name != null) {
            out.append(name).append(": [image]\n");
        }
        if (view instanceof AdapterView) {
            AdapterView<?> grid = (AdapterView<?>) view;
            for (int i = 0; i < grid.getCount(); i++) {
                describe(grid.getAdapter().getView(i, null, grid), out);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }
}
