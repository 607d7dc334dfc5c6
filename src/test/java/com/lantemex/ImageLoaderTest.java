/*
 * Tests ImageLoader under Robolectric. setUp mounts external storage, grants write permission and
 * initialises the shared loader. One test writes a 400×200 PNG and loads it synchronously at
 * 100×100. The other test checks that the loader's disk cache creates, finds and reports files by
 * key.
 */
package com.lantemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** Local images load scaled down to the asked size, and the disk cache finds files by key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {
    private ImageLoader loader;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // getInstance hands back one shared loader, so every test uses the same object, and init
        // runs again before each test.
        loader = ImageLoader.getInstance();
        loader.init(app);
    }

    @Test
    public void loadSyncScalesAFileUrlDownToTheSize() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        // javax.imageio is used because the test runs on a desktop JVM. The 2:1 shape of the image
        // shows how its aspect ratio is kept.
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", file);

        // Picasso refuses blocking loads on the main thread, so the load runs on another one.
        final AtomicReference<Bitmap> result = new AtomicReference<Bitmap>();
        final String url = "file://" + file.getAbsolutePath();
        // The load runs on a worker thread. join waits at most 20 s, so a stuck load leaves result
        // null and fails the assertNotNull below instead of hanging the test.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                result.set(loader.loadSync(url, new ImageSize(100, 100)));
            }
        });
        thread.start();
        thread.join(20000);

        assertNotNull(result.get());
        // Fitting 400×200 into 100×100 divides both sides by 4, which gives 100×50.
        assertEquals(100, result.get().getWidth());
        assertEquals(50, result.get().getHeight());
        // A null url gives null, and this call is made on the test's own thread.
        assertNull(loader.loadSync(null, new ImageSize(100, 100)));
    }

    @Test
    public void diskCacheNamesFilesByKeyAndKeepsTheExtension() throws Exception {
        // diskCache is a field of the loader, read directly from the same package.
        DiskCache cache = loader.diskCache;
        String key = "http://example.invalid/photo/a.jpg";
        assertFalse(cache.contains(key));

        File created = cache.createFile(key);
        // The file name comes from the key but keeps the key's ".jpg" extension.
        assertTrue(created.getName().endsWith(".jpg"));
        assertTrue(cache.contains(key));
        assertEquals(created, cache.getFile(key));
        // A path already inside the cache is taken as it is, not hashed again.
        assertEquals(created, cache.getFile(created.getAbsolutePath()));
        // contains also accepts the absolute path of a file already in the cache.
        assertTrue(cache.contains(created.getAbsolutePath()));
    }
}
