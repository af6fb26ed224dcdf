package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A grey line in the gap under each row of the older station list but the last. */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final RecyclerView.Adapter<?> adapter;
    private final Paint paint = new Paint();

    public DividerDecoration(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        paint.setColor(0xFFDDDDDD);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!RowSpacingDecoration.hasGapBelow(adapter, parent.getChildAdapterPosition(child))) continue;
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + RowSpacingDecoration.gap(child), paint);
        }
    }

    /** Drawn anew with the list. */
    public void refresh() {
    }
}
