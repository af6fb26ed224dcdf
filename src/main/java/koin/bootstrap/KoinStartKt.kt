/*
 * Starts Koin by handing the declaration to the platform's default context.
 */
package koin.bootstrap

fun startKoin(appDeclaration: org.koin.core.KoinApplication.() -> Unit): org.koin.core.KoinApplication = org.koin.mp.KoinPlatformTools.defaultContext().startKoin(appDeclaration)
