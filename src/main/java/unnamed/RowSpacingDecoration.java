package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solbetor.mobile.common.utils.DisplayUtils;

/** A gap under every row of the older station list but the last (the divider is drawn in it). */
public class RowSpacingDecoration extends RecyclerView.ItemDecoration {
    private final RecyclerView.Adapter<?> adapter;

    public RowSpacingDecoration(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    static int gap(View view) {
        return DisplayUtils.dpToPx(1, view.getContext());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasGapBelow(adapter, parent.getChildAdapterPosition(view)) ? gap(view) : 0);
    }

    /** Every row but the last has the gap. */
    static boolean hasGapBelow(RecyclerView.Adapter<?> adapter, int position) {
        return position != RecyclerView.NO_POSITION && position < adapter.getItemCount() - 1;
    }

    /** The offsets are worked out anew on each layout. */
    public void refresh() {
    }
}
