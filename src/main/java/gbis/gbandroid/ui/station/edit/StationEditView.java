/*
 * Base view for one page of the station editing flow: it inflates a layout that holds a row
 * container and a next button, and concrete pages fill the container in populate().
 * featuresOfType, createSection and addRow let a page build titled sections of selector rows from
 * the active features in the registry. Each row reports back through onValueChanged, which records
 * the choices in featureChanges by feature id, and createSection reads the same map to preset
 * rows. Clicks on the next, comment and photo buttons go to the StationEditListener set by the
 * owner.
 */
package gbis.gbandroid.ui.station.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.EditStation;
import gbis.gbandroid.entities.responses.v2.WsFeature;
import gbis.gbandroid.utils.GbBooleanSparseArray;

import java.util.ArrayList;
import java.util.List;

import unnamed.FuelTypeRegistry;
import unnamed.SavedState;
import unnamed.SparseMap;

public abstract class StationEditView extends LinearLayout implements View.OnClickListener, StationEditRow.StationEditRowListener
{
    private Button nextButton;
    private LinearLayout rootLayout;
    private StationEditListener listener;

    /**
     * Unedited station; replaced on every bindStations call, unlike station.
     */
    public EditStation originalStation;
    /**
     * Station this page edits; set only by the first bindStations call.
     */
    protected EditStation station;

    /**
     * Maps a feature id to the chosen value, true for yes and false for no; a feature absent from
     * the map has no change.
     */
    @SavedState.Saved
    GbBooleanSparseArray featureChanges;

    public interface StationEditListener
    {
        void onCommentClicked();

        void onPhotoClicked();

        void onNextClicked();

        void onStepSelected(final int step);
    }

    public int state;

    public StationEditView(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public StationEditView(final Context context)
    {
        this(context, null);
    }

    /**
     * The other constructors delegate here, so every instance gets a fresh featureChanges map and
     * its views inflated.
     */
    public StationEditView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        featureChanges = new GbBooleanSparseArray();
        // initViews runs from the constructor, before any subclass field initializers run, so a
        // getLayoutId override must not depend on subclass fields.
        initViews();
    }

    public void setState(final int state)
    {
        this.state = state;
    }

    protected void initViews()
    {
        // The inflated layout must contain the root container and next button ids looked up below;
        // findViewById returns null for a missing id, and setOnClickListener would then throw.
        inflate(getContext(), getLayoutId(), this);
        rootLayout = (LinearLayout)findViewById(R.id.component_stationedit_view_root);
        nextButton = (Button)findViewById(R.id.component_stationedit_next_button);
        nextButton.setOnClickListener(this);
    }

    protected int getLayoutId()
    {
        return R.layout.component_stationedit_view;
    }

    public void setAsLast(final boolean asLast)
    {
        // Only switches the label to the submit text; passing false leaves the current label
        // unchanged.
        if (asLast)
            nextButton.setText(R.string.component_stationedit_submit_button);
    }

    public final void addRow(final View row)
    {
        rootLayout.addView(row);
    }

    public final void bindStations(final EditStation station, final EditStation originalStation)
    {
        this.originalStation = originalStation;
        // Guards against repopulating: later calls update only originalStation and keep the edited
        // station and the rows built by populate().
        if (this.station == null)
        {
            this.station = station;
            populate();
        }
    }

    public GbBooleanSparseArray getFeatureChanges()
    {
        return featureChanges;
    }

    public void setFeatureChanges(final GbBooleanSparseArray featureChanges)
    {
        this.featureChanges = featureChanges;
    }

    public void setStationEditTabListener(final StationEditListener listener)
    {
        this.listener = listener;
    }

    public StationEditListener getStationEditViewListener()
    {
        return listener;
    }

    /**
     * Scans every feature in the registry and keeps those that are active and whose type equals
     * the given type, in the order keys() returns them; the list is empty when nothing matches.
     */
    protected static ArrayList<WsFeature> featuresOfType(final int type)
    {
        final ArrayList<WsFeature> filteredFeatures = new ArrayList<WsFeature>();
        final SparseMap<WsFeature> allFeatures = FuelTypeRegistry.getFeatures();
        final int[] ids = allFeatures.keys();
        for (int i = 0; i < ids.length; i++)
        {
            final WsFeature feature = allFeatures.get(ids[i]);
            if (feature.isActive())
            {
                if (type == feature.getType())
                    filteredFeatures.add(feature);
            }
        }
        return filteredFeatures;
    }

    /**
     * Builds a container titled with the given resource id and one selector row per feature, each
     * reporting changes back to onValueChanged.
     */
    protected final StationEditContainer createSection(final int id, final ArrayList<WsFeature> features)
    {
        final StationEditContainer container = new StationEditContainer(getContext());
        container.setTitle(id);

        final SparseMap values = getFeatureChanges();
        final List<StationEditRow> rows = new ArrayList<StationEditRow>(features.size());
        for (WsFeature feature : features)
        {
            final int featureId = feature.getId();
            final StationEditSelectorRow row = new StationEditSelectorRow(getContext());
            row.setFeature(feature);
            // Features with no recorded change skip setSelector, so only ids present in
            // featureChanges are preset to their stored boolean.
            if (values.indexOfKey(featureId) >= 0)
                row.setSelector((Boolean)values.get(featureId));
            row.setStationEditRowListener(this);
            rows.add(row);
        }
        container.setStationEditRows(rows);
        return container;
    }

    /**
     * The sign of value encodes the choice: 1 stores true, -1 stores false, and 0 removes the id
     * so the feature counts as unchanged.
     */
    @Override
    public final void onValueChanged(final int feature, final int value)
    {
        final boolean isChecked = value > 0;
        // a value of 0 means the feature is no longer changed
        final boolean isUnknown = value == 0;
        if (isUnknown)
            featureChanges.delete(feature);
        else
            featureChanges.put(feature, isChecked);
    }

    public abstract int getIconId();

    public abstract int getTitleId();

    public abstract void populate();

    public abstract boolean validate();

    public String getTitle()
    {
        return getContext().getString(getTitleId());
    }

    @Override
    public void onClick(final View view)
    {
        // Only the next button is registered with this listener here; clicks with no listener set,
        // or from other view ids, are ignored.
        if (listener != null)
        {
            switch (view.getId())
            {
                case R.id.component_stationedit_next_button:
                    listener.onNextClicked();
                    break;

                case R.id.component_stationedit_comment_button:
                    listener.onCommentClicked();
                    break;

                case R.id.stationeditinfo_upload_photo_button:
                    listener.onPhotoClicked();
                    break;
            }
        }
    }
}
