/*
 * Lists two tutorial targets: the destination row or the button.
 */
package com.solbetor.ui.toolbars.search

enum class TutorialType {
    DESTINATION_ROW,
    SAR_BUTTON
}
