/*
 * A status picker wrapping a StationEditStatusToggleGroup inflated from its layout. It selects id
 * 0 on creation, accepts later statuses only in a fixed range, and reports the checked row's id.
 * Its saved state is a Bundle holding the checked id beside the parent's state. On restore it
 * reselects that id before handing the parent state back.
 */
package gbis.gbandroid.ui.station.edit;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;

public class StationEditStatusView extends LinearLayout {

    @BindView(R.id.statusGroup) public StationEditStatusToggleGroup statusGroup;

    public StationEditStatusView(Context context) {
        super(context);
        initView();
    }

    public StationEditStatusView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public StationEditStatusView(Context context, AttributeSet attributeSet, int defaultAttribute) {
        super(context, attributeSet, defaultAttribute);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_station_edit_status, this);
        ButterKnife.bind(this);
        // This must run after binding because it uses statusGroup, so a new view starts with the
        // row whose id is 0 selected, if there is one.
        setStatus(0);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        Bundle outState = new Bundle();
        // -1 is stored when nothing is checked, and on restore that value goes to selectById like
        // any other id.
        outState.putInt("STATUS_VIEW_SELECTED_ID", getItemId());
        outState.putParcelable("SUPER_PARCELABLE", superState);

        return outState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state must be the Bundle built by onSaveInstanceState, because the cast fails for
        // any other Parcelable.
        Bundle savedState = (Bundle)state;

        statusGroup.selectById(savedState.getInt("STATUS_VIEW_SELECTED_ID"));

        Parcelable superState = savedState.getParcelable("SUPER_PARCELABLE");
        super.onRestoreInstanceState(superState);
    }

    /**
     * Values outside the range are ignored and keep the current selection; for example,
     * setStatus(3) changes nothing.
     */
    public void setStatus(int status) {
        // only the status ids 0 to 2 are selectable
        if(status >= 0 && status <= 2) {
            statusGroup.selectById(status);
        }
    }

    public int getItemId() {
        return statusGroup.getItemId();
    }
}
