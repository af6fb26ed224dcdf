package com.selrator.collisionevent.beans.samples

import java.nio.ByteBuffer
import org.tensorflow.lite.DataType

/**
 * The collision model's outputs, read from the buffers a signature run filled: the event's flag (-4: no braking
 * activity), each model's prediction, the data quality figures, and whether a payload is to be made (1 unless the
 * model says 0). An output the model doesn't have reads as null.
 */
class ModelOutputsHelper(outputs: Pair<Map<String, DataType>, Map<String, ByteBuffer>>) {
    private val types = outputs.first
    private val buffers = outputs.second

    val eventFlag: Int? = ints("event_flag")?.firstOrNull()
    val modelPredictions: FloatArray? = floats("model_predictions")
    val dataQuality: FloatArray? = floats("data_quality")
    val createPayload: Int = ints("create_payload")?.firstOrNull() ?: 1

    private fun floats(name: String): FloatArray? {
        val buffer = buffers[name] ?: return null
        if (types[name] != DataType.FLOAT32) return null
        return FloatArray(buffer.capacity() / 4) { buffer.getFloat(it * 4) }
    }

    private fun ints(name: String): IntArray? {
        val buffer = buffers[name] ?: return null
        return when (types[name]) {
            DataType.INT32 -> IntArray(buffer.capacity() / 4) { buffer.getInt(it * 4) }
            DataType.INT64 -> IntArray(buffer.capacity() / 8) { buffer.getLong(it * 8).toInt() }
            else -> null
        }
    }
}
