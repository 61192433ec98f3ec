/*
 * Builds a full-screen editor on a black background. From top to bottom it holds a bar with
 * cancel, title and save, then a preview line, a text input, and a scrolling grid of font sample
 * buttons, each stacked by a BELOW rule that points at the id of the child above it. A font
 * service supplies parallel arrays of asset font names and gradient color pairs. The first entry
 * styles the preview at build time, and each grid button restyles the preview with its own entry.
 * Save and cancel notify the registered actions, if any, and hide the soft keyboard; the caller
 * can then read the typed text and the preview's Paint.
 */
package com.solvalix.view.word;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvalix.service.FTSysFontsService;
import com.raldefen.android.PSSolvalix.R;
import com.solvalix.util.FTViewsID;

/**
 * when the word is add or be double taped, this view will show up
 * 
 */
public class PathWordEditView extends RelativeLayout implements android.view.View.OnClickListener {
  
  Button cancelButton = null;// cancel button
  Button saveButton = null;// save button
  RelativeLayout topBarLayout = null;// top bar layout
  TextView titleTextView = null;// title text view
  EditText textInputTextView = null;// editable text view
  /**
   * Stays null until setPathWordEditActions is called; onClick then skips the callback but still
   * hides the keyboard.
   */
  PathWordEditActions editActions = null;// path word edit action

  /**
   * Its Paint object is what getSelectedWordPaint hands out, so font taps made later in this view
   * still change a Paint the caller already holds.
   */
  PreviewTextView previewTextView = null;//text to show off
  ScrollView fontsButtonScrollView = null;//font buttons to choose
  
  /**
   * Created lazily in initEditTextView and reused by onClick to map a button index back to a font
   * name and its colors.
   */
  FTSysFontsService fontsService = null;//fonts service
  
  
  /**
   * Constructor to init the views currently
   * 
   * @param context
   */
  public PathWordEditView(Context context) {
    super(context);

    // set background black
    this.setBackgroundColor(Color.BLACK);

    // initiate views
    initTopBarViews(context);
    // Must run after initTopBarViews, because the preview is placed below topBarLayout.getId(); in
    // the other order topBarLayout is still null and that call throws a NullPointerException.
    initEditTextView(context);
  }

  /**
   * set the path word edit action
   * 
   * @param actions word edit action
   */
  public void setPathWordEditActions(PathWordEditActions actions) {
    editActions = actions;
  }

  /**
   * Each block is guarded by a null check, so a repeat call adds nothing. The blocks must stay in
   * this order because each one anchors below the id of a child built by the block before it.
   */
  private void initEditTextView(Context context) {
    
    if (previewTextView == null) {
      previewTextView = new PreviewTextView(context);
      previewTextView.setText(context.getString(R.string.factory_word_PreviewText));
      // These ids only need to differ from each other and from the font button ids. onClick treats
      // any id at or above the font button start id as a font button, so every other id here must stay below that.
      previewTextView.setId(FTViewsID.pathWordEditIDGroup.path_word_edit_preview_text_id);
      RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
          LayoutParams.WRAP_CONTENT);
      rparams.addRule(RelativeLayout.BELOW, topBarLayout.getId());
      
      this.addView(previewTextView, rparams);
    }
    
    if (textInputTextView == null) {
      textInputTextView = new EditText(context);
      textInputTextView.setHint(context.getString(R.string.factory_word_eth));
      textInputTextView.setId(FTViewsID.pathWordEditIDGroup.path_word_edit_input_text_id);
      RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
          LayoutParams.WRAP_CONTENT);
      rparams.addRule(RelativeLayout.BELOW, previewTextView.getId());
      
