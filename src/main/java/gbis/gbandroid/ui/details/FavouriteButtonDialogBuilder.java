/*
 * Builds a multi-choice dialog listing the favourite lists, with boxes pre-checked from
 * favouriteStates, and reports only the lists whose check state the user changed. create() takes
 * labels and initial checks from the collection, the item listener updates the changes map by id,
 * and the positive button hands that map to the SubmitListener. setFavourites and
 * setFavouriteStates must be called before create(), because the lazy getters read both.
 */
package gbis.gbandroid.ui.details;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.FavListMessage;
import gbis.gbandroid.entities.FavouriteCollection;
import gbis.gbandroid.utils.GbBooleanSparseArray;

import java.util.List;

import unnamed.SparseValueMap;

public class FavouriteButtonDialogBuilder extends AlertDialog.Builder implements DialogInterface.OnClickListener {

	private FavouriteCollection favourites;
	private SubmitListener listener;
	/**
	 * Stored check state per id; it is read but never written here, so it is the baseline that
	 * each toggle is compared against.
	 */
	private GbBooleanSparseArray favouriteStates;
	// Only the selections that differ from favouriteStates are kept here.
	private final GbBooleanSparseArray changes = new GbBooleanSparseArray();

	private CharSequence[] labels;
	/**
	 * These arrays are built on first use and then reused, so a later setFavourites call does not
	 * rebuild them.
	 */
	private int[] stationIds;
	private boolean[] checkedStates;

	public FavouriteButtonDialogBuilder(Context context) {
		super(context);
	}

	public final FavouriteButtonDialogBuilder setFavourites(
			final FavouriteCollection favourites) {
		this.favourites = favourites;
		return this;
	}

	public final FavouriteButtonDialogBuilder setFavouriteStates(
			final GbBooleanSparseArray favouriteStates) {
		this.favouriteStates = favouriteStates;
		return this;
	}

	public final FavouriteButtonDialogBuilder setListener(SubmitListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public AlertDialog create() {
		setMultiChoiceItems(getLabels(), getCheckedStates(),
				createMultiChoiceListener());

		final Context context = getContext();

		setPositiveButton(
				context.getString(R.string.dialog_favourite_heart_submit), this);
		setNegativeButton(
				context.getString(R.string.dialog_favourite_heart_dismiss), this);
		setTitle(context.getString(R.string.dialog_favourite_heart_title));
		return super.create();
	}

	private int[] getStationIds() {
		if (stationIds == null) {
			stationIds = new int[favourites.size()];
			final List<Integer> ids = favourites.getIds();
			// Index i here must match index i of getNames(), because the item listener turns a
			// dialog position into an id through this array.
			for (int i = 0; i < ids.size(); i++) {
				final Integer stationId = ids.get(i);
				stationIds[i] = stationId;
			}
		}

		return stationIds;
	}

	private CharSequence[] getLabels() {
		if (labels == null) {
			labels = favourites.getNames().toArray(
					new CharSequence[favourites.size()]);
		}

		return labels;
	}

	private boolean[] getCheckedStates() {
		if (checkedStates == null) {
			final CharSequence[] labels = getLabels();

			checkedStates = new boolean[labels.length];
			for (int i = 0; i < labels.length; i++) {
				final CharSequence charSeq = labels[i];
				final FavListMessage favList = favourites
						.getByName(charSeq.toString());
				// Each box starts with the stored state of the list found by its label's text.
				checkedStates[i] = favouriteStates.get(favList.getId());
			}
		}

		return checkedStates;
	}

	private DialogInterface.OnMultiChoiceClickListener createMultiChoiceListener() {
		return new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which,
					boolean isChecked) {
				favouriteStates.toString();

				final int[] stationIds = getStationIds();
				final int stationId = stationIds[which];
				// Toggling back to the stored value removes the entry: with id 7 stored true,
				// unchecking puts {7: false}, and checking again removes it, so submit sends
				// nothing for 7.
				if (favouriteStates.get(stationId) == isChecked) {
					changes.remove(stationId);
				} else {
					changes.put(stationId, isChecked);
				}

				changes.toString();
			}
		};
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				if (listener != null) {
					// The listener gets the changes map itself; if nothing was toggled, it is
					// empty.
					listener.onSelectionSubmitted(changes);
				}
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				// Cancel discards the changes without notifying the listener.
				dialog.dismiss();
				break;
		}
	}

	public interface SubmitListener {
		void onSelectionSubmitted(SparseValueMap<Boolean> changes);
	}
}
