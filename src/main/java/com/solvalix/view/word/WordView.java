package com.solvalix.view.word;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.solvalix.view.imageElement.ImageElementView;
import com.solvalix.view.imageElement.ZoomRotateEditStringView;
import com.solvalix.view.imageElement.ZoomRotateEditView;

/**
 * word view. can deal with double tap
 * 
 */
public class WordView extends ImageElementView {
  int count = 0;
  long firClick = 0; // 第一次点击 up-down 的时间
  long secClick = 0; // 第二次点击 up-down 的时间

  WordViewTapActions tapAction = null;
  String currentFont = null;// current font file name
  int[] currentColor = new int[3];// current font color

  /**
   * Constructor
   * 
   * @param context Context
   */
  public WordView(Context context) {
    super(context);
  }

  /**
   * set the current font
   * 
   * @param font font name
   */
  public void setCurrentFont(String font) {
    this.currentFont = font;
  }

  /**
   * set the current font color
   * 
   * @param red red color
   * @param green green color
   * @param blue blue color
   */
  public void setCurrentColor(int red, int green, int blue) {
    currentColor[0] = red;
    currentColor[1] = green;
    currentColor[2] = blue;
  }

  /**
   * set the double tap action
   * 
   * @param actions action with views
   */
  public void setDoubleTapAction(WordViewTapActions actions) {
    tapAction = actions;
  }

  /**
   * Counts ACTION_UP events. A second up within 1000ms of the first fires handleDoubleTap and is
   * not passed to super. Ups at 0ms and 700ms make a double tap. Ups at 0ms and 1200ms reset the
   * counter, so the next up starts over as a first tap.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // if in disable status, no touch operations
    if (isEnabled()) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        if (tapAction != null) {
          // Every down is reported before the base class handles it.
          tapAction.handleTapingIn();
        }
      } else if (MotionEvent.ACTION_UP == event.getAction()) {
        count++;

        if (count == 1) {
          firClick = System.currentTimeMillis(); // 读取第一次 up-down 的时间

        } else if (count == 2) {
          secClick = System.currentTimeMillis();

          if (secClick - firClick < 1000) {
            count = 0;
            firClick = 0;
            secClick = 0;

            if (tapAction != null) {
              tapAction.handleDoubleTap();
            }

            return true;
          } else {
            count = 0;
            firClick = 0;
            secClick = 0;
          }
        }
      }

      // The base class sees events only while enabled.
      super.onTouchEvent(event);
    }

    // always consume the touch
    return true;
  }

  /**
   * return the current selected word
   * 
   * @return current selected word
   */
  public String getCurrentSelectedWord() {
    // A valid selection lies in [elementStartIndex, size). The entry is cast to
    // ZoomRotateEditStringView, so entries in that range must be of that type.
    if (this.curActiveElement < this.elementStartIndex ||
        this.curActiveElement >= this.elementsList.size()) {
      return null;
    } else {
      ZoomRotateEditView zoomEditElement = this.elementsList.get(this.curActiveElement);
      return ((ZoomRotateEditStringView) zoomEditElement).getStringElement();
    }
  }

  /**
   * set the current selected text element
   * 
   * @param string string to set
   */
  public void setCurrentSelectedText(String string) {
    if (this.curActiveElement >= this.elementStartIndex &&
        this.curActiveElement < this.elementsList.size()) {
      ZoomRotateEditView zoomEditElement = this.elementsList.get(this.curActiveElement);
      ((ZoomRotateEditStringView) zoomEditElement).setStringElement(string);
    }
  }

  /**
   * set current selected text color
   * 
   * @param red red color
   * @param green green color
   * @param blue blue color
   */
  public void setCurrentSelectedTextColor(int red, int green, int blue) {
    if (this.elementsList.size() > this.elementStartIndex) {
      if (this.curActiveElement >= this.elementStartIndex &&
          this.curActiveElement < this.elementsList.size()) {
        ZoomRotateEditView zoomEditElement = this.elementsList.get(this.curActiveElement);
        ((ZoomRotateEditStringView) zoomEditElement).setTextColor(red, green, blue);

        this.invalidate();
      }
    }
  }

  /**
   * set current selected text font
   * 
   * @param fontName font name
   */
  public void setCurrentSelectedTextFont(String fontName) {
    if (this.elementsList.size() > this.elementStartIndex) {
      if (this.curActiveElement >= this.elementStartIndex &&
          this.curActiveElement < this.elementsList.size()) {
        ZoomRotateEditView zoomEditElement = this.elementsList.get(this.curActiveElement);

        Typeface font = Typeface.createFromAsset(this.getContext().getAssets(), 
            fontName);
        ((ZoomRotateEditStringView) zoomEditElement).setTextFont(font);

        this.invalidate();
      }
    }
  }

  /**
   * refresh current selected item. recalculate the text outer rect..etc.
   * 
   */
  public void refreshCurSelected() {
    if (this.elementsList.size() > this.elementStartIndex) {
      if (this.curActiveElement >= this.elementStartIndex &&
          this.curActiveElement < this.elementsList.size()) {
        ZoomRotateEditView zoomEditElement = this.elementsList.get(this.curActiveElement);
        ((ZoomRotateEditStringView) zoomEditElement).refreshTextRect();
      }

      // Redrawn whenever the list extends past elementStartIndex, even if no element is selected.
      this.drawResultImage();
      invalidate();
    }
  }

  /**
   * add new element to the word view
   * 
   * @param elementString new string added to view
   */
  public void addNewElement(String elementString) {
    // at most 10 elements
    if (this.elementsList.size() < 10) {
      // The cap of 10 counts every entry in elementsList.
      clearSelected();

      // The new element is half as wide and half as tall as resRectF and centered in it. For
      // example, 800x600 gives a 400x300 rect.
      float imageWidth = this.resRectF.width() / 4;
      float imageHeight = this.resRectF.height() / 4;

      RectF centerRect = new RectF((this.resRectF.centerX() - imageWidth),
          (this.resRectF.centerY() - imageHeight),
          (this.resRectF.centerX() + imageWidth),
          (this.resRectF.centerY() + imageHeight));

      ZoomRotateEditView zoomEditElement = new ZoomRotateEditStringView(elementString,
          centerRect, this.resRectF.left, this.resRectF.top);
      zoomEditElement.startFrameWidth = this.resRectF.width();

      this.elementsList.add(zoomEditElement);

      // cur selected element set
      zoomEditElement.setBeenSelected(true);
      this.curActiveElement = this.elementsList.indexOf(zoomEditElement);

      // zoom times init to 1.0
      zoomEditElement.setZoomTimes(this.resRectF.left, this.resRectF.top, 1f);

      // currentFont must name an asset font before the first element is added.
      Typeface font = Typeface.createFromAsset(this.getContext().getAssets(), 
              currentFont);
      ((ZoomRotateEditStringView) zoomEditElement).setTextFont(font);
      ((ZoomRotateEditStringView) zoomEditElement).setTextColor(currentColor[0],
              currentColor[1], currentColor[2]);

      this.drawResultImage();
      invalidate();
    }
  }

  @Override
  public void releaseObjects() {
    super.releaseObjects();

    this.tapAction = null;
    // After release, setCurrentColor and addNewElement must not be called, as currentColor is
    // null.
    this.currentColor = null;
  }

}
