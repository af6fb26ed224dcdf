/*
 * Keeps a list preference's entries and entry values across state save and restore by wrapping
 * them, with the parent's state, in one Bundle.
 */
package gbis.gbandroid.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * List preference that keeps its entries and entry values in its saved instance state, so entries
 * set at runtime survive recreation.
 */
public class DynamicListPreference extends ListPreference {

    public DynamicListPreference(Context context) {
        super(context);
    }

    public DynamicListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state is the Bundle built by onSaveInstanceState; any other
        // Parcelable would throw here.
        final Bundle bundle = (Bundle) state;

        setEntries(bundle.getCharSequenceArray("ENTITIES"));
        setEntryValues(bundle.getCharSequenceArray("ENTITY_VALUES"));

        // Unwraps the parent's own state, so super receives exactly what it saved.
        state = bundle.getParcelable("SUPER_PARCELABLE");

        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();

        final Bundle bundle = new Bundle();

        // These keys must match the ones read in onRestoreInstanceState.
        bundle.putCharSequenceArray("ENTITIES", getEntries());
        bundle.putCharSequenceArray("ENTITY_VALUES", getEntryValues());

        bundle.putParcelable("SUPER_PARCELABLE", superState);

        return bundle;
    }
}
