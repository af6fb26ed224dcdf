// Stand-in for TensorFlow Lite's Interpreter (org.tensorflow:tensorflow-lite): the runtime is native code built for
// Android, which doesn't load on this host, so this plain stand-in runs the collision model's one signature instead.
// The model file in its plain form (JSON: the signature's key, its input names and its outputs' types and sizes) is
// read at construction; a file that isn't such a model fails, as the runtime fails on a bad model.
// Run on the inputs, it scores the event by the peak magnitude (g) of the accelerometer window it is given:
// each model's prediction is 1 - 1/peak (0 at rest, 0.5 at 2 g), event_flag is 1 when a prediction reaches that
// model's threshold (model_thresholds), else 0, and create_payload is 1 when the peak reaches
// payload_upload_threshold, else 0.
package org.tensorflow.lite;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Interpreter {
    private final String signatureKey;
    private final String[] inputNames;
    private final List<Tensor> inputs = new ArrayList<>();
    private final List<Tensor> outputs = new ArrayList<>();

    public Interpreter(File modelFile) {
        try {
            JSONObject model = new JSONObject(new String(Files.readAllBytes(modelFile.toPath()), StandardCharsets.UTF_8));
            signatureKey = model.getString("signature");
            JSONArray names = model.getJSONArray("inputs");
            inputNames = new String[names.length()];
            for (int i = 0; i < names.length(); i++) {
                inputNames[i] = names.getString(i);
                inputs.add(new Tensor(inputNames[i], DataType.FLOAT32, 1));
            }
            JSONObject declared = model.getJSONObject("outputs");
            for (Iterator<String> it = declared.keys(); it.hasNext(); ) {
                String name = it.next();
                JSONArray typeAndSize = declared.getJSONArray(name);
                outputs.add(new Tensor(name, DataType.valueOf(typeAndSize.getString(0)), typeAndSize.getInt(1)));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalArgumentException("Not a valid model: " + modelFile, e);
        }
    }

    public String[] getSignatureKeys() {
        return new String[] {signatureKey};
    }

    public int getInputTensorCount() {
        return inputs.size();
    }

    public Tensor getInputTensor(int index) {
        return inputs.get(index);
    }

    public int getOutputTensorCount() {
        return outputs.size();
    }

    public Tensor getOutputTensor(int index) {
        return outputs.get(index);
    }

    public String[] getSignatureInputs(String key) {
        checkKey(key);
        return inputNames.clone();
    }

    public String[] getSignatureOutputs(String key) {
        checkKey(key);
        String[] names = new String[outputs.size()];
        for (int i = 0; i < names.length; i++) names[i] = outputs.get(i).name();
        return names;
    }

    public Tensor getOutputTensorByName(String name, String key) {
        checkKey(key);
        for (Tensor output : outputs) {
            if (output.name().equals(name)) return output;
        }
        throw new IllegalArgumentException("No output named " + name);
    }

    public void runSignature(Map<String, Object> inputValues, Map<String, Object> outputBuffers, String key) {
        checkKey(key);
        for (String name : inputNames) {
            if (!inputValues.containsKey(name)) throw new IllegalArgumentException("Missing input " + name);
        }
        float[] x = (float[]) inputValues.get("raw_accel_x_component");
        float[] y = (float[]) inputValues.get("raw_accel_y_component");
        float[] z = (float[]) inputValues.get("raw_accel_z_component");
        float peak = 0f;
        for (int i = 0; i < x.length; i++) {
            peak = Math.max(peak, (float) Math.sqrt(x[i] * x[i] + y[i] * y[i] + z[i] * z[i]));
        }
        float prediction = peak > 0f ? Math.max(0f, 1f - 1f / peak) : 0f;
        float[] thresholds = (float[]) inputValues.get("model_thresholds");
        boolean flagged = false;
        for (float threshold : thresholds) flagged |= prediction >= threshold;
        float uploadThreshold = (Float) inputValues.get("payload_upload_threshold");
        for (Tensor output : outputs) {
            ByteBuffer buffer = (ByteBuffer) outputBuffers.get(output.name());
            switch (output.name()) {
                case "model_predictions":
                    for (int i = 0; i < output.numElements(); i++) buffer.putFloat(i * 4, prediction);
                    break;
                case "event_flag":
                    buffer.putInt(0, flagged ? 1 : 0);
                    break;
                case "create_payload":
                    buffer.putInt(0, peak >= uploadThreshold ? 1 : 0);
                    break;
                default:
                    throw new IllegalArgumentException("The model has no rule for output " + output.name());
            }
        }
    }

    private void checkKey(String key) {
        if (!signatureKey.equals(key)) throw new IllegalArgumentException("No signature " + key);
    }
}
