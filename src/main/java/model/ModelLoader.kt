package model

import helpers.PayloadHelper
import java.io.File

/** The model loaded from [modelPath], which the collision payloads name. */
class ModelLoader(modelPath: String) : PayloadHelper {
    override val modelName: String = File(modelPath).name
}
