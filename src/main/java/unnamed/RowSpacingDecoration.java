package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** old15: a gap under every row of the older station list but the last (the divider is drawn in it). */
public class RowSpacingDecoration extends RecyclerView.ItemDecoration {
    private final RecyclerView.Adapter<?> adapter;

    public RowSpacingDecoration(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    static int gap(View view) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, view.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, position != RecyclerView.NO_POSITION && position < adapter.getItemCount() - 1 ? gap(view) : 0);
    }

    /** The offsets are worked out anew on each layout. */
    public void refresh() {
    }
}
