/*
 * Keeps a single started Koin application: startKoin creates and registers it under a lock, then
 * runs the declaration and creates eager instances, and get returns it or throws if none was
 * started.
 */
package koin.bootstrap

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.error.KoinApplicationAlreadyStartedException

object KoinBootstrap : KoinStarter {
  private var koinApplicationHolder: KoinApplication? = null
  private var koinApplication: Koin? = null

  private fun register(app: KoinApplication) {
    // A second start throws here, leaving the first application's fields unchanged.
    if (koinApplication != null) {
      throw KoinApplicationAlreadyStartedException("A Koin Application has already been started")
    }

    koinApplicationHolder = app
    koinApplication = app.koin
  }

  override fun startKoin(appDeclaration: KoinApplication.() -> Unit): KoinApplication = synchronized(this) {
    KoinApplication.init().also { app ->
      register(app)

      // Your way of doing startKoin
      appDeclaration(app)
      app.createEagerInstances()
    }
  }

  override fun get(): Koin {
    return koinApplication
      ?: throw IllegalStateException("KoinApplication has not been started")
  }
}
