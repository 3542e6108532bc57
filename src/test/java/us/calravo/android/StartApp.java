/*
 * Runs as a JUnit test but serves as a launcher. It launches the app and idles the main looper,
 * then prints each screen's visible texts split into menu and other entries, and saves a PNG of
 * its window. If the home screen started another activity, that activity is started and shown too.
 */
package us.calravo.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README, "Start"), not a test: starts the app from its launcher against the stand-in API
 * server, prints what the home screen and the welcome tour that it opens show, and writes their screenshots.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws IOException {
        Activity home = launch().get();
        show(home, "start.png");
        // peek leaves the started intent in place, so startNext can still take it.
        if (shadowOf(home).peekNextStartedActivity() != null) {
            show(startNext(home).get(), "welcome.png");
        }
    }

    private static void show(Activity activity, String png) throws IOException {
        idle();
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        List<String> menu = new ArrayList<>();
        collect(decor, texts, menu);
        System.out.println("== " + activity.getClass().getSimpleName());
        System.out.println("texts: " + texts);
        System.out.println("menu: " + menu);

        // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode on the class
        // is what makes draw render real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The output folder comes from the start.dir system property, defaults to target, and is
        // created if missing.
        Path dir = Paths.get(System.getProperty("start.dir", "target"));
        Files.createDirectories(dir);
        try (OutputStream out = new FileOutputStream(dir.resolve(png).toFile())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + dir.resolve(png));
    }

    private static void collect(View view, List<String> texts, List<String> menu) {
        // A hidden view, or one with no part on screen, is skipped together with its whole
        // subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            (view.getParent() instanceof ActionMenuView ? menu : texts).add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, menu);
            }
        }
    }
}
