package us.calravo.android;

import android.app.Activity;
import org.junit.Test;

import static org.junit.Assert.*;

public class StartSmokeTest extends AppTest {
    @Test
    public void starts() {
        Activity a = launch().get();
        waitFor(() -> YappCoreApplication.getCurrentActivity() == a);
    }
}
