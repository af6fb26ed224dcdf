package app.config

import android.content.Context
import app.tenant.account.ZalteVoRepository

/**
 * The tenant's store of the last known shopper state, as `AppModule` builds it over the app's context and configuration
 * for the account interactor (`auth.ZalteVoInteractor`), which holds it but calls none of it.
 */
class LastKnownUserStateStore(
    private val context: Context,
    private val appConfiguration: AppConfiguration,
) : ZalteVoRepository
