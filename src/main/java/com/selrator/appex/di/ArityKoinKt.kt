@file:JvmName("ArityKoinKt")

package com.selrator.appex.di

import org.koin.core.KoinApplication

/**
 * Provides a [KoinApplication] of Arity for a given executor
 * to create an isolated Koin instance from the main application Koin.
 *
 * Starting Arity's Koin initializes it, so the instance can be retrieved from anywhere while
 * providing dependencies to all components that require them.
 *
 * Arity's Koin can only be started once,
 * if an attempt to start Koin is made while it is already started, the existing instance is returned.
 *
 * @param executor which can provide a [Module] or a [List] of it to be loaded into Koin.
 * @return [KoinApplication] of Arity, already started and ready for use.
 */
fun startArityKoin(executor: KoinApplication.() -> Unit) = ArityKoin.start(executor)

/**
 * Provides a [KoinApplication] of Arity for a given executor
 * to create an isolated Koin instance from the main application Koin.
 *
 * Stops and starts Arity's Koin, so the instance can be retrieved from anywhere.
 *
 * Be aware that all dependencies of all Arity's SDK components registered in the Koin will be recreated
 * and once it is restarted all components will work with the new Koin container created on restart.
 *
 * Restarting Arity's Koin stops and starts its instance,
 * if Koin isn't started, Arity's Koin is started and its [KoinApplication] returned.
 *
 * @param executor which can provide a [Module] or a [List] of it to be loaded into Koin.
 * @return New [KoinApplication] of Arity, already started and ready for use.
 */
fun restartArityKoin(executor: KoinApplication.() -> Unit): KoinApplication = ArityKoin.restart(executor)

/**
 * Closes the Koin isolate instance of Arity.
 *
 * Be aware that all dependencies of all Arity's SDK components registered in the Koin will be recreated
 * once it is started again and all components will work with the Koin container created on start.
 */
fun stopArityKoin() = ArityKoin.stop()

/**
 * Indicates if Arity's Koin has been started or not.
 */
val isArityKoinStarted get() = ArityKoin.initialized
