package app.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import app.window.WindowStyleHelper;

/**
 * Window styling of the call screens, applied in onResume: a transparent status bar over the
 * content, then the system UI flags of a dark full-screen page (light icons) or of a light page
 * (dark icons).
 */
public final class ActivityHelper {

    /** Transparent status bar drawn over the content, as for every styled screen. */
    public static void applyWindowStyle(Activity activity) {
        WindowStyleHelper.applyStyle(activity.getWindow());
    }

    /** Dark full-screen call pages (dialing, connecting): content under both bars, light icons. */
    public static void applySystemUiFlags(Activity activity) {
        // Keeps the screen on while a call page is shown. The flag stays on the window until
        // cleared, which nothing in this class does.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Setting the visibility replaces all earlier flags, so these three are the whole state.
        // Without LIGHT_STATUS_BAR the status icons are light.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /** Light summary pages after a call: content under the status bar, dark icons. */
    public static void applyStatusBarStyle(Activity activity) {
        // Replaces the flags set by applySystemUiFlags. Without HIDE_NAVIGATION the content stays
        // above the navigation bar, and LIGHT_STATUS_BAR gives dark icons.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** The match screen's window when it comes back to the front. */
    public static void applyResumeWindow(Activity activity) {
        applyWindowStyle(activity);
    }

    /** The match screen is a dark full-screen page like the call pages. */
    public static void applyResumeTheme(Activity activity) {
        applySystemUiFlags(activity);
    }
}
