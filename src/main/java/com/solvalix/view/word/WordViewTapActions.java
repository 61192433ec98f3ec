package com.solvalix.view.word;

/**
 * Actions for word view touch actions
 */
public interface WordViewTapActions {

  /**
   * double tap
   */
  public void handleDoubleTap();
  
  /**
   * finger touching in
   */
  public void handleTapingIn();
  
}
