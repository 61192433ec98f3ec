/*
 * Puts a frame around a picture in one of two ways. makeNormalFrame and makeTextureFrame stretch
 * one frame image over the original inside resultPicture. The album path loads eight corner and
 * edge pieces, shrinks resultPicture into the space they leave and tiles the edges around it on
 * albumImg. Once that has run, hasAlbum makes later plain frames rebuild the album border and
 * makes display and saving use albumImg. The touch handlers are empty, so gestures do nothing in
 * this view.
 */
package com.solvalix.view.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.solvalix.util.ProjectUtil;
import com.solvalix.view.base.TapDetectingView;

public class FrameView extends TapDetectingView {

	/**
	 * leftTopImg's width and height set the inset of the picture and the position of every corner.
	 */
	Bitmap leftTopImg;
	Bitmap topImg;
	Bitmap rigtTopImg;
	Bitmap leftImg;
	Bitmap leftBottomImg;
	Bitmap bottomImg;
	Bitmap rightBottomImg;
	Bitmap rightImg;
	Bitmap albumImg;
	Canvas albumCanvas;
	/**
	 * Set by drawAlbumFrame and not cleared by reset; selects albumImg over resultPicture for
	 * display and saving.
	 */
	boolean hasAlbum;

	public FrameView(Context context){
		super(context);
		// Without an orginPicture at construction time, albumImg and albumCanvas stay null.
		if(orginPicture!=null){
			resultPicture = orginPicture.copy(Bitmap.Config.ARGB_8888, true);
			resultCanvas = new Canvas(resultPicture);
			albumImg = orginPicture.copy(Bitmap.Config.ARGB_8888, true);
			albumCanvas = new Canvas(albumImg);
		}
	}

	public void makeNormalFrame(Bitmap framePic,Context context){
		
		RectF rect = new RectF();
		rect.set(0,0,resultPicture.getWidth(),resultPicture.getHeight());
		
		//draw
		resultCanvas.drawBitmap(getOrginPicture(),null,rect,null);
		resultCanvas.drawBitmap(framePic,null, rect,null);
		
		// framePic is recycled after drawing, so callers must not use it again.
		if(framePic!=null&&!framePic.isRecycled())
			framePic.recycle();
		// With an album applied, its border is rebuilt around the new result.
		if(hasAlbum){
			drawAlbumFrame();
		}
		invalidate();
	}

	public void makeTextureFrame(Bitmap framePic,Context context){
		RectF rect = new RectF();
		rect.set(0,0,resultPicture.getWidth(),resultPicture.getHeight());

		//draw
		resultCanvas.drawBitmap(getOrginPicture(),null,rect,null);
		resultCanvas.drawBitmap(framePic,null, rect,null);
			
		if(framePic!=null&&!framePic.isRecycled())
			framePic.recycle();
		if(hasAlbum){
			drawAlbumFrame();
		}
		invalidate();

	}