      this.addView(textInputTextView, rparams);
    }
    
    if (fontsButtonScrollView == null) {
      fontsButtonScrollView = new ScrollView(context);
      fontsButtonScrollView.setId(FTViewsID.pathWordEditIDGroup.path_word_edit_fonts_scrollview_id);
      
      if (fontsService == null) {
        fontsService = new FTSysFontsService(context);
      }
      
      // The two arrays are indexed together, so fontColors needs at least as many rows as
      // fontFamily has names, each with at least two colors. An empty font list makes the [0]
      // lookups below throw.
      String[] fontFamily = fontsService.getArtFontFamilyList();
      int[][] fontColors = fontsService.getArtFontColors();
      
      previewTextView.setShaderColor(fontColors[0][0], fontColors[0][1]);
      previewTextView.setTextFont(fontFamily[0]);
      
      //get column and row 
      int lineNum = fontFamily.length / 3;
      
      if (fontFamily.length % 3 > 0) {
        lineNum++;
      }
      
      // One params object with weight 1 is shared by every button and every row, so the buttons in
      // a full row get equal shares of its width.
      LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
      param1.weight = 1;
      
      //font buttons layout
      LinearLayout fontButtonsLayout = new LinearLayout(context);
      fontButtonsLayout.setOrientation(LinearLayout.VERTICAL);
      
      for (int i = 0 ;i < lineNum; i++) {
        
        LinearLayout buttonLayout = new LinearLayout(context);
        
        int hindex = i * 3;
        for (int w = 0; w < 3; w++) {
          int index = hindex + w;
          // Ends the last row early when the font count is not a multiple of three; with 7 fonts,
          // row 2 starts at index 6 and breaks at w=1.
          if (index > fontFamily.length - 1) {
            break;
          }
          
          ImageButton fontButton = new ImageButton(context);
          fontButton.setBackgroundColor(Color.TRANSPARENT);
          // The id carries the font index, and onClick subtracts the same base to get it back.
          fontButton.setId(FTViewsID.pathWordEditIDGroup.path_word_edit_fonts_button_start_id + index);
          fontButton.setOnClickListener(this);
          
          // Each button shows a rendered sample drawn in the font and colors with the same index,
          // not a text label.
          fontButton.setImageBitmap(getFontImage(fontFamily[index], fontColors[index][0], fontColors[index][1]));
          buttonLayout.addView(fontButton, param1);
        }
        
        fontButtonsLayout.addView(buttonLayout, param1);
      }
      
      // A ScrollView takes a single direct child, so all rows are first gathered into one vertical
      // LinearLayout.
      fontsButtonScrollView.addView(fontButtonsLayout);
      
      RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
          LayoutParams.WRAP_CONTENT);
      rparams.addRule(RelativeLayout.BELOW, textInputTextView.getId());
      
      this.addView(fontsButtonScrollView, rparams);
      
    }
    
  }
  
  /**
   * Renders "abc" into a new 100x60 bitmap, centred at x=50 with its baseline at y=50. The
   * vertical gradient runs from color0 at y=0 to color1 at y=50 and then mirrors, so anything
   * below the baseline shades back toward color0.
   */
  private Bitmap getFontImage(String fontName, int color0, int color1) {
    
    Bitmap fontBitmap = Bitmap.createBitmap(100, 60, Config.ARGB_8888);
    Canvas c = new Canvas(fontBitmap);
    
    Paint p = new Paint();
    p.setAntiAlias(true);
    
    Typeface font = Typeface.createFromAsset(this.getContext().getAssets(), fontName);
    p.setColor(Color.WHITE);
    p.setTypeface(font);
    p.setTextSize(40);
    p.setTextAlign(Paint.Align.CENTER);
    
    LinearGradient shader = new LinearGradient(0, 0, 0, 50, color0, color1,
        Shader.TileMode.MIRROR);
    p.setShader(shader);
    
    c.drawText("abc", 50, 50, p);
        
    return fontBitmap;
    
  }
  
  /**
   * Only the bar itself gets an id, since later siblings just need to anchor below it; the buttons
   * and title are placed by rules relative to the bar.
   */
  private void initTopBarViews(Context context) {

    if (this.topBarLayout == null) {
      topBarLayout = new RelativeLayout(context);
      topBarLayout.setId(FTViewsID.pathWordEditIDGroup.path_word_edit_topbar_id);

      // set background black
      topBarLayout.setBackgroundColor(Color.BLACK);

      // init cancel button
      if (cancelButton == null) {
        cancelButton = new Button(context);
        cancelButton.setOnClickListener(this);
        cancelButton.setText(context.getString(R.string.cancel_button_text));
      }

      // init save button
      if (saveButton == null) {
        saveButton = new Button(context);
        saveButton.setOnClickListener(this);
        saveButton.setText(context.getString(R.string.fac_compare_btn_ok_str));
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
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
      params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      saveButton.setGravity(Gravity.CENTER);
      topBarLayout.addView(saveButton, params);

      // add cancel button to views
      RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
      params1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      cancelButton.setGravity(Gravity.CENTER);
      topBarLayout.addView(cancelButton, params1);

      // add title text view to views
      RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      params2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      topBarLayout.addView(titleTextView, params2);

      // add top bar layout
      RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
          LayoutParams.WRAP_CONTENT);

      // addView without params uses the params already set on the child, which gives the bar the
      // full width.
      topBarLayout.setLayoutParams(params3);
      this.addView(topBarLayout);
    }
  }

  /**
   * Uses the input field's window token. With HIDE_NOT_ALWAYS, a keyboard that was shown with
   * SHOW_FORCED stays up.
   */
  void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(
        Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(this.textInputTextView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }
  
  /*
   * (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View button) {
    // Buttons are matched by identity first, so cancel and save need no ids; only other views
    // reach the id test below.
    if (button == this.cancelButton) {
      if (editActions != null) {
        editActions.pathWordEditorCancel();
      }
      
      this.hideKeyboard();
    } else if (button == this.saveButton) {
      if (editActions != null) {
        editActions.pathWordEditorSaved();
      }

      this.hideKeyboard();
    } else if (button.getId() >= FTViewsID.pathWordEditIDGroup.path_word_edit_fonts_button_start_id) {
      
      // With start id B, a tap on the button with id B+4 gives 4, which selects fontFamily[4] and
      // fontColors[4]. The arrays are fetched again here, so the service must return them in the
      // same order as when the grid was built.
      int buttonID = button.getId() - FTViewsID.pathWordEditIDGroup.path_word_edit_fonts_button_start_id;
      
      String[] fontFamily = fontsService.getArtFontFamilyList();
      int[][] fontColors = fontsService.getArtFontColors();
      
      // Both setters call invalidate, so the preview redraws with the new font and gradient
      // together.
      previewTextView.setTextFont(fontFamily[buttonID]);
      previewTextView.setShaderColor(fontColors[buttonID][0], fontColors[buttonID][1]);
      
    }
  }
  
  /**
   * Returns the preview's own Paint object rather than a snapshot, so it carries whatever font and
   * gradient were last picked.
   */
  public Paint getSelectedWordPaint() {
    return this.previewTextView.getCurrentPaint();
  }
  
  /**
   * Returns only what was typed, an empty string if nothing was; the hint text is never included.
   */
  public String getTextEdited() {
    Editable str = this.textInputTextView.getText();
    return str.toString();
  }
  
  /**
   * Replaces TextView's own text rendering with a single drawText using mPaint, so the font and
   * gradient come only from setTextFont and setShaderColor. The 100px minimum height leaves room
   * for 50px text on a baseline at 75.
   */
  private class PreviewTextView extends TextView {
    Paint mPaint = null;
    LinearGradient mShader = null;
    
    public PreviewTextView(Context context) {
      super(context);
      
      this.setMinimumHeight(100);
      
      this.setBackgroundColor(Color.TRANSPARENT);
      
      mPaint = new Paint();
      mPaint.setTextAlign(Align.LEFT);
      mPaint.setTextSize(50f);
      mPaint.setColor(Color.WHITE);
      
    }
    
    public void setShaderColor(int color0, int color1) {
      // The gradient spans y 0 to 50 in view coordinates while the baseline sits at 75. With
      // mirror tiling, the band from 50 to 100, where much of the glyphs fall, runs from color1
      // back toward color0.
      mShader = new LinearGradient(0, 0, 0, 50, color0, color1,
          Shader.TileMode.MIRROR);
      
      mPaint.setShader(mShader);
      
      this.invalidate();
    }
    
    public void setTextFont(String fontName) {      
      Typeface font = Typeface.createFromAsset(this.getContext().getAssets(), fontName);

      mPaint.setTypeface(font);
      
      this.invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) { 
      
      // Draws from x=0 on a fixed baseline of y=75, and super.onDraw is not called.
      canvas.drawText((String)getText(), 0, 75, mPaint); 
      
    }
    
    public Paint getCurrentPaint() {
      return mPaint;
    }
    
  }
  
}
