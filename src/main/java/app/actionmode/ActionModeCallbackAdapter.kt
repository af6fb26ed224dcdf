/*
 * Bridges the platform floating action mode to SelectionActionModeState. Each ActionMode.Callback2
 * call is forwarded to the matching method on the wrapped state, and that state owns the menu
 * items and their handlers.
 */
package app.actionmode

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

class ActionModeCallbackAdapter(private val callback: SelectionActionModeState) :
    ActionMode.Callback2() {

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        return callback.onMenuItemClicked(mode, item)
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return callback.onCreateActionMode(mode, menu)
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        callback.onDestroyActionMode()
    }

    /**
     * Copies the state's current rect into outRect on every call, so the toolbar is placed from
     * whatever rect holds at that moment. The values go through toInt because Rect takes integers,
     * and a null outRect is left unset.
     */
    override fun onGetContentRect(mode: ActionMode?, view: View?, outRect: Rect?) {
        val rect = callback.rect
        outRect?.set(
            rect.i().toInt(),
            rect.l().toInt(),
            rect.j().toInt(),
            rect.e().toInt()
        )
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return callback.onPrepareActionMode(mode, menu)
    }
}
