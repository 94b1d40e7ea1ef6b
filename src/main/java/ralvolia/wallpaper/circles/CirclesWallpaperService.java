/*
 * Runs a live wallpaper that animates a fixed number of circles plus one circle per touch-down, in
 * colors read from shared preferences. The static helpers build a six-color palette from an array
 * resource named setN or from saved custom slots, and the settings activity uses them too. Each
 * engine rebuilds its circles when the surface size changes and reloads the palette whenever it
 * becomes visible. It then drives itself through a Handler: run draws one frame and reposts itself
 * every FRAME_MILLIS while visible. The background takes one palette slot and circles use the
 * other five.
 */
package ralvolia.wallpaper.circles;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Iterator;

public class CirclesWallpaperService extends WallpaperService {

    // preferences written by the settings screen and read by the engine
    static final String PREFS = "circles";
    static final String COLOR_SET = "color_set"; // 1..N, or 0 for the custom set
    static final String BG_COLOR = "bg_color"; // index 0..5 in the current set
    static final String CUSTOM_COLOR = "custom_color"; // + index 0..5

    /**
     * Delay between frames in milliseconds, also handed to every Circle and CircleClick.
     */
    static final int FRAME_MILLIS = 20;
    /**
     * Number of background circles created on each surface change.
     */
    static final int CIRCLES = 20;

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, MODE_PRIVATE);
    }

    /**
     * Looks up the array named set plus colorSet by name at runtime, so colorSet 2 gives
     * array/set2, and parses its first six strings with Color.parseColor; the array must exist and
     * hold at least six valid color strings, or the lookup or the parse throws.
     */
    static int[] setColors(Context context, int colorSet) {
        int resId = context.getResources().getIdentifier(context.getPackageName() +
                ":array/set" + colorSet, null, null);
        String[] colorResource = context.getResources().getStringArray(resId);
        int[] colorList = new int[6];
        for(int i = 0; i < 6; i++){
            colorList[i] = Color.parseColor(colorResource[i]);
        }
        return colorList;
    }

    // the saved custom colors; set 1's before any were saved
    static int[] customColors(Context context) {
        SharedPreferences prefs = prefs(context);
        // Starting from set 1 means any slot that was never saved keeps set 1's color; the keys
        // run from custom_color0 to custom_color5.
        int[] colorList = setColors(context, 1);
        for(int i = 0; i < 6; i++){
            colorList[i] = prefs.getInt(CUSTOM_COLOR + i, colorList[i]);
        }
        return colorList;
    }

    @Override
    public Engine onCreateEngine() {
        return new CirclesEngine();
    }

    /**
     * The Handler binds to the looper of the thread that creates the engine, so each posted frame
     * runs on that thread.
     */
    class CirclesEngine extends Engine implements Runnable {
        private final Handler handler = new Handler();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ArrayList<Circle> circles = new ArrayList<>();
        private final ArrayList<CircleClick> circleClicks = new ArrayList<>();
        /**
         * Set by onSurfaceChanged; run skips drawing while it is null.
         */
        private SurfaceHolder holder;
        /**
         * Passed to each CircleClick created on touch.
         */
        private int screenWidth;
        /**
         * Six colors reloaded on each show; bgColor indexes into it.
         */
        private int[] colorList;
        private int bgColor;
        /**
         * Only while this is true does run repost itself.
         */
        private boolean visible;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this call onTouchEvent receives no events.
            setTouchEventsEnabled(true);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.holder = holder;
            screenWidth = width;
            // Clearing first replaces the circles rather than adding another CIRCLES on every size
            // change; each new circle is built for the new width and height.
            circles.clear();
            for(int i = 0; i < CIRCLES; i++){
                circles.add(new Circle(width, height, FRAME_MILLIS));
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Drops any pending frame, so showing twice never leaves two frame chains running and
            // hiding stops the loop.
            handler.removeCallbacks(this);
            if(visible) {
                SharedPreferences prefs = prefs(CirclesWallpaperService.this);
                int colorSet = prefs.getInt(COLOR_SET, 1);
                colorList = colorSet == 0 ? customColors(CirclesWallpaperService.this) :
                        setColors(CirclesWallpaperService.this, colorSet);
                // Because preferences are reloaded here, a change saved in the settings appears
                // the next time the wallpaper is shown.
                bgColor = prefs.getInt(BG_COLOR, 0);
                // Draws the first frame at once; run then schedules the rest.
                run();
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // Only the initial touch-down starts a circle; moves and lifts are ignored.
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                circleClicks.add(new CircleClick(screenWidth, (int) event.getX(), (int) event.getY(), FRAME_MILLIS));
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Going through the hide path removes the pending frame and clears visible, so no
            // frame runs after destruction.
            onVisibilityChanged(false);
        }

        @Override
        public void run() {
            // When no canvas is available the frame is skipped, but the next one is still
            // scheduled below.
            Canvas canvas = holder == null ? null : holder.lockCanvas();
            if(canvas != null) {
                // Filling the whole canvas first erases the previous frame.
                canvas.drawColor(colorList[bgColor]);
                for(Circle circle : circles) {
                    drawCircle(canvas, circle.getX(), circle.getY(), circle.getRadius(),
                            circle.getAlpha(), circle.getColorNum());
                }
                // Touch circles are drawn over the background circles; a circle that reports
                // itself clear is removed after its last draw, through the iterator so the loop
                // raises no ConcurrentModificationException.
                for(Iterator<CircleClick> it = circleClicks.iterator(); it.hasNext();) {
                    CircleClick circle = it.next();
                    drawCircle(canvas, circle.getX(), circle.getY(), circle.getRadius(),
                            circle.getAlpha(), circle.getColorNum());
                    if(circle.getIsClear()) { it.remove(); }
                }
                // Must follow every successful lockCanvas to post the frame.
                holder.unlockCanvasAndPost(canvas);
            }
            if(visible) { handler.postDelayed(this, FRAME_MILLIS); }
        }

        // colorNum 0..4 picks one of the five colors of the set other than the background
        private void drawCircle(Canvas canvas, int x, int y, int radius, int alpha, int colorNum) {
            // Skips the background slot: with bgColor 2, colorNum 0 and 1 map to slots 0 and 1,
            // while 2, 3 and 4 map to 3, 4 and 5, so a circle never takes the background color.
            paint.setColor(colorList[colorNum < bgColor ? colorNum : colorNum + 1]);
            paint.setAlpha(alpha);
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
