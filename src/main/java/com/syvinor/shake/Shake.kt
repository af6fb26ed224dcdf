package com.syvinor.shake

/** The SDK's public entry point. */
object Shake
