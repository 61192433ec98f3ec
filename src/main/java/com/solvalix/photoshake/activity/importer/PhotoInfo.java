/*
 * A serializable pair of a MediaStore image id and a rotation, so lists of them can travel between
 * the photo screens as intent extras.
 */
package com.solvalix.photoshake.activity.importer;

import java.io.Serializable;

/**
 * A MediaStore photo handed from the folder screen to the import screen: its id and how far it is
 * turned, in degrees.
 */
public class PhotoInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long pId;
	/**
	 * Degrees; SysPhotoImportActivity turns the thumbnail only when this is not 0.
	 */
	private int oritation;

	public Long getpId() {
		return pId;
	}

	public void setpId(Long pId) {
		this.pId = pId;
	}

	public int getOritation() {
		return oritation;
	}

	public void setOritation(int oritation) {
		this.oritation = oritation;
	}
}
