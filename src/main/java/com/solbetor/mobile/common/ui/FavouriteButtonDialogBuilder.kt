/*
 * Builds a multi-choice dialog listing favourite lists, with each box pre-checked from a map keyed
 * by list id. setFavourites, setFavouriteMap and setListener must be called before create. Names,
 * checked states and ids are each cached on first access, all in the order of the favourites list.
 * Ticks record only differences from the map. The positive button passes those differences to the
 * listener.
 */
package com.solbetor.mobile.common.ui

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.solbetor.mobile.common.StringResources
import com.solbetor.mobile.common.entities.FavListMessage
import com.solbetor.mobile.common.utils.IdLookupCache
import com.solbetor.mobile.common.utils.SelectionResult

class FavouriteButtonDialogBuilder(context: Context) : AlertDialog.Builder(
    context
), DialogInterface.OnClickListener {

    /**
     * Receives the accumulated changes, keyed by list id, only when the positive button is
     * pressed.
     */
    interface SelectionListener {
        fun onSelected(result: IdLookupCache<Boolean>)
    }

    private var favouriteMap: Map<Int, Boolean>? = null
    private var favourites: List<FavListMessage>? = null
    private var listNames: Array<CharSequence>? = null
    private var checkedStates: BooleanArray? = null
    private var listIds: IntArray? = null
    private var listener: SelectionListener? = null

    /**
     * Holds only ids whose chosen state differs from favouriteMap; reverting a box removes its
     * entry.
     */
    private val selectionResult = SelectionResult()

    /**
     * Built once, in the same order as getListNames. Each entry looks up the list id at the
     * same index. A null favouriteMap leaves every box unchecked.
     */
    private val getCheckedStates: BooleanArray
        get() {
            if (checkedStates == null) {
                val names = getListNames
                checkedStates = BooleanArray(names.size)

                var i = 0
                val length = names.size
                while (i < length) {
                    val fav = favourites?.getOrNull(i)
                    val map = favouriteMap
                    if (map != null) {
                        // An id missing from the map gives false. For example, ids [5, 7] with map
                        // {5: true} give [true, false].
                        checkedStates!![i] = map[fav?.listId ?: 0] ?: false
                    }
                    i++
                }
            }
            return checkedStates!!
        }

    private val getListNames: Array<CharSequence>
        get() {
            if (listNames == null) {
                val list = mutableListOf<CharSequence>()
                if (favourites != null) {
                    for (favListMessage in favourites!!) {
                        list.add(favListMessage.listName)
                    }
                }
                listNames = list.toTypedArray()
            }
            return listNames!!
        }

    private val getListIds: IntArray
        get() {
            if (listIds == null) {
                // Sized and filled in favourites order, so index i matches the name shown at
                // position i.
                listIds = IntArray(if (favourites != null) favourites!!.size else 0)
                val ids = mutableListOf<Int>()
                if (favourites != null) {
                    for (favListMessage in favourites!!) {
                        ids.add(favListMessage.listId)
                    }
                }
                var i = 0
                while (i < ids.size) {
                    listIds!![i] = ids[i]
                    i++
                }
            }

            return listIds!!
        }

    private val multiChoiceListener: DialogInterface.OnMultiChoiceClickListener
        get() = DialogInterface.OnMultiChoiceClickListener { _, which, isChecked ->
            val id = getListIds[which]
            val map = favouriteMap
            if (map != null) {
                if (map[id] == isChecked) {
                    selectionResult.remove(id)
                } else {
                    selectionResult.put(id, isChecked)
                }
            }
        }

    override fun create(): AlertDialog {

        // The lazily built arrays are fixed from here on, so favourites set after the first create
        // are not shown.
        setMultiChoiceItems(getListNames, getCheckedStates, multiChoiceListener)

        setPositiveButton(context.getString(StringResources.positiveButtonText), this)
        setNegativeButton(context.getString(StringResources.negativeButtonText), this)
        setTitle(context.getString(StringResources.favouriteDialogTitle))

        return super.create()
    }

    fun setFavourites(favouriteCollection: List<FavListMessage>): FavouriteButtonDialogBuilder {
        favourites = favouriteCollection
        return this
    }

    fun setListener(listener: SelectionListener): FavouriteButtonDialogBuilder {
        this.listener = listener
        return this
    }

    fun setFavouriteMap(favouriteSparseArray: Map<Int, Boolean>): FavouriteButtonDialogBuilder {
        favouriteMap = favouriteSparseArray
        return this
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Positive passes the changes; negative dismisses; any other button index is ignored.
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> listener?.onSelected(selectionResult)
            DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
        }
    }
}
