/*
 * Builds a multi-choice dialog where the user adds a station to favourite lists or removes it, and
 * reports only the net changes. The caller supplies the lists, a map from list id to current
 * favourite state and a SaveListener, all before create(). create derives labels, initial checks
 * and ids from the lists in the same order and caches them. Each checkbox toggle updates the
 * shared FavouriteChanges map. Save hands that map to the listener, and Close dismisses the
 * dialog.
 */
package com.solbetor.mobile.station.ui.details;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.solbetor.mobile.common.entities.FavListMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.FavouriteChanges;
import android.util.SparseArray;
import unnamed.R;

public class FavouriteButtonDialogBuilder extends AlertDialog.Builder implements DialogInterface.OnClickListener {

    public interface SaveListener {
        void onSave(SparseArray<Boolean> changes);
    }

    /**
     * Maps list id to new state only for lists whose checkbox now differs from the initial state;
     * handed to onSave as a SparseArray.
     */
    private final FavouriteChanges changes = new FavouriteChanges();
    private List<FavListMessage> lists;
    private Map<Integer, Boolean> favouriteStates;
    private CharSequence[] labels;
    private boolean[] checkedItems;
    /**
     * Aligned by index with labels and checkedItems, so the dialog's row index maps to a list id.
     */
    private int[] listIds;
    private SaveListener listener;

    public FavouriteButtonDialogBuilder(Context context) {
        super(context);
    }

    public final FavouriteButtonDialogBuilder setLists(List<FavListMessage> lists) {
        this.lists = lists;
        return this;
    }

    public final FavouriteButtonDialogBuilder setFavouriteStates(Map<Integer, Boolean> favouriteStates) {
        this.favouriteStates = favouriteStates;
        return this;
    }

    public final FavouriteButtonDialogBuilder setListener(SaveListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public AlertDialog create() {
        // Must run after setLists and setFavouriteStates, because these getters build and cache
        // their arrays from those fields.
        setMultiChoiceItems(getLabels(), getCheckedItems(), createMultiChoiceListener());
        Context context = getContext();
        // Both buttons route to onClick(DialogInterface, int) on this builder.
        setPositiveButton(context.getString(R.string.button_save), this);
        setNegativeButton(context.getString(R.string.button_close), this);
        setTitle(context.getString(R.string.screenTitle_favouriteChooseList));
        return super.create();
    }

    private int[] getListIds() {
        if (listIds == null) {
            // Built once and cached, so a later setLists call does not rebuild it.
            listIds = new int[lists.size()];
            List<Integer> tempIds = new ArrayList<>();
            for (FavListMessage list : lists) {
                tempIds.add(list.getId());
            }
            for (int i = 0; i < tempIds.size(); i++) {
                Integer integer = tempIds.get(i);
                listIds[i] = integer;
            }
        }
        return listIds;
    }

    private CharSequence[] getLabels() {
        if (labels == null) {
            List<CharSequence> tempLabels = new ArrayList<>();
            for (FavListMessage list : lists) {
                tempLabels.add(list.getName());
            }
            labels = tempLabels.toArray(new CharSequence[lists.size()]);
        }
        return labels;
    }

    private boolean[] getCheckedItems() {
        if (checkedItems == null) {
            CharSequence[] labels = getLabels();
            checkedItems = new boolean[labels.length];
            for (int i = 0; i < labels.length; i++) {
                CharSequence label = labels[i];
                FavListMessage listMessage = null;
                // Labels come from lists in the same order, so a match is always found. The list
                // at the same index is used, even when names repeat.
                for (FavListMessage list : lists) {
                    if (list == lists.get(i)) {
                        listMessage = list;
                        break;
                    }
                }

                // The initial check is looked up by the list's id. The map needs an entry for
                // every list id, because the Boolean result is unboxed.
                boolean checked = favouriteStates.get(listMessage == null ? 0 : listMessage.getId());
                checkedItems[i] = checked;
            }
        }
        return checkedItems;
    }

    private DialogInterface.OnMultiChoiceClickListener createMultiChoiceListener() {
        return new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
                favouriteStates.toString();
                // The row index is turned into a list id through the cached id array.
                int listId = getListIds()[which];
                // Only keep changes that differ from the initial state
                if (favouriteStates.get(listId) == isChecked) {
                    // For example, a list that starts as a favourite is unchecked and then checked
                    // again; it is back to its initial state, so its earlier entry is dropped.
                    changes.remove(listId);
                } else {
                    // For example, a list that starts as true and is now unchecked records (id,
                    // false).
                    changes.put(listId, isChecked);
                }
                changes.toString();
            }
        };
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Save delivers every accumulated change, possibly none; with no listener set, the
                // changes go nowhere.
                if (listener != null) {
                    listener.onSave(changes);
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // Close does not send the changes; they stay only in this builder's map.
                dialog.dismiss();
                break;
        }
    }

}
