/*
 * Builds and runs collision detection: start() first makes sure a configuration exists, then loads
 * a TensorFlow Lite interpreter, then wires a SensorDataProcessor, a CollisionDataManager and a
 * CollisionEngine around it, and finally subscribes the processor's receiver to four sensor
 * streams. The configuration, interpreter, model path and components are nullable fields shared
 * across these steps, filled in that order, and each later step dereferences them with !!. stop()
 * reverses the run by stopping the engine and data manager and unsubscribing every stream. Errors
 * and progress go through EventReporter, which is bound to the listener when the object is
 * constructed.
 */
package com.selrator.collisionevent

import android.content.Context
import app.collision.CollisionDataManager
import app.collision.SensorDataProcessor
import com.selrator.collisionevent.configuration.CollisionConfiguration
import com.selrator.commonevent.ICommonEvent
import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.sensor.ICommonEventSensorDataRequestor
import java.net.URI
import kotlinx.serialization.json.JsonElement
import model.InterpreterFactory
import model.ModelFileLocator
import model.ModelLoader
import org.tensorflow.lite.Interpreter
import prediction.CollisionEngine
import app.ml.PredictionManager
import reporting.EventReporter

/**
 * When an interpreter is passed in, model file lookup is skipped entirely and only the wrappers
 * around it are built.
 */
