/*
 * Callback interface that receives a log as one non-null string.
 */
package com.selrator.appex.core.api.driving;

import org.jetbrains.annotations.NotNull;

public interface RequestLogEvent {
	void onLogsReceived(@NotNull String log);
}
