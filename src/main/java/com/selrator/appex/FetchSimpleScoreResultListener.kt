/*
 * Forwards a possibly null Score straight to the wrapped listener's onResult, passing null through
 * unchanged.
 */
package com.selrator.appex

import com.selrator.appex.core.api.score.Score

internal class FetchSimpleScoreResultListener(
    private val listener: ArityApp.QueryListener<Score?>
) : (Score?) -> Unit {
    override fun invoke(score: Score?) {
        listener.onResult(score)
    }
}
