package unnamed

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

/** A drawer listener whose callbacks do nothing unless overridden. */
interface SimpleDrawerListener : DrawerLayout.DrawerListener {
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) = Unit
    override fun onDrawerOpened(drawerView: View) = Unit
    override fun onDrawerClosed(drawerView: View) = Unit
    override fun onDrawerStateChanged(newState: Int) = Unit
}
