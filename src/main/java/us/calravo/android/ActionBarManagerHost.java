/*
 * Lets a component expose the ActionBarManager it holds to callers.
 */
package us.calravo.android;

import us.calravo.android.ui.titlebar.ActionBarManager;

public interface ActionBarManagerHost {
    ActionBarManager getActionBarManager();
}
