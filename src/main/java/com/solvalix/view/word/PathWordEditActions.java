package com.solvalix.view.word;

/**
 * path word edit view action
 */
public interface PathWordEditActions {
  
  /**
   * when the word will be saved and closed the edit view, here to call
   *
   */
  public void pathWordEditorSaved();
  
  /**
   * when the word will be cancelled and close the edit view, here to call
   */
  public void pathWordEditorCancel();
  

}
