/*
 * Turns collision sensor samples, event values and configuration into named inputs for a
 * TensorFlow Lite model, then runs the model's first signature with them. A caller first gets
 * typed, empty output buffers from buildOutputMaps. It then gets a name-to-value input map from
 * buildInputs and passes both to runSignature, which fills the buffers in place. Each step looks
 * up the signature key at DEFAULT_INDEX, so all three work on the same signature. Failures are
 * logged and reported through Logger, then turned into null or false instead of being thrown.
 */
package app.ml

import com.selrator.collisionevent.beans.samples.LocationSample
import com.selrator.collisionevent.beans.samples.MotionSample
import com.selrator.collisionevent.beans.samples.PressureSample
import com.selrator.collisionevent.configuration.CollisionConfiguration
import kotlin.Pair
import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import logging.Logger
import org.tensorflow.lite.DataType
import org.tensorflow.lite.Interpreter

/**
 * The only state is the interpreter, so the maps built here belong to the caller and must be
 * passed back into runSignature.
 */
class PredictionManager(private val interpreter: Interpreter) {

    /**
     * Returns true when any signature input name is not in KNOWN_INPUT_NAMES, reporting each such
     * name once. For example, inputs ["event_time", "foo"] report "foo" and return true, while an
     * empty name array returns false.
     */
    private fun hasMissingInputs(inputsName: Array<String>): Boolean {
        val missingInputs = inputsName
            .toList()
            .filter { !KNOWN_INPUT_NAMES.contains(it) }
        missingInputs.forEach {
            Logger.reportError(20005, "Required input tensor name not provided: \"$it\"", false)
        }
        return missingInputs.isNotEmpty()
    }

    /**
     * Log predict input and output tensor details
     */
    private fun logTensorDetails() {
        // This is diagnostic only. Any exception here is dropped so that logging never stops a
        // run, including the index error raised when the interpreter has no signatures.
        try {
            // get input details
            val interpreterKeys = interpreter.signatureKeys
            val signatureKey = interpreterKeys[DEFAULT_INDEX]
            val inputSize = interpreter.inputTensorCount
            for (x in 0 until inputSize) {
                val inputTensor = interpreter.getInputTensor(x)
                Logger.logDebug(
                    TAGML,
                    "predict",
                    "${inputTensor.name()} Dim:${inputTensor.numDimensions()} Elem:${inputTensor.numElements()} Data:${inputTensor.dataType().name}"
                )
                Logger.logDebug(TAGML, "predict", "Shape: ${inputTensor.shape().contentToString()}")
                Logger.logDebug(TAGML, "predict", "Shape Signature: ${inputTensor.shapeSignature()?.contentToString()}")
            }

            // get output details
            val outputSize = interpreter.outputTensorCount
            for (x in 0 until outputSize) {
                // Here inputTensor holds the output tensor at index x, and the same fields are
                // logged as for the inputs.
                val inputTensor = interpreter.getOutputTensor(x)
                Logger.logDebug(
                    TAGML,
                    "predict",
                    "${inputTensor.name()} Dim:${inputTensor.numDimensions()} Elem:${inputTensor.numElements()} Data:${inputTensor.dataType().name}"
                )
                Logger.logDebug(TAGML, "predict", "Output Shape: ${inputTensor.shape().contentToString()}")
                Logger.logDebug(
                    TAGML,
                    "predict",
                    "Output Shape Signature: ${inputTensor.shapeSignature()?.contentToString()}"
                )
            }

            // get signature details
            Logger.logDebug(TAGML, "predict", "Signature Inputs: ${interpreter.getSignatureInputs(signatureKey).contentToString()}")
            Logger.logDebug(TAGML, "predict", "Signature Outputs: ${interpreter.getSignatureOutputs(signatureKey).contentToString()}")
        } catch (e: Exception) {
            /* no-op */
        }
    }

