/*
 * A titled card that stacks station edit rows in an inflated inner list, with a progress spinner
 * that can be shown while data loads. The views are looked up once at construction, so the setters
 * can use them right away. When rows are added as a group, each row's frame background is chosen
 * by its position, so adjacent rows share edges and the group reads as one block.
 */
package gbis.gbandroid.ui.station.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import gbis.gbandroid.R;

import java.util.List;

/**
 * Clase para un componente contenedor para uno o mas {@link StationEditRow}.
 * 
 */
public class StationEditContainer extends LinearLayout {

    private TextView titleView;

    private LinearLayout rowList;

    private ProgressBar loader;

    public StationEditContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public StationEditContainer(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StationEditContainer(Context context) {
        this(context, null);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_stationedit_container, this);
        titleView = (TextView) findViewById(R.id.component_stationedit_container_title);
        rowList = (LinearLayout) findViewById(R.id.component_stationedit_container_list);
        loader = (ProgressBar) findViewById(R.id.component_stationedit_container_loader);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    private void addRow(StationEditRow row) {
        rowList.addView(row);
    }

    /**
     * A row added alone always gets the four-sided frame, whatever rows the list already holds.
     */
    public void setStationEditRow(StationEditRow row) {
        row.setBackgroundResource(R.drawable.frame_white_trbl_interactive);
        addRow(row);
    }

    public void setStationEditRows(List<StationEditRow> rows) {
        // A single row needs the fully closed frame, so this is checked before the first/last
        // tests, which would otherwise both match index 0.
        boolean solo = rows.size() == 1;
        for (int i = 0; i < rows.size(); i++) {
            StationEditRow row = rows.get(i);
            int res;
            // For three rows the frames run trl, rl, rbl: the first row has no bottom edge, the
            // middle row only sides, and the last row no top edge. An empty list adds nothing.
            if (solo) {
                res = R.drawable.frame_white_trbl_interactive;
            }
            else if (i == 0) {
                res = R.drawable.frame_white_trl_interactive;
            }
            else if (i == rows.size() - 1) {
                res = R.drawable.frame_white_rbl_interactive;
            }
            else {
                res = R.drawable.frame_white_rl_interactive;
            }
            row.setBackgroundResource(res);
            addRow(row);
        }
        // Asks the container to redraw its drawable state now that the row backgrounds have
        // changed.
        refreshDrawableState();
    }

    public void setLoading(boolean loading) {
        // GONE rather than INVISIBLE, so a hidden spinner takes no space in the layout.
        int visibility = loading ? ProgressBar.VISIBLE : ProgressBar.GONE;
        loader.setVisibility(visibility);
    }
}
