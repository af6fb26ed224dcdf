package app.phonekey.data

/** The phone-number tile's repository `PhoneKeyTileModule` binds (see [PhoneKeyTileRepository]). */
internal class DefaultPhoneKeyTileRepository : PhoneKeyTileRepository
