package app.ui.scroll

import androidx.compose.ui.input.pointer.p_2

object MouseWheelScrollCalculator : NestedScrollConnector {

    override fun v3.d_2.calculateMouseWheelScroll(event: p_2, velocity: Long): Long {
        // sum the deltas of all changes, then scale the sum by -64dp
        val changes = event.c()
        var dispatched = s2.f_2.b.c()
        for (i in changes.indices) {
            dispatched = s2.f_2.t(dispatched, changes[i].l())
        }

        return s2.f_2.u(dispatched, -p1(v3.g_2.h(64)))
    }
}
