/*
 * Reads a context's display metrics once and converts dp and sp values to pixels with them.
 * getInstance builds the shared instance on its first call and returns that same object
 * afterwards, ignoring later contexts, so the stored sizes and densities are those at first use.
 */
package app.display;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenInfo {
    public int screenWidth;
    public int screenHeight;
    public float density;
    public float scaledDensity;
    public static ScreenInfo instance;

    public ScreenInfo(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;       // 屏幕密度（0.75 / 1.0 / 1.5）不同屏幕密度会有不同的密度比例
        scaledDensity = displayMetrics.scaledDensity;   // 字体的缩放比例
    }

    public static ScreenInfo getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenInfo(context);
        }
        return instance;
    }

    /**
     * @param dpValue dp
     * @return px from dp
     */
    public int dpToPx(float dpValue) {
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, plus 0.5 is 5.0, giving 5.
        return (int) (dpValue * density + 0.5F);
    }

    /**
     * @param spValue sp
     * @return px from sp
     */
    public int spToPx(float spValue) {
        return (int) (spValue * scaledDensity + 0.5F);
    }
}
