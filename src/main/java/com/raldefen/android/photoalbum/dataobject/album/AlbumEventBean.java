/*
 * Adds the onephoto_event columns to an album condition and makes the condition's name and event
 * id follow the event's own. Name, description and extra attributes start as empty strings, while
 * the dates start null.
 */
package com.raldefen.android.photoalbum.dataobject.album;

/**
 * An event album: its onephoto_event row, its condition row and, once read, its photos.
 */
public class AlbumEventBean extends AlbumConditionBean {

	/**
	 * Also answers getAcEId, so seteId moves the condition's event link too;
	 * AlbumLogicService.addPhotoToEvent copies it into each new photo's pEId.
	 */
	private int eId;
	/**
	 * Never null unless seteName(null) is called, so getAcName gives "" for an unnamed event.
	 */
	private String eName = "";
	private String eDescription = "";
	/**
	 * Null until set, unlike the text fields around it.
	 */
	private String eCreateDate;
	private String eModifyDate;
	private boolean eIsLock;
	private String eExtraAttribute1 = "";
	private String eExtraAttribute2 = "";
	private String eExtraAttribute3 = "";
	private String eExtraAttribute4 = "";
	private String eExtraAttribute5 = "";

	public int geteId() {
		return eId;
	}

	public void seteId(int eId) {
		this.eId = eId;
	}

	public String geteName() {
		return eName;
	}

	public void seteName(String eName) {
		this.eName = eName;
	}

	public String geteDescription() {
		return eDescription;
	}

	public void seteDescription(String eDescription) {
		this.eDescription = eDescription;
	}

	public String geteCreateDate() {
		return eCreateDate;
	}

	public void seteCreateDate(String eCreateDate) {
		this.eCreateDate = eCreateDate;
	}

	public String geteModifyDate() {
		return eModifyDate;
	}

	public void seteModifyDate(String eModifyDate) {
		this.eModifyDate = eModifyDate;
	}

	public boolean iseIsLock() {
		return eIsLock;
	}

	public void seteIsLock(boolean eIsLock) {
		this.eIsLock = eIsLock;
	}

	public String geteExtraAttribute1() {
		return eExtraAttribute1;
	}

	public void seteExtraAttribute1(String eExtraAttribute1) {
		this.eExtraAttribute1 = eExtraAttribute1;
	}

	public String geteExtraAttribute2() {
		return eExtraAttribute2;
	}

	public void seteExtraAttribute2(String eExtraAttribute2) {
		this.eExtraAttribute2 = eExtraAttribute2;
	}

	public String geteExtraAttribute3() {
		return eExtraAttribute3;
	}

	public void seteExtraAttribute3(String eExtraAttribute3) {
		this.eExtraAttribute3 = eExtraAttribute3;
	}

	public String geteExtraAttribute4() {
		return eExtraAttribute4;
	}

	public void seteExtraAttribute4(String eExtraAttribute4) {
		this.eExtraAttribute4 = eExtraAttribute4;
	}

	public String geteExtraAttribute5() {
		return eExtraAttribute5;
	}

	public void seteExtraAttribute5(String eExtraAttribute5) {
		this.eExtraAttribute5 = eExtraAttribute5;
	}

	/**
	 * An event album is named by its event.
	 */
	@Override
	public String getAcName() {
		// Bypasses the inherited acName entirely, so whatever that field holds is never seen for
		// an event album.
		return eName;
	}

	/**
	 * An event album's condition row points at its own event.
	 */
	@Override
	public int getAcEId() {
		// The inherited acEId is never read for event albums: seteId(7) makes getAcEId() return 7.
		return eId;
	}
}
