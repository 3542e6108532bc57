/*
 * Checks startup as Android performs it. Once the application has set up the store and Firebase,
 * the launcher reaches the resumed home screen, which shows the empty message and hides the grid.
 * A second test writes a database of the first schema by hand. It then checks that the app's
 * database helper opens it and can fetch from the upgraded tables.
 */
package us.calravo.android.start;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.google.firebase.FirebaseApp;

import org.junit.Test;

import us.calravo.android.AppTest;
import us.calravo.android.R;
import us.calravo.android.YappCoreApplication;
import us.calravo.android.data.db.DatabaseHelper;
import us.calravo.android.ui.yappcore.YappCoreActivity;

import static org.junit.Assert.*;

/** The app starts as Android starts it: the application, then the launcher through its lifecycle. */
public class AppStartTest extends AppTest {
    @Test
    public void launcherReachesTheHomeScreen() {
        assertNotNull(graph().store());
        assertFalse(FirebaseApp.getApps(app()).isEmpty());
        AppCompatActivity home = (AppCompatActivity) launch().get();

        assertTrue(home instanceof YappCoreActivity);
        assertEquals(Lifecycle.State.RESUMED, home.getLifecycle().getCurrentState());
        // The same instance, not just the same class: the application must track the activity that
        // is resumed now.
        assertSame(home, YappCoreApplication.getCurrentActivity());
        assertTrue(home.getSupportActionBar().isShowing());
        assertNotNull(home.findViewById(R.id.yapps_grid));
        // With no yapps yet, the empty message shows and the grid stays hidden.
        assertEquals(View.VISIBLE, home.findViewById(R.id.refreshable_empty_message).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.refreshable_grid).getVisibility());
    }

    @Test
    public void aDatabaseOfTheFirstSchemaIsUpgradedWhenOpened() {
        // No database may have been opened yet, so the databases folder may not exist, and
        // openOrCreateDatabase does not create parent folders.
        app().getDatabasePath("first.db").getParentFile().mkdirs();
        SQLiteDatabase first = SQLiteDatabase.openOrCreateDatabase(app().getDatabasePath("first.db"), null);
        first.execSQL("CREATE TABLE yapps(id VARCHAR PRIMARY KEY, json VARCHAR)");
        first.execSQL("CREATE TABLE installations(id VARCHAR PRIMARY KEY, json VARCHAR)");
        // Tables of the first schema plus version 1 make the file look like a first-schema
        // database to the helper that opens it next.
        first.setVersion(1);
        first.close();

        DatabaseHelper upgraded = new DatabaseHelper(app(), "first.db");
        // The fetch reads the upgraded, still empty tables. Zero rows with no exception shows the
        // upgrade left them queryable.
        assertEquals(0, upgraded.fetchYappsAndInstallations().getCount());
        upgraded.close();
    }
}
