/*
 * Holds the photo being edited and its working Bitmap, and writes that Bitmap back to the photo's
 * files. setPhoto must run before any method that reads photo paths, or those calls throw a
 * NullPointerException. setPhoto loads the working Bitmap from the saved PNG if one exists, else
 * from the JPEG. saveImageToDoc writes it back out and can refresh the preview and icon files.
 */
package com.solvalix.data;

import android.graphics.Bitmap;

import com.raldefen.android.common.service.BaseFileService;
import com.raldefen.android.common.service.BaseImageService;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;

import java.io.IOException;

public class ImageDO {
	public static final int image_size_large = 960;
	public static final int image_size_middle = 768;
	public static final int image_size_low = 480;
	/**
	 * Static and mutable, so it is shared by every ImageDO; it is the value passed to each image
	 * load in setPhoto, 768 unless other code changes it.
	 */
	public static int max_image_size = image_size_middle;
	
	private Bitmap modifyBitmap = null;
	private boolean imageHaveChanged = false;
	private AlbumPhotoBean photo = null;
	
	public ImageDO() {
		super();
	}

	public boolean isImageHaveChanged() {
		return imageHaveChanged;
	}

	public void setImageHaveChanged(boolean imageHaveChanged) {
		this.imageHaveChanged = imageHaveChanged;
	}

	public String getCurBitmapPath() {
		return photo.getTempImagePath();
	}

	public void setCurBitmap(Bitmap curBitmap) {
		BaseImageService imageService = new BaseImageService(null);
		try {
			imageService.bitmapToFile(curBitmap, photo.getTempImagePath(),
					Bitmap.CompressFormat.JPEG, 100);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Bitmap getModifyBitmap() {
		if(modifyBitmap == null){
			System.out.println("ImageDO error modifyBitmap is null!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		}
		return modifyBitmap;
	}

	public void setModifyBitmap(Bitmap mBitmap){		
		// Recycles the old Bitmap only if it differs from the new one and is still live, so
		// passing the same Bitmap again keeps it usable; any other holder of the old Bitmap must
		// stop using it after the swap.
		if(modifyBitmap != null && mBitmap != modifyBitmap && !modifyBitmap.isRecycled()){
			modifyBitmap.recycle();
			modifyBitmap = null;
			System.gc();
		}
		modifyBitmap = mBitmap;
	}


	public AlbumPhotoBean getPhoto() {
		return photo;
	}

	public void setPhoto(AlbumPhotoBean photo) {
		// A null photo is ignored, leaving the previous photo and Bitmap in place.
		if (photo == null) {
			System.out.println("setPhoto(AlbumPhotoBean photo) photo = null");
			return;
		}

		try {
			this.photo = photo;
			modifyBitmap = null;
			
			// The previous photo's bitmap is dropped. The JPEG is read only while modifyBitmap is
			// still null, so a loaded PNG copy takes precedence.
			if(BaseFileService.isItemExisted(photo.getModifyPNGImagePath())){
				modifyBitmap = BaseImageService.loadBigImage(photo.getModifyPNGImagePath(), max_image_size);
			}
			System.out.println("setPhoto(AlbumPhotoBean photo) = photo.getModifyImagePath() = "+photo.getModifyImagePath());
			if (modifyBitmap == null) {
				modifyBitmap = BaseImageService.loadBigImage(photo.getModifyImagePath(), max_image_size);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void saveImageToDoc(boolean needSavePng) {
	
		BaseImageService imageService = new BaseImageService(null);
		try {
			// The PNG is written first and the changed flag is cleared before the JPEG is written;
			// an exception in any later step skips the remaining steps, but the flag stays
			// cleared.
			if(needSavePng){
				imageService.bitmapToFile(modifyBitmap,
						photo.getModifyPNGImagePath(), Bitmap.CompressFormat.PNG,
						100);
				setImageHaveChanged(false);
			}

			imageService.bitmapToFile(modifyBitmap,
					photo.getModifyImagePath(), Bitmap.CompressFormat.JPEG, 100);					

			// The preview and icon are derived from the JPEG written just above, so this block
			// must follow that write; the icon is reloaded passing 200, and its Bitmap is recycled
			// once saved.
			if(needSavePng){
				BaseFileService.copyFileToPath(photo.getModifyImagePath(),
					photo.getPreviewImagePath());
				Bitmap iconBitmap = BaseImageService.loadBigImage(photo
					.getModifyImagePath(), 200);
				imageService.bitmapToFile(iconBitmap, photo.getIconImagePath(),
					Bitmap.CompressFormat.JPEG, 100);
				if (iconBitmap != null && !iconBitmap.isRecycled()) {
					iconBitmap.recycle();
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
