package koin.bootstrap

/**
 * Top-level entry point; the start itself goes through the shared starter instance.
 */
fun startKoin(appDeclaration: xg0.b_2.() -> Unit): xg0.b_2 = nh0.c_2.a.a().startKoin(appDeclaration)
