package com.solvalix.view.imageElement;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * Text element that picks the largest font size whose wrapped string fits its frame, then draws it
 * line by line.
 */
public class ZoomRotateEditStringView extends ZoomRotateEditView {
	private String stringElement = null;
	private Paint mTextPaint = new Paint();
	Rect fontBounds = new Rect();

	public ZoomRotateEditStringView(String string, RectF frame, float originx,
			float originy) {
		// fontBounds stays empty until resizeElement runs, so text drawn before that uses a 5 px
		// line pitch.
		super(frame, originx, originy);
		stringElement = string;
		mTextPaint.setTextSize(30);
		mTextPaint.setColor(Color.BLUE);
	}

	public void setStringElement(String string) {
		this.stringElement = string;
		resizeElement(elementFrame);
	}

	public void refreshTextRect() {
		resizeElement(elementFrame);
	}

	public void setTextColor(int red, int green, int blue) {
		mTextPaint.setARGB(255, red, green, blue);
	}

	public void setTextFont(Typeface font) {
		mTextPaint.setTypeface(font);
	}

	public String getStringElement() {
		return stringElement;
	}

	@Override
	public void drawElementInRect(Canvas canvas, RectF elementRect) {
		// Line pitch is the whole string's measured height plus 5 px. Width is reduced by the same
		// amount: a 20 px high string in a 300 px frame wraps at 275 px.
		float ydis = fontBounds.height() + 5;
		float pgwidth = elementRect.width() - ydis;
		float X = elementRect.left, Y = elementRect.top + ydis;
		AjustDrawString(canvas, mTextPaint, stringElement, pgwidth, X, Y, ydis);
	}

	// Draws the text line by line, wrapping at line width or at '\n'.
	public void AjustDrawString(Canvas canvas, Paint paint, String strText,
			float linewd, float x, float y, float yDis) {
		String subStr;
		while (true) {
			int nPos = ChangLine(strText, paint, linewd);
			if (nPos == 0) {
				canvas.drawText(strText, x, y, paint);
				break;
			} else {
				// A break at '\n' returns the index just past it, so the newline is left out of
				// the drawn line.
				if (strText.charAt(nPos - 1) == '\n')
					subStr = strText.substring(0, nPos - 1);
				else
					subStr = strText.substring(0, nPos);
			}
			canvas.drawText(subStr, x, y, paint);
			strText = strText.substring(nPos, strText.length());
			y += yDis;
		}
	}

	// Returns the index where the next line starts, or 0 if the rest fits.
	public int ChangLine(String str, Paint paint, float linewd) {
		int i, j = 0;
		Rect bounds = new Rect();
		for (i = 0; i < str.length(); i++) {
			if (str.charAt(i) == '\n') {
				j = i + 1;
				break;
			}
			// Measures characters 0..i. The first prefix wider than linewd ends the line before
			// character i, which keeps at least one character a line.
			paint.getTextBounds(str, 0, i + 1, bounds);
			if (bounds.width() > linewd) {
				j = Math.max(i, 1);
				break;
			}
		}
		return j;
	}

	@Override
	public void resizeElement(RectF elementRect) {
		int MaxSize = 200;
		int MinSize = 0;
		int InputFontSize = 200 / 2;
		mTextPaint.setTextSize(InputFontSize);
		// stringElement.length() throws if the string is null.
		mTextPaint.getTextBounds(stringElement, 0, stringElement.length(),
				fontBounds);
		int oldFontSize = InputFontSize;
		float MiniBounderSizeWidth = Math.max(elementRect.width(), 1);
		float MiniBounderSizeHeight = Math.max(elementRect.height(), 1);
		float ydis = fontBounds.height() + 5;
		float width = Math.max(MiniBounderSizeWidth - ydis, 1);
		// The line count is estimated as the unwrapped width divided by the line width, rounded
		// up, plus one line per '\n': 560 px of text at 275 px gives 3 lines.
		int breaks = stringElement.split("\n", -1).length - 1;
		float lineNum = (float) Math.ceil(fontBounds.width() / width) + breaks;
		float heightElement = lineNum * ydis;
		// Binary search for the largest font size whose wrapped text fits.
		while (MaxSize > MinSize + 1) {
			// A fit must leave half a line pitch free at the bottom.
			if (heightElement > elementRect.height() - ydis / 2) {
				MaxSize = InputFontSize;
			} else {
				MinSize = InputFontSize;
			}
			InputFontSize = (MaxSize + MinSize) / 2;
			mTextPaint.setTextSize(InputFontSize);
			mTextPaint.getTextBounds(stringElement, 0, stringElement.length(),
					fontBounds);
			ydis = fontBounds.height() + 5;
			width = Math.max(MiniBounderSizeWidth - ydis, 1);
			lineNum = (float) Math.ceil(fontBounds.width() / width) + breaks;
			heightElement = lineNum * ydis;
			// Stops once the midpoint no longer changes.
			if (oldFontSize == InputFontSize) {
				break;
			}
			oldFontSize = InputFontSize;
		}
		// The paint and fontBounds are left at the chosen size; drawElementInRect takes its line
		// pitch from fontBounds.
		mTextPaint.setTextSize(InputFontSize);
		mTextPaint.getTextBounds(stringElement, 0, stringElement.length(),
				fontBounds);
	}
}
