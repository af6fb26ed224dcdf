package deal.detail

import app.events.ViewModel
import app.phonekey.PhoneKeyTileViewModel
import com.caltano.platform.feature.deals.presentation.dealdetails.DealDetailsArguments
import com.caltano.platform.feature.deals.presentation.dealdetails.DealDetailsViewState

/** The deal details screen as its host holds it (written from `DealDetailsViewModel`): its phone-number tile child. */
internal interface DetailsViewModel : ViewModel<DealDetailsArguments, DealDetailEvent, DealDetailsViewState, DealDetailIntent> {
    val phoneKeyTileViewModel: PhoneKeyTileViewModel
    fun sendViewIntent(intent: app.events.ViewIntent)
}
