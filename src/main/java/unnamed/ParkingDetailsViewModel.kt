package unnamed

import androidx.lifecycle.ViewModel

/** The booking page's state: the quote being booked, the page's last message and the plate the member gave. */
class ParkingDetailsViewModel : ViewModel() {
    var quote: ParkingQuote? = null
    var bridgeMessage: ParkingBridgeMessage? = null
    var licenseNumber: String? = null
}
