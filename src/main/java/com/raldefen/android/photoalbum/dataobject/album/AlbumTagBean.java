/*
 * Adds the onephoto_tag columns to an album condition and makes the condition's tag id follow the
 * tag's own. Unlike the event bean, every text field here starts null. The album name still comes
 * from the inherited acName, not from tName, because getAcName is not overridden.
 */
package com.raldefen.android.photoalbum.dataobject.album;

/**
 * A tag album: its onephoto_tag row, its condition row and, once read, its photos.
 */
public class AlbumTagBean extends AlbumConditionBean {

	/**
	 * Also answered by getAcTId, so settId(3) makes getAcTId() return 3 whatever acTId holds.
	 */
	private int tId;
	/**
	 * Null until set; nothing here falls back to an empty string.
	 */
	private String tName;
	private String tDescription;
	private String tCreateDate;
	private String tModifyDate;
	private boolean tIsLock;
	/**
	 * Null, not "", by default, unlike the event and photo extra attributes.
	 */
	private String tExtraAttribute1;
	private String tExtraAttribute2;
	private String tExtraAttribute3;
	private String tExtraAttribute4;
	private String tExtraAttribute5;

	public int gettId() {
		return tId;
	}

	public void settId(int tId) {
		this.tId = tId;
	}

	public String gettName() {
		return tName;
	}

	public void settName(String tName) {
		this.tName = tName;
	}

	public String gettDescription() {
		return tDescription;
	}

	public void settDescription(String tDescription) {
		this.tDescription = tDescription;
	}

	public String gettCreateDate() {
		return tCreateDate;
	}

	public void settCreateDate(String tCreateDate) {
		this.tCreateDate = tCreateDate;
	}

	public String gettModifyDate() {
		return tModifyDate;
	}

	public void settModifyDate(String tModifyDate) {
		this.tModifyDate = tModifyDate;
	}

	public boolean istIsLock() {
		return tIsLock;
	}

	public void settIsLock(boolean tIsLock) {
		this.tIsLock = tIsLock;
	}

	public String gettExtraAttribute1() {
		return tExtraAttribute1;
	}

	public void settExtraAttribute1(String tExtraAttribute1) {
		this.tExtraAttribute1 = tExtraAttribute1;
	}

	public String gettExtraAttribute2() {
		return tExtraAttribute2;
	}

	public void settExtraAttribute2(String tExtraAttribute2) {
		this.tExtraAttribute2 = tExtraAttribute2;
	}

	public String gettExtraAttribute3() {
		return tExtraAttribute3;
	}

	public void settExtraAttribute3(String tExtraAttribute3) {
		this.tExtraAttribute3 = tExtraAttribute3;
	}

	public String gettExtraAttribute4() {
		return tExtraAttribute4;
	}

	public void settExtraAttribute4(String tExtraAttribute4) {
		this.tExtraAttribute4 = tExtraAttribute4;
	}

	public String gettExtraAttribute5() {
		return tExtraAttribute5;
	}

	public void settExtraAttribute5(String tExtraAttribute5) {
		this.tExtraAttribute5 = tExtraAttribute5;
	}

	/**
	 * A tag album's condition row points at its own tag.
	 */
	@Override
	public int getAcTId() {
		// The inherited acTId field is never read for tag albums.
		return tId;
	}
}
