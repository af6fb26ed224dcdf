/*
 * Category tabs are either a loading skeleton or content with a selected tab; both variants report
 * an empty id.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.objects.KmpList

/**
 * State of a category tabs element.
 */

sealed class SwiftlyCategoryTabsViewState : Identifiable {
    data object Skeleton : SwiftlyCategoryTabsViewState() {
        override val id: String = ""
    }

    data class Content(
        val selectedTabId: String,
        val tabs: KmpList<SwiftlyCategoryTabViewState>
    ) : SwiftlyCategoryTabsViewState() {
        override val id: String = ""
        init {
            // Throws unless a tab has selectedTabId, so empty tabs always fail.
            require(tabs.any { it.id == selectedTabId })
        }
    }

}
