/*
 * Holds the copy, paste, cut and select-all handlers plus the rect the toolbar is anchored to, and
 * keeps an action mode menu in line with which handlers are set. onCreateActionMode adds one item
 * per non-null handler. onPrepareActionMode, or a direct updateMenu call, later adds or removes
 * items as handlers change. onMenuItemClicked runs the handler for the tapped item and then
 * finishes the mode.
 */
package app.actionmode

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.compose.ui.platform.actionmodecallback.MenuItemOption
import geometry.h_2

/**
 * The handlers are mutable, but the menu shows a change only after updateMenu runs, for example
 * through onPrepareActionMode after the mode is invalidated.
 */
class SelectionActionModeState(
    private val onDestroy: (() -> Unit)? = null,
    var rect: h_2 = h_2.e.a(),
    var onCopy: (() -> Unit)? = null,
    var onPaste: (() -> Unit)? = null,
    var onCut: (() -> Unit)? = null,
    var onSelectAll: (() -> Unit)? = null
) {
    fun Menu.addMenuItem(item: MenuItemOption) {
        // Group 0 and the option's order fix where the item sits. SHOW_AS_ACTION_IF_ROOM keeps it
        // on the toolbar while there is space.
        add(0, item.id, item.order, item.titleResource)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }

    // Adds the item when its callback is set and removes it when the callback is gone.
    private fun Menu.updateMenuItem(
        item: MenuItemOption,
        callback: (() -> Unit)?
    ) {
        if (callback != null) {
            // The findItem check keeps repeated updates from adding a second item with the same
            // id.
            if (findItem(item.id) == null) {
                addMenuItem(item)
            }
        } else if (findItem(item.id) != null) {
            removeItem(item.id)
        }
    }

    fun onMenuItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        // A null item throws here. Unknown ids return false, while a known id whose handler is
        // null still finishes the mode and returns true.
        val itemId = item!!.itemId
        when {
            itemId == MenuItemOption.Copy.id -> onCopy?.invoke()
            itemId == MenuItemOption.Paste.id -> onPaste?.invoke()
            itemId == MenuItemOption.Cut.id -> onCut?.invoke()
            itemId == MenuItemOption.SelectAll.id -> onSelectAll?.invoke()
            else -> return false
        }
        mode?.finish()
        return true
    }

    fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Throws IllegalArgumentException on a missing mode or menu, where onPrepareActionMode
        // returns false instead.
        requireNotNull(menu)
        requireNotNull(mode)
        if (onCopy != null) {
            menu.addMenuItem(MenuItemOption.Copy)
        }
        if (onPaste != null) {
            menu.addMenuItem(MenuItemOption.Paste)
        }
        if (onCut != null) {
            menu.addMenuItem(MenuItemOption.Cut)
        }
        if (onSelectAll != null) {
            menu.addMenuItem(MenuItemOption.SelectAll)
        }
        return true
    }

    fun onDestroyActionMode() {
        onDestroy?.invoke()
    }

    fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return if (mode != null && menu != null) {
            updateMenu(menu)
            true
        } else {
            false
        }
    }

    fun updateMenu(menu: Menu) {
        menu.updateMenuItem(MenuItemOption.Copy, onCopy)
        menu.updateMenuItem(MenuItemOption.Paste, onPaste)
        menu.updateMenuItem(MenuItemOption.Cut, onCut)
        menu.updateMenuItem(MenuItemOption.SelectAll, onSelectAll)
    }
}
