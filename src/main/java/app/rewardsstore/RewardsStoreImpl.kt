package app.rewardsstore

import app.config.Deeplink
import app.deeplink.DeeplinkEventHandler
import app.events.ExternalEvent
import app.nav.context.NavigationConfig
import app.nav.context.NavigationNode
import app.navigation.flow.NavigationDefaults
import claims.ClaimsNavigationViewModel
import kotlin.reflect.KClass

/**
 * The challenges router's entry in the deep link router's handler set (the loyalty module list adds
 * it there). Its client is meant to be the challenges router, resolved when called (the compiled
 * form of the list's provider, `app.di3.ClientProviderDefinition`); nothing calls it. The router asks every handler in the set,
 * so it answers the handler's calls; no file names an event or a link for it, so it claims none
 * (the wallet's handler opens the challenge links).
 */
class RewardsStoreImpl(
    clientProvider: () -> NavigationNode,
) : DeeplinkEventHandler<ClaimsNavigationViewModel> {
    override val navigationRouterProvider: () -> NavigationNode = clientProvider

    /** The wallet's context, in which the challenges router opens. */
    override val navigationConfig: NavigationConfig = NavigationDefaults

    override val handledType: KClass<ClaimsNavigationViewModel> = ClaimsNavigationViewModel::class

    override fun canHandle(externalEvent: ExternalEvent): Boolean = false

    override fun toExternalEvent(deeplink: Deeplink, uri: String): ExternalEvent? = null
}