    /**
     * For each output name of the first signature, allocates a zeroed heap ByteBuffer sized by
     * that tensor's numBytes. It also records the tensor's data type under the same key, so the
     * caller can decode the bytes after runSignature. If the signature or any tensor lookup
     * throws, the method logs, reports and returns null, never a partly filled pair.
     */
    fun buildOutputMaps(): Pair<Map<String, DataType>, Map<String, ByteBuffer>>? {
        val outputTypes = hashMapOf<String, DataType>()
        val outputBuffers = hashMapOf<String, ByteBuffer>()
        try {
            // get signature details
            val interpreterKeys = interpreter.signatureKeys
            val signatureKey = interpreterKeys[DEFAULT_INDEX]
            val outputsName = interpreter.getSignatureOutputs(signatureKey)

            // prepare output maps - one key/value pair per output value of signature
            for (name in outputsName) {
                val outputTensor = interpreter.getOutputTensorByName(name, signatureKey)
                val numOfBytes = outputTensor.numBytes()
                val dataType = outputTensor.dataType()
                outputTypes[name] = dataType
                // TensorFlow Lite copies raw tensor bytes in native order, so the buffer must use
                // the same order for getFloat and similar reads to return the model's values.
                val buffer = ByteBuffer.allocate(numOfBytes).order(ByteOrder.nativeOrder())
                outputBuffers[name] = buffer
            }

            return Pair(outputTypes, outputBuffers)
        } catch (e: Exception) {
            Logger.logError(TAGML, "generateOutputMaps", "Signature Outputs Exception: ${e.message}")
            Logger.reportError(20005, "Impossible to determine model output tensor signature.", false)
            return null
        }
    }

    /**
     * Build the signature input map from the sensor samples, event values and configuration.
     */
    fun buildInputs(
        accelData: Array<MotionSample>,
        gyroData: Array<MotionSample>,
        baroData: Array<PressureSample>,
        locationData: Array<LocationSample>,
        eventTime: Long,
        speed: Float,
        config: CollisionConfiguration
    ): Map<String, Serializable>? {
        // Prepare the data to proper size and values
        var ldAccelData = accelData.ifEmpty { arrayOf(MotionSample.defaultSample()) }
        // An empty sample array is replaced by one default sample, so every per-sample input has
        // at least one element. For example, no barometer samples gives raw_baro_pressure and
        // raw_baro_times arrays of length 1.
        var ldGyroData = gyroData.ifEmpty { arrayOf(MotionSample.defaultSample()) }
        var ldBaroData = baroData.ifEmpty { arrayOf(PressureSample.defaultSample()) }
        var ldGpsData = locationData.ifEmpty { arrayOf(LocationSample.defaultSample()) }

        // Collect model names and thresholds
        val modelParameters = config.modelParameters
        // modelNames and modelThresholds are filled index by index from the same list, so position
        // i in both arrays describes the same model. An empty list gives two empty arrays.
        val modelNames = Array(modelParameters.size) { i -> modelParameters[i].modelName }
        val modelThresholds = FloatArray(modelParameters.size) { i -> modelParameters[i].modelThreshold }

        val inputMap = hashMapOf<String, Serializable>()
        try {
            // get signature details
            val interpreterKeys = interpreter.signatureKeys
            val signatureKey = interpreterKeys[DEFAULT_INDEX]
            val inputsName = interpreter.getSignatureInputs(signatureKey)

            // Validate identified inputs contain no missing or unknown inputs
            if (hasMissingInputs(inputsName)) {
                // A signature that names any input outside KNOWN_INPUT_NAMES is rejected before
                // any value is built.
                Logger.logError(TAGML, "buildInputs", "Failed input tensor validity check!")
                return null
            }

            // One input needed for each signature input
            for (inputName in inputsName) {
                // These branches cover the same 23 names as KNOWN_INPUT_NAMES and must be edited
                // together with it. Each sample field becomes one primitive array in sample order;
                // timestamps stay Long, while latitude, longitude and altitude are narrowed to
                // Float. Scalar values are boxed, which makes them Serializable.
                val input = when (inputName) {
                    "raw_accel_x_component" -> FloatArray(ldAccelData.size) { i -> ldAccelData[i].x}
                    "raw_accel_y_component" -> FloatArray(ldAccelData.size) { i -> ldAccelData[i].y }
                    "raw_accel_z_component" -> FloatArray(ldAccelData.size) { i -> ldAccelData[i].z }
                    "raw_accel_times"       -> LongArray(ldAccelData.size) { i -> ldAccelData[i].timestamp }
                    "raw_gyro_x_component"  -> FloatArray(ldGyroData.size) { i -> ldGyroData[i].x }
                    "raw_gyro_y_component"  -> FloatArray(ldGyroData.size) { i ->  ldGyroData[i].y }
                    "raw_gyro_z_component"  -> FloatArray(ldGyroData.size) { i -> ldGyroData[i].z }
                    "raw_gyro_times"        -> LongArray(ldGyroData.size) { i -> ldGyroData[i].timestamp }
                    "raw_baro_pressure"     -> FloatArray(ldBaroData.size) { i -> ldBaroData[i].pressure }
                    "raw_baro_times"        -> LongArray(ldBaroData.size) { i -> ldBaroData[i].timestamp }
                    "raw_gps_accuracy"      -> FloatArray(ldGpsData.size) { i -> ldGpsData[i].horizontalAccuracy }
                    "raw_gps_speeds"        -> FloatArray(ldGpsData.size) { i -> ldGpsData[i].speed }
                    "raw_gps_lat"           -> FloatArray(ldGpsData.size) { i -> (ldGpsData[i].latitude).toFloat() }
                    "raw_gps_lon"           -> FloatArray(ldGpsData.size) { i -> (ldGpsData[i].longitude).toFloat() }
                    "raw_gps_altitude"      -> FloatArray(ldGpsData.size) { i -> (ldGpsData[i].altitude).toFloat() }
                    "raw_gps_times"         -> LongArray(ldGpsData.size) { i -> ldGpsData[i].timestamp }
                    "event_time"            -> eventTime
                    "event_speed"           -> speed
                    "min_speed_threshold"   -> config.minimumSpeedThresholdMPH
                    "payload_sample_percent"-> config.payloadPercentSample
                    "payload_upload_threshold" -> config.collUploadThreshold
                    "model_names"           -> modelNames
                    "model_thresholds"      -> modelThresholds
                    else -> {
                        Logger.logError(TAGML, "buildInputs", "Found unknown input: $inputName")
                        Logger.reportError(20005, "Found unknown input: $inputName", false)
                        // Returning here abandons the whole map, so the caller never receives a
                        // partly built input.
                        return null
                    }
                }
                // Add signature input to input map
                inputMap[inputName] = input
            }
        } catch (e: Exception) {
            Logger.logError(TAGML, "buildInputs", "Build Inputs Exception: ${e.message}")
            Logger.reportError(20005, "Build Inputs Exception: ${e.message}", false)
            // Any exception, including a missing signature at DEFAULT_INDEX, yields null after it
            // is logged and reported.
            return null
        }

        return inputMap
    }

