/*
 * Draws a fixed preview image scaled to the screen width with its aspect ratio kept, pinned at the
 * view's top-left corner. When the view is attached, uploadBitmap reads the display width, decodes
 * only the image bounds to work out the height, then decodes the full image and scales it. onDraw
 * just draws that bitmap.
 */
package ralvolia.wallpaper.circles;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

public class HomePreview extends View{

    public Bitmap background;
    public Context context;
    public int screenWidth;
    public int newHeight;

    public HomePreview(Context context) {
        super(context);
        this.context = context;
    }

    public HomePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The context must be an Activity, since the display size comes from its window manager; with
     * any other context the cast fails.
     */
    public void uploadBitmap() {
        Point point = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
        this.screenWidth = point.x;

        final BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
        // height can be found before the full decode.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.home_preview, opts);
        this.newHeight = scaleNewHeight(opts.outWidth, opts.outHeight, this.screenWidth, 0);

        this.background = Bitmap.createScaledBitmap(BitmapFactory.
                decodeResource(getResources(), R.drawable.home_preview),
                this.screenWidth, this.newHeight, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDraw needs background to be non-null, so the bitmap is built as soon as the view is
        // attached.
        uploadBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(this.background, 0, 0, null);
    }

    // height that keeps the old aspect ratio at ratioWidth; ratioHeight is kept when it already scales wider than ratioWidth
    public int scaleNewHeight(int oldWidth, int oldHeight, int ratioWidth, int ratioHeight) {
        float scaleValue = (float) oldHeight / oldWidth;
        // With ratioHeight 0, as uploadBitmap passes it, newWidth is 0 and the width branch is
        // taken. For example, a 1080x1920 image at ratioWidth 720 gives scaleValue 1080 / 1920 =
        // 0.5625, so the height is 720 / 0.5625 = 1280.
        float newWidth = ratioHeight / scaleValue;
        if (newWidth > ratioWidth) { return ratioHeight; }
        else {
            scaleValue = (float) oldWidth / oldHeight;
            return (int) (ratioWidth / scaleValue);
        }
    }

}
