/*
 * Produces a tilt-shift effect: a blurred copy covers the picture except for a sharp circle or
 * band whose position and size follow drags handled by a ZoomAreaController. drawResultImage
 * refills mBitmap with the blur and XOR-paints a gradient shape into it, which removes the blur
 * where the gradient is opaque. resBitmap then receives the original with mBitmap over it and,
 * while editing, the controller's handles. changeOperationType chooses between the base view's pan
 * and zoom and a circular or linear controller, and the touch methods route each gesture to one or
 * the other.
 */
package com.solvalix.view.scene;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.solvalix.service.FTColorFXService;
import com.solvalix.util.CircularZoomAreaController;
import com.solvalix.util.FTMathUtil;
import com.solvalix.util.LinearZoomAreaController;
import com.solvalix.util.ZoomAreaController;
import com.solvalix.util.ZoomAreaControllerState;
import com.solvalix.view.base.TapDetectingView;

@SuppressLint("WrongCall")
public class TiltShiftView extends TapDetectingView {
    protected Path mPath;
    /**
     * Blur layer with the sharp area cut out, laid over the original in resBitmap.
     */
    protected Bitmap mBitmap;
    protected Canvas mCanvas;
    protected Paint mPaint;
    Bitmap blurBitmap = null;
    Canvas resCanvas = null;
    /**
     * Final image, both shown by onDraw and returned by saveCurrentImage.
     */
    Bitmap resBitmap = null;
    /**
     * Pixel bounds of the picture; controllers and mapped touch points use this space.
     */
    protected RectF resRectF = null;
    /**
     * Null in zoom mode. Circular and linear modes always have one, which the touch methods
     * dereference without checks.
     */
    ZoomAreaController zoomController = null;
    private TiltShiftOperationType operationType = TiltShiftOperationType.zoom;
    FTColorFXService fxService;

    public TiltShiftView(Context context) {
        super(context);
        fxService = new FTColorFXService(context);
        // orginPicture is read right after super, so it must already be non-null then.
        resBitmap = Bitmap.createBitmap(orginPicture.getWidth(),
                orginPicture.getHeight(), Bitmap.Config.ARGB_8888);
        resCanvas = new Canvas(resBitmap);
        resRectF = new RectF(0, 0, resBitmap.getWidth(), resBitmap.getHeight());
        resCanvas.drawBitmap(this.getOrginPicture(), 0, 0, null);

        mBitmap = Bitmap.createBitmap(orginPicture.getWidth(),
                orginPicture.getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mCanvas.drawBitmap(orginPicture, 0, 0, null);
        // blurred copy of the picture
        blurBitmap = fxService.getEffectedImageByImageWithValue(
                1002, orginPicture, 4);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStyle(Paint.Style.FILL);

        // With an opaque destination, XOR leaves alpha 1 - source alpha: opaque white clears the
        // blur to transparent, and transparent white leaves the blur intact.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
    }

    @Override
    /** 绘制图像 */
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(resBitmap, null, getCurrentRect(), null);
    };

    /**
     * 保存当前图像，
     */
    @Override
    public Bitmap saveCurrentImage() {
        // Redraws without the controller so its handles are not saved; the returned bitmap is the
        // same one the view keeps drawing into.
        drawResultImage(false);
        return resBitmap;
    }

    public void changeOperationType(TiltShiftOperationType type) {
        this.operationType = type;
        // Switching to zoom drops the controller and redraws nothing, so resBitmap keeps the last
        // effect until reset.
        if (operationType == TiltShiftOperationType.zoom) {
            zoomController = null;
        }

        if (operationType == TiltShiftOperationType.circular) {
            zoomController = null;
            // Each switch builds a new controller at the picture's centre with the argument 100,
            // discarding the previous area.
            zoomController = new CircularZoomAreaController(new float[] {
                    resRectF.centerX(), resRectF.centerY() }, 100);
        } else if (operationType == TiltShiftOperationType.linear) {
            zoomController = null;
            zoomController = new LinearZoomAreaController(new float[] {
                    resRectF.centerX(), resRectF.centerY() }, 100);
        }

        if (zoomController != null) {
            this.drawResultImage(true);
            this.invalidate();
        }
    }

    @Override
    public void oneFingerTouchBegan(MotionEvent event) {
        if (operationType == TiltShiftOperationType.zoom) {
            super.oneFingerTouchBegan(event);
        } else {
            float x = event.getX(), y = event.getY();
            // Converts the touch from the on-screen rect to picture pixels, the space the
            // controller works in.
            float[] p = FTMathUtil.coverPointInRectToRect(x, y, currentRect,
                    resRectF);
            // The controller classifies the touch here and keeps that state for the following
            // moves.
            ZoomAreaControllerState state = zoomController.touchBegan(p);
            if (state == ZoomAreaControllerState.TOUCH_OUTSIDE) {
                super.oneFingerTouchBegan(event);
            } else if (state == ZoomAreaControllerState.MOVING) {
                p[0] = zoomController.centerPoint[0];
                p[1] = zoomController.centerPoint[1];
                this.drawResultImage(true);
            }
            this.invalidate();
        }
    }
    
