/*
 * Builds a multi-choice AlertDialog that lists favourite lists by name, pre-checks each from a
 * listId-to-state map, and reports only the lists whose state the user actually changed. The
 * setters must run before create(), because the names, checked states and ids are computed once on
 * first use and then cached. Each toggle updates changedArray through multiChoiceListener, and
 * Save hands that array to the registered listener. Dialog position i, items[i] and listIds[i] all
 * follow favouriteCollection order.
 */
package com.solbetor.mobile.station.ui.details.station.favorites

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.solbetor.mobile.common.entities.FavListMessage
import com.solbetor.mobile.station.R

import unnamed.GbBooleanSparseArray
import unnamed.GbSparseArray

class FavouriteButtonDialogBuilder(context: Context) : AlertDialog.Builder(context), DialogInterface.OnClickListener {

    interface FavouriteListDialogListener {
        fun favouriteChanges(favouriteListChanges: GbSparseArray<Boolean>)
    }

    private var favouriteCollection: List<FavListMessage>? = null
    private var items: Array<CharSequence>? = null
    private var checkedItems: BooleanArray? = null
    private var favouriteSparseArray: Map<Int, Boolean>? = null
    private var listIdArray: IntArray? = null
    /**
     * Holds only the differences from favouriteSparseArray, keyed by listId; it is kept across
     * toggles and is not cleared after Save.
     */
    private val changedArray = GbBooleanSparseArray()
    private var listener: FavouriteListDialogListener? = null

    /**
     * Cached after the first read, so a later setFavouriteCollection does not change the ids; an
     * unset collection gives an empty array.
     */
    private val listIds: IntArray
        get() {
            if (listIdArray == null) {
                listIdArray = IntArray(favouriteCollection?.size ?: 0)
                val idList = arrayListOf<Int>()
                favouriteCollection?.forEach {
                    idList.add(it.listId)
                }
                listIdArray?.let {
                    for (idx in idList.indices) {
                        it[idx] = idList[idx]
                    }
                }
            }
            return listIdArray!!
        }

    private val multiChoiceListener: DialogInterface.OnMultiChoiceClickListener
        get() = object : DialogInterface.OnMultiChoiceClickListener {
            // Example: a list that starts true and is unchecked is put as false; if it is checked
            // again, it is removed. A listId missing from the map reads as null, never equals the
            // new state, and so is always put. Nothing is recorded while the map is unset.
            override fun onClick(di: DialogInterface, i: Int, newCheckedState: Boolean) {
                val listId = listIds[i]
                favouriteSparseArray?.let {
                    // Only lists whose state differs from the original one are kept as changes
                    if (it[listId] == newCheckedState) {
                        changedArray.remove(listId)
                    } else {
                        changedArray.put(listId, newCheckedState)
                    }
                }
            }
        }

    fun setFavouriteCollection(favouriteCollection: List<FavListMessage>): FavouriteButtonDialogBuilder {
        this.favouriteCollection = favouriteCollection
        return this
    }

    fun setFavouriteSparseArray(favouriteSparseArray: Map<Int, Boolean>): FavouriteButtonDialogBuilder {
        this.favouriteSparseArray = favouriteSparseArray
        return this
    }

    fun setFavouriteListDialogListener(listener: FavouriteListDialogListener): FavouriteButtonDialogBuilder {
        this.listener = listener
        return this
    }

    /**
     * Builds the items and checked states here, so every setter call has to come first.
     */
    override fun create(): AlertDialog {
        setMultiChoiceItems(getItems(), getCheckedItems(), multiChoiceListener)
        setPositiveButton(context.getString(R.string.button_save), this)
        setNegativeButton(context.getString(R.string.button_close), this)
        setTitle(context.getString(R.string.screenTitle_favouriteChooseList))
        return super.create()
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            // Passes the live changedArray itself, not a copy.
            DialogInterface.BUTTON_POSITIVE -> listener?.let {
                it.favouriteChanges(changedArray)
            }
            DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
        }
    }

    private fun getItems(): Array<CharSequence> {
        if (items == null) {
            val itemList = arrayListOf<CharSequence>()
            favouriteCollection?.forEach {
                itemList.add(it.listName)
            }
            items = itemList.toTypedArray()
        }
        return items!!
    }

    /**
     * Matches each row back to its list by name, so with duplicate names every row takes the first
     * matching list's state. An unmatched name looks up key 0. A missing key leaves the row
     * unchecked.
     */
    private fun getCheckedItems(): BooleanArray {
        if (checkedItems == null) {
            val itemList = getItems()
            checkedItems = BooleanArray(itemList.size)

            checkedItems?.let {
                for (idx in itemList.indices) {
                    var item: FavListMessage? = null
                    favouriteCollection?.let {
                        item = it.firstOrNull { favList -> favList.listName == itemList[idx].toString() }
                    }
                    favouriteSparseArray?.let {
                        it[item?.listId ?: 0]?.let { favState ->
                            checkedItems!![idx] = favState
                        }
                    }
                }
            }
        }
        return checkedItems!!
    }
}
