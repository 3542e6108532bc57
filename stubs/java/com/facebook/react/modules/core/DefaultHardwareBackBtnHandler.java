// Stand-in for React Native: the activity's Back behaviour when JavaScript does not handle Back.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