	public void drawAlbumFrame(){
		float alumLTWidth = leftTopImg.getWidth();
		float alumLTHeight = leftTopImg.getHeight();

		float alumLWidth = leftImg.getWidth();
		float alumTHeight = topImg.getHeight();

		float albumWidth = resultPicture.getWidth();
		float albumHeight = resultPicture.getHeight();
		
		Paint ppp = new Paint();
		
		BitmapShader topShader =new BitmapShader(topImg, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		BitmapShader leftShader =new BitmapShader(leftImg, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		BitmapShader bottomShader =new BitmapShader(bottomImg, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		BitmapShader rightShader =new BitmapShader(rightImg, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		// The result is scaled into the area inside the corners: a 600x800 album with 40x30
		// corners gets it from 40,30 to 560,770.
		albumCanvas.drawBitmap(resultPicture,null,new RectF(alumLTWidth,alumLTHeight,albumWidth-alumLTWidth,albumHeight-alumLTHeight),null);
		albumCanvas.save();
		// Each edge is filled by clipping to its strip and painting the whole canvas with a
		// repeating shader, so the tile repeats along the strip.
		albumCanvas.clipRect(new RectF(alumLTWidth, 0, albumWidth-alumLTWidth,alumLTHeight));
		ppp.setShader(topShader);
		albumCanvas.drawPaint(ppp);
		albumCanvas.restore();

		albumCanvas.save();
		albumCanvas.clipRect(new RectF( 0,alumLTHeight,alumLWidth,getOrginPicture().getHeight()+alumLTHeight));
		ppp.setShader(leftShader);
		albumCanvas.drawPaint(ppp);
		albumCanvas.restore();

		albumCanvas.save();
		// Translating before clipping moves both the strip and the shader origin, so the bottom
		// tiles start at the strip's top edge.
		albumCanvas.translate(0, albumHeight-alumTHeight);
		albumCanvas.clipRect(new RectF(alumLTWidth,0,albumWidth-alumLTWidth,albumHeight));
		ppp.setShader(bottomShader);
		albumCanvas.drawPaint(ppp);
		albumCanvas.restore();

		albumCanvas.save();
		albumCanvas.translate(albumWidth-alumLTWidth,0);
		albumCanvas.clipRect(new RectF(0,alumLTHeight,albumWidth,getOrginPicture().getHeight()+alumLTHeight));
		ppp.setShader(rightShader);
		albumCanvas.drawPaint(ppp);
		albumCanvas.restore();
		
		// Corners are drawn last so they cover the ends of the edge strips.
		albumCanvas.drawBitmap(leftTopImg,0,0,null);
		albumCanvas.drawBitmap(rigtTopImg,albumWidth-alumLTWidth,0,null);
		albumCanvas.drawBitmap(leftBottomImg,0,albumHeight-alumLTHeight,null);
		albumCanvas.drawBitmap(rightBottomImg,
				albumWidth-alumLTWidth,albumHeight-alumLTHeight,null);
		
		// Moves the display rect's bottom so its shape matches the album: a 300-wide rect over a
		// 600x800 album needs height 400, so a 380-high rect gains 20.
		float currentWidth = currentRect.width();
		float currentHeight = currentWidth*albumHeight/albumWidth;
		float xx = currentHeight-currentRect.height();
		currentRect.set(currentRect.left, currentRect.top, currentRect.right, currentRect.bottom+xx);
		hasAlbum = true;
		invalidate();
	}


	private void recycleAlbumRes(){
		if(leftTopImg!=null&&!leftTopImg.isRecycled())
			leftTopImg.recycle();
		leftTopImg = null;
		if(topImg!=null&&!topImg.isRecycled())
			topImg.recycle();
		topImg = null;
		if(rigtTopImg!=null&&!rigtTopImg.isRecycled())
			rigtTopImg.recycle();
		rigtTopImg = null;
		if(leftImg!=null&&!leftImg.isRecycled())
			leftImg.recycle();
		leftImg = null;
		if(leftBottomImg!=null&&!leftBottomImg.isRecycled())
			leftBottomImg.recycle();
		leftBottomImg = null;
		if(bottomImg!=null&&!bottomImg.isRecycled())
			bottomImg.recycle();
		bottomImg = null;

		if(rightBottomImg!=null&&!rightBottomImg.isRecycled())
			rightBottomImg.recycle();
		rightBottomImg = null;

		if(rightImg!=null&&!rightImg.isRecycled())
			rightImg.recycle();
		rightImg = null;
		System.gc();
	}
	public void makeDownLoadedAlubmFrame(String albumPath,Context context){
		// Old pieces are freed first. Files a to h map to left-top, top, right-top, left,
		// left-bottom, bottom, right-bottom and right; drawAlbumFrame reads all eight, so each
		// must decode.
		recycleAlbumRes();
		leftTopImg = BitmapFactory.decodeFile(albumPath+"/a.png");
		topImg = BitmapFactory.decodeFile(albumPath+"/b.png");
		rigtTopImg = BitmapFactory.decodeFile(albumPath+"/c.png");
		leftImg = BitmapFactory.decodeFile(albumPath+"/d.png");
		leftBottomImg = BitmapFactory.decodeFile(albumPath+"/e.png");
		bottomImg = BitmapFactory.decodeFile(albumPath+"/f.png");
		rightBottomImg = BitmapFactory.decodeFile(albumPath+"/g.png");
		rightImg = BitmapFactory.decodeFile(albumPath+"/h.png");
		drawAlbumFrame();
		
	}
	public void makeAlubmFrame(int picId,Context context){
		recycleAlbumRes();
		// Same a to h layout, read from the assets folder with picId in each name.
		leftTopImg = ProjectUtil.getBitmapFromAssetsByName("frame/320/album/album_frame"+picId+"_a.png",context);
		topImg = ProjectUtil.getBitmapFromAssetsByName("frame/320/album/album_frame"+picId+"_b.png",context);
		rigtTopImg = ProjectUtil.getBitmapFromAssetsByName("frame/320/album/album_frame"+picId+"_c.png",context);
		leftImg = ProjectUtil.getBitmapFromAssetsByName("frame/320/album/album_frame"+picId+"_d.png",context);
		leftBottomImg = ProjectUtil.getBitmapFromAssetsByName("frame/320/album/album_frame"+picId+"_e.png",context);
		bottomImg = ProjectUtil.getBitmapFromAssetsByName("frame/320/album/album_frame"+picId+"_f.png",context);
		rightBottomImg = ProjectUtil.getBitmapFromAssetsByName("frame/320/album/album_frame"+picId+"_g.png",context);
		rightImg = ProjectUtil.getBitmapFromAssetsByName("frame/320/album/album_frame"+picId+"_h.png",context);
		drawAlbumFrame();
	}


	@Override
	protected void onDraw(Canvas canvas){
		if(hasAlbum){
			canvas.drawBitmap(albumImg,null, currentRect,null);
		}else{
			canvas.drawBitmap(resultPicture,null,currentRect,null);
		}
	}
	@Override
	public Bitmap saveCurrentImage() {
		// Returns the live bitmap, so later edits in this view change it.
		return hasAlbum?albumImg:resultPicture;
	}
	@Override
	public void reset() {
		super.reset();
		// Redraws the original over the whole result; with an album, the result is then stretched
		// over the full album canvas, covering the border.
		resultCanvas.drawBitmap(getOrginPicture(), null,new RectF(0,0,resultCanvas.getWidth(),resultCanvas.getHeight()), null);
		if(hasAlbum){
			albumCanvas.drawBitmap(resultPicture,null,new RectF(0, 0, albumCanvas.getWidth(),albumCanvas.getHeight()),null);
		}
		invalidate();
	}
	@Override
	public void releaseObjects() {
		super.releaseObjects();
		recycleAlbumRes();
		// albumImg is kept when it is imageDO's modify bitmap; the eight pieces are freed either
		// way.
		if(albumImg!=null&&albumImg!=imageDO.getModifyBitmap()&&!albumImg.isRecycled())
			albumImg.recycle();
		albumImg = null;
		albumCanvas = null;
		System.gc();
	}
	@Override
	public void oneFingerTouchBegan(MotionEvent event) {
		
	}

	@Override
	public void oneFingerTouchMove(MotionEvent event) {
		
	}
	@Override
	public void oneFingerTouchEnd(MotionEvent event) {
		
	}
	@Override
	public void twoFingerTouchMove(MotionEvent event) {
		
	}
	@Override
	public void twoFingerTouchEnd(MotionEvent event) {
		
	}
}
