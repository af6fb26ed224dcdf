/*
 * Describes a top bar as one of two serializable variants: a titled bar with an optional back
 * button, or a bar showing a fixed standard logo. Both variants carry optional trailing content
 * and dropdown menu state.
 */
package com.caltano.platform.ui.componentCore

import com.caltano.platform.objects.KmpList
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

@Serializable
public sealed class SwiftlyTopBarViewState : Identifiable {

    /**
     * Neither variant overrides this, so every instance reports the same empty id.
     */
    override val id: String = ""

    /**
     * Unless overridden, the back button style is Back and its click callback does nothing.
     */
    @Serializable
    public data class Simple(
        public val title: String,
        public val backButton: Boolean = false,
        public val backButtonStyle: BackButtonStyle = BackButtonStyle.Back,
        @Polymorphic public val onBackButtonClick: () -> Unit = {},
        override val trailingContent: KmpList<TopBarTrailingContent>? = null,
        override val swiftlyDropdownMenuViewState: SwiftlyDropdownMenuViewState? = null,
    ) : SwiftlyTopBarViewState()

    @Serializable
    public data class WithLogo(
        override val trailingContent: KmpList<TopBarTrailingContent>?,
        override val swiftlyDropdownMenuViewState: SwiftlyDropdownMenuViewState? = null,
    ) : SwiftlyTopBarViewState() {
        // Not part of the constructor, so it is left out of equals, hashCode, toString and copy
        val logo: SwiftlyLogoViewState = SwiftlyLogoViewState(logoType = SwiftlyLogoType.Standard)
    }

    /**
     * Declared abstract so each variant must take these in its constructor, letting callers read
     * them without knowing which variant they hold.
     */
    public abstract val trailingContent: KmpList<TopBarTrailingContent>?
    public abstract val swiftlyDropdownMenuViewState: SwiftlyDropdownMenuViewState?
}
