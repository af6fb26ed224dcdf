/*
 * Immutable state for the phone key tile. It holds the current and profile phone numbers, the
 * dialog being shown, validation and success flags, the anonymous flag and the tile context,
 * alongside the shared common state.
 */
package app.phonekey

import app.events.ModelState
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.ui.loyalty.common.ShownDialog
import com.caltano.platform.ui.loyalty.common.phone.PhoneKeyTileContext

data class PhoneKeyTileModelState(
    override val commonState: CommonState,
    val currentPhoneNumber: String?,
    val onProfilePhoneNumber: String?,
    val showDialog: ShownDialog?,
    val invalidPhoneNumber: Boolean,
    val showPhoneUpdateSuccess: Boolean,
    val showChallengeActivationSuccess: Boolean,
    val isAnonymousUser: Boolean,
    val context: PhoneKeyTileContext,
) : ModelState<PhoneKeyTileModelState> {
    /**
     * Lets shared code swap in new common state alone; copy keeps every other field unchanged.
     */
    override fun withCommonState(commonState: CommonState): PhoneKeyTileModelState = copy(commonState = commonState)
}
