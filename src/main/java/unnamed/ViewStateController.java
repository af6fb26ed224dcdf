package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Holds a screen's views for its click handlers until the screen releases them. */
public class ViewStateController {
    private final List<View> views = new ArrayList<>();

    public void setViews(View... views) {
        this.views.clear();
        this.views.addAll(Arrays.asList(views));
    }

    public void release() {
        views.clear();
    }
}
