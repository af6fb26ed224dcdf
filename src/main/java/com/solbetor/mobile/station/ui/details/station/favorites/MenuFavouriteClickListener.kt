/*
 * Forwards a click on a custom action view to its menu as the given item's own action, passing no
 * flags.
 */
package com.solbetor.mobile.station.ui.details.station.favorites

import android.view.Menu
import android.view.MenuItem
import android.view.View

class MenuFavouriteClickListener(private val menu: Menu,
                                 private val item: MenuItem) : View.OnClickListener {
    override fun onClick(view: View) {
        menu.performIdentifierAction(item.itemId, 0)
    }
}
