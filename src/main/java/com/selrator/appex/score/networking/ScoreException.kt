package com.selrator.appex.score.networking

import com.selrator.appex.core.api.exception.ArityException

/** A score query that failed: no data, an unreadable answer or an error from the server. */
class ScoreException(message: String?) : ArityException(message ?: "Score request failed")
