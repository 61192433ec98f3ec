/*
 * Builds the row in code: the icon on the left, the name over the info in the middle and the lock
 * mark on the right. It then fills the row through the same setters a caller uses to update it.
 */
package com.raldefen.android.photoalbum.views.album.tablecell;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldefen.android.PSSolvalix.R;

/**
 * A row of the album list: the first photo's icon, the album's name and photo count, and a lock
 * mark when that photo is locked.
 */
public class AlbumSelectCellView extends LinearLayout {
	private ImageView icon;
	private TextView title;
	private TextView info;
	private ImageView lock;

	public AlbumSelectCellView(Context context, String title, String info, String imagePath,
			boolean lock) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// 60 density-independent pixels: at density 2.0 the icon is 120 by 120 pixels.
		int size = (int) (60 * context.getResources().getDisplayMetrics().density);
		icon = new ImageView(context);
		icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(icon, new LayoutParams(size, size));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		// A sixth of the icon size, 20 pixels at density 2.0, separates the text from the icon.
		texts.setPadding(size / 6, 0, 0, 0);
		this.title = new TextView(context);
		this.title.setTextColor(Color.BLACK);
		this.info = new TextView(context);
		this.info.setTextColor(Color.DKGRAY);
		texts.addView(this.title);
		texts.addView(this.info);
		// Zero width with weight 1 gives the text column all the remaining width, which pushes the
		// lock mark to the right edge.
		addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		this.lock = new ImageView(context);
		this.lock.setImageResource(R.drawable.album_lock);
		addView(this.lock);

		setmTitle(title);
		setmInfo(info);
		setmImg(imagePath);
		setLock(lock);
	}

	public void setmTitle(String title) {
		this.title.setText(title);
	}

	public void setmInfo(String info) {
		this.info.setText(info);
	}

	/**
	 * An empty path clears the icon.
	 */
	public void setmImg(String imagePath) {
		// A null path throws at length(); a file that can't be decoded also leaves the icon empty,
		// because decodeFile returns null.
		icon.setImageBitmap(imagePath.length() > 0 ? BitmapFactory.decodeFile(imagePath) : null);
	}

	public void setLock(boolean locked) {
		// INVISIBLE rather than GONE keeps the mark's space, so the text width is the same whether
		// the row is locked or not.
		lock.setVisibility(locked ? View.VISIBLE : View.INVISIBLE);
	}
}
