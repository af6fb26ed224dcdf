package koin.bootstrap

object KoinBootstrap : KoinStarter {
  private var koinApplicationHolder: xg0.b_2? = null
  private var koinApplication: xg0.a_2? = null

  private fun register(app: xg0.b_2) {
    if (koinApplication != null) {
      throw bh0.d_2("A Koin Application has already been started")
    }

    // This registration happens before appDeclaration runs, so get() already succeeds while the
    // declaration is being applied.
    koinApplicationHolder = app
    koinApplication = app.d()
  }

  /**
   * synchronized makes the started check and registration atomic, so only one of two concurrent
   * starts succeeds.
   */
  override fun startKoin(appDeclaration: xg0.b_2.() -> Unit): xg0.b_2 = synchronized(this) {
    xg0.b_2.c.a().also { app ->
      register(app)

      // Your way of doing startKoin
      appDeclaration(app)
      app.c()
    }
  }

  override fun get(): xg0.a_2 {
    return koinApplication
      ?: throw IllegalStateException("KoinApplication has not been started")
  }
}
