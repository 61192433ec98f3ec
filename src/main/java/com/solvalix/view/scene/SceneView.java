/*
 * Composes the original picture under a cover bitmap into an off-screen bitmap, resBitmap, and
 * shows that bitmap scaled into coverRect on screen. setSceneCoverView fits the picture into a
 * default rect. The first onLayout records the view bounds, sizes resBitmap from the cover's size
 * and places coverRect; coverBitmap must be set before that layout. Touches are mapped from screen
 * to resBitmap coordinates: a drag starting on the rotate handle scales and turns the picture
 * about its centre, any other drag moves it, and each change redraws resBitmap through
 * drawEditingImage.
 */
package com.solvalix.view.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.solvalix.util.DisplaySupport;
import com.solvalix.util.FTMathUtil;
import com.solvalix.util.ProjectUtil;
import com.solvalix.view.base.TapDetectingView;
import com.raldefen.android.PSSolvalix.R;

public class SceneView extends TapDetectingView {
    /**
     * Bounds of resBitmap at the origin; defaultImageRect, rotateRect and mapped touch points all
     * use this coordinate space.
     */
    RectF resRect = null;
    Bitmap resBitmap = null;
    Canvas resCanvas = null;

    /**
     * Where the picture is drawn inside resBitmap; translateCurrentRect moves it and
     * scaleCurrentRect resizes it.
     */
    RectF defaultImageRect = null;
    /**
     * Where resBitmap is shown in the view, in view coordinates.
     */
    RectF coverRect = null;
    RectF screenRect = null; // the view's drawable rectangel.
    Bitmap coverBitmap = null;
    /**
     * Degrees the picture is turned about the centre of defaultImageRect.
     */
    float rotateAngle = 0;
    /**
     * rotateRect is the handle's 80 by 80 hit area in resBitmap coordinates. rotateRectOnScreen is
     * where the handle bitmap is drawn in the view, and it stays null until first computed.
     */
    RectF rotateRect = new RectF(), rotateRectOnScreen;
    Bitmap rotateBitmap;
    boolean isRotating;
    /**
     * Finger angle, in degrees, from the last touch event; atan2 keeps it within -180 to 180.
     */
    double prevAng;

