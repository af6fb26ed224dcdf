/*
 * Carries the arguments for a rebates list screen as a sealed, serializable hierarchy with two
 * variants: one that lists all rebates, and one scoped to a single store ID. Both variants must
 * supply the display and fetch modes, while the title, empty-state config and screen attributes
 * fall back to defaults.
 */
package com.caltano.platform.ui.loyalty.rebates

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.events.Arguments
import kmp.ScreenAttributes

/**
 * Being sealed and serializable, subclasses are encoded polymorphically, with each variant's
 * SerialName written as its type discriminator.
 */
@Serializable
public sealed class RebatesListArguments : Arguments {

    public abstract val dataDisplayMode: RebatesListDataDisplayMode

    public abstract val dataFetchMode: RebatesListDataFetchMode

    /**
     * Null whenever a caller omits it, since both variants default it to null.
     */
    public abstract val headlineTitle: String?

    public abstract val emptyStateConfig: RebatesListEmptyStateConfig

    /**
     * Optional in both variants, defaulting to null.
     */
    public abstract val screenAttributes: ScreenAttributes<String, String>?

    @Serializable
    @SerialName("RebatesListArguments")
    public data class All(

        public override val dataDisplayMode: RebatesListDataDisplayMode,

        public override val dataFetchMode: RebatesListDataFetchMode,

        public override val headlineTitle: String? = null,

        public override val emptyStateConfig: RebatesListEmptyStateConfig = RebatesListEmptyStateConfig(),

        public override val screenAttributes: ScreenAttributes<String, String>? = null
    ) : RebatesListArguments()

    /**
     * Adds a required storeId with no default, so decoding fails if the field is absent; its
     * discriminator is "RebatesListArgumentsStoreID".
     */
    @Serializable
    @SerialName("RebatesListArgumentsStoreID")
    public data class StoreID(
        public val storeId: String,

        public override val dataDisplayMode: RebatesListDataDisplayMode,

        public override val dataFetchMode: RebatesListDataFetchMode,

        public override val headlineTitle: String? = null,

        public override val emptyStateConfig: RebatesListEmptyStateConfig = RebatesListEmptyStateConfig(),

        public override val screenAttributes: ScreenAttributes<String, String>? = null
    ) : RebatesListArguments()
}
