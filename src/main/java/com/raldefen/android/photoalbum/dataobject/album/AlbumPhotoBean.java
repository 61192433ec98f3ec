/*
 * Holds one photo's row values and derives the paths of its files from pFilepath. Every path is
 * rebuilt on each call from the app folder, pFilepath and a fixed file name. No folder or file is
 * created or checked. The position fields start at the invalid-coordinate markers, so a photo
 * without a position can be told apart.
 */
package com.raldefen.android.photoalbum.dataobject.album;

import com.raldefen.android.photoalbum.common.define.AlbumDefine;
import com.raldefen.android.photoalbum.common.define.AppDefineConst;

/**
 * One row of onephoto_photo. Its image files live in a folder of their own, named by pFilepath
 * under the app folder.
 */
public class AlbumPhotoBean {

	/**
	 * AlbumLogicService.addPhotoToEvent sets it to the largest stored photo id plus one before
	 * inserting.
	 */
	private int pID;
	private String pTitle;
	private String pDescription = "";
	private String pCreateDate;
	private String pModifyDate;
	private int pStar;
	/**
	 * Starts at -999 from AlbumDefine, so a photo never given a position reads as the invalid
	 * marker, not as 0,0.
	 */
	private double pLongitude = AlbumDefine.LocationCoordinate2DInValidLongitude;
	private double pLatitude = AlbumDefine.LocationCoordinate2DInValidLatitude;
	/**
	 * A null value shows up in every derived path as the text "null", and a leading slash gives a
	 * double slash.
	 */
	private String pFilepath;
	private boolean pIsTemp;
	private boolean pIsLock;
	/**
	 * Set from the event's eId by addPhotoToEvent.
	 */
	private int pEId;
	private int pCId;
	private String pExtraAttribute1 = "";
	private String pExtraAttribute2 = "";
	private String pExtraAttribute3 = "";
	private String pExtraAttribute4 = "";
	private String pExtraAttribute5 = "";

	public int getpID() {
		return pID;
	}

	/**
	 * addPhotoToEvent overwrites whatever id is set here.
	 */
	public void setpID(int pID) {
		this.pID = pID;
	}

	public String getpTitle() {
		return pTitle;
	}

	public void setpTitle(String pTitle) {
		this.pTitle = pTitle;
	}

	public String getpDescription() {
		return pDescription;
	}

	public void setpDescription(String pDescription) {
		this.pDescription = pDescription;
	}

	public String getpCreateDate() {
		return pCreateDate;
	}

	public void setpCreateDate(String pCreateDate) {
		this.pCreateDate = pCreateDate;
	}

	public String getpModifyDate() {
		return pModifyDate;
	}

	public void setpModifyDate(String pModifyDate) {
		this.pModifyDate = pModifyDate;
	}

	public int getpStar() {
		return pStar;
	}

	public void setpStar(int pStar) {
		this.pStar = pStar;
	}

	public double getpLongitude() {
		return pLongitude;
	}

	/**
	 * Accepts any value; nothing here checks it against the valid range or the -999 marker.
	 */
	public void setpLongitude(double pLongitude) {
		this.pLongitude = pLongitude;
	}

	public double getpLatitude() {
		return pLatitude;
	}

	/**
	 * Like setpLongitude, this does no range check.
	 */
	public void setpLatitude(double pLatitude) {
		this.pLatitude = pLatitude;
	}

	/**
	 * Returned as stored; the path getters add the app folder themselves.
	 */
	public String getpFilepath() {
		return pFilepath;
	}

	public void setpFilepath(String pFilepath) {
		this.pFilepath = pFilepath;
	}

	public boolean ispIsTemp() {
		return pIsTemp;
	}

	public void setpIsTemp(boolean pIsTemp) {
		this.pIsTemp = pIsTemp;
	}

	public boolean ispIsLock() {
		return pIsLock;
	}

	public void setpIsLock(boolean pIsLock) {
		this.pIsLock = pIsLock;
	}

	public int getpEId() {
		return pEId;
	}

	public void setpEId(int pEId) {
		this.pEId = pEId;
	}

	public int getpCId() {
		return pCId;
	}

	public void setpCId(int pCId) {
		this.pCId = pCId;
	}

	public String getpExtraAttribute1() {
		return pExtraAttribute1;
	}

	public void setpExtraAttribute1(String pExtraAttribute1) {
		this.pExtraAttribute1 = pExtraAttribute1;
	}

	public String getpExtraAttribute2() {
		return pExtraAttribute2;
	}

	public void setpExtraAttribute2(String pExtraAttribute2) {
		this.pExtraAttribute2 = pExtraAttribute2;
	}

	public String getpExtraAttribute3() {
		return pExtraAttribute3;
	}

	public void setpExtraAttribute3(String pExtraAttribute3) {
		this.pExtraAttribute3 = pExtraAttribute3;
	}

	public String getpExtraAttribute4() {
		return pExtraAttribute4;
	}

	public void setpExtraAttribute4(String pExtraAttribute4) {
		this.pExtraAttribute4 = pExtraAttribute4;
	}

	public String getpExtraAttribute5() {
		return pExtraAttribute5;
	}

	public void setpExtraAttribute5(String pExtraAttribute5) {
		this.pExtraAttribute5 = pExtraAttribute5;
	}

	/**
	 * The photo's folder: pFilepath under the app folder.
	 */
	public String getPhotoFolderPath() {
		// With pFilepath "p1", this is the app folder plus "/p1", and getModifyImagePath adds
		// "/modify.jpg" to that.
		return AppDefineConst.SDCARD_APP_FOLDER_NAME + "/" + pFilepath;
	}

	public String getPhotoTmpFolderPath() {
		// The tmp subfolder keeps scratch files apart from the photo's kept images.
		return getPhotoFolderPath() + "/tmp";
	}

	/**
	 * The edited photo, which the album shows.
	 */
	public String getModifyImagePath() {
		return getPhotoFolderPath() + "/modify.jpg";
	}

	/**
	 * A lossless copy of the edited photo, read first when the photo is opened again.
	 */
	public String getModifyPNGImagePath() {
		return getPhotoFolderPath() + "/modify.png";
	}

	/**
	 * The photo scaled to the screen.
	 */
	public String getPreviewImagePath() {
		return getPhotoFolderPath() + "/preview.jpg";
	}

	public String getIconImagePath() {
		return getPhotoFolderPath() + "/icon.jpg";
	}

	/**
	 * Scratch copy written while an editor works on the photo.
	 */
	public String getTempImagePath() {
		// With pFilepath "p1", this gives the app folder plus "/p1/tmp/temp.jpg".
		return getPhotoTmpFolderPath() + "/temp.jpg";
	}
}
