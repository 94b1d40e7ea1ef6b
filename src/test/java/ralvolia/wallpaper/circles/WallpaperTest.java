/*
 * Checks the wallpaper engine's drawing by rendering into a 200 by 300 bitmap, and checks the
 * Circle and CircleClick lifecycles directly. Before each test an engine is created, sized to the
 * bitmap and made visible, which draws its first frame at once. The frames helper then advances
 * both real time and the main looper to run further posted frames. Pixel checks compare exact
 * colors from the set 1 or set 2 palettes, drawn for real in native graphics mode.
 */
package ralvolia.wallpaper.circles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    private final Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
    private CirclesWallpaperService.Engine engine;

    @Before
    public void startEngine() {
        Canvas canvas = new Canvas(bitmap);
        // lockCanvas returns a canvas on the bitmap, and any other method, such as
        // unlockCanvasAndPost, returns null, so each frame stays in the bitmap.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? canvas : null);
        engine = Robolectric.setupService(CirclesWallpaperService.class).onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, 0, 200, 300);
        // Showing loads set 1 by default and draws the first frame synchronously.
        engine.onVisibilityChanged(true);
    }

    private void frames(int count) throws InterruptedException {
        for(int i = 0; i < count; i++) {
            // Each step waits one frame period in real time, then runs the main looper's tasks due
            // within one period, which includes the reposted frame.
            Thread.sleep(CirclesWallpaperService.FRAME_MILLIS);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(CirclesWallpaperService.FRAME_MILLIS));
        }
    }

    /**
     * Counts pixels that equal color exactly, alpha included.
     */
    private int pixels(int color) {
        int[] pixels = new int[200 * 300];
        bitmap.getPixels(pixels, 0, 200, 0, 0, 200, 300);
        int count = 0;
        for(int pixel : pixels) { if(pixel == color) count++; }
        return count;
    }

    @Test
    public void drawsGrowingCirclesInTheChosenColors() throws Exception {
        int[] set1 = CirclesWallpaperService.setColors(RuntimeEnvironment.getApplication(), 1);
        frames(1);
        // Background slot 0 of set 1 must cover more than half the bitmap after one frame.
        assertTrue(pixels(set1[0]) > 200 * 300 / 2);
        int circlePixels = 0;
        // Waits up to 150 frames for any pixel drawn exactly in one of the five circle colors.
        for(int i = 0; i < 150 && circlePixels == 0; i++) {
            frames(1);
            for(int c = 1; c < 6; c++) circlePixels += pixels(set1[c]);
        }
        assertTrue(circlePixels > 0);

        CirclesWallpaperService.prefs(RuntimeEnvironment.getApplication()).edit()
                .putInt(CirclesWallpaperService.COLOR_SET, 2).putInt(CirclesWallpaperService.BG_COLOR, 3).commit();
        // The hide and show cycle reloads the preferences and redraws at once, so slot 3 of set 2
        // is checked with no frame wait.
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        assertTrue(pixels(CirclesWallpaperService.setColors(RuntimeEnvironment.getApplication(), 2)[3]) > 200 * 300 / 2);
    }

    @Test
    public void touchStartsACircleAtThePoint() throws Exception {
        int bg = CirclesWallpaperService.setColors(RuntimeEnvironment.getApplication(), 1)[0];
        // A touch-down at (120, 70) must change that pixel from the background within three
        // frames.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 70, 0));
        frames(3);
        assertNotEquals(bg, bitmap.getPixel(120, 70));
    }

    @Test
    public void circlesGrowFadeAndComeBackGrowingAgain() throws Exception {
        Circle[] circles = new Circle[50];
        int[] lives = new int[50];
        int[] lastAlpha = new int[50];
        // Large width, height 100 and frame time 0; lastAlpha starts at 255, so the first reading
        // cannot count as a rise.
        for(int i = 0; i < 50; i++) { circles[i] = new Circle(300000, 100, 0); lastAlpha[i] = 255; }
        // Polls for up to nine seconds of real time.
        long end = System.currentTimeMillis() + 9000;
        while(System.currentTimeMillis() < end) {
            for(int i = 0; i < 50; i++) {
                int radius = circles[i].getRadius(), alpha = circles[i].getAlpha();
                // A rise in alpha counts as a new life. In the first life after the first rise,
                // the first reading below 255 right after a reading of 255 must show a radius
                // above 3.
                if(alpha > lastAlpha[i]) { lives[i]++; }
                else if(lives[i] == 1 && alpha < 255 && lastAlpha[i] == 255) {
                    // back elsewhere, it grows to its new maximum (almost never 3 or less) before it fades
                    assertTrue(radius > 3);
                    return;
                }
                lastAlpha[i] = alpha;
            }
        }
        fail("no circle came back and grew again");
    }

    @Test
    public void touchCircleEndsCleared() {
        // Screen width 400, touch at (10, 20), frame time 0.
        CircleClick circle = new CircleClick(400, 10, 20, 0);
        int radius = 0, alpha = 255;
        // Reads radius and alpha until the circle reports clear, at most 1000 times; the last
        // reading must be fully faded with a positive radius.
        for(int i = 0; i < 1000 && !circle.getIsClear(); i++) {
            radius = circle.getRadius();
            alpha = circle.getAlpha();
        }
        assertTrue(circle.getIsClear());
        assertTrue(radius > 0);
        assertEquals(0, alpha);
    }
}
