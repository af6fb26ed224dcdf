package app.phonekey

import app.events.ViewModel
import com.caltano.platform.ui.loyalty.common.phone.PhoneKeyTileArguments
import com.caltano.platform.ui.loyalty.common.phone.PhoneKeyTileExternalEvent
import com.caltano.platform.ui.loyalty.common.phone.PhoneKeyTileViewState

/** The phone-number tile of a details screen, as its composite parent holds it. */
internal interface PhoneKeyTileViewModel :
    ViewModel<PhoneKeyTileArguments, PhoneKeyTileEvent, PhoneKeyTileViewState, PhoneKeyTileExternalEvent> {
    fun sendIntent(intent: PhoneKeyTileEvent)
}
