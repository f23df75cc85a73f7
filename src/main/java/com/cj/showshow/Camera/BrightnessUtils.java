package com.cj.showshow.Camera;

import android.app.Activity;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * Reads the system screen brightness and sets the brightness of a screen's window.
 */
public class BrightnessUtils {

    public static int getSystemBrightnessMode(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /** 0..255. */
    public static int getSystemBrightness(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /** iBrightness 0..255; a negative value lets the window follow the system again. */
    public static void setWindowBrightness(Activity activity, int iBrightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = iBrightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : iBrightness / 255.0f;
        window.setAttributes(layoutParams);
    }
}
