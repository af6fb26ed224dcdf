package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

/** Styles a number picker (written from the win-gas entries picker): its selection divider in a colour and a height. */
public final class NumberPickerUtils {
    private NumberPickerUtils() {
    }

    public static void styleDivider(NumberPicker picker, int color, int height) {
        try {
            // The divider drawable has no setter: the picker's own field holds it.
            Field divider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            divider.setAccessible(true);
            divider.set(picker, new ColorDrawable(color));
        } catch (ReflectiveOperationException e) {
            // the theme's divider stays
        }
        if (Build.VERSION.SDK_INT >= 29) picker.setSelectionDividerHeight(height);
        picker.invalidate();
    }
}
