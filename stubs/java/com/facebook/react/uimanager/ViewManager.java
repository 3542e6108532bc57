// Stand-in for React Native: a manager of native views for JavaScript (none is rendered here).
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
