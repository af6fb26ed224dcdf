package com.selrator.appex

import com.selrator.appex.core.api.score.Score
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Exposes a Score QueryListener's onResult as a function of a nullable Score, forwarding each
 * value, null included, unchanged.
 */
internal class ScoreResult(receiver: ArityApp.QueryListener<Score?>) :
    FunctionReferenceImpl(
            1, receiver, ArityApp.QueryListener::class.java, "onResult", "onResult(Ljava/lang/Object;)V", 0), (Score?) -> Unit {
    /**
     * The receiver is held as Any, and a star-projected listener could not accept a Score, so the
     * cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Score?) = (receiver as ArityApp.QueryListener<Score?>).onResult(result)
}
