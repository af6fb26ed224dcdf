/*
 * Adds measuring of one item by index and packed constraints, returning a list of u0_2, to the
 * layout interface, and supplies default conversions that divide by getDensity.
 */
package ui.lazy;

import androidx.compose.ui.layout.u0_2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ItemMeasurer extends androidx.compose.ui.layout.h0_2 {

    @NotNull
    List<u0_2> measureItem(int index, long constraints);

    @Override
    default long j(long j) {
        // The value s2.l_2.b.a() maps straight to v3.j_2.b.a(); any other value has both of its
        // components passed through u.
        return j != s2.l_2.b.a() ? v3.h_2.b(u(s2.l_2.i(j)), u(s2.l_2.g(j))) : v3.j_2.b.a();
    }

    @Override
    default long n(float f) {
        // This divides by both n1() and density; with n1() at 1 and density 2, 8 becomes 4.
        return v3.r_2.h(f / (n1() * getDensity()));
    }

    @Override
    default float t(int i) {
        return v3.g_2.h(i / getDensity());
    }

    @Override
    default float u(float f) {
        return v3.g_2.h(f / getDensity());
    }

    @Override
    default long v(long j) {
        return j != v3.j_2.b.a() ? s2.m_2.a(p1(v3.j_2.h(j)), p1(v3.j_2.g(j))) : s2.l_2.b.a();
    }
}
