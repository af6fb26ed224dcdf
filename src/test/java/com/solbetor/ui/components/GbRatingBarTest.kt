/*
 * Checks the rating bar's five star images. A rating is drawn from shared drawables for full,
 * partial and empty stars, a tap on a star fills every star up to it, and a rating over five is
 * refused.
 */
package com.solbetor.ui.components

import android.graphics.drawable.Drawable
import android.widget.ImageView
import gbis.gbandroid.R
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GbRatingBarTest {
    private val bar = GbRatingBar(RuntimeEnvironment.getApplication())
    /**
     * Reads each star's current drawable, first to fifth, so that stars in the same state can be
     * compared by identity.
     */
    private fun stars(): List<Drawable> = listOf(R.id.star_one, R.id.star_two, R.id.star_three, R.id.star_four, R.id.star_five)
        .map { bar.findViewById<ImageView>(it).drawable }

    @Test
    fun aRatingIsDrawnInHalfStarsAndATapFillsUpToTheStar() {
        bar.setRating(0f)
        val empty = stars()[0]
        bar.setRating(3.3f)
        // At 3.3 the first three stars share one drawable. The fourth shows a third one, neither
        // full nor empty, and the fifth matches the empty drawable taken at 0.
        val (one, two, three, four, five) = stars()
        assertSame(one, two); assertSame(one, three)
        assertNotSame(one, four); assertNotSame(empty, four); assertNotSame(one, empty)
        assertSame(empty, five)

        bar.findViewById<ImageView>(R.id.star_five).performClick()
        stars().forEach { assertSame(one, it) }
    }

    @Test(expected = IllegalArgumentException::class)
    fun aRatingAboveFiveIsRefused() {
        bar.setRating(5.5f)
    }
}
