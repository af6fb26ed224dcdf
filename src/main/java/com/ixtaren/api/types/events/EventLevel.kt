/*
 * Severity carried by each PilgrimEvent the SDK reports.
 */
package com.ixtaren.api.types.events

enum class EventLevel { DEBUG, INFO, WARNING, ERROR }
