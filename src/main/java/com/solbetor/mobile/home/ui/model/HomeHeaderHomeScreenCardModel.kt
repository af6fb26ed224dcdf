/*
 * Gives the home header card its fixed card id and button name strings.
 */
package com.solbetor.mobile.home.ui.model

import android.content.Context

class HomeHeaderHomeScreenCardModel(context: Context) : HomeScreenCardModel() {
    override fun getButtonName(): String {
        return "Near_Me_Button"
    }

    override fun getCardId(): String {
        return "home-header"
    }
}
