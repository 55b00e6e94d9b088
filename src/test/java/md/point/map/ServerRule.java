package md.point.map;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import md.point.map.server.StubServer;
import md.point.map.utils.StringUtils;

/**
 * Runs the stub server for a test and points the app at it through the server setting (the older
 * screen's hosts reach it through the test hosts file, on port 80).
 */
public class ServerRule extends ExternalResource {

    public StubServer server;

    /** Whether the server also answers on port 80, for the older screen's hosts. */
    private final boolean port80;

    public ServerRule() {
        this(false);
    }

    public ServerRule(boolean port80) {
        this.port80 = port80;
    }

    @Override
    protected void before() throws Exception {
        server = port80 ? StubServer.startWithPort80() : StubServer.start(0);
        if (port80) {
            // The older screen's map keeps its tiles on the device's storage, so it is mounted;
            // and its file decoding is set up on the main thread first (Robolectric's native
            // graphics abort when the map's loader threads set it up).
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            File png = File.createTempFile("tile", ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            BitmapFactory.decodeFile(png.getPath());
            png.delete();
        }
        System.setProperty(StringUtils.SERVER_PROPERTY, server.url());
    }

    @Override
    protected void after() {
        System.clearProperty(StringUtils.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Runs the main looper, its clock going on, while answers and background work come back, until
     * done holds; fails after 10 s.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
