package com.selrator.appex

import com.selrator.appex.core.api.score.Score
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Turns a QueryListener of Score into an (Exception) -> Unit, so each error is handed to the
 * listener's onFailure.
 */
internal class ScoreFailure(receiver: ArityApp.QueryListener<Score?>) :
    FunctionReferenceImpl(
            1, receiver, ArityApp.QueryListener::class.java, "onFailure", "onFailure(Ljava/lang/Exception;)V", 0), (Exception) -> Unit {
    /**
     * A star-projected cast is enough, because onFailure takes an Exception whatever the result
     * type.
     */
    override fun invoke(exception: Exception) = (receiver as ArityApp.QueryListener<*>).onFailure(exception)
}
