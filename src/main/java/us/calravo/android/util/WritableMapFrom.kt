package us.calravo.android.util

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import org.json.JSONObject

/**
 * Copies a native payload into a React Native map. JSONObject values become nested maps; values
 * of any other type are sent as their string form.
 */
fun Map<String, Any?>.writableMapFrom(): WritableMap {
    val map = Arguments.createMap()
    for ((key, value) in this) {
        // Int is tested before Number, so ints stay ints, while Long, Float and Double go as
        // doubles. Nested Maps and Lists are sent as strings.
        when (value) {
            null -> map.putNull(key)
            is Boolean -> map.putBoolean(key, value)
            is Int -> map.putInt(key, value)
            is Number -> map.putDouble(key, value.toDouble())
            is String -> map.putString(key, value)
            is JSONObject -> map.putMap(key, ReactNativeJson.convertJsonToMap(value))
            else -> map.putString(key, value.toString())
        }
    }
    return map
}
