package com.solvalix.view.word;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.solvalix.util.FTMathUtil;
import com.solvalix.view.base.TapDetectingView;

/**
 * path word view
 * 
 */
public class PathWordView extends TapDetectingView {
  // parameters for use
  Paint mTextPaint = null;// word text paint
  String currText = null;// current text
  Paint mPaint = new Paint();
  Path mPath = new Path();
  Path resPath = new Path();

  protected Canvas resCanvas;
  protected Bitmap resBitmap;

  protected RectF resRectF = null;
  private float resX, resY;

  private static final float TOUCH_TOLERANCE = 4;
  private float mX, mY;

  private float currentPaintSize = 20f;// paint size to draw

  boolean draw_touching_path = false;

  /**
   * Constructor
   * 
   * @param context Context
   */
  public PathWordView(Context context) {
    super(context);

    // create path paint
    mPaint.setAntiAlias(true);
    mPaint.setDither(true);
    mPaint.setColor(Color.TRANSPARENT);
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeJoin(Paint.Join.ROUND);
    mPaint.setStrokeCap(Paint.Cap.ROUND);
    mPaint.setStrokeWidth(40);
    mPaint.setAlpha(0);
    // This paint is used only to show the finger path on the view canvas. It is never drawn onto
    // resBitmap.
    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

    // create result bitmap
    if (resBitmap == null) {
      // orginPicture must already be set when the super constructor returns. resBitmap starts as a
      // copy of it and collects every stamped text.
      resBitmap = Bitmap.createBitmap(this.orginPicture.getWidth(), orginPicture.getHeight(),
          Bitmap.Config.ARGB_8888);
      resCanvas = new Canvas(resBitmap);
      resCanvas.drawBitmap(this.getOrginPicture(), 0, 0, null);// draw original

      resRectF = new RectF(0, 0, resBitmap.getWidth(), resBitmap.getHeight());
    }
  }

  @Override
  public Bitmap saveCurrentImage() {
    return this.resBitmap;
  }

  /**
   * set paint for this view
   * 
   * @param paint text paint
   */
  public void setWordPaint(Paint paint) {
    this.mTextPaint = paint;
  }

  /**
   * text to draw on the path
   * 
   * @param text text to draw
   */
  public void setTextToDraw(String text) {
    this.currText = text;
  }

  @Override
  protected void onDraw(Canvas canvas) {    
    // draw bitmap to mainCanvas
    canvas.drawBitmap(resBitmap, null, getCurrentRect(), null);
    
    if (draw_touching_path) {
      // draw touching path, user can see it!
      canvas.clipRect(this.getCurrentRect());
      canvas.drawPath(this.mPath, this.mPaint);
    }
  }

  /**
   * draw the result image
   * 
   */
  public void drawResultImage() {
    // operations to resultBitmap (paint on the image)
    if (currText != null && mTextPaint != null && resPath != null) {
      resCanvas.drawTextOnPath(currText, resPath, 0, 0, mTextPaint);
    }
  }

  /*
   * (non-Javadoc)
   * @see com.solvalix.view.base.TapDetectingView#oneFingerTouchBegan(android.view.MotionEvent)
   */
  @Override
  public void oneFingerTouchBegan(MotionEvent event) {
    draw_touching_path = true;

    // paint operations
    mPath.reset();
    resPath.reset();

    // mPath stays in view coordinates for on-screen feedback. resPath is in bitmap coordinates and
    // carries the text.
    mPath.moveTo(event.getX(), event.getY());
    resX = event.getX();
    resY = event.getY();

    float[] pt = FTMathUtil.coverPointInRectToRect(event.getX(), event.getY(), currentRect,
        this.resRectF);
    
    // zoomTimes is displayed width / picture width. For example, 200 / 400 = 0.5 makes the stroke
    // 20 / 0.5 = 40.
    float zoomTimes = this.getCurrentRect().width()/ this.getOrginPicture().getWidth();
    mPaint.setStrokeWidth(this.currentPaintSize / zoomTimes);
    resPath.moveTo(pt[0], pt[1]);

    mX = pt[0];
    mY = pt[1];

    invalidate();
  }

  /*
   * (non-Javadoc)
   * @see com.solvalix.view.base.TapDetectingView#oneFingerTouchMove(android.view.MotionEvent)
   */
  @Override
  public void oneFingerTouchMove(MotionEvent event) {
    // paint operation

    if (Math.abs(event.getX() - resX) >= TOUCH_TOLERANCE || Math.abs(event.getY() - resY) >= TOUCH_TOLERANCE) {
      // The screen path grows when either axis moved at least 4. It bends through the last
      // point and ends at the midpoint: moving from (0,0) to (10,8) adds quadTo(0,0,5,4).
      mPath.quadTo(resX, resY, (event.getX() + resX) / 2, (event.getY() + resY) / 2);
      resX = event.getX();
      resY = event.getY();
    }

    // Maps view to bitmap coordinates: (x - left) / zoom. For example, left 20, zoom 0.5 and x 120
    // give 200. resPath grows when either axis moved 4.
    float zoomTimes = this.getCurrentRect().width()/ this.getOrginPicture().getWidth();
    
    //convert coordinate on main view to paint area
    float x = (event.getX() - this.getCurrentRect().left)/zoomTimes;
    float y = (event.getY() - this.getCurrentRect().top)/zoomTimes;
    
    float dx = Math.abs(x - mX);
    float dy = Math.abs(y - mY);
    
    if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
      resPath.quadTo(mX, mY, (mX + x)/2, (mY + y)/2);
      mX = x;
      mY = y;
    }
    
    invalidate();
  }

  /*
   * (non-Javadoc)
   * @see com.solvalix.view.base.TapDetectingView#oneFingerTouchEnd(android.view.MotionEvent)
   */
  @Override
  public void oneFingerTouchEnd(MotionEvent event) {
    draw_touching_path = false;

    // paint operation
    resPath.lineTo(mX, mY);

    // The path is closed to the last point, then the text is stamped once. Nothing is drawn unless
    // both the text and the paint were set.
    this.drawResultImage();

    // reset the paths
    resPath.reset();

    invalidate();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    //if in disable status, no touch operations
    if (!isEnabled()) {
      // Returns false so a disabled view lets touches pass to views below it.
      return false;
    }
    
    return super.onTouchEvent(event);    
  }
  
  @Override
  public void reset() {
    
    // Paints the original over the result, erasing every stamped text.
    this.resCanvas.drawBitmap(this.getOrginPicture(), 0, 0, null);
    invalidate();
  }
  
}
