package com.selrator.appex.core.api.score

import com.selrator.appex.core.api.exception.ArityException

/**
 * Class that represents an error during score lookup.
 *
 * @param message error message
 */
class ArityScoreFailure(message: String) : ArityException(message)
