package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.v4.widget.ImageViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gbis.gbandroid.R;

/**
 * The states of the older toolbar's icons (ToolbarIcon, written from it): active, highlighted, dimmed or
 * selected, each its own colour on the icon's image and label. The int the icon hands on is the time (ms) the change
 * takes (the toolbar passes 500 as its animation does); a highlighted or selected label turns bold.
 */
public final class ViewColors {
    private ViewColors() {
    }

    public static void tintActive(View icon, int duration) {
        tint(icon, R.color.toolbar_icon_active, 1f, duration);
    }

    public static void tintHighlight(View icon, int duration) {
        tint(icon, R.color.toolbar_icon_highlight, 1f, duration);
    }

    public static void tintDim(View icon, int duration) {
        tint(icon, R.color.toolbar_icon_active, 0.5f, duration);
    }

    public static void tintSelected(View icon, int duration) {
        tint(icon, R.color.toolbar_icon_selected, 1f, duration);
    }

    /** The label in bold (the given typeface's, else the default's). */
    public static void applyTextStyle(TextView text, int duration, Typeface typeface) {
        text.setTypeface(typeface != null ? typeface : Typeface.DEFAULT, Typeface.BOLD);
    }

    /** Tints, fades and styles taken off again. */
    public static void resetAll(View[] views) {
        for (View view : views) {
            view.animate().cancel();
            view.setAlpha(1f);
            if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, null);
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            }
        }
    }

    private static void tint(View icon, int colorRes, float alpha, int duration) {
        int color = icon.getResources().getColor(colorRes);
        if (icon instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) icon;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof ImageView) {
                    ImageViewCompat.setImageTintList((ImageView) child, ColorStateList.valueOf(color));
                } else if (child instanceof TextView) {
                    ((TextView) child).setTextColor(color);
                }
            }
        }
        icon.animate().alpha(alpha).setDuration(duration).start();
    }
}
