/*
 * Shows a dialog where the user ticks which favourite lists a station belongs to, starting from
 * the states in favouriteStates. It records only the ticks that differ from those starting states
 * and hands them to the save listener when Save is pressed. Names, ids and checked flags are built
 * lazily from the favourites and cached. The setters for favourites and states must be called
 * before create(), which reads both.
 */
package gbis.gbandroid.ui.station.details;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.FavListMessage;
import gbis.gbandroid.entities.FavouriteCollection;
import gbis.gbandroid.utils.GbBooleanSparseArray;

import java.util.List;

import unnamed.BaseSparseArray;

public class FavouriteButtonDialogBuilder extends AlertDialog.Builder implements DialogInterface.OnClickListener {
    /**
     * Keyed by list id, this holds only the lists whose state now differs from favouriteStates, so
     * the listener gets changes rather than the full state.
     */
    private final GbBooleanSparseArray selectedChanges = new GbBooleanSparseArray();

    private FavouriteCollection favourites;
    /**
     * Starting checked state per list id. It is read when the boxes are built and compared on
     * every tick.
     */
    private GbBooleanSparseArray favouriteStates;
    private SaveListener saveListener;
    private CharSequence[] listNames;
    private boolean[] checkedStates;
    private int[] listIds;

    public FavouriteButtonDialogBuilder(Context context) {
        super(context);
    }

    public FavouriteButtonDialogBuilder setFavourites(FavouriteCollection favourites) {
        this.favourites = favourites;

        return this;
    }

    public FavouriteButtonDialogBuilder setFavouriteStates(GbBooleanSparseArray favouriteStates) {
        this.favouriteStates = favouriteStates;

        return this;
    }

    public FavouriteButtonDialogBuilder setSaveListener(SaveListener saveListener) {
        this.saveListener = saveListener;

        return this;
    }

    /**
     * Items, buttons and title are set here rather than by the caller. Calling create() before
     * setFavourites or setFavouriteStates throws on the null fields.
     */
    @Override public AlertDialog create() {
        setMultiChoiceItems(getListNames(), getCheckedStates(), createChoiceListener());
        Context context = getContext();
        setPositiveButton(context.getString(R.string.button_save), this);
        setNegativeButton(context.getString(R.string.button_close), this);
        setTitle(context.getString(R.string.screenTitle_favouriteChooseList));

        return super.create();
    }

    /**
     * Built once from getIds() and cached, so a later setFavourites does not change it. Position i
     * holds the id used for dialog item i.
     */
    private int[] getListIds() {
        if (listIds == null) {
            listIds = new int[favourites.size()];
            List<Integer> list = favourites.getIds();
            for (int i = 0; i < list.size(); i++) {
                Integer integer = list.get(i);
                listIds[i] = integer;
            }
        }

        return listIds;
    }

    private CharSequence[] getListNames() {
        if (listNames == null) {
            listNames = favourites.getNames().toArray(new CharSequence[favourites.size()]);
        }

        return listNames;
    }

    /**
     * Each name is looked up back to its list to get the id that favouriteStates is keyed by, so
     * the boxes open matching the starting states.
     */
    private boolean[] getCheckedStates() {
        if (checkedStates == null) {
            CharSequence[] sequences = getListNames();
            checkedStates = new boolean[sequences.length];
            for (int i = 0; i < sequences.length; i++) {
                CharSequence sequence = sequences[i];
                FavListMessage message = favourites.getByName(sequence.toString());
                checkedStates[i] = favouriteStates.get(message.getListId());
            }
        }

        return checkedStates;
    }

    private DialogInterface.OnMultiChoiceClickListener createChoiceListener() {
        return new DialogInterface.OnMultiChoiceClickListener() {

            @Override public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                Log.d("favouriteSparseArray", favouriteStates.toString());
                // which is the item position and is turned into a list id through the cached id
                // array.
                int i = getListIds()[which];
                // Example: list 7 starts ticked; unticking stores 7→false, and ticking it again
                // removes 7, leaving no change.
                if (favouriteStates.get(i) == isChecked) {
                    //State is the same as on first show, remove change
                    selectedChanges.remove(i);
                } else {
                    selectedChanges.put(i, isChecked);
                }
                Log.d("changedArray", selectedChanges.toString());
            }
        };
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (saveListener != null) {
                    // With no changes made, the listener still gets called with an empty array.
                    saveListener.onSave(selectedChanges);
                }
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
        }
    }

    public interface SaveListener {
        void onSave(BaseSparseArray<Boolean> changes);
    }
}
