package ads;

import android.view.WindowManager;

/**
 * Window helpers for the launcher.
 */
public final class WindowUtil {

    private WindowUtil() {
    }

    /**
     * Sets how the window lays out around a display cutout; API 28 and later.
     */
    public static void setCutoutMode(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }
}
