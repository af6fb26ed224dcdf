/*
 * Adapts a callback that takes an Exception into onFailure on a QueryListener for an optional
 * Score.
 */
package com.selrator.appex

import com.selrator.appex.core.api.score.Score

internal class FetchSimpleScoreFailureListener(
    private val listener: ArityApp.QueryListener<Score?>
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}
