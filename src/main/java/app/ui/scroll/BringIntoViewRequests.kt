/*
 * Keeps a queue of pending bring-into-view requests ordered by nested bounds. scheduleRequest
 * places each new request by comparing rectangle intersections with the queued ones, and resumeAll
 * or cancelAll finish every queued continuation at once.
 */
package app.ui.scroll

import java.util.concurrent.CancellationException
import scroll.BringIntoViewNode.Request

class BringIntoViewRequests {

    private val requests = e2.f_2<Request>(arrayOfNulls(16), 0)

    fun scheduleRequest(request: Request): Boolean {
        val localRect = request.currentBounds()
        // A request without current bounds resumes at once and is not queued; false reports this.
        if (localRect == null) {
            request.continuation.resumeWith(Result.success(Unit))
            return false
        }
        request.continuation.C {
            requests.s(request)
        }

        // walk the queue from its end
        for (i in (0 until requests.m()).reversed()) {
            // Queued requests whose bounds are now null are skipped.
            val otherLocalRect = (requests.l()[i] as Request).currentBounds() ?: continue
            val intersection = localRect.p(otherLocalRect)
            if (intersection == localRect) {
                // the new bounds lie within these ones: queue the request right after this one
                requests.a(i + 1, request)
                return true
            }
            // An intersection equal to otherLocalRect means the queued bounds lie within the new
            // ones, so the scan moves on; any other result means partial or no overlap, and the
            // entries from i to the end get the throwable.
            if (intersection != otherLocalRect) {
                val throwable = CancellationException(
                    "bringIntoView call interrupted by a newer, non-overlapping call"
                )
                for (j in requests.m() - 1 downTo i) {
                    (requests.l()[j] as Request).continuation.e(throwable)
                }
            }
        }
        // Reached when no queued bounds contained the new bounds.
        requests.a(0, request)
        return true
    }

    fun resumeAll() {
        for (i in 0 until requests.m()) {
            (requests.l()[i] as Request).continuation.resumeWith(Result.success(Unit))
        }
        requests.g()
    }

    fun cancelAll(e: Throwable) {
        // collect the continuations first, as cancelling one removes its request from the queue
        val size = requests.m()
        val pendingRequests = Array(size) { (requests.l()[it] as Request).continuation }
        for (i in 0 until size) {
            pendingRequests[i].e(e)
        }
        check(requests.o())
    }
}
