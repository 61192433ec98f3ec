/*
 * Builds a collage screen: a frame image with one draggable, polygon-shaped photo view per picked
 * photo, all kept inside an STapViewManageView layer. The constructor computes a screen-size
 * scale, wires a DragController whose listener highlights the polygon under the finger and swaps
 * photos on drop, then loads a random frame and builds the photo views. The `photos` list and the
 * layer's children are kept in the same order, and each child's tag is its index plus 10000, so
 * the index comparisons in drag handling, edit mode and `cancelEdit` all rely on rebuilding both
 * together. `getEditImage` and `getIConEditImage` render the current layout into new bitmaps.
 */
package com.solvalix.photoshake.view.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blahti.example.drag.DragController;
import com.blahti.example.drag.DragSource;
import com.blundell.test.BillingHelper;
import com.solvalix.common.util.MathUtility;
import com.solvalix.photoshake.data.FrameManager;
import com.solvalix.photoshake.data.PhotoFM;
import com.solvalix.photoshake.data.PhotoPickManager;
import com.solvalix.photoshake.widget.STapView;
import com.solvalix.photoshake.widget.STapViewManageView;
import com.raldefen.android.photoshakelib.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoShakeModelView extends LinearLayout {

	/**
	 * Photo data in the same order as the layer's children; null means not yet built, and
	 * `initPhotos` only builds when it is null.
	 */
	protected List<PhotoFM> photos = null;
	protected Bitmap frameBitmap = null;
	protected RelativeLayout displayView;
	private Context mContext;
	public STapViewManageView mDragLayer;
	public boolean mLongClickStartsDrag = false;
	public DragController mDragController;

	PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	/**
	 * Layout index last applied; `randomPosition` keeps drawing until it gets a different one.
	 */
	int prePosIndex = 0;

	/**
	 * Width of the screen in dp divided by 320, never below 1; passed to the photo manager and
	 * used when rendering the icon.
	 */
	float scale;

	public PhotoShakeModelView(Context context) {
		super(context);

		DisplayMetrics dm = new DisplayMetrics();

		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenWidth = dm.widthPixels;

		// Converts pixels to dp: for example, 1080 px at 480 dpi gives 360 dp and a scale of
		// 1.125, while a 320 dp screen gives exactly 1.
		int mWidthDp = screenWidth * 160 / dm.densityDpi;
		scale = mWidthDp / 320f;

		if (scale < 1.0f) {
			scale = 1.0f;
		}

		mDragLayer = new STapViewManageView(context);

		mContext = context;

		mDragController = new DragController(context);

		if (mDragLayer != null) {
			// The listener reads the `mDragLayer` field when each event fires, so it acts on the
			// layer created below, which is the one added to this view and registered as the drop
			// target.
			mDragController.setDragListener(new DragController.DragListener() {
				@Override
				public void onDragStart(DragSource source, Object info,
						int dragAction) {
					// -1 means no polygon is highlighted yet; `onDragEnd` skips the swap while it
					// stays -1.
					lastIndex = -1;
				}

				@Override
				public void onDragEnd(View v, float x, float y) {
					if (lastIndex != -1) {
						mDragLayer.changeBg(lastIndex, false);

						if (mDragLayer != null) {
							// Tags are index + 10000, so tag 10002 gives photo index 2.
							int selectIndex = Integer.parseInt(v.getTag()
									.toString()) % 10000;

							for (int i = 0; i < mDragLayer.getChildCount(); i++) {
								STapView tmpView = mDragLayer.getChild(i);

								// Skips the dragged view itself so a drop back onto its own
								// polygon does nothing.
								if (tmpView.getTag().equals(v.getTag())) {
									continue;
								}

								List<PointF> tmpPointLst = tmpView.getPoints();

								// Drop coordinates are relative to the parent, so the parent's
								// left and top, saved in `onLayout`, are subtracted before testing
								// the polygons.
								if (MathUtility.isPointInPolygon(
										x - mPaddingLeft, y - mPaddingTop,
										tmpPointLst)) {
									// Swaps the two views and their entries in `photos`, so the
									// list keeps matching the layer's order.
									mDragLayer.swap(i, selectIndex, photos);
									break;
								}
							}
						}

						lastIndex = -1;
					}
				}

				@Override
				public void onDragMove(View v, float x, float y) {
					if (mDragLayer != null) {
						for (int i = 0; i < mDragLayer.getChildCount(); i++) {
							STapView tmpView = mDragLayer.getChild(i);

							List<PointF> tmpPointLst = tmpView.getPoints();

							// Only the first polygon that contains the point is highlighted; if
							// the point is outside all of them, the previous highlight stays until
							// the drag ends.
							if (MathUtility.isPointInPolygon(
									x - mPaddingLeft, y - mPaddingTop,
									tmpPointLst)) {
								if (i != lastIndex) {
									if (lastIndex != -1) {
										mDragLayer.changeBg(lastIndex, false);
									}
									lastIndex = i;
									mDragLayer.changeBg(lastIndex, true);
								}

								return;
							}
						}
					}
				}
			});

			DragController dragController = mDragController;
			mDragLayer = new STapViewManageView(context);
			mDragLayer.setDragController(dragController);
			dragController.addDropTarget(mDragLayer);

			mDragLayer.type = STapViewManageView.TYPE_MOVE;

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

			this.addView(mDragLayer, lp);

			try {
				randomFrame();
			} catch (IOException e) {
				e.printStackTrace();
			}

			initPhotos();
		}
	}

	/**
	 * Index of the highlighted child during a drag, or -1.
	 */
	private int lastIndex;

	private int mPaddingTop;
	private int mPaddingLeft;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// The parent must be a LinearLayout or this cast throws; its offset turns drag coordinates
		// into layer coordinates.
		mPaddingTop = ((LinearLayout) this.getParent()).getTop();
		mPaddingLeft = ((LinearLayout) this.getParent()).getLeft();

		// 转屏调整
		if (this.photos != null && this.mDragLayer != null
				&& this.mDragLayer.getListCount() > 0) {
			// Re-centers every photo's border on this view's current center after each layout,
			// including the layout after a rotation; it indexes layer elements by `photos.size()`,
			// so both must have the same count.
			PointF midPoint = new PointF(
					(this.getLeft() + this.getRight()) / 2,
					(this.getTop() + this.getBottom()) / 2);

			int size = photos.size();

			for (int i = 0; i < size; i++) {
				this.mDragLayer.getElement(i).setBorderCenter(midPoint);
			}
		}
	}

	public void initPhotos() {
		if (photos == null) {
			PhotoPickManager manager = PhotoPickManager.getInstance();
			photos = PhotoPickManager.getInstance().createModelMakePhotos(
					displayView, this.getContext(), scale);

			// Before the first layout all bounds are 0, so a call from the constructor gives a
			// center of (0,0) until `onLayout` resets it.
			PointF midPoint = new PointF(
					(this.getLeft() + this.getRight()) / 2,
					(this.getTop() + this.getBottom()) / 2);

			if (photos != null) {
				int size = photos.size();
				int num = 0;
				List<PhotoFM> removeList = new ArrayList<PhotoFM>();
				for (int i = 0; i < size; i++) {
					PhotoFM photo = photos.get(i);

					// 照片导入失败
					if (photo.getPhoto() == null) {
						++num;
						removeList.add(photo);
						continue;
					}

					List<PointF> points = photo.getPoints();

					// Bounding box of the polygon, seeded from the first point and truncated to
					// ints; points (10.7,5),(40,30),(20,50) give Rect(10,5,40,50), and an empty
					// list gives Rect(0,0,0,0).
					int left = 0, right = 0, top = 0, bottom = 0;
					for (int j = 0; j < points.size(); j++) {
						PointF point = points.get(j);

						if (j == 0) {
							left = (int) point.x;
							right = (int) point.x;
							top = (int) point.y;
							bottom = (int) point.y;
						}

						if (point.x < left)
							left = (int) point.x;
						if (point.x > right)
							right = (int) point.x;
						if (point.y < top)
							top = (int) point.y;
						if (point.y > bottom)
							bottom = (int) point.y;
					}

					Rect rect = new Rect(left, top, right, bottom);

					STapView stapView = new STapView(this.mContext, null, photo
							.getPhoto(), R.drawable.phoshake_rotate, null,
							midPoint, points, rect);
					// The tag encodes the index for onDragEnd: the index among the photos that
					// imported, which is the photo's index once the failed ones are removed.
					stapView.setTag(i - num + 10000);
					mDragLayer.addStapView(stapView, rect);
				}

				// Failed photos are dropped from both the picker and the list after the loop, so
				// indices during the loop stay stable; the dialog reports how many failed.
				if (removeList.size() > 0) {
					for (PhotoFM photo : removeList) {
						manager.removePickedPhoto(photo.getFilePath());
					}
					photos.removeAll(removeList);

					AlertDialog dialog = new AlertDialog.Builder(
							this.getContext()).create();

					String alertText = String.format(mContext
							.getString(R.string.photos_import_fail), num);

					dialog.setButton(mContext.getString(R.string.confirm),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					dialog.setTitle(alertText);
					dialog.show();
				}
			}
		}
	}

	/**
	 * Recycles every photo bitmap and drops the list, so a later `initPhotos` call will rebuild it
	 * from the picker.
	 */
	public void releasePhotos() {

		this.mDragLayer.clearAllElements();

		// 回收背景框图
		mDragLayer.setBackgroundFrame(null);

		if (photos != null) {
			for (PhotoFM photo : photos) {
				if (photo.getPhoto() != null && !photo.getPhoto().isRecycled()) {
					photo.getPhoto().recycle();
				}
				photo.setPhoto(null);
			}
			photos.clear();
			photos = null;
		}

		System.gc();
		Runtime.getRuntime().gc();
	}

	/**
	 * Unlike `releasePhotos`, drops the list without recycling bitmaps or clearing the layer.
	 */
	public void resetPhotos() {
		if (photos != null) {
			photos.clear();
			photos = null;
		}

		System.gc();
		Runtime.getRuntime().gc();
	}

	public void clearSelected() {
	}

	/**
	 * Renders at the frame's own resolution: with a 960 px wide frame and a 480 px wide view,
	 * `ssf` is 2 and each photo is scaled up by 2.
	 */
	public Bitmap getEditImage() {
		System.gc();

		Bitmap orginPicture = this.mDragLayer.getBackgroundFrame();

		// 生成目标图片，所有绘制操作均在该图片进行
		Bitmap resBitmap = Bitmap.createBitmap(orginPicture.getWidth(),
				orginPicture.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas resCanvas = new Canvas(resBitmap);
		resCanvas.setDrawFilter(pfd);

		// 清空背景
		resCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

		// 绘制模版图
		Rect drawRect = new Rect(0, 0, orginPicture.getWidth(), orginPicture
				.getHeight());
		resCanvas.drawBitmap(orginPicture, null, drawRect, null);

		float ssf = ((float) orginPicture.getWidth()) / this.getWidth();

		// 绘制小照片
		for (int i = 0; i < this.mDragLayer.getChildNum(); i++) {
			STapView stapview = (STapView) this.mDragLayer.getChild(i);
			stapview.createResultPic(ssf, resCanvas);
		}

		return resBitmap;
	}

	/**
	 * Renders a fixed 48 x 72 thumbnail, regardless of frame size.
	 */
	public Bitmap getIConEditImage() {

		Bitmap orginPicture = this.mDragLayer.getBackgroundFrame();

		// 目标图片按0.5倍缩放
		Bitmap resBitmap = Bitmap.createBitmap((int) (96 * 0.5),
				(int) (144 * 0.5), Bitmap.Config.ARGB_8888);
		Canvas resCanvas = new Canvas(resBitmap);
		resCanvas.setDrawFilter(pfd);

		// 绘制背景图
		Matrix matrix = new Matrix();
		// The frame is scaled as if it were `getWidth()/scale` wide: with a 480 px view and a
		// scale of 1.5 this gives 48/320 = 0.15, while photos below use 48/480 = 0.1.
		float ssf = (float) (96 * 0.5) / (this.getWidth() / scale);
		matrix.postScale(ssf, ssf);

		resCanvas.drawBitmap(orginPicture, matrix, null);

		ssf = (float) (96 * 0.5) / (this.getWidth());
		// 绘制小照片
		for (int i = 0; i < this.mDragLayer.getChildNum(); i++) {
			STapView stapview = (STapView) this.mDragLayer.getChild(i);
			stapview.createIconResultPic(ssf, resCanvas);
		}

		return resBitmap;
	}

	/**
	 * The frame is changed first, then the photo layout.
	 */
	public void random() throws IOException {
		randomFrame();
		randomPosition();
	}

	protected void randomFrame() throws IOException {
		AssetManager assetManager = getContext().getAssets();

		try {
			List<String> frameList = FrameManager.getInstance()
					.getModelFrameList(getContext(), false);

			if (frameList.size() > 0) {
				String assetPath = null;

				boolean isPurchased = BillingHelper.didPurchased(getContext(),
						"solvalix.ipf.photoshake.edit");

				// 功能购入后可随机新模板
				if (isPurchased) {
					// Scales the random number to 0..999 and takes it modulo the list size: 0.4567
					// gives 456.7 % 5 = 1.7, which becomes index 1.
					int index = (int) (Math.random() * 1000 % frameList.size());
					assetPath = frameList.get(index);

				} else {
					int index = (int) (Math.random() * 1000 % frameList.size());
					assetPath = frameList.get(index);

					// 去除新模板
					while (assetPath.contains("new")) {
						index = (index + 1) % frameList.size();
						assetPath = frameList.get(index);
					}
				}

				InputStream is = null;

				// Paths containing "/.FotoShakeRes" are opened as files and all others as app
				// assets.
				if (assetPath.contains("/.FotoShakeRes")) {
					is = new FileInputStream(assetPath);
				} else {
					is = assetManager.open(assetPath);
				}

				// The previous frame bitmap is recycled before the new one is decoded in its
				// place.
				if (frameBitmap != null) {
					frameBitmap.recycle();
				}

				frameBitmap = BitmapFactory.decodeStream(is);
				mDragLayer.setBackgroundFrame(frameBitmap);
				Log.i("Solvalix_PhotoShake", "模版拼图随机背景");

				is.close();
			}
		} catch (IOException e) {
			throw e;
		}
	}

	/**
	 * Requires `photos` to be built; the manager picks a layout index, and the photo list and all
	 * views are then rebuilt for that layout.
	 */
	public void randomPosition() {
		if (photos != null) {
			int posIndex;
			do {
				posIndex = PhotoPickManager.getInstance()
						.randomModelPosition(photos, this.getContext(), scale);
			} while (posIndex == this.prePosIndex);
			prePosIndex = posIndex;

			photos.clear();
			photos = PhotoPickManager.getInstance().createModelMakePhotos(
					displayView, this.getContext(), prePosIndex, scale);

			mDragLayer.clearAllElements();
			PointF midPoint = new PointF(
					(this.getLeft() + this.getRight()) / 2,
					(this.getTop() + this.getBottom()) / 2);
			int i = 0;
			for (PhotoFM photo : photos) {
				List<PointF> points = photo.getPoints();

				int left = 0, right = 0, top = 0, bottom = 0;

				for (int j = 0; j < points.size(); j++) {
					PointF point = points.get(j);

					if (j == 0) {
						left = (int) point.x;
						right = (int) point.x;
						top = (int) point.y;
						bottom = (int) point.y;
					}

					if (point.x < left)
						left = (int) point.x;
					if (point.x > right)
						right = (int) point.x;
					if (point.y < top)
						top = (int) point.y;
					if (point.y > bottom)
						bottom = (int) point.y;
				}

				Rect rect = new Rect(left, top, right, bottom);

				STapView stapView = new STapView(mContext, null,
						photo.getPhoto(), R.drawable.phoshake_rotate, null,
						midPoint, points, rect);
				// Tags restart at 10000 because the list was just rebuilt, which keeps the tags
				// matching the new order.
				stapView.setTag(i + 10000);
				i++;
				mDragLayer.addStapView(stapView, rect);
			}
		}
	}

	/**
	 * Same rebuild as `randomPosition`, but uses the given layout index instead of a random one.
	 */
	public void setPosition(int pos) {

		if (photos != null) {
			PhotoPickManager.getInstance().setModelPosition(photos,
					this.getContext(), pos, scale);
			prePosIndex = pos;
			photos.clear();
			photos = PhotoPickManager.getInstance().createModelMakePhotos(
					displayView, this.getContext(), prePosIndex, scale);

			mDragLayer.clearAllElements();
			PointF midPoint = new PointF(
					(this.getLeft() + this.getRight()) / 2,
					(this.getTop() + this.getBottom()) / 2);
			int i = 0;
			for (PhotoFM photo : photos) {
				List<PointF> points = photo.getPoints();

				int left = 0, right = 0, top = 0, bottom = 0;

				for (int j = 0; j < points.size(); j++) {
					PointF point = points.get(j);

					if (j == 0) {
						left = (int) point.x;
						right = (int) point.x;
						top = (int) point.y;
						bottom = (int) point.y;
					}

					if (point.x < left)
						left = (int) point.x;
					if (point.x > right)
						right = (int) point.x;
					if (point.y < top)
						top = (int) point.y;
					if (point.y > bottom)
						bottom = (int) point.y;
				}

				Rect rect = new Rect(left, top, right, bottom);

				STapView stapView = new STapView(mContext, null,
						photo.getPhoto(), R.drawable.phoshake_rotate, null,
						midPoint, points, rect);
				stapView.setTag(i + 10000);
				i++;
				mDragLayer.addStapView(stapView, rect);
			}
		}
	}

	public void setFrame(String assetPath) throws IOException {

		// Clears the current frame first; if decoding returns null, the layer is left with no
		// frame.
		this.mDragLayer.setBackgroundFrame(null);

		AssetManager assetManager = getContext().getAssets();

		try {

			InputStream is = null;

			if (assetPath.contains("/.FotoShakeRes")) {
				is = new FileInputStream(assetPath);
			} else {
				is = assetManager.open(assetPath);
			}
			Bitmap bg = BitmapFactory.decodeStream(is);

			if (bg != null) {
				mDragLayer.setBackgroundFrame(bg);
				// 模板回收时需要用path
				mDragLayer.setAssertPath(assetPath);
			}

			is.close();
			is = null;
		} catch (IOException e) {
			throw e;
		}
	}

	/**
	 * Edit mode turns on dragging and needs the Context to implement OnTouchListener, or the cast
	 * throws; it also needs `photos` to be non-null.
	 */
	public void setEditType(boolean isEditing) {
		if (isEditing) {
			mDragLayer.type = STapViewManageView.TYPE_EDIT;
			mDragController.setDragable(true);
			mDragLayer.setEditListener((OnTouchListener) mContext);

			// Takes a snapshot of each photo's bitmap in child order so `cancelEdit` can restore
			// them.
			if (mDragLayer.bitmapList == null) {
				mDragLayer.bitmapList = new ArrayList<Bitmap>();
			} else {
				mDragLayer.bitmapList.clear();
			}

			for (int i = 0; i < photos.size(); i++) {
				PhotoFM photo = photos.get(i);
				mDragLayer.getChild(i);
				mDragLayer.bitmapList.add(photo.getPhoto());
			}

		} else {
			mDragLayer.type = STapViewManageView.TYPE_MOVE;
			mDragController.setDragable(false);
			mDragLayer.setMoveListener();
		}
	}

	/**
	 * Removes the layer from this view but keeps the reference, so the layer can still be used or
	 * added back.
	 */
	public void clearAllElements() {
		this.removeAllViews();
		mDragLayer.clearAllElements();
	}

	public boolean onTouch(View v, MotionEvent ev) {
		boolean handledHere = false;

		// Drag starts on touch-down only while long-click dragging is off and the layer is in edit
		// mode.
		if (!mLongClickStartsDrag) {
			final int action = ev.getAction();

			if (action == MotionEvent.ACTION_DOWN
					&& mDragLayer.type == STapViewManageView.TYPE_EDIT) {
				handledHere = startDrag(v);
			}
		}

		return handledHere;
	}

	public boolean startDrag(View v) {

		// The touched view serves as both the drag source view and the drag info.
		View dragInfo = v;

		mDragController.startDrag(v, mDragLayer, dragInfo,
				DragController.DRAG_ACTION_MOVE);
		return true;
	}

	/**
	 * Relies on `bitmapList` being filled by `setEditType(true)` with at least as many entries as
	 * there are children; each view gets its saved bitmap back and its transform is reset.
	 */
	public void cancelEdit() {
		for (int i = 0; i < mDragLayer.getChildNum(); i++) {
			STapView stapView = mDragLayer.getChild(i);
			Bitmap showBitmap = mDragLayer.bitmapList.get(i);

			if (showBitmap != null) {
				stapView.setOriBitmap(showBitmap);
				stapView.viewResetMatrix();
				stapView.invalidate();
			}

		}
	}

	/**
	 * Nulls the layer and the photo list, so any method that uses `mDragLayer` must not be called
	 * after this.
	 */
	public void clearContainer() {
		if (mDragLayer != null) {
			mDragLayer.clearAllElements();
			this.removeView(mDragLayer);
			mDragLayer = null;
			photos = null;
		}
	}
}
