package app.phonekey

import app.events.ModelStateFactory
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.ui.loyalty.common.phone.PhoneKeyTileContext

/** The tile starts with no number known, no dialog and no alert, in a challenge's context until its arguments come. */
internal object PhoneKeyTileViewStateFactory : ModelStateFactory<PhoneKeyTileModelState> {
    override fun create() = PhoneKeyTileModelState(
        commonState = CommonState(),
        currentPhoneNumber = null,
        onProfilePhoneNumber = null,
        showDialog = null,
        invalidPhoneNumber = false,
        showPhoneUpdateSuccess = false,
        showChallengeActivationSuccess = false,
        isAnonymousUser = false,
        context = PhoneKeyTileContext.Challenge,
    )
}
