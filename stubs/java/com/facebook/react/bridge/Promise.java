// Stand-in for React Native: the result of a native call that JavaScript awaits.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(Throwable throwable);
}
