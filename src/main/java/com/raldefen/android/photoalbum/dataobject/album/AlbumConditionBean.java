/*
 * Carries an album condition row's values, plus a photo list that stays null until the first photo
 * is added. Event and tag albums extend it and answer the event or tag id, and for events also the
 * name, from their own fields. The view, sort and color defaults hold until their setters change
 * them.
 */
package com.raldefen.android.photoalbum.dataobject.album;

import com.raldefen.android.photoalbum.common.define.AlbumDefine.AlbumConditionType;
import com.raldefen.android.photoalbum.common.define.AlbumDefine.AlbumSortType;
import com.raldefen.android.photoalbum.common.define.AlbumDefine.AlbumViewStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of onephoto_album_condition: how an album (an event or a tag) is shown and sorted, and,
 * once read, the album's photos.
 */
public class AlbumConditionBean {

	private int acId;
	/**
	 * Which kind of album the row describes; the bean does not check it against the subclass in
	 * use.
	 */
	private AlbumConditionType acType;
	private String acCreateDate;
	private String acModifyDate;
	private String acStartDate;
	private String acEndDate;
	private double acLongitude;
	private double acLatitude;
	private int acLlength;
	private String acName;
	private String acDescription;
	private int acIconId;
	/**
	 * Thumbnails by default, the same as PropertySession's display mode default of 0.
	 */
	private AlbumViewStyle acViewStyle = AlbumViewStyle.AlbumViewStyleThumbnail;
	/**
	 * Creation date by default, matching PropertySession's sort default of 2, which is
	 * AlbumSortTypeCreateDate's ordinal.
	 */
	private AlbumSortType acSortType = AlbumSortType.AlbumSortTypeCreateDate;
	private String acColorStyle = "0";
	private boolean acIsLock;
	private int acSortNumber;
	private int acEId;
	private int acCId;
	private int acTId;
	private int acUsId;
	/**
	 * The extra attributes start as empty strings, not null.
	 */
	private String acExtraAttribute1 = "";
	private String acExtraAttribute2 = "";
	private String acExtraAttribute3 = "";
	private String acExtraAttribute4 = "";
	private String acExtraAttribute5 = "";
	/**
	 * Null, not empty, until addPhoto runs: an album with no photos added reads back null from
	 * getPhotos.
	 */
	private List<AlbumPhotoBean> photos = null;

	public int getAcId() {
		return acId;
	}

	public void setAcId(int acId) {
		this.acId = acId;
	}

	public AlbumConditionType getAcType() {
		return acType;
	}

	public void setAcType(AlbumConditionType acType) {
		this.acType = acType;
	}

	public String getAcCreateDate() {
		return acCreateDate;
	}

	public void setAcCreateDate(String acCreateDate) {
		this.acCreateDate = acCreateDate;
	}

	public String getAcModifyDate() {
		return acModifyDate;
	}

	public void setAcModifyDate(String acModifyDate) {
		this.acModifyDate = acModifyDate;
	}

	public String getAcStartDate() {
		return acStartDate;
	}

	public void setAcStartDate(String acStartDate) {
		this.acStartDate = acStartDate;
	}

	public String getAcEndDate() {
		return acEndDate;
	}

	public void setAcEndDate(String acEndDate) {
		this.acEndDate = acEndDate;
	}

	public double getAcLongitude() {
		return acLongitude;
	}

	public double getAcLatitude() {
		return acLatitude;
	}

	public int getAcLlength() {
		return acLlength;
	}

	/**
	 * AlbumEventBean answers with its event name instead; tag albums get acName as it stands.
	 */
	public String getAcName() {
		return acName;
	}

	public String getAcDescription() {
		return acDescription;
	}

	public int getAcIconId() {
		return acIconId;
	}

	public void setAcIconId(int acIconId) {
		this.acIconId = acIconId;
	}

	public AlbumViewStyle getAcViewStyle() {
		return acViewStyle;
	}

	public void setAcViewStyle(AlbumViewStyle acViewStyle) {
		this.acViewStyle = acViewStyle;
	}

	public AlbumSortType getAcSortType() {
		return acSortType;
	}

	public void setAcSortType(AlbumSortType acSortType) {
		this.acSortType = acSortType;
	}

	public String getAcColorStyle() {
		return acColorStyle;
	}

	public void setAcColorStyle(String acColorStyle) {
		this.acColorStyle = acColorStyle;
	}

	public boolean isAcIsLock() {
		return acIsLock;
	}

	public int getAcSortNumber() {
		return acSortNumber;
	}

	public void setAcSortNumber(int acSortNumber) {
		this.acSortNumber = acSortNumber;
	}

	/**
	 * AlbumEventBean overrides this to return its eId, so the acEId field is ignored for event
	 * albums.
	 */
	public int getAcEId() {
		return acEId;
	}

	public int getAcCId() {
		return acCId;
	}

	/**
	 * AlbumTagBean returns its tId here instead of acTId.
	 */
	public int getAcTId() {
		return acTId;
	}

	public int getAcUsId() {
		return acUsId;
	}

	public String getAcExtraAttribute1() {
		return acExtraAttribute1;
	}

	public void setAcExtraAttribute1(String acExtraAttribute1) {
		this.acExtraAttribute1 = acExtraAttribute1;
	}

	public String getAcExtraAttribute2() {
		return acExtraAttribute2;
	}

	public void setAcExtraAttribute2(String acExtraAttribute2) {
		this.acExtraAttribute2 = acExtraAttribute2;
	}

	public String getAcExtraAttribute3() {
		return acExtraAttribute3;
	}

	public void setAcExtraAttribute3(String acExtraAttribute3) {
		this.acExtraAttribute3 = acExtraAttribute3;
	}

	public String getAcExtraAttribute4() {
		return acExtraAttribute4;
	}

	public void setAcExtraAttribute4(String acExtraAttribute4) {
		this.acExtraAttribute4 = acExtraAttribute4;
	}

	public String getAcExtraAttribute5() {
		return acExtraAttribute5;
	}

	public void setAcExtraAttribute5(String acExtraAttribute5) {
		this.acExtraAttribute5 = acExtraAttribute5;
	}

	/**
	 * Returns the bean's own list, so a caller's changes to it change the bean; check for null
	 * first.
	 */
	public List<AlbumPhotoBean> getPhotos() {
		return photos;
	}

	/**
	 * Creates the list on first use; the same photo added twice appears twice.
	 */
	public void addPhoto(AlbumPhotoBean photo) {
		if (photos == null) {
			photos = new ArrayList<AlbumPhotoBean>();
		}
		photos.add(photo);
	}
}
