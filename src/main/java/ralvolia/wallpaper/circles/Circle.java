/*
 * Models one circle at a random spot that grows and then fades, advanced lazily with no timer:
 * each call to getRadius or getAlpha checks the clock and applies at most one step once
 * frameMillis have passed since that getter's own last step. getRadius grows the radius, and
 * reaching maxRadius switches on fading. getAlpha then lowers alpha by 5 per step and, at zero,
 * respawns the circle with fresh random values. Both getters must be polled, and fading starts
 * only after getRadius has pushed the radius to the maximum.
 */
package ralvolia.wallpaper.circles;

import java.util.Random;

class Circle {

    private int x;
    private int y;
    private long lastTime;
    private long alphaLastTime;
    private int radius;
    private int maxRadius;
    private long delay;
    private int speed;
    private int colorNum;
    private int alpha;
    private int frameMillis;
    private boolean isStartAlpha;

    private int screenWidth;
    private int screenHeight;

    private Random random = new Random();

    Circle(int screenWidth, int screenHeight, int frameMillis) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.frameMillis = frameMillis;
        x = random.nextInt(screenWidth);
        y = random.nextInt(screenHeight);
        lastTime = System.currentTimeMillis();
        alphaLastTime = System.currentTimeMillis();
        radius = 0;
        // nextInt needs a positive bound, so screenWidth must be at least 4; maxRadius may be 0,
        // which starts fading after the first growth step.
        maxRadius = random.nextInt(screenWidth / 4);
        // The start is held back 0, 1000, 2000, 3000 or 4000 ms, and until then both getters
        // return values unchanged.
        delay = System.currentTimeMillis() + (random.nextInt(5) * 1000);
        speed = (random.nextInt(3) + 1);
        alpha = 255;
        colorNum = random.nextInt(5);
    }

    int getX() {
        return x;
    }

    int getY() {
        return y;
    }

    int getColorNum() {
        return colorNum;
    }

    int getRadius() {
        if(System.currentTimeMillis() < delay) {
            return radius;
        }
        if(System.currentTimeMillis() >= lastTime + frameMillis) {
            radius += speed;
            if(radius >= maxRadius && !isStartAlpha) {
                isStartAlpha = true;
            }
            lastTime = System.currentTimeMillis();
        }
        return radius;
    }

    int getAlpha() {
        if(System.currentTimeMillis() < delay) {
            return alpha;
        }
        if(System.currentTimeMillis() >= alphaLastTime + frameMillis) {
            // From 255 in steps of 5, alpha reaches 0 after 51 steps; reset then runs inside this
            // call, so the 255 returned belongs to the respawned circle.
            if(isStartAlpha) { alpha -= 5; }
            if(alpha <= 0) { reset(); }
            alphaLastTime = System.currentTimeMillis();
        }
        return alpha;
    }

    private void reset() {
        x = random.nextInt(screenWidth);
        y = random.nextInt(screenHeight);
        lastTime = System.currentTimeMillis();
        radius = 0;
        // Respawns bound the maximum radius by a third of the width, not the quarter used at
        // construction.
        maxRadius = random.nextInt(screenWidth / 3);
        delay = System.currentTimeMillis() + (random.nextInt(5) * 1000);
        speed = (random.nextInt(3) + 1);
        alpha = 255;
        colorNum = random.nextInt(5);
        isStartAlpha = false;
    }

}
