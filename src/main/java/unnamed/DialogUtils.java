package unnamed;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Helpers of the older screens: the dialog fragments a screen showed when its state was saved. */
public final class DialogUtils {
    private static final Map<String, List<String>> savedDialogs = new HashMap<>();

    private DialogUtils() {
    }

    /** Notes the tags of the dialog fragments the screen shows, before its state is saved. */
    public static void saveFragments(FragmentManager fragmentManager, Activity activity) {
        List<String> tags = new ArrayList<>();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof DialogFragment && fragment.getTag() != null) tags.add(fragment.getTag());
        }
        savedDialogs.put(activity.getClass().getName(), tags);
    }

    /** True when every dialog fragment noted at the last save stands again in the restored fragment manager. */
    public static boolean restoreFragments(FragmentManager fragmentManager, Activity activity) {
        List<String> tags = savedDialogs.remove(activity.getClass().getName());
        if (tags == null) return false;
        for (String tag : tags) {
            if (fragmentManager.findFragmentByTag(tag) == null) return false;
        }
        return true;
    }

    /** True while one of the screen's dialog fragments shows its dialog. */
    public static boolean isShowing(FragmentManager fragmentManager) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) return true;
        }
        return false;
    }

    /** True on KitKat (API 19 and 20). */
    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH;
    }

    /** True where the platform does not apply a button's background tint itself (up to Lollipop 5.0). */
    public static boolean needsSupportTint() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Forms check their fields as the user types where the platform's field error popup is usable (Android 4.0+). */
    public static boolean isValidationEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
