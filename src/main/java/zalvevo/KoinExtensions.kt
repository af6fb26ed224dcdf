/*
 * Gets Koin from the component itself, or otherwise from the global context.
 */
package zalvevo

import android.content.ComponentCallbacks
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

fun ComponentCallbacks.koinInstance() = (this as? KoinComponent)?.getKoin() ?: GlobalContext.get()