    /**
     * Run Predict Signature.
     * Output message should be determined from the outputMaps
     * @return true when successful, false when unsuccessful.
     */
    fun runSignature(
        inputMap: Map<String, Serializable>,
        outputMaps: Pair<Map<String, DataType>, Map<String, ByteBuffer>>
    ): Boolean {
        // Log Input and Output tensor details
        logTensorDetails()
        // Tensor details are logged on every call before the run. success starts true and becomes
        // false only if the key lookup or the run throws.
        var success = true
        try {
            val interpreterKeys = interpreter.signatureKeys
            val signatureKey = interpreterKeys[DEFAULT_INDEX]
            // inputMap keys must match the signature's input names, as buildInputs produces them.
            // The interpreter writes its results into the buffers of outputMaps.second, while
            // outputMaps.first is not read here and stays with the caller for decoding those
            // buffers.
            interpreter.runSignature(inputMap, outputMaps.second, signatureKey)
        } catch (e: Exception) {
            Logger.logError(TAGML, "predict", "Run Signature Exception: ${e.message}")
            Logger.reportError(20005, "Failed to run the signature for outputs.", false)
            success = false
        }
        return success
    }

    companion object {
        private const val TAGML = "ML_PRDCTN_MGR"
        /**
         * This is the index of the signature key used by every method, so only the interpreter's
         * first signature is ever inspected or run.
         */
        private const val DEFAULT_INDEX = 0

        /**
         * These are the input names buildInputs can fill; a signature with any other name makes
         * buildInputs return null.
         */
        private val KNOWN_INPUT_NAMES = setOf(
            "raw_accel_x_component",
            "raw_accel_y_component",
            "raw_accel_z_component",
            "raw_accel_times",
            "raw_gyro_x_component",
            "raw_gyro_y_component",
            "raw_gyro_z_component",
            "raw_gyro_times",
            "raw_baro_pressure",
            "raw_baro_times",
            "event_time",
            "event_speed",
            "raw_gps_accuracy",
            "raw_gps_speeds",
            "raw_gps_lat",
            "raw_gps_lon",
            "raw_gps_altitude",
            "raw_gps_times",
            "min_speed_threshold",
            "payload_sample_percent",
            "payload_upload_threshold",
            "model_names",
            "model_thresholds"
        )
    }
}
