/*
 * Creates the on-disk folders for an album photo, using the paths the photo bean supplies and the
 * existence and directory helpers inherited from the base file service.
 */
package com.raldefen.android.photoalbum.service.pub;

import android.content.Context;

import com.raldefen.android.common.service.BaseFileService;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;

public class PubFileService extends BaseFileService {
	
	public PubFileService(Context ctx) {
		super(ctx);
	}
	
	public boolean createPhotoFolder(AlbumPhotoBean photo) {
		// Stays false when the photo is null or the folder already exists, so true means a new
		// directory was made by this call.
		boolean bFlag = false;
		if (photo != null) {
			String path = photo.getPhotoFolderPath();
			if (!isItemExisted(path))
				bFlag = createDirectory(path);
		}
		
		return bFlag;
	}
	
	public boolean createTmpPhotoFolder(AlbumPhotoBean photo) {
		// Same rule as above, applied to the photo's temporary folder path.
		boolean bFlag = false;
		if (photo != null) {
			String path = photo.getPhotoTmpFolderPath();
			if (!isItemExisted(path))
				bFlag = createDirectory(path);
		}
		
		return bFlag;
	}

}