    /**
     *  draw Result image
     * @param drawController
     */
    @SuppressLint("WrongCall")
    private void drawResultImage(boolean drawController) {
        // Without a blurred copy the original is used, so the effect shows no visible difference.
        if (blurBitmap != null) {
            mCanvas.drawBitmap(blurBitmap, 0, 0, null);
        } else {

            mCanvas.drawBitmap(orginPicture, 0, 0, null);

        }
        if (zoomController != null
                && operationType == TiltShiftOperationType.circular) {
            // Opaque at the centre and transparent at the radius, so the picture is fully sharp in
            // the middle and blends into the blur at the edge.
            RadialGradient r = new RadialGradient(
                    zoomController.centerPoint[0],
                    zoomController.centerPoint[1], zoomController.currentRadius,
                    0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.MIRROR);

            mPaint.setShader(r);
            mCanvas.drawCircle(zoomController.centerPoint[0],
                    zoomController.centerPoint[1], zoomController.currentRadius,
                    mPaint);
        } else if (zoomController != null
                && operationType == TiltShiftOperationType.linear) {
            // Transparent, opaque, transparent between the two vertex points, so the band is
            // sharpest along its middle line.
            int[] colors = { 0x00FFFFFF, 0xFFFFFFFF, 0x00FFFFFF };

            LinearGradient r = new LinearGradient(
                    zoomController.vertexPoints[0],
                    zoomController.vertexPoints[1],
                    zoomController.vertexPoints[2],
                    zoomController.vertexPoints[3], colors, null,
                    Shader.TileMode.MIRROR);
            mPaint.setShader(r);
            // A stroke twice the radius wide makes the band reach one radius on each side of the
            // line.
            mPaint.setStrokeWidth(zoomController.currentRadius * 2);
            float[] line = ((LinearZoomAreaController) zoomController)
                    .getCurrentLine(resRectF);
            mCanvas.drawLine(line[0], line[1], line[2], line[3], mPaint);
        }
        // The original goes underneath, so the cut-out parts of mBitmap show it through.
        resCanvas.drawBitmap(orginPicture, 0, 0, null);
        resCanvas.drawBitmap(mBitmap, 0, 0, null);
        // Reached only with a non-null controller, because the only caller passing true does so
        // while one exists.
        if (drawController) {
            zoomController.onDraw(resCanvas, resRectF);
        }
    }

    @Override
    public void oneFingerTouchMove(MotionEvent event) {
        if (operationType == TiltShiftOperationType.zoom) {
            super.oneFingerTouchMove(event);
        } else {
            float x = event.getX(), y = event.getY();
            float[] p = FTMathUtil.coverPointInRectToRect(x, y, currentRect,
                    resRectF);
            // Uses the state decided in oneFingerTouchBegan rather than classifying each move
            // again.
            ZoomAreaControllerState state = zoomController.currentControllerState;
            if (state == ZoomAreaControllerState.TOUCH_OUTSIDE) {
                super.oneFingerTouchMove(event);
            } else if (state == ZoomAreaControllerState.MOVING) {
                zoomController.touchMoved(p);
                p[0] = zoomController.centerPoint[0];
                p[1] = zoomController.centerPoint[1];
                this.drawResultImage(true);
            } else if (state == ZoomAreaControllerState.ZOOMING_ROTATING) {
                zoomController.touchMoved(p);
                p[0] = zoomController.centerPoint[0];
                p[1] = zoomController.centerPoint[1];
                this.drawResultImage(true);
            }
            this.invalidate();
        }
    }

    @Override
    public void oneFingerTouchEnd(MotionEvent event) {
        if (operationType == TiltShiftOperationType.zoom) {
            super.oneFingerTouchEnd(event);
        } else {
            // In controller modes the end of a touch only repaints; the geometry was already
            // updated during the moves.
            this.invalidate();
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Drops any controller, then both buffers are repainted with the original, clearing the
        // effect from the screen.
        changeOperationType(TiltShiftOperationType.zoom);
        mCanvas.drawBitmap(orginPicture, 0, 0, null);
        resCanvas.drawBitmap(orginPicture, 0, 0, null);
        invalidate();
    }

    /**
     * zoom means the base view's pan and zoom, linear uses a sharp band, and circular uses a sharp
     * disc.
     */
    public enum TiltShiftOperationType {
        zoom, linear, circular
    }
}
