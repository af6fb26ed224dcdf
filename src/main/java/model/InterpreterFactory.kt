package model

import java.io.File
import org.tensorflow.lite.Interpreter

object InterpreterFactory {
    /** An interpreter of the model in [modelFile]; throws when the file is no model. */
    fun create(modelFile: File): Interpreter = Interpreter(modelFile)
}
