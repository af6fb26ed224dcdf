@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines.start

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import platform.config.c0_2
import platform.config.f3_2
import platform.config.j2_2

import yd0.d0_2
import yd0.l0_2

/**
 * Runs the block in the current thread until its first suspension, with the completion's
 * thread context installed for the duration of the call.
 */
fun <T> (suspend () -> T).startCoroutine(completion: Continuation<T>) {
  val actualCompletion = probeCoroutineCreated(completion)
  // A throw before the block first suspends goes to the completion, not the caller, so callers
  // never see it directly.
  val value = try {
    val context = completion.context
    val oldValue = l0_2.c(context, null)
    try {
      startCoroutineUninterceptedOrReturn(actualCompletion)
    } finally {
      // This finally runs whether the call returns, suspends or throws, so oldValue is passed back
      // before the completion is resumed.
      l0_2.a(context, oldValue)
    }
  } catch (e: Throwable) {
    actualCompletion.resumeWithException(e)
    return
  }
  // COROUTINE_SUSPENDED means the block will resume the completion itself later; resuming here too
  // would resume it twice.
  if (value !== COROUTINE_SUSPENDED) {
    @Suppress("UNCHECKED_CAST")
    actualCompletion.resume(value as T)
  }
}

/**
 * Same as [startCoroutine], for a block that takes a receiver.
 */
fun <R, T> (suspend R.() -> T)
  .startCoroutineWithReceiver(receiver: R, completion: Continuation<T>) {
  val actualCompletion = probeCoroutineCreated(completion)
  val value = try {
    val context = completion.context
    val oldValue = l0_2.c(context, null)
    try {
      startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
    } finally {
      l0_2.a(context, oldValue)
    }
  } catch (e: Throwable) {
    actualCompletion.resumeWithException(e)
    return
  }
  if (value !== COROUTINE_SUSPENDED) {
    @Suppress("UNCHECKED_CAST")
    actualCompletion.resume(value as T)
  }
}

/**
 * Runs the block directly on the coroutine and returns its final state, or
 * [COROUTINE_SUSPENDED] when the coroutine has not completed yet.
 */
internal fun <T, R> resumeUndispatched(
  coroutine: d0_2<T>,
  value: R,
  function: suspend R.() -> T,
): Any? {
  // A synchronous failure is wrapped as c0_2 so it goes through t0 the same way a normal result
  // does.
  val r = try {
    function.startCoroutineUninterceptedOrReturn(value, coroutine)
  } catch (e: Throwable) {
    c0_2(e, false)
  }
  if (r === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
  val state = coroutine.t0(r)
  // Still waiting for children to complete
  if (state === j2_2.b) return COROUTINE_SUSPENDED
  // Only a failed final state is rethrown to the caller; any other state is returned.
  if (state is c0_2) throw state.a
  return j2_2.h(state)
}

/**
 * Like [resumeUndispatched], but a timeout raised by this very coroutine does not
 * propagate; the block's own result is returned (or its own failure rethrown) instead.
 */
internal fun <T, R> resumeUndispatchedRecovering(
  coroutine: d0_2<T>,
  value: R,
  function: suspend R.() -> T,
): Any? {
  val r = try {
    function.startCoroutineUninterceptedOrReturn(value, coroutine)
  } catch (e: Throwable) {
    c0_2(e, false)
  }
  if (r === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
  val state = coroutine.t0(r)
  // Still waiting for children to complete
  if (state === j2_2.b) return COROUTINE_SUSPENDED
  if (state is c0_2) {
    val exception = state.a
    // The timeout is swallowed only when it belongs to this coroutine; then the block's own result
    // r, or its own exception, wins.
    if (exception is f3_2 && exception.d === coroutine)
      if (r is c0_2) {
        throw r.a
      } else return r
    throw exception
  }
  return j2_2.h(state)

}
