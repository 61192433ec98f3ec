package com.solvalix.view.word;

/**
 * word edit view action
 */
public interface WordEditActions {
  
  /**
   * when the word will be saved and closed the edit view, here to call
   *
   */
  public void wordEditorSaved();
  
  /**
   * when the word will be cancelled and close the edit view, here to call
   */
  public void wordEditorCancel();
  

}
