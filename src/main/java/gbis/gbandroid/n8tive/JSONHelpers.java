/*
 * Copies React Native bridge maps and arrays into fresh org.json objects by walking their entries.
 * convertMapToJson and convertArrayToJson call each other for nested values, so input of any depth
 * is rebuilt level by level. Each number is read as a double, whatever it held on the JavaScript
 * side.
 */
package gbis.gbandroid.n8tive;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelpers {

    // Helper function to convert React Bridge map into JSONObject
    static public JSONObject convertMapToJson(ReadableMap data) throws JSONException {

        JSONObject result = new JSONObject();
        ReadableMapKeySetIterator keys = data.keySetIterator();

        while (keys.hasNextKey()) {

            String k = keys.nextKey();

            // A Null value becomes JSONObject.NULL, so the key stays present. Any type not listed
            // falls to default, and that key is left out.
            switch (data.getType(k)) {
                case Null:
                    result.put(k, JSONObject.NULL);
                    break;
                case Boolean:
                    result.put(k, data.getBoolean(k));
                    break;
                case Number:
                    result.put(k, data.getDouble(k));
                    break;
                case String:
                    result.put(k, data.getString(k));
                    break;
                case Map:
                    // Recursion depth follows the nesting depth of the input, and each level
                    // builds its own result.
                    result.put(k, convertMapToJson(data.getMap(k)));
                    break;
                case Array:
                    result.put(k, convertArrayToJson(data.getArray(k)));
                    break;
                default:
                    break;
            }
        }

        return result;
    }

    // Helper function to convert React Array into JSONArray
    static public JSONArray convertArrayToJson(ReadableArray data) throws JSONException {

        JSONArray result = new JSONArray();

        // data.size() is read on every pass, and an empty array yields an empty JSONArray.
        for (int i = 0; i < data.size(); i++) {

            switch (data.getType(i)) {
                // Unlike the map version, a null element is not appended, so later elements move
                // down: [1, null, 2] becomes a two-element array holding 1 and 2.
                case Null:
                    break;
                case Boolean:
                    result.put(data.getBoolean(i));
                    break;
                case Number:
                    result.put(data.getDouble(i));
                    break;
                case String:
                    result.put(data.getString(i));
                    break;
                case Map:
                    result.put(convertMapToJson(data.getMap(i)));
                    break;
                case Array:
                    result.put(convertArrayToJson(data.getArray(i)));
                    break;
                default:
                    break;
            }
        }

        return result;
    }
}
