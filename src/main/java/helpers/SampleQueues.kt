package helpers

import com.selrator.collisionevent.beans.samples.Sample
import java.util.Queue

object SampleQueues {
    /** Drops the samples at the head of [queue] (oldest first) whose timestamp is before [timestamp]. */
    fun <T : Sample> dropSamplesBefore(timestamp: Long, queue: Queue<T>) {
        while (queue.peek()?.let { it.timestamp < timestamp } == true) queue.poll()
    }
}
