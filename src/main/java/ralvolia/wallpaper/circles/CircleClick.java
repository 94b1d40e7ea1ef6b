/*
 * Models a circle spawned at a given touch point that grows and fades in the same lazy,
 * clock-checked way as Circle, but with no start delay and no respawn. When alpha reaches zero it
 * sets a flag that the owner reads through getIsClear to drop it. Each getter applies at most one
 * step per frameMillis, so both must be polled.
 */
package ralvolia.wallpaper.circles;

import java.util.Random;

class CircleClick {

    private int x;
    private int y;
    private long lastTime;
    private long alphaLastTime;
    private int radius;
    private int maxRadius;
    private int speed;
    private int colorNum;
    private int alpha;
    private int frameMillis;
    private boolean isStartAlpha;
    private boolean isClear;

    CircleClick(int screenWidth, int x, int y, int frameMillis) {
        this.x = x;
        this.y = y;
        this.frameMillis = frameMillis;
        lastTime = System.currentTimeMillis();
        alphaLastTime = System.currentTimeMillis();
        radius = 0;
        Random random = new Random();
        maxRadius = random.nextInt(screenWidth / 4);
        // Grows 3 to 5 per step, faster than Circle's 1 to 3.
        speed = (random.nextInt(3) + 3);
        alpha = 255;
        colorNum = random.nextInt(5);
        isClear = false;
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
        if(System.currentTimeMillis() >= alphaLastTime + frameMillis) {
            // The alpha > 0 guard stops the decrement at 0, so a cleared circle keeps returning 0.
            if(isStartAlpha && alpha > 0) { alpha -= 5; }
            if(alpha <= 0) { isClear = true; }
            alphaLastTime = System.currentTimeMillis();
        }
        return alpha;
    }

    boolean getIsClear() {
        return isClear;
    }

}
