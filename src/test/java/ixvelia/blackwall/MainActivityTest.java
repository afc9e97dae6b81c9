/*
 * Robolectric tests that start the app through its launch intent, scroll the grid and check the
 * cells and their downloads. A loopback HTTP server set as the JVM's proxy answers every image
 * request and records each request's Cache-Control header. The static map is filled on server
 * threads and read by the tests on the main thread.
 */
package ixvelia.blackwall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Stands in for the image host through an HTTP proxy on loopback: 51.jpg is missing, all else is a PNG. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String HOST = "http://images.example/black/";
    private static final Map<String, String> cacheControlByUrl = new ConcurrentHashMap<>();

    @BeforeClass
    public static void startImageHost() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/loader.png"));
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/", exchange -> {
            String url = exchange.getRequestURI().toString();
            // Through a proxy the request line carries the absolute URL, so the whole URL is
            // compared.
            boolean missing = url.equals(HOST + "51.jpg");
            // A length of -1 sends no body, so the 404 has nothing to write.
            exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : png.length);
            if (!missing) exchange.getResponseBody().write(png);
            exchange.close();
            // Concatenating with "" stores "null" when the header is absent, because
            // ConcurrentHashMap rejects null values.
            cacheControlByUrl.put(url, "" + exchange.getRequestHeaders().getFirst("Cache-Control"));
        });
        host.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + host.getAddress().getPort());
    }

    @Test
    public void browsesTheWallpapersInAGridOfReusedCells() {
        GridView grid = launchGrid();
        assertEquals(ImageAdapter.mThumbIds.length, ((ImageAdapter) grid.getAdapter()).getCount());
        ImageView first = (ImageView) grid.getChildAt(0);
        assertEquals(220, first.getLayoutParams().width);
        assertEquals(220, first.getLayoutParams().height);
        assertEquals(ImageView.ScaleType.CENTER_CROP, first.getScaleType());
        // Scrolling 440 px moves two 220 px rows, so the first cell is reused for a later
        // position.
        grid.scrollListBy(440);
        assertTrue(grid.getPositionForView(first) > 0);
    }

    @Test
    public void loadsEachThumbnailFromTheImageHostAndKeepsTheLoaderWhenItIsMissing() {
        GridView grid = launchGrid();
        ImageView cell = scrollTo(grid, 19);
        Drawable loader = cell.getDrawable();
        // Until its download arrives, the cell shows the loader resource.
        assertEquals(R.drawable.loader, shadowOf(loader).getCreatedFromResId());
        waitFor(() -> cell.getDrawable() != loader);
        // The assertion ties position 19 to 21.jpg.
        assertEquals("no-store", cacheControlByUrl.get(HOST + "21.jpg"));

        ImageView missing = scrollTo(grid, 48);
        Drawable placeholder = missing.getDrawable();
        // Waits until the request for the missing image has reached the host; the extra rounds
        // give any late delivery time to land.
        waitFor(() -> cacheControlByUrl.containsKey(HOST + "51.jpg"));
        for (int i = 0; i < 10; i++) idle();
        assertSame(placeholder, missing.getDrawable());
    }

    private static GridView launchGrid() {
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ixvelia.blackwall");
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        ViewGroup content = Robolectric.buildActivity(MainActivity.class, start).setup().get()
                .findViewById(android.R.id.content);
        idle();
        return (GridView) content.getChildAt(0);
    }

    private static ImageView scrollTo(GridView grid, int position) {
        grid.setSelection(position);
        idle();
        // Child indices count from the first visible position: if 16 is first, position 19 is
        // child 3.
        return (ImageView) grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    /** Picasso downloads on its own threads and delivers through delayed messages. */
    private static void waitFor(BooleanSupplier done) {
        // Gives up after 100 rounds, about 5 s of real sleeping.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) idle();
        assertTrue(done.getAsBoolean());
    }

    private static void idle() {
        // Runs main-looper messages due within 100 ms of fake time; the real sleep lets background
        // threads progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
    }
}
