/*
 * Draws section titles above rows of a RecyclerView backed by StationListAdapter, whose
 * getSectionTitle decides, per adapter position, which rows start a section. getItemOffsets
 * reserves a 32 dp gap above each such row, and onDraw paints the title into that gap, so both
 * rely on the same title check.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solbetor.mobile.common.utils.DisplayUtils;

/** The title of a smart search group above the first station of its band (`StationListAdapter.getSectionTitle`). */
public class SectionDecoration extends RecyclerView.ItemDecoration {
    private final StationListAdapter adapter;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SectionDecoration(StationListAdapter adapter) {
        this.adapter = adapter;
        paint.setColor(Color.DKGRAY);
    }

    private static int height(View view) {
        return DisplayUtils.dpToPx(32, view.getContext());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, adapter.getSectionTitle(parent.getChildAdapterPosition(view)) != null ? height(view) : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String title = adapter.getSectionTitle(parent.getChildAdapterPosition(child));
            if (title == null) continue;
            // Text is half the gap tall and starts half a gap in from the row's left, with its
            // baseline a third of the gap above the row's top; for the 32 dp gap that gives 16 dp
            // text, 16 dp in, and a baseline about 10.7 dp up.
            paint.setTextSize(height(child) / 2f);
            canvas.drawText(title, child.getLeft() + height(child) / 2f, child.getTop() - height(child) / 3f, paint);
        }
    }

    /** The titles are read anew on the next layout. */
    public void refresh() {
    }
}
