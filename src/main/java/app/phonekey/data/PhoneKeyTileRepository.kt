package app.phonekey.data

/**
 * The phone-number tile's repository, as `PhoneKeyTileModule` binds it. Nothing asks it for anything: the tile reads
 * and saves the number through the shopper's account (`loyalty.PhoneInteractor`).
 */
internal interface PhoneKeyTileRepository
