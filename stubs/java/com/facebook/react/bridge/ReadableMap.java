// Stand-in for React Native: a map passed across the bridge.
package com.facebook.react.bridge;

public interface ReadableMap {
    ReadableType getType(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    String getString(String name);

    ReadableMap getMap(String name);

    ReadableArray getArray(String name);

    ReadableMapKeySetIterator keySetIterator();
}
