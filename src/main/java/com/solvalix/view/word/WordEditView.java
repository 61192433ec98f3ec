package com.solvalix.view.word;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldefen.android.PSSolvalix.R;
import com.solvalix.util.FTViewsID;

/**
 * when the word is add or be double taped, this view will show up
 * 
 */
public class WordEditView extends RelativeLayout implements
    android.view.View.OnClickListener {
  
  Button cancelButton = null;// cancel button
  Button saveButton = null;// save button
  RelativeLayout topBarLayout = null;// top bar layout
  TextView titleTextView = null;// title text view
  EditText textInputTextView = null;// editable text view
  WordEditActions editActions = null;// word edit action

  /**
   * Constructor to init the views currently
   * 
   * @param context
   */
  public WordEditView(Context context) {
    super(context);

    // set background nearly opaque black
    this.setBackgroundColor(0xFA000000);

    // initiate views
    initTopBarViews(context);
    // initTopBarViews must come first, because the input is placed below topBarLayout's id.
    initEditTextView(context);
  }

  /**
   * set the word edit action
   * 
   * @param actions word edit action
   */
  public void setWordEditActions(WordEditActions actions) {
    editActions = actions;
  }

  /**
   * Show keyboard
   */
  public void showKeyBoard() {
    InputMethodManager imm = (InputMethodManager) this.getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);

    // The input field always exists here, since the constructor creates it.
    imm.showSoftInput(this.textInputTextView, 0);
  }

  private void initEditTextView(Context context) {
    if (textInputTextView == null) {
      textInputTextView = new EditText(context);
      // A transparent background with white text lets the input sit on the dark parent background.
      textInputTextView.setBackgroundColor(Color.TRANSPARENT);
      textInputTextView.setTextColor(Color.WHITE);

      RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(
          LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
      rparams.addRule(RelativeLayout.BELOW, topBarLayout.getId());

      this.addView(textInputTextView, rparams);
    }
  }

  /**
   * set the text shown as hint in the editor
   * 
   */
  public void setTextToEdit(String text) {
    // The text only becomes the hint, so getTextEdited returns just what was typed, or an empty
    // string if nothing was typed.
    this.textInputTextView.setHint(text);
  }

  /**
   * get the current text
   * 
   * @return text entered
   */
  public String getTextEdited() {
    Editable str = this.textInputTextView.getText();

    return str.toString();
  }

  private void initTopBarViews(Context context) {

    if (this.topBarLayout == null) {
      topBarLayout = new RelativeLayout(context);
      // This id anchors the input's BELOW rule and must be unique among this layout's children.
      topBarLayout.setId(FTViewsID.wordEditIDGroup.word_edit_topbar_id);

      // set background image
      topBarLayout.setBackgroundResource(R.drawable.fa_base_sl_bg);

      // init cancel button
      if (cancelButton == null) {
        cancelButton = new Button(context);
        cancelButton.setOnClickListener(this);
        cancelButton.setBackgroundResource(R.drawable.fa_base_qx_btn);
      }

      // init save button
      if (saveButton == null) {
        saveButton = new Button(context);
        saveButton.setOnClickListener(this);
        saveButton.setBackgroundResource(R.drawable.fa_base_yy_btn);
      }

      // init title text view
      if (titleTextView == null) {
        titleTextView = new TextView(context);
        titleTextView.setText(context.getString(R.string.FacWord_EditTextTitle));
        titleTextView.setTextSize(26);
      }

      // add save button to views
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // The 6px margins keep the button off the bar's top and bottom edges.
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
      params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      params.setMargins(0, 6, 0, 6);
      saveButton.setGravity(Gravity.CENTER);
      topBarLayout.addView(saveButton, params);

      // add cancel button to views
      RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
      params1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      params1.setMargins(0, 6, 0, 6);
      cancelButton.setGravity(Gravity.CENTER);
      topBarLayout.addView(cancelButton, params1);

      // add title text view to views
      RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      params2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      topBarLayout.addView(titleTextView, params2);

      // add top bar layout
      RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
          LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

      topBarLayout.setLayoutParams(params3);
      this.addView(topBarLayout);
    }
  }

  void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) this.getContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(
        this.textInputTextView.getWindowToken(),
        InputMethodManager.HIDE_NOT_ALWAYS);
  }
  
  /*
   * (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View button) {
    // The listener is optional. The callback always runs before the keyboard is hidden.
    if (button == this.cancelButton) {
      if (editActions != null) {
        editActions.wordEditorCancel();
      }

      this.hideKeyboard();
    } else if (button == this.saveButton) {
      if (editActions != null) {
        editActions.wordEditorSaved();
      }

      this.hideKeyboard();
    }
  }
}
