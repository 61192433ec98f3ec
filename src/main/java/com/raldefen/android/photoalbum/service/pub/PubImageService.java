/*
 * Builds and reads three stored versions of a photo: a full copy (the "modify" image), a preview
 * decoded at a sample factor fitted to the screen, and an icon decoded from that preview. Saving
 * copies the source, decodes and writes the preview from the copy, then decodes the icon from the
 * written preview, so each step reads the file the step before produced. The getters need a photo
 * bean from the constructor.
 */
package com.raldefen.android.photoalbum.service.pub;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.raldefen.android.common.service.BaseDeviceService;
import com.raldefen.android.common.service.BaseImageService;
import com.raldefen.android.common.struct.TPSize;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;

import java.io.File;
import java.io.IOException;

public class PubImageService extends BaseImageService {
	
	/**
	 * Supplies every path for the bean-based save and the three getters; with the one-argument
	 * constructor it stays null, so those methods return false or null.
	 */
	private AlbumPhotoBean photo = null;

	public PubImageService(Context ctx) {
		super(ctx);
	}
	
	public PubImageService(Context ctx, AlbumPhotoBean _photo) {
		super(ctx);
		photo = _photo;
	}
	
	public boolean resizeAndSaveOriginImage(File originImageFile) throws IOException {
		boolean bFlag = false;
		
		// A missing file or no bean returns false without throwing; an IOException from any step
		// is logged and rethrown.
		if (originImageFile != null && originImageFile.exists() && photo != null) {
			try {
				//  modify image
				PubFileService.copyFileToPath(originImageFile.getAbsolutePath(), photo.getModifyImagePath());
				//  preview image
				Bitmap previewImage = createPreviewImage(photo.getModifyImagePath());
				// The preview must be written before the icon is made, because createIconImage
				// reads it back from this path; 85 and 70 are the JPEG quality settings.
				bitmapToFile(previewImage, photo.getPreviewImagePath(), Bitmap.CompressFormat.JPEG, 85);
				//  icon image
				Bitmap iconImage = createIconImage(photo.getPreviewImagePath());
				bitmapToFile(iconImage, photo.getIconImagePath(), Bitmap.CompressFormat.JPEG, 70);
				//  release buffer
				System.gc();
				
				// Success is judged only by all three files existing afterwards, not by their
				// contents.
				if (PubFileService.isItemExisted(photo.getModifyImagePath()) 
						&& PubFileService.isItemExisted(photo.getPreviewImagePath())
						&& PubFileService.isItemExisted(photo.getIconImagePath()))
					bFlag = true;
			} catch (IOException e) {
				Log.d("PubImageService", "resizeAndSaveOriginImage error!");
				throw e;
			}
		}
		return bFlag;
	}
	/**
	 * Same pipeline as the bean-based overload but with caller-given paths, so no bean is needed;
	 * any null path makes it return false.
	 */
	public boolean resizeAndSaveOriginImage(File originImageFile,String modifyPath,String previewPath,String iconPath) throws IOException {
		boolean bFlag = false;
		
		if (originImageFile != null && originImageFile.exists() && previewPath!=null && modifyPath!=null && iconPath !=null) {
			try {
				//  modify image
				PubFileService.copyFileToPath(originImageFile.getAbsolutePath(), modifyPath);
				//  preview image
				Bitmap previewImage = createPreviewImage(modifyPath);
				bitmapToFile(previewImage, previewPath, Bitmap.CompressFormat.JPEG, 85);
				//  icon image
				Bitmap iconImage = createIconImage(previewPath);
				bitmapToFile(iconImage, iconPath, Bitmap.CompressFormat.JPEG, 70);
				//  release buffer
				System.gc();
				
				if (PubFileService.isItemExisted(modifyPath) 
						&& PubFileService.isItemExisted(previewPath)
						&& PubFileService.isItemExisted(iconPath))
					bFlag = true;
			} catch (IOException e) {
				Log.d("PubImageService", "resizeAndSaveOriginImage error!");
				throw e;
			}
		}
		return bFlag;
	}
	
	public Bitmap getModifyImage() throws IOException {
		Bitmap bmp = null;
		// Each getter returns null when no bean is set or its file is absent.
		if (photo != null && PubFileService.isItemExisted(photo.getModifyImagePath())) {
			try {
				bmp = this.bitmapFromFile(new File(photo.getModifyImagePath()), 1);
			} catch (IOException e) {
				Log.d("PubImageService", "getModifyImage error!");
				throw e;
			}
		}
		return bmp;
	}
	
	public Bitmap getPreviewImage() throws IOException {
		Bitmap bmp = null;
		
		if (photo != null && PubFileService.isItemExisted(photo.getPreviewImagePath())) {
			try {
				bmp = this.bitmapFromFile(new File(photo.getPreviewImagePath()), 1);
			} catch (IOException e) {
				Log.d("PubImageService", "getPreviewImage error!");
				throw e;
			}
		}
		
		return bmp;
	}
	
	public Bitmap getIconImage() throws IOException {
		Bitmap bmp = null;
		
		if (photo != null && PubFileService.isItemExisted(photo.getIconImagePath())) {
			try {
				bmp = this.bitmapFromFile(new File(photo.getIconImagePath()), 1);
			} catch (IOException e) {
				Log.d("PubImageService", "getIconImage error!");
				throw e;
			}
		}
		
		return bmp;
	}
	
	private Bitmap createPreviewImage(String originalImagePath) throws IOException {
		BaseDeviceService deviceService = new BaseDeviceService(ctx);
		// The sample factor comes from comparing the screen size with the image's dimensions as
		// read by getImageSizeFromFile.
		TPSize deviceSize = deviceService.deviceScreenSize();
		TPSize originalImageSize = getImageSizeFromFile(originalImagePath);
		int sampleSize = scaleSampleSize(deviceSize, originalImageSize);
		
		try {
			return this.bitmapFromFile(new File(originalImagePath), sampleSize);
		} catch (IOException e) {
			Log.d("PubImageService", "createPreviewImage error!");
			throw e;
		}
	}
	
	// icon edge scales with screen width: 100px on a 320px-wide screen
	private TPSize iconImageSize() {
		BaseDeviceService deviceService = new BaseDeviceService(ctx);
		// For a 480px-wide screen this gives 100 * 480 / 320 = 150, a 150x150 target; the cast
		// drops any fraction.
		int width = (int)(100.0 * deviceService.deviceScreenSize().width / 320.0);
		TPSize size = new TPSize(width, width);
		return size;
	}
	
	private Bitmap createIconImage(String previewImagePath) throws IOException {
		TPSize originalImageSize = getImageSizeFromFile(previewImagePath);
		// The icon is decoded from the preview, not the full copy, so its factor is measured
		// against the preview's already reduced size.
		int sampleSize = scaleSampleSize(iconImageSize(), originalImageSize);
		try {
			return this.bitmapFromFile(new File(previewImagePath), sampleSize);
		} catch (IOException e) {
			Log.d("PubImageService", "createIconImage error!");
			throw e;
		}
	}
	

}
