package com.selrator.coreengine.beans

/** The identifiers the engine tags trips with. */
class CoreEngineUserInfo(val userId: String, val deviceId: String, val token: String, val orgId: String)
