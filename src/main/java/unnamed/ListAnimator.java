package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** The older station list's rows slide in one after another once a search has filled it. */
public class ListAnimator {
    private static final long STEP_MS = 50;
    private static final long DURATION_MS = 250;

    private final RecyclerView.Adapter<?> adapter;
    private final RecyclerView recyclerView;

    public ListAnimator(RecyclerView.Adapter<?> adapter, RecyclerView recyclerView, Context context) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    /** Whether rows of this view type are ads (the list shows none: no ad rows are built). */
    public static boolean isAdViewType(int viewType) {
        return false;
    }

    public void start() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View row = recyclerView.getChildAt(i);
            row.setAlpha(0f);
            row.setTranslationY(row.getHeight() / 2f);
            row.animate().alpha(1f).translationY(0f).setStartDelay(i * STEP_MS).setDuration(DURATION_MS).start();
        }
    }
}
