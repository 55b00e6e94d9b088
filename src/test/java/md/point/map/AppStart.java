/*
 * Launches one activity under Robolectric, then follows the chain of started services and
 * activities for up to five hops, giving each activity up to three seconds to start the next. The
 * last activity reached is drawn again and again for three seconds into a bitmap, which is written
 * as a PNG. Its visible texts and content descriptions, the texts of any dialog still showing and
 * the stub server's request log are then printed.
 */
package md.point.map;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): the host launches the manifest's launcher activity, or the
 * activity named by -Dstart, with the stub server running, follows the activities and services it
 * starts, and saves the last screen as target/start.png and prints its texts.
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class AppStart {

    /**
     * The flag is true only when -Dstart names MainActivity; any other start, or none, builds the
     * rule with false.
     */
    @Rule
    public ServerRule rule = new ServerRule(MainActivity.class.getName().equals(System.getProperty("start")));

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start");
        // Without -Dstart the package manager's launch intent is used; with it, an explicit intent
        // is built from the given class name.
        Intent intent = name == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        Activity activity = launch(intent);
        // At most five hops, so activities that keep starting one another still end the loop.
        for (int i = 0; i < 5; i++) {
            Intent service = shadowOf(app).getNextStartedService();
            // Each hop creates only the next started service, if any, and gives it one start
            // command with flags 0 and start id 1.
            if (service != null) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
            }
            // Splash screens go on after a delay.
            Activity current = activity;
            long end = System.currentTimeMillis() + 3_000;
            // current is copied because the lambda needs an effectively final variable. The wait
            // ends once this activity has started another, or after three seconds.
            ServerRule.await(() -> System.currentTimeMillis() > end || shadowOf(current).peekNextStartedActivity() != null);
            Intent next = shadowOf(current).getNextStartedActivity();
            // An intent without a component, such as an implicit view intent, names no class to
            // build here, so the chain stops and the intent is printed.
            if (next == null || next.getComponent() == null) {
                if (next != null) System.out.println("Started elsewhere: " + next);
                break;
            }
            activity = launch(next);
        }
        Activity shown = activity;
        View root = shown.getWindow().getDecorView();
        // One bitmap, sized from the decor view after setup().visible(), is reused for every
        // redraw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The screen is drawn again as time goes on, as a device does, for views that load what
        // they show while they draw (map tiles).
        long end = System.currentTimeMillis() + 3_000;
        // The condition turns true only after three seconds, so each check before then draws the
        // whole screen once more.
        ServerRule.await(() -> {
            root.draw(new Canvas(bitmap));
            return System.currentTimeMillis() > end;
        });
        // A relative path, so the file lands in the target folder under the working directory.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + shown.getClass().getName() + " saved as " + png.getAbsolutePath());
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog over it:");
            printTexts(dialog.getWindow().getDecorView());
        }
        System.out.println("Server requests: " + rule.server.requests);
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // A TextView with text prints that text; any other view, or an empty TextView, prints its
        // content description when it has one. Children of a ViewGroup are then visited in order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  view: " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