    public SceneView(Context context) {
        super(context);
        rotateBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.fac_handle_rotate);
        // Clears no paint flags and sets anti-aliasing and bitmap filtering on any canvas it is
        // applied to.
        flagsDrawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the first layout records bounds; later layouts keep the old screenRect and
        // composite.
        if (screenRect == null) {
            setViewRect(new RectF(left, top, right, bottom));
            invalidate();
        }
    }

    private void setViewRect(RectF viewRect) {
        if (screenRect == null) {
            screenRect = new RectF(viewRect);
        }
        screenRect.set(viewRect);
        refreshCoverRect();
    }

    private void refreshCoverRect() {
        // coverBitmap is read here, so setSceneCoverView must run before the first layout, or this
        // throws NullPointerException.
        int w = coverBitmap.getWidth();
        int h = coverBitmap.getHeight();
        // The cover's pixel size is read as dip, so resBitmap gets more pixels on denser screens
        // than the cover bitmap has.
        w = DisplaySupport.dipToPx(getContext(), w);
        h = DisplaySupport.dipToPx(getContext(), h);
        coverRect = ProjectUtil.calcuateRectOfPicture(coverBitmap, screenRect,
                20, 20);

        // Fallback that lays the picture over the whole cover when setSceneCoverView has not
        // computed a fit.
        if (defaultImageRect == null) {
            defaultImageRect = new RectF(coverRect);
        }

        // The old composite is recycled before a new one replaces it, so each cover change holds
        // only one resBitmap.
        if (resBitmap != null && !resBitmap.isRecycled()) {
            resBitmap.recycle();
            resBitmap = null;
            resCanvas = null;
            resRect = null;
        }
        System.gc();

        resBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        resCanvas = new Canvas(resBitmap);
        resRect = new RectF(0, 0, w, h);
        resCanvas.drawColor(Color.WHITE);
        resCanvas.setDrawFilter(flagsDrawFilter);
        drawEditingImage(resCanvas);
        invalidate();
    }

    @Override
    public void releaseObjects() {
        super.releaseObjects();
        // The composite is not recycled when it is the same object as the modify bitmap, which
        // imageDO still refers to.
        if (resBitmap != null && resBitmap != imageDO.getModifyBitmap()
                && !resBitmap.isRecycled()) {
            resBitmap.recycle();
            resBitmap = null;
            resCanvas = null;
            resRect = null;
        }

        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
        if (rotateBitmap != null && !rotateBitmap.isRecycled()) {
            rotateBitmap.recycle();
            rotateBitmap = null;
        }
        System.gc();
    }

    public void setSceneCoverView(Bitmap pic, RectF defaultRect) {
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
            coverBitmap = null;
            System.gc();
        }
        coverBitmap = pic;

        // With no default rect, the picture is fitted into 320 by 480 dip.
        if (defaultRect == null) {
            defaultRect = new RectF(0, 0, DisplaySupport.dipToPx(
                    this.getContext(), 320), DisplaySupport.dipToPx(
                    this.getContext(), 480));
        }

        // The larger ratio is used so the picture fills the rect and overflows on one axis. For a
        // 320 by 480 rect and a 640 by 640 picture, the ratios are 0.5 and 0.75, giving 480 by 480
        // at x = 160 - 240 = -80, y = 0.
        float times1 = defaultRect.width() / getOrginPicture().getWidth();
        float times2 = defaultRect.height() / getOrginPicture().getHeight();
        float w, h, x, y;
        if (times1 > times2) {
            w = defaultRect.width();
            h = times1 * getOrginPicture().getHeight();
        } else {
            h = defaultRect.height();
            w = times2 * getOrginPicture().getWidth();
        }

        x = defaultRect.centerX() - w / 2;
        y = defaultRect.centerY() - h / 2;
        defaultImageRect = new RectF(x, y, x + w, y + h);
        rotateAngle = 0;

        // Before the first layout there are no screen bounds, so onLayout builds the composite
        // later.
        if (screenRect != null) {
            refreshCoverRect();
        }
    }

    private void drawEditingImage(Canvas canvas) {
        // White first, then the turned picture, then the cover stretched over all of resRect on
        // top, so only the cover's transparent parts show the picture.
        canvas.drawColor(Color.WHITE);
        canvas.save();

        // The rotation is confined to the picture by save and restore, so the cover is always
        // drawn upright.
        canvas.rotate(rotateAngle, defaultImageRect.centerX(),
                defaultImageRect.centerY());
        canvas.drawBitmap(getOrginPicture(), null, defaultImageRect, null);
        canvas.rotate(-rotateAngle, defaultImageRect.centerX(),
                defaultImageRect.centerY());
        canvas.restore();

        canvas.drawBitmap(coverBitmap, null, resRect, null);
    }

    /** 绘制图像 */
    @Override
    protected void onDraw(Canvas canvas) {
        if (screenRect != null) {
            canvas.setDrawFilter(flagsDrawFilter);
            canvas.drawBitmap(resBitmap, null, coverRect, null);
            // The handle is hidden during a drag or rotation, and stays hidden until a position
            // has been computed.
            if (!oneFingerMoveStart && !isRotating && rotateRectOnScreen != null) {
                canvas.drawBitmap(rotateBitmap, null, rotateRectOnScreen, null);
            }
        }
    };

    /** 保存当前图像 */
    @Override
    public Bitmap saveCurrentImage() {
        // Returns the live composite; later edits draw into this same bitmap, and releaseObjects
        // recycles it.
        return resBitmap;
    };

    public void showRotateButton() {
        // Needs screenRect, coverRect and resRect, so it only works after the first layout.
        refreshRotate();
        refreshRotateRectOnScreen();
    }

    public void scaleCurrentRect(float times) {
        // Scales about the centre. For 200 by 100 at (50, 50) with times 1.5, the result is 300 by
        // 150 at (0, 25), and the centre stays at (150, 100).
        float w = defaultImageRect.width() * times;
        float h = defaultImageRect.height() * times;
        float x = defaultImageRect.left - (w - defaultImageRect.width()) / 2;
        float y = defaultImageRect.top - (h - defaultImageRect.height()) / 2;
        float r = x + w, b = y + h;
        defaultImageRect.set(x, y, r, b);
    }

    public void translateCurrentRect(float translateX, float translateY) {
        float l = defaultImageRect.left + translateX, t = defaultImageRect.top
                + translateY;
        float r = defaultImageRect.right + translateX, b = defaultImageRect.bottom
                + translateY;
        defaultImageRect.set(l, t, r, b);
        // Moving repositions the handle right away; scaling does not, and the rotate drag relies
        // on oneFingerTouchEnd to reposition it.
        refreshRotate();
        refreshRotateRectOnScreen();
    }

    private void refreshRotateRectOnScreen() {
        // Maps the handle's centre from resBitmap into view coordinates and centres the handle
        // bitmap there at its own pixel size, independent of rotateRect's 80 by 80.
        float[] p = FTMathUtil.coverPointInRectToRect(rotateRect.centerX(),
                rotateRect.centerY(), resRect, coverRect);
        p[0] -= rotateBitmap.getWidth() / 2f;
        p[1] -= rotateBitmap.getHeight() / 2f;
        rotateRectOnScreen = new RectF(p[0], p[1], p[0]
                + rotateBitmap.getWidth(), p[1] + rotateBitmap.getHeight());
    }

    private void refreshRotate() {
        // The view's centre expressed in resBitmap coordinates.
        float[] sCenter = FTMathUtil.coverPointInRectToRect(
                screenRect.centerX(), screenRect.centerY(), coverRect, resRect);
        float[] center = { defaultImageRect.centerX(),
                defaultImageRect.centerY() };
        // When the picture's centre is within 5 units of the view's centre, the handle sits at π/4
        // radians (down and right, since y grows downward); otherwise the direction comes from
        // FTMathUtil.PolarPosition of the two centres.
        float angle = (float) (Math.PI / 4);
        if (FTMathUtil.distanceBetweenPoint(sCenter, center) > 5) {
            angle = FTMathUtil.PolarPosition(center, sCenter);
        }
        float imagew = defaultImageRect.width();
        float imageh = defaultImageRect.height();
        // Half the picture's diagonal puts the handle at a corner's distance: a 300 by 400 picture
        // gives 250.
        float dis = FloatMath.sqrt((imagew * imagew + imageh * imageh)) / 2;
        float times = coverRect.width() / resRect.width();
        float sdis = dis * times;
        // keep the rotate handle within the screen
        if (sdis > screenRect.width() / 2 - 10) {
            // Caps the on-screen distance at half the screen width minus 10. For a 400-wide screen
            // and times 0.5, dis becomes at most 190 / 0.5 = 380.
            dis = (screenRect.width() / 2 - 10) / times;
        }

        float cx = center[0] + FloatMath.cos(angle) * dis, cy = center[1]
                + FloatMath.sin(angle) * dis;
        // The hit area is always 80 by 80 resBitmap units, whatever the picture's scale.
        float rLeft = cx - 40, rTop = cy - 40, rRight = cx + 40, rBottom = cy + 40;
        rotateRect.set(rLeft, rTop, rRight, rBottom);
    }

    private void resetRotateRect() {
        refreshRotate();
        refreshRotateRectOnScreen();
    }

    @Override
    public void oneFingerTouchBegan(MotionEvent event) {
        float x = event.getX(), y = event.getY();

        // Touch points are converted to resBitmap coordinates so they compare directly with
        // rotateRect and defaultImageRect.
        float[] p = FTMathUtil.coverPointInRectToRect(x, y, coverRect, resRect);
        prevFinger1X = p[0];
        prevFinger1Y = p[1];
        if (isInRect(prevFinger1X, prevFinger1Y, rotateRect)) {
            isRotating = true;
            float midx = (defaultImageRect.centerX());
            float midy = (defaultImageRect.centerY());
            // Seeds the angle and distance that oneFingerTouchMove compares against, so the first
            // move produces a change relative to this touch.
            prevAng = Math.atan2(midy - prevFinger1Y, midx - prevFinger1X)
                    * 180 / Math.PI;
            prevPointsDistance = calculateDistance(prevFinger1X, prevFinger1Y,
                    midx, midy);
        } else {
            isRotating = false;
        }
        drawEditingImage(resCanvas);
        invalidate();
    }

    @Override
    public void oneFingerTouchMove(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        float[] p = FTMathUtil.coverPointInRectToRect(x, y, coverRect,
                resRect);
        // While the base class's isMoving is set, the whole move is ignored.
        if (!isMoving) {
            if (isRotating) {
                float fingerx = p[0], fingery = p[1];
                float midx = (defaultImageRect.centerX());
                float midy = (defaultImageRect.centerY());
                float distance = calculateDistance(fingerx, fingery, midx, midy);
                float zoomTimes = 1;
                // Scaling follows the ratio of finger distances from the centre: moving from 100
                // to 120 units gives 1.2. A zero previous distance falls back to 1 to avoid
                // dividing by zero.
                if (prevPointsDistance != 0) {
                    zoomTimes = distance / prevPointsDistance;
                }
                this.scaleCurrentRect(zoomTimes);
                prevPointsDistance = distance;

                double ang = Math.atan2(midy - fingery, midx - fingerx)
                        * 180 / Math.PI;

                // Crossing atan2's ±180 seam gives deltas such as -179 - 179 = -358, which draws
                // the same as +2.
                rotateAngle += (float) (ang - prevAng);
                prevAng = ang;
                invalidate();
            } else if (oneFingerMoveStart) {
                float dx = p[0] - prevFinger1X, dy = p[1] - prevFinger1Y;
                this.translateCurrentRect(dx, dy);
                invalidate();
                prevFinger1X = p[0];
                prevFinger1Y = p[1];
            } else {
                // The first move only records the point and marks the drag as started, so the
                // picture does not jump from where the finger first landed.
                prevFinger1X = p[0];
                prevFinger1Y = p[1];
                oneFingerMoveStart = true;
            }
            // resBitmap is redrawn after every handled move, so onDraw shows the new position.
            drawEditingImage(resCanvas);

        }
    }

    @Override
    public void oneFingerTouchEnd(MotionEvent event) {
        // Clearing both flags lets onDraw show the handle again, at the position computed just
        // after.
        isRotating = false;
        oneFingerMoveStart = false;
        resetRotateRect();
        invalidate();
    }

    public boolean isInRect(float x, float y, RectF rect) {
        // The comparisons are strict, so points exactly on an edge count as outside.
        if (x > rect.left && x < rect.right && y > rect.top && y < rect.bottom) {
            return true;
        }
        return false;
    }

    @Override
    public void twoFingerTouchMove(MotionEvent event) {
    }

    public void cancelEditScene() {
    }

    public void saveScene() {
    }

    public void backToEditScene() {
    }

    public void backToShowScrlView() {
    }

}
