package com.selrator.coreengine.constants

/** The driving engine's state: off, running and waiting for a trip, or recording one. */
enum class CoreEngineMode { SHUTDOWN, IDLE, RECORDING }
