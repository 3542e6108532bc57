package us.calravo.android.ui.titlebar;

import android.view.Menu;

import androidx.appcompat.app.ActionBar;

import us.calravo.android.R;

/**
 * Switches the action bar and menu between the home look and the web view look.
 */
public class ActionBarManager {

    private final ActionBar actionBar;

    //Kept so menu items can be shown when rendering
    private Menu menu;

    public ActionBarManager(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    /**
     * Shows the action bar.
     */
    public void renderForYappHome() {

        // The action bar may be null, in which case only the menu is updated.
        if (actionBar != null) {
            //Show ActionBar
            actionBar.show();
            //Set logo
            actionBar.setIcon(R.drawable.logo_small);
            //No title, just the icon
            actionBar.setTitle("");
            //Show the icon
            actionBar.setDisplayShowHomeEnabled(true);
            //No up affordance, home not clickable
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }

        //If we have a menu, show the "+" and account items.
        if (menu != null) {
            // The menu must contain both items, since findItem returns null for a missing id and
            // setVisible would then throw.
            menu.findItem(R.id.menu_plus_button).setVisible(true);
            menu.findItem(R.id.menu_account_button).setVisible(true);
        }
    }

    /**
     * Hides the action bar.
     */
    public void renderForWebView() {

        // Menu items are left as they were; only the bar is hidden.
        if (actionBar != null) {
            //hides ActionBar
            actionBar.hide();
        }
    }

}
