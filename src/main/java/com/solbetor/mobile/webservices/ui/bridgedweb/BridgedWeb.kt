package com.solbetor.mobile.webservices.ui.bridgedweb

import javax.inject.Scope

/** Marks the bindings of a bridged web view's own graph (`BridgedWebComponent`). */
@Retention(AnnotationRetention.RUNTIME)
annotation class BridgedWeb

/** One instance per bridged web view. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class BridgedWebScope