class CollisionEventManager @JvmOverloads constructor(
    private val context: Context,
    private val dataRequestor: ICommonEventSensorDataRequestor,
    listenerCommon: ICommonEventListener,
    private var interpreter: Interpreter? = null
) :
    ICommonEvent {

    private var processor: SensorDataProcessor? = null
    private var configuration: CollisionConfiguration? = null

    private var modelLoader: ModelLoader? = null
    private var classifier: PredictionManager? = null

    private var eventDetector: CollisionDataManager? = null
    private var collisionEngine: CollisionEngine? = null

    /**
     * Kept separately from the constructor argument and handed to CollisionDataManager when
     * components are created.
     */
    private var listener: ICommonEventListener = listenerCommon

    private var modelPath: String = ""
    /**
     * Candidate model resources; initModels searches them only when no interpreter is already
     * held.
     */
    private var files: Array<URI> = arrayOf()

    override fun getFiles(): Array<URI> = files

    override fun setFiles(resources: Array<URI>) {
        files = resources
    }

    init {
        // Binds the listener to EventReporter at construction, before any method here can log or
        // report an error.
        EventReporter.setListener(listenerCommon)
    }

    /**
     * Order matters: a default configuration must exist before initModels, because initModels may
     * replace it and createComponents dereferences it. A true result means every component field
     * is non-null.
     */
    private fun prepareDetector(): Boolean {
        if (configuration == null) {
            EventReporter.reportError(
                20002,
                "Configuration not set before start, using default",
                true
            )
            configuration = CollisionConfiguration()
        }

        if (!initModels()) {
            EventReporter.reportError(
                20006,
                "Error using the provided model file and the default.", false
            )
            return false
        }

        createComponents()
        return true
    }

    private fun loadModel(uri: URI?): Boolean {
        // A null result from the locator returns false without reporting an error, which leaves
        // the caller free to try the next candidate.
        val modelFile = ModelFileLocator.getModelFile(uri) ?: return false

        return try {
            interpreter = InterpreterFactory.create(modelFile)
            // The canonical path is recorded only after the interpreter is created successfully,
            // and it is later given to ModelLoader.
            modelPath = modelFile.canonicalPath
            true
        } catch (e: Exception) {
            EventReporter.log(
                "CollisionEventManager",
                "initTFLiteComponents",
                "Failed Tensorflow Model file initialization. URI: $uri. Exception: ${e.localizedMessage}"
            )
            EventReporter.reportError(
                20004,
                "Failed to load provided model file. URI: $uri. Exception: ${e.localizedMessage}",
                false
            )
            false
        }
    }

    private fun createComponents() {
        // Runs again on every successful start, so each start replaces all three components with
        // new instances that share one processor and one configuration.
        processor = SensorDataProcessor(configuration!!)
        eventDetector = CollisionDataManager(
            classifier!!,
            processor!!,
            modelLoader!!,
            listener,
            configuration!!
        )
        collisionEngine = CollisionEngine(
            processor!!,
            eventDetector!!,
            configuration!!
        )
    }

    private fun initModels(): Boolean {
        // A model loaded up front is used as is; otherwise the supplied files are tried, then the packaged model.
        if (interpreter == null) {
            val modelUri = ModelFileLocator.findModelUri(files)
            val defaultModelUri = ModelFileLocator.getDefaultModelUri(context)

            // Lookup fails only when neither a supplied nor a packaged model is found; if just one
            // exists, the load attempts below still run.
            if (modelUri == null && defaultModelUri == null) {
                EventReporter.log("CollisionEventManager", "initTFLiteComponents", "No valid Tensorflow Lite model files found!")
                return false
            }

            if (!loadModel(modelUri)) {
                if (!loadModel(defaultModelUri)) {
                    EventReporter.log(
                        "CollisionEventManager",
                        "initTFLiteComponents",
                        "Failed to load any valid model file."
                    )
                    return false
                }
                // Fell back to the packaged model, so reset to the default configuration.
                configuration = CollisionConfiguration()
            }
        }
        // Reached either with the interpreter passed to the constructor or with one just loaded,
        // so interpreter!! holds here.
        modelLoader = ModelLoader(modelPath)
        classifier = PredictionManager(interpreter!!)
        return true
    }

    private fun registerSensors() {
        // Each sample period is multiplied by 1,000,000, so a period of 0.02 becomes 20,000.
        val accelRate = (configuration!!.accelSamplePeriod * 1000 * 1000).toInt()
        val gyroRate = (configuration!!.gyroSamplePeriod * 1000 * 1000).toInt()
        val baroRate = (configuration!!.baroSamplePeriod * 1000 * 1000).toInt()
        val locRate = (configuration!!.locationSamplePeriod * 1000 * 1000).toInt()

        // Without a processor there is no receiver to register, so the method returns after the
        // rates are computed and subscribes nothing.
        processor ?: return

        dataRequestor.registerForAccelerometerData(processor!!.sensorReceiver, accelRate)
        dataRequestor.registerForGyroscopeData(processor!!.sensorReceiver, gyroRate)
        dataRequestor.registerForBarometerData(processor!!.sensorReceiver, baroRate)
        dataRequestor.registerForLocationData(processor!!.sensorReceiver, locRate)
    }

    private fun unregisterSensors() {
        dataRequestor.unregisterFromAccelerometerData()
        dataRequestor.unregisterFromGyroscopeData()
        dataRequestor.unregisterFromBarometerData()
        dataRequestor.unregisterFromLocationData()
    }

    companion object {}

    override fun inProgress(): Boolean {
        // Reports false until start has created the engine.
        return collisionEngine?.isInProgress() ?: false
    }

    override fun loadConfiguration(jsonElement: JsonElement) {
        try {
            // On a parse failure the previous configuration is kept, or none, in which case start
            // falls back to the default; the failure is only logged and not reported as an error.
            configuration = CollisionConfiguration.fromJsonElement(jsonElement)
        } catch (e: Exception) {
            EventReporter.log(
                "CollisionEventManager", "loadConfiguration",
                "Failed to parse configuration. Exception: ${e.message}"
            )
        }
    }

    /*
      Instantiate all necessary components, then start listening for and processing sensor data.
     */
    override fun start() {
        val statusMessage = if (prepareDetector()) {
            registerSensors()
            // The !! calls hold because prepareDetector returns true only after createComponents
            // has assigned every component.
            eventDetector!!.startListening()
            collisionEngine!!.start()
            "collision detection started"
        } else {
            "collision detection failed to start"
        }
        EventReporter.log("CollisionEventManager", "start", statusMessage)
    }

    /*
       Stop the components created for detection and unregister from sensor data.
    */
    override fun stop() {
        // Safe calls let stop run before any successful start; the sensor streams are unregistered
        // in either case.
        collisionEngine?.stop()
        eventDetector?.stopDataManager()
        unregisterSensors()
        EventReporter.log("CollisionEventManager", "stop", "collision detection stopped")
    }
}
