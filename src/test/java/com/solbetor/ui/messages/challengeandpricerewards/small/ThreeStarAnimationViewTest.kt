/*
 * Checks the three-star animation view. Its stars start fully transparent and, after one second of
 * main-looper time, are fully opaque at normal scale. After onDestroy, the same looper time leaves
 * every star without a drawable.
 */
package com.solbetor.ui.messages.challengeandpricerewards.small

import android.widget.ImageView
import com.solbetor.ui.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ThreeStarAnimationViewTest {
    private val view = ThreeStarAnimationView(RuntimeEnvironment.getApplication())
    /**
     * The image views are looked up once, straight after construction, and the same views are read
     * before and after the animation runs.
     */
    private val stars = listOf(ViewIds.leftStar, ViewIds.rightStar, ViewIds.centerStar).map { view.findViewById<ImageView>(it) }

    @Test
    fun theStarsStartHiddenAndAllComeIn() {
        assertEquals(listOf(0f, 0f, 0f), stars.map { it.alpha })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(listOf(1f, 1f, 1f), stars.map { it.alpha })
        assertEquals(listOf(1f, 1f, 1f), stars.map { it.scaleX })
    }

    @Test
    fun destroyClearsTheStars() {
        view.onDestroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(listOf(null, null, null), stars.map { it.drawable })
    }
}
