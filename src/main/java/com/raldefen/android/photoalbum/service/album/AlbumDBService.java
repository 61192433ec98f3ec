/*
 * Maps the photo album's records to and from a SQLite database: events, tags, photos, tag-to-photo
 * links, and the album condition rows that give each event or tag its view, sort and ordering
 * settings. getDBFilePath finds the database file for the base class and copies a bundled one from
 * the app's assets when none exists yet. Each public method builds parameterized SQL with every
 * argument passed as a string, calls open(), then runs it through the base class's execNonSQL or
 * rawQuery, and logs and rethrows any IOException. Inserts and updates stamp creation or
 * modification times on the caller's bean before writing. Read methods fill beans by fixed column
 * position, and enum settings are stored as ordinals and flags as 1 or 0, so column order and enum
 * order are part of the contract.
 */
package com.raldefen.android.photoalbum.service.album;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.raldefen.android.common.addition.DateAddition;
import com.raldefen.android.common.service.BaseDBService;
import com.raldefen.android.common.service.BaseFileService;
import com.raldefen.android.photoalbum.common.define.AlbumDefine;
import com.raldefen.android.photoalbum.common.define.AlbumDefine.AlbumConditionType;
import com.raldefen.android.photoalbum.common.define.AlbumDefine.AlbumSortType;
import com.raldefen.android.photoalbum.common.define.AlbumDefine.AlbumViewStyle;
import com.raldefen.android.photoalbum.common.define.AlbumSQLConst;
import com.raldefen.android.photoalbum.common.define.AppDefineConst;
import com.raldefen.android.photoalbum.dataobject.album.AlbumConditionBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumTagBean;
import com.raldefen.android.photoalbum.service.pub.PubFileService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds on BaseDBService, which supplies open(), execNonSQL and rawQuery. Every public method
 * here calls open() itself, directly or through the helper, before running its statement, so
 * callers need not open the database first.
 */
public class AlbumDBService extends BaseDBService{
	
	/**
	 * The context goes to the base class and is later read back as ctx when the database file has
	 * to be copied out of the assets.
	 */
	public AlbumDBService(Context _ctx) throws IOException {
		super(_ctx);
	}

	/**
	 * Joins the app folder constant and the database file constant into one path. If nothing
	 * exists at that path yet, the bundled database in assets is copied there first, so the first
	 * call on a fresh install seeds the schema and later calls reuse the copied file with its
	 * data. A failed copy surfaces as an IOException from this method.
	 */
	@Override
	public String getDBFilePath() throws IOException {
		String dbPath = AppDefineConst.SDCARD_APP_FOLDER_NAME + "/" + AppDefineConst.SDCARD_DATABASE_FILEPATH;
		if (!PubFileService.isItemExisted(dbPath))
		{
			// Copy database file.
			PubFileService pubFileService = new PubFileService(ctx);
			pubFileService.copyAssetFileToPath(AppDefineConst.ASSETS_DATABASE_FILEPATH, dbPath);
		}
		return dbPath;
	}
	
	/**
	 * Turns a lock or temp flag into the text "1" or "0", because every bound argument in this
	 * class is a string. The parameter is a Boolean, so passing null fails with a
	 * NullPointerException when it is unboxed.
	 */
	private String convertBoolToString(Boolean b) {
		return b.booleanValue() ? "1" :  "0";
	}
	
	/**
	 * Reads a stored flag back as a boolean. Any non-zero value counts as true, so 1, 2 and -1 are
	 * all treated as set, and only 0 gives false.
	 */
	private boolean convertIntToBoolean(int a) {
		return (a == 0 ? false : true);
	}
	
	/**
	 * Maps true to 1 and false to 0. getAllPhotosOfTag uses it to pick an index into
	 * AlbumSQLConst.AlbumSortTypeAD, so isASC true gives index 0 and isASC false gives index 1.
	 */
	private int convertBooleanToInt(boolean b) {
		return (b == true ? 1 : 0);
	}
	
	/**
	 * Opens the database and runs one write statement. An IOException from either step reaches the
	 * caller unchanged, and the caller adds its own log line before rethrowing.
	 */
	private void execNonSQLWithOpenAndCloseDB(String sql, Object[] params) throws IOException {
		try
		{
			open();
			execNonSQL(sql, params);
		}
		catch (IOException e) {
			throw e;
		}
	}

	/**
	 * Query form of the same pattern: it opens the database and hands back the cursor from
	 * rawQuery. The caller then owns the cursor and is responsible for closing it.
	 */
	private Cursor rawQueryWithOpenAndCloseDB(String sql, String[] selectionArgs) throws IOException {
		try
		{
			open();
			return rawQuery(sql, selectionArgs); 
		}
		catch (IOException e) {
			throw e;
		}
	}

	/**
	 * Returns without doing anything when event is null. The bean's create and modify dates are
	 * overwritten with the same current time, so the caller sees those values afterwards. e_id is
	 * not in the column list, so the database assigns it and the bean's id is left as it was;
	 * getMaxEventID reads back the largest e_id.
	 */
	public void insertEvent(AlbumEventBean event) throws IOException {
		
		if (null == event) return;
		
		//Create date is current date time
		event.seteCreateDate(new DateAddition().toFormattedDateTime());
		//Create date and modify date is same value.
		event.seteModifyDate(event.geteCreateDate());
		//sql
		String sql = "INSERT INTO onephoto_event (e_name, e_description, e_create_date, e_modify_date, " +
				"e_is_lock, e_extra_attribute_1, e_extra_attribute_2, e_extra_attribute_3, " +
				"e_extra_attribute_4, e_extra_attribute_5) VALUES (?,?,?,?,?,?,?,?,?,?)";
		
		// Ten values bound in the same order as the ten columns above. The lock flag is written as
		// "1" or "0".
		String[] args = {
				event.geteName(),
				event.geteDescription(),
				event.geteCreateDate(),
				event.geteModifyDate(),
				convertBoolToString(event.iseIsLock()),
				event.geteExtraAttribute1(),
				event.geteExtraAttribute2(),
				event.geteExtraAttribute3(),
				event.geteExtraAttribute4(),
				event.geteExtraAttribute5(),
		};
		
		try
		{
			open();
			execNonSQL(sql, args);
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "insert event error!");
			throw e;
		}
		
	}
	
	/**
	 * Writes the condition row that puts an event into the album list. The type is forced to the
	 * event type, and its ordinal is what getAllEvents, getEventById and deleteAlbumConditionEvent
	 * filter on. ac_e_id comes from getAcEId, not from geteId, so the caller must set it to the
	 * event's row id. Otherwise the join ac_e_id = e_id in getAllEvents will not find this row.
	 */
	public void insertAlbumConditionEvent(AlbumEventBean event) throws IOException {
		
		if (null == event) return;
		
		//Condition type
		event.setAcType(AlbumConditionType.AlbumConditionTypeEvent);
		//create date 
		event.setAcCreateDate(new DateAddition().toFormattedDateTime());
		//Create date and modify date is same value.
		event.setAcModifyDate(event.getAcCreateDate());
		
		//sql
		String sql = "INSERT INTO onephoto_album_condition (ac_type, ac_create_date, ac_modify_date," +
				" ac_view_type, ac_sort_type, ac_color_style, ac_is_lock, ac_sort_number, ac_e_id,"+
				" ac_extra_attribute_1, ac_extra_attribute_2, ac_extra_attribute_3, ac_extra_attribute_4,"+
				" ac_extra_attribute_5) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// Condition type, view style and sort type are stored as enum ordinals; the first constant
		// of an enum is stored as "0". Reordering those enum constants changes how existing rows
		// are read back through values()[n]. A null view style or sort type throws here before any
		// SQL runs.
		String[] args = {
				new Integer(event.getAcType().ordinal()).toString(),
				event.getAcCreateDate(),
				event.getAcModifyDate(),
				new Integer(event.getAcViewStyle().ordinal()).toString(),
				new Integer(event.getAcSortType().ordinal()).toString(),
				event.getAcColorStyle(),
				convertBoolToString(event.isAcIsLock()),
				new Integer(event.getAcSortNumber()).toString(),
				new Integer(event.getAcEId()).toString(),
				event.getAcExtraAttribute1(),
				event.getAcExtraAttribute2(),
				event.getAcExtraAttribute3(),
				event.getAcExtraAttribute4(),
				event.getAcExtraAttribute5(),
		};
		
		try
		{
			open();
			execNonSQL(sql, args);
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "insert album condition event error!");
			throw e;
		}
		
	}

	/**
	 * There is no null guard, so a null acBean fails at the first setter. Stores a condition of
	 * the custom-unsaved type with optional start and end dates plus both an event id and a tag
	 * id. ac_sort_number and the extra attributes are not part of this insert.
	 */
	public void insertAlbumConditionCustomUnsaved(AlbumConditionBean acBean) throws IOException {
		
		//Condition type
		acBean.setAcType(AlbumConditionType.AlbumConditionTypeCustomUnSaved);
		//create date 
		acBean.setAcCreateDate(new DateAddition().toFormattedDateTime());
		//Create date and modify date is same value.
		acBean.setAcModifyDate(acBean.getAcCreateDate());
		
		//set the date with blank
		if (null == acBean.getAcStartDate()) acBean.setAcStartDate("");
		if (null == acBean.getAcEndDate()) acBean.setAcEndDate("");
		
		//sql
		String sql = "INSERT INTO onephoto_album_condition" +
				"(ac_type, ac_create_date,ac_modify_date,ac_start_date,ac_end_date," +
				"ac_view_type,ac_sort_type,ac_color_style,ac_is_lock,ac_e_id,ac_t_id)" +
				" VALUES (?,?,?,?,?,?,?,?,?,?,?)";
		
		// Missing dates were replaced by empty strings above, so an open-ended range is stored as
		// "" rather than NULL. Eleven values follow the eleven columns in order.
		String[] args = {
				new Integer(acBean.getAcType().ordinal()).toString(),
				acBean.getAcCreateDate(),
				acBean.getAcModifyDate(),
				acBean.getAcStartDate(),
				acBean.getAcEndDate(),
				new Integer(acBean.getAcViewStyle().ordinal()).toString(),
				new Integer(acBean.getAcSortType().ordinal()).toString(),
				acBean.getAcColorStyle(),
				convertBoolToString(acBean.isAcIsLock()),
				new Integer(acBean.getAcEId()).toString(),
				new Integer(acBean.getAcTId()).toString(),
		};
		
		try
		{
			open();
			execNonSQL(sql, args);
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "insert album condition Custom Unsaved error!");
			throw e;
		}
	}

	/**
	 * Tag counterpart of insertAlbumConditionEvent. The row links through ac_t_id, taken from
	 * getAcTId, which must equal the tag's t_id for getAllTags and getTagByName to join it. Null
	 * extra attributes are turned into empty strings first, so the stored row holds "" instead of
	 * NULL.
	 */
	public void insertAlbumConditionTag(AlbumTagBean tag) throws IOException {
		if (null == tag) return;
		
		//Condition type
		tag.setAcType(AlbumConditionType.AlbumConditionTypeTag);
		//create date 
		tag.setAcCreateDate(new DateAddition().toFormattedDateTime());
		//Create date and modify date is same value.
		tag.setAcModifyDate(tag.getAcCreateDate());
		
		//when some field is null.
		if (null == tag.getAcExtraAttribute1()) tag.setAcExtraAttribute1("");
		if (null == tag.getAcExtraAttribute2()) tag.setAcExtraAttribute2("");
		if (null == tag.getAcExtraAttribute3()) tag.setAcExtraAttribute3("");
		if (null == tag.getAcExtraAttribute4()) tag.setAcExtraAttribute4("");
		if (null == tag.getAcExtraAttribute5()) tag.setAcExtraAttribute5("");
		
		//sql
		String sql = "INSERT INTO onephoto_album_condition (ac_type, ac_create_date, ac_modify_date," +
				" ac_view_type, ac_sort_type, ac_color_style, ac_is_lock, ac_sort_number, ac_t_id,"+
				" ac_extra_attribute_1, ac_extra_attribute_2, ac_extra_attribute_3, ac_extra_attribute_4,"+
				" ac_extra_attribute_5) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// Unlike the custom-unsaved insert, this one binds the sort number. ac_sort_number decides
		// where the tag appears, because getAllTags and getTagByName order by it.
		String[] args = {
				new Integer(tag.getAcType().ordinal()).toString(),
				tag.getAcCreateDate(),
				tag.getAcModifyDate(),
				new Integer(tag.getAcViewStyle().ordinal()).toString(),
				new Integer(tag.getAcSortType().ordinal()).toString(),
				tag.getAcColorStyle(),
				convertBoolToString(tag.isAcIsLock()),
				new Integer(tag.getAcSortNumber()).toString(),
				new Integer(tag.getAcTId()).toString(),
				tag.getAcExtraAttribute1(),
				tag.getAcExtraAttribute2(),
				tag.getAcExtraAttribute3(),
				tag.getAcExtraAttribute4(),
				tag.getAcExtraAttribute5(),
		};
		
		try
		{
			// The helper opens the database itself. Its IOException is logged once more here
			// before being rethrown.
			execNonSQLWithOpenAndCloseDB(sql, args);
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "insert album condition tag error!");
			throw e;
		}
		
	}
	
	/**
	 * There is no null guard, so a null bean throws a NullPointerException. An empty or missing
	 * title gets a default built from the bean's current pID, which is read before the insert
	 * because p_id is not in the column list and is assigned by the database.
	 */
	public void insertPhoto(AlbumPhotoBean pb) throws IOException {
		
		//if title is empty, set the default title
		if (null == pb.getpTitle() || pb.getpTitle().length() < 1)
		{
			// %08d pads the number to at least eight digits. A pID of 42 gives "P00000042", a pID
			// of 0 gives "P00000000", and a pID of 123456789 gives "P123456789".
			pb.setpTitle(String.format("P%08d", pb.getpID()));
		}
		//Create date is current date time
		pb.setpCreateDate(new DateAddition().toFormattedDateTime());
		//Create date and modify date is same value.
		pb.setpModifyDate(pb.getpCreateDate());
		//sql
		String sql = "INSERT INTO onephoto_photo (p_title, p_description, p_create_date, p_modify_date, " +
				"p_star, p_longitude, p_latitude, p_filepath, " +
				"p_is_temp, p_is_lock, p_e_id, p_c_id, " +
				"p_extra_attribute_1, p_extra_attribute_2, p_extra_attribute_3, p_extra_attribute_4," +
				" p_extra_attribute_5) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		
		// Seventeen values in column order. Coordinates are written with Double.toString, so 35.5
		// becomes "35.5". p_is_temp decides whether the photo shows up in getAllTempPhotos or in
		// the queries below that require p_is_temp = 0.
		String[] args = {
				pb.getpTitle(),
				pb.getpDescription(),
				pb.getpCreateDate(),
				pb.getpModifyDate(),
				new Integer(pb.getpStar()).toString(),
				new Double(pb.getpLongitude()).toString(),
				new Double(pb.getpLatitude()).toString(),
				pb.getpFilepath(),
				convertBoolToString(pb.ispIsTemp()),
				convertBoolToString(pb.ispIsLock()),
				new Integer(pb.getpEId()).toString(),
				new Integer(pb.getpCId()).toString(),
				pb.getpExtraAttribute1(),
				pb.getpExtraAttribute2(),
				pb.getpExtraAttribute3(),
				pb.getpExtraAttribute4(),
				pb.getpExtraAttribute5(),
		};
		
		try
		{
			open();
			execNonSQL(sql, args);
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "insert photo error!");
			throw e;
		}
		
	}
	
	/**
	 * Returns at once on null. Null name, description and extra attributes become empty strings on
	 * the caller's bean, and both dates get the same current time. t_id is left to the database.
	 * The tag's condition row is written separately by insertAlbumConditionTag.
	 */
	public void insertTag(AlbumTagBean tag) throws IOException {
		
		if (null == tag) return;
		
		if (null == tag.gettName()) tag.settName("");
		if (null == tag.gettDescription()) tag.settDescription("");
		
		tag.settCreateDate(new DateAddition().toFormattedDateTime());
		//Create date and modify date is same value.
		tag.settModifyDate(tag.gettCreateDate());
		if (null == tag.gettExtraAttribute1()) tag.settExtraAttribute1("");
		if (null == tag.gettExtraAttribute2()) tag.settExtraAttribute2("");
		if (null == tag.gettExtraAttribute3()) tag.settExtraAttribute3("");
		if (null == tag.gettExtraAttribute4()) tag.settExtraAttribute4("");
		if (null == tag.gettExtraAttribute5()) tag.settExtraAttribute5("");
		//sql
		String sql = "INSERT INTO onephoto_tag (t_name, t_description, t_create_date, t_modify_date," +
				" t_is_lock, t_extra_attribute_1, t_extra_attribute_2, t_extra_attribute_3," +
				" t_extra_attribute_4, t_extra_attribute_5) VALUES(?,?,?,?,?,?,?,?,?,?)";
		
		String[] args = {
				tag.gettName(),
				tag.gettDescription(),
				tag.gettCreateDate(),
				tag.gettModifyDate(),
				convertBoolToString(tag.istIsLock()),
				tag.gettExtraAttribute1(),
				tag.gettExtraAttribute2(),
				tag.gettExtraAttribute3(),
				tag.gettExtraAttribute4(),
				tag.gettExtraAttribute5(),
		};
		
		try
		{
			execNonSQLWithOpenAndCloseDB(sql, args);
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "insert tag error!");
			throw e;
		}
		
	}

	/**
	 * Adds one link row between a tag's t_id and a photo's p_id, and does nothing when either bean
	 * is null. No existing pair is checked first, so whether a second insert of the same pair is
	 * rejected depends on the table's constraints. hasTagOfPhoto can test for the pair beforehand.
	 */
	public void insertTagOfPhoto(AlbumTagBean tag, AlbumPhotoBean photo) throws IOException {
		
		if (null == tag || null == photo) return;
		//sql
		String sql = "INSERT INTO onephoto_tags_of_photo (tp_t_id, tp_p_id) VALUES(?,?)";
		
		String[] args = {
				new Integer(tag.gettId()).toString(),
				new Integer(photo.getpID()).toString(),
		};
		
		try
		{
			execNonSQLWithOpenAndCloseDB(sql, args);
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "insert tag of photo error!");
			throw e;
		}
	}

	/**
	 * Removes only the event row, matched by e_id, and has no null guard. Its condition row and
	 * the photos that point at it through p_e_id are left in place. deleteAlbumConditionEvent and
	 * movePhotosFromEventToEvent deal with those.
	 */
	public void deleteEvent(AlbumEventBean event) throws IOException {
		//sql
		String sql = "DELETE FROM onephoto_event WHERE e_id = ?";
		
		String[] args = {
				new Integer(event.geteId()).toString(),
		};
		
		
		try
		{
			open();
			execNonSQL(sql, args);
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "delete event error!");
			throw e;
		}
	}
	
	/**
	 * Matches on the event type ordinal as well as ac_e_id. This way a custom-unsaved condition
	 * that also stores this id in ac_e_id is not removed with it.
	 */
	public void deleteAlbumConditionEvent(AlbumEventBean event) throws IOException {
		//sql
		String sql = "DELETE FROM onephoto_album_condition WHERE ac_type = ? AND ac_e_id = ?";
		
		String[] args = {
				new Integer(AlbumConditionType.AlbumConditionTypeEvent.ordinal()).toString(),
				new Integer(event.geteId()).toString(),
		};
		
		
		try
		{
			open();
			execNonSQL(sql, args);
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "delete album condition event error!");
			throw e;
		}
	}

	/**
	 * Matches on the tag type ordinal as well as ac_t_id. Custom-unsaved rows also store an
	 * ac_t_id, and this keeps them from being deleted along with the tag's own condition.
	 */
	public void deleteAlbumConditionTag(AlbumTagBean tag) throws IOException {
		
		if (null == tag) return;
		
		//sql
		String sql = "DELETE FROM onephoto_album_condition WHERE ac_type = ? AND ac_t_id = ?";
		
		String[] args = {
				new Integer(AlbumConditionType.AlbumConditionTypeTag.ordinal()).toString(),
				new Integer(tag.gettId()).toString(),
		};
		
		try
		{
			open();
			execNonSQLWithOpenAndCloseDB(sql, args);
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "delete album condition tag error!");
			throw e;
		}
	}
	
	/**
	 * Removes just the photo row. Its tag links and upload records live in other tables and are
	 * removed by deleteTagsOfPhoto and deleteUploadRecordOfPhoto.
	 */
	public void deletePhoto(AlbumPhotoBean photo) throws IOException {
		
		if(null == photo) return;
		
		//sql
		String sql = "DELETE FROM onephoto_photo WHERE p_id = ?";
		
		String[] args = {
				new Integer(photo.getpID()).toString(),
		};
		
		try
		{
			open();
			execNonSQL(sql, args);
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "delete Photo error!");
			throw e;
		}
		
	}
	
	/**
	 * Deletes the tag row only. deleteTagOfPhotos removes its links and deleteAlbumConditionTag
	 * removes its condition row.
	 */
	public void deleteTag(AlbumTagBean tag) throws IOException {
		
		if (null == tag) return;
		
		//sql
		String sql = "DELETE FROM onephoto_tag WHERE t_id = ?";
		
		String[] args = {
				new Integer(tag.gettId()).toString(),
		};
		
		try
		{
			execNonSQLWithOpenAndCloseDB(sql, args);
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "delete tag error!");
			throw e;
		}
		
	}

	/**
	 * Clears every tag link of one photo, matched on tp_p_id, and leaves the tags themselves in
	 * place.
	 */
	public void deleteTagsOfPhoto(AlbumPhotoBean photo) throws IOException {
		
		if (null == photo) return;
		
		//sql
		String sql = "DELETE FROM onephoto_tags_of_photo WHERE tp_p_id = ?";
		
		String[] args = {
				new Integer(photo.getpID()).toString(),
		};
		
		try
		{
			open();
			execNonSQL(sql, args);
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "delete tags of Photo error!");
			throw e;
		}
		
	}
	
	/**
	 * Removes a single tag-photo link. Both ids must match, so the photo's other tags and the
	 * tag's other photos stay linked.
	 */
	public void deleteTagOnPhoto(AlbumTagBean tag, AlbumPhotoBean photo) throws IOException {
		
		if (null == photo || null == tag) return;
		
		//sql
		String sql = "DELETE FROM onephoto_tags_of_photo WHERE tp_t_id = ? AND tp_p_id = ?";
		
		String[] args = {
				new Integer(tag.gettId()).toString(),
				new Integer(photo.getpID()).toString(),
		};
		
		try
		{
			execNonSQLWithOpenAndCloseDB(sql, args);
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "delete tag on Photo error!");
			throw e;
		}
		
	}
	
	/**
	 * Clears every link that uses this tag across all photos, matched on tp_t_id.
	 */
	public void deleteTagOfPhotos(AlbumTagBean tag) throws IOException {
		
		if (null == tag) return;
		
		//sql
		String sql = "DELETE FROM onephoto_tags_of_photo WHERE tp_t_id = ?";
		
		String[] args = {
				new Integer(tag.gettId()).toString(),
		};
		
		try
		{
			execNonSQLWithOpenAndCloseDB(sql, args);
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "delete tag on Photo error!");
			throw e;
		}
		
	}
	
	/**
	 * Removes the photo's rows from the upload record table, matched by ur_p_id.
	 */
	public void deleteUploadRecordOfPhoto(AlbumPhotoBean photo) throws IOException {
		
		if (null == photo) return;
		
		//sql
		String sql = "DELETE FROM onephoto_upload_record WHERE ur_p_id = ?";
		
		String[] args = {
				new Integer(photo.getpID()).toString(),
		};
		
		try
		{
			open();
			execNonSQL(sql, args);
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "delete tags of Photo error!");
			throw e;
		}
		
	}

	/**
	 * Null text fields become empty strings on the caller's bean before the update, and only the
	 * modify date is refreshed. e_create_date is not in the SET list, so the original creation
	 * time stays. The row is found by e_id, and an id that matches nothing updates no row.
	 */
	public void updateEvent(AlbumEventBean event) throws IOException {
		
		if (null == event) return;
		
		if (null == event.geteName()) event.seteName("");
		
		if (null == event.geteDescription()) event.seteDescription("");
		
		if (null == event.geteExtraAttribute1()) event.seteExtraAttribute1("");
		if (null == event.geteExtraAttribute2()) event.seteExtraAttribute2("");
		if (null == event.geteExtraAttribute3()) event.seteExtraAttribute3("");
		if (null == event.geteExtraAttribute4()) event.seteExtraAttribute4("");
		if (null == event.geteExtraAttribute5()) event.seteExtraAttribute5("");
		
		//Modify date.
		event.seteModifyDate(new DateAddition().toFormattedDateTime());
		//sql
		String sql = "UPDATE onephoto_event SET e_name = ?," +
				" e_description = ?, e_modify_date = ?, " +
				"e_is_lock = ?, e_extra_attribute_1 = ?, e_extra_attribute_2 = ?, e_extra_attribute_3 = ?, " +
				"e_extra_attribute_4 = ?, e_extra_attribute_5 = ? WHERE e_id = ?";
		
		String[] args = {
				event.geteName(),
				event.geteDescription(),
				event.geteModifyDate(),
				convertBoolToString(event.iseIsLock()),
				event.geteExtraAttribute1(),
				event.geteExtraAttribute2(),
				event.geteExtraAttribute3(),
				event.geteExtraAttribute4(),
				event.geteExtraAttribute5(),
				new Integer(event.geteId()).toString(),
		};
		
		
		try
		{
			open();
			execNonSQL(sql, args);
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "update event error!");
			throw e;
		}
	}

	/**
	 * Writes every editable column of one condition row from the bean, found by ac_id. The bean
	 * must therefore hold the row's current values for any field that is not meant to change.
	 * ac_type and ac_create_date are never rewritten, and only the modify date is generated here.
	 * There is no null guard on item.
	 */
	public void updateAlbumCondition(AlbumConditionBean item) throws IOException {
		item.setAcModifyDate(new DateAddition().toFormattedDateTime());
		
		String sql = "UPDATE onephoto_album_condition SET ac_modify_date = ?, ac_start_date = ?, ac_end_date = ?, " +
				"ac_longitude = ?, ac_latitude = ?, ac_llength = ?, ac_name = ?, ac_description = ?, " +
				"ac_icon_id = ?, ac_view_type = ?, ac_sort_type = ?, ac_color_style = ?, ac_is_lock = ?, " +
				"ac_sort_number = ?, ac_e_id=?, ac_c_id=?, ac_t_id=?, ac_us_id=?,ac_extra_attribute_1=?, ac_extra_attribute_2=?, " +
				"ac_extra_attribute_3=?, ac_extra_attribute_4=?, ac_extra_attribute_5=? WHERE ac_id = ?";
		String []para = 
		{	//ac_modify_date = ?
			item.getAcModifyDate(),
			//, ac_start_date = ?
			item.getAcStartDate(),
			//, ac_end_date = ?
			item.getAcEndDate(),
			//, ac_longitude = ?
			new Double(item.getAcLongitude()).toString(),
			//, ac_latitude = ?
			new Double(item.getAcLatitude()).toString(),
			//, ac_llength = ?
			new Integer(item.getAcLlength()).toString(),
			//, ac_name = ?
			item.getAcName(),
			//, ac_description = ?
			item.getAcDescription(),
			//, ac_icon_id = ?
			new Integer(item.getAcIconId()).toString(),
			//, ac_view_type = ?
			new Integer(item.getAcViewStyle().ordinal()).toString(),
			//, ac_sort_type = ?
			new Integer(item.getAcSortType().ordinal()).toString(),
			//, ac_color_style = ?
			item.getAcColorStyle(),
			//, ac_is_lock = ?
			convertBoolToString(item.isAcIsLock()),
			//, ac_sort_number = ?
			new Integer(item.getAcSortNumber()).toString(),
			//, ac_e_id=?
			new Integer(item.getAcEId()).toString(),
			//, ac_c_id=?
			new Integer(item.getAcCId()).toString(),
			//, ac_t_id=?
			new Integer(item.getAcTId()).toString(),
			//, ac_us_id=?
			new Integer(item.getAcUsId()).toString(),
			//,ac_extra_attribute_1=?
			item.getAcExtraAttribute1(),
			//ac_extra_attribute_2=?
			item.getAcExtraAttribute2(),
			//, ac_extra_attribute_3=?
			item.getAcExtraAttribute3(),
			//, ac_extra_attribute_4=?
			item.getAcExtraAttribute4(),
			//, ac_extra_attribute_5=?
			item.getAcExtraAttribute5(),
			//WHERE ac_id = ?
			new Integer(item.getAcId()).toString(),
			
		};
		try
		{
			open();
			execNonSQL(sql, para);
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "updateAlbumCondition error!");
			throw e;
		}
	}

	/**
	 * Reassigns every photo of one event to another in a single UPDATE. Temporary photos are
	 * included because p_is_temp is not checked. Passing the same event twice rewrites the ids to
	 * the value they already hold.
	 */
	public void movePhotosFromEventToEvent(AlbumEventBean fromEvent, AlbumEventBean toEvent) throws IOException {
		if (null == fromEvent || null == toEvent) return;
		//sql
		String sql = "UPDATE onephoto_photo SET p_e_id = ? WHERE p_e_id = ?";
		
		String[] args = {
				new Integer(toEvent.geteId()).toString(),
				new Integer(fromEvent.geteId()).toString(),
		};
		
		
		try
		{
			open();
			execNonSQL(sql, args);
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "movePhotosFromEventToEvent error!");
			throw e;
		}
	}

	/**
	 * Moves one photo into an event and marks it non-temporary, both on the bean and in the row.
	 * The literal "0" is what convertBoolToString(false) would give. Once p_is_temp is 0, the
	 * photo leaves getAllTempPhotos and starts appearing in the event, tag and date queries.
	 */
	public void movePhotoIntoEvent(AlbumPhotoBean photo, AlbumEventBean toEvent) throws IOException {
		if (null == photo || null == toEvent) return;
		photo.setpIsTemp(false);
		//sql
		String sql = "UPDATE onephoto_photo SET p_e_id = ?, p_is_temp = ? WHERE p_id = ?";
		
		String[] args = {
				new Integer(toEvent.geteId()).toString(),
				"0",
				new Integer(photo.getpID()).toString(),
		};
		
		
		try
		{
			open();
			execNonSQL(sql, args);
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "movePhotoIntoEvent error!");
			throw e;
		}
	}

	/**
	 * Overwrites the photo row matched by p_id with the bean's values and keeps p_create_date. The
	 * modify date is set on the bean first, so the caller sees the stored value.
	 */
	public void updatePhoto(AlbumPhotoBean pb) throws IOException {
		if (null == pb) return;
		//modify date
		pb.setpModifyDate(new DateAddition().toFormattedDateTime());
		//sql
		String sql = "update onephoto_photo set p_title=?, p_description=?, p_modify_date=?, p_star=?," +
				" p_longitude=?, p_latitude=?, p_filepath=?, p_is_temp=?, p_is_lock=?, " +
				"p_e_id=?, p_c_id=?, p_extra_attribute_1=?, p_extra_attribute_2=?, p_extra_attribute_3=?," +
				" p_extra_attribute_4=?, p_extra_attribute_5=? where p_id = ?";
		
		String[] args = {
				pb.getpTitle(),
				pb.getpDescription(),
				pb.getpModifyDate(),
				new Integer(pb.getpStar()).toString(),
				new Double(pb.getpLongitude()).toString(),
				new Double(pb.getpLatitude()).toString(),
				pb.getpFilepath(),
				convertBoolToString(pb.ispIsTemp()),
				convertBoolToString(pb.ispIsLock()),
				new Integer(pb.getpEId()).toString(),
				new Integer(pb.getpCId()).toString(),
				pb.getpExtraAttribute1(),
				pb.getpExtraAttribute2(),
				pb.getpExtraAttribute3(),
				pb.getpExtraAttribute4(),
				pb.getpExtraAttribute5(),
				new Integer(pb.getpID()).toString(),
		};
		
		
		try
		{
			open();
			execNonSQL(sql, args);
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "updatePhoto error!");
			throw e;
		}
	}
	
	/**
	 * Returns the largest e_id in the table. ret stays 0 only when the cursor is null or empty.
	 * MAX on an empty table still yields one row holding NULL, and getInt then reads that row.
	 */
	public int getMaxEventID() throws IOException {
		int ret = 0;
		//sql
		String sql = "SELECT MAX(e_id) FROM onephoto_event";
		
		try
		{
			open();
			Cursor cursor = rawQuery(sql, null);
			if (null != cursor && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				ret = cursor.getInt(0);
			}
			if (null != cursor) cursor.close();
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "getMaxEventID error!");
			throw e;
		}
		return ret;
	}

	/**
	 * Largest sort number among event condition rows only. Tag rows use the same column but are
	 * excluded by the ac_type filter, so events and tags are numbered independently.
	 */
	public int getMaxAlbumConditionEventSortNumber() throws IOException {
		
		int ret = 0;
		//sql
		String sql = "SELECT MAX(ac_sort_number) FROM onephoto_album_condition WHERE ac_type = ?";
		
		String[] args = {
				new Integer(AlbumConditionType.AlbumConditionTypeEvent.ordinal()).toString(),
		};
		
		try
		{
			open();
			Cursor cursor = rawQuery(sql, args);
			if (null != cursor && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				ret = cursor.getInt(0);
			}
			if (null != cursor) cursor.close();
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "getMaxAlbumConditionEventSortNumber error!");
			throw e;
		}
		return ret;
	}

	/**
	 * Tag-type counterpart of getMaxAlbumConditionEventSortNumber, with the same single-row MAX
	 * handling.
	 */
	public int getMaxAlbumConditionTagSortNumber() throws IOException {

		int ret = 0;
		//sql
		String sql = "SELECT MAX(ac_sort_number) FROM onephoto_album_condition WHERE ac_type = ?";
		String[] args = {
				new Integer(AlbumConditionType.AlbumConditionTypeTag.ordinal()).toString(),
		};
		
		try
		{
			open();
			Cursor cursor = rawQuery(sql, args);
			if (null != cursor && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				ret = cursor.getInt(0);
			}
			if (null != cursor) cursor.close();
			
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "getMaxAlbumConditionTagSortNumber error!");
			throw e;
		}
		return ret;
	}
	
	/**
	 * Joins each event-type condition row to its event and returns them in ac_sort_number order.
	 * It returns null, not an empty list, when there are none. SELECT * lists the condition
	 * table's columns first, and event fields are read from index 26 on. Adding or reordering a
	 * column in the condition table therefore shifts every event field read here.
	 */
	public List<AlbumEventBean> getAllEvents() throws IOException {
		List<AlbumEventBean> eventList = null;
		//sql
		String sql = "SELECT * FROM onephoto_album_condition as a,  onephoto_event as b" +
				" WHERE a.ac_e_id = b.e_id" +
				" AND a.ac_type = ?" +
				" ORDER BY a.ac_sort_number";
		
		String[] args = {
				new Integer(AlbumConditionType.AlbumConditionTypeEvent.ordinal()).toString(),
		};
		
		try
		{
			open();
			Cursor cursor = rawQuery(sql, args);
			if (null != cursor && cursor.getCount() > 0)
			{	
				cursor.moveToFirst();
				eventList = new ArrayList<AlbumEventBean>();
				do
				{
					AlbumEventBean eventBean = new AlbumEventBean();
					//album condition fields
					int tmp = cursor.getInt(0);
					eventBean.setAcId(new Integer(tmp));
					// Stored ordinals are mapped back with values()[n]. A stored number outside an
					// enum's range throws ArrayIndexOutOfBoundsException instead of being skipped.
					eventBean.setAcType(AlbumConditionType.values()[cursor.getInt(1)]);
					eventBean.setAcIconId(cursor.getInt(11));
					eventBean.setAcViewStyle(AlbumViewStyle.values()[cursor.getInt(12)]);
					eventBean.setAcSortType(AlbumSortType.values()[cursor.getInt(13)]);
					eventBean.setAcColorStyle(cursor.getString(14));
					eventBean.setAcSortNumber(cursor.getInt(16));
					//event fields
					eventBean.seteId(cursor.getInt(26));
					eventBean.seteName(cursor.getString(27));
					eventBean.seteDescription(cursor.getString(28));
					eventBean.seteCreateDate(cursor.getString(29));
					eventBean.seteModifyDate(cursor.getString(30));
					eventBean.seteIsLock(convertIntToBoolean(cursor.getInt(31)));
					
					eventBean.seteExtraAttribute1(cursor.getString(32));
					eventBean.seteExtraAttribute2(cursor.getString(33));
					eventBean.seteExtraAttribute3(cursor.getString(34));
					eventBean.seteExtraAttribute4(cursor.getString(35));
					eventBean.seteExtraAttribute5(cursor.getString(36));
					//Add the event array.
					eventList.add(eventBean);
				} while (cursor.moveToNext());
			}
			if (null != cursor) cursor.close();
			
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "getAllEvents error!");
			throw e;
		}
		return eventList;
	}

	/**
	 * Same join and column mapping as getAllEvents, limited to one e_id. Only the first matching
	 * row is read. null comes back when the event has no event-type condition row, even if the
	 * event row itself exists, because the join needs both.
	 */
	public AlbumEventBean getEventById(int eventId) throws IOException {
		AlbumEventBean eventBean = null;
		//sql
		String sql = "SELECT * FROM onephoto_album_condition as a,  onephoto_event as b" +
				" WHERE a.ac_e_id = b.e_id" +
				" AND b.e_id = ?" +
				" AND a.ac_type = ?";
		
		String[] args = {
				new Integer(eventId).toString(),
				new Integer(AlbumConditionType.AlbumConditionTypeEvent.ordinal()).toString(),
		};
		
		try
		{
			open();
			Cursor cursor = rawQuery(sql, args);
			if (null != cursor && cursor.getCount() > 0)
			{	
				cursor.moveToFirst();
				eventBean = new AlbumEventBean();
				//album condition fields
				int tmp = cursor.getInt(0);
				eventBean.setAcId(new Integer(tmp));
				eventBean.setAcType(AlbumConditionType.values()[cursor.getInt(1)]);
				eventBean.setAcIconId(cursor.getInt(11));
				eventBean.setAcViewStyle(AlbumViewStyle.values()[cursor.getInt(12)]);
				eventBean.setAcSortType(AlbumSortType.values()[cursor.getInt(13)]);
				eventBean.setAcColorStyle(cursor.getString(14));
				eventBean.setAcSortNumber(cursor.getInt(16));
				//event fields
				eventBean.seteId(cursor.getInt(26));
				eventBean.seteName(cursor.getString(27));
				eventBean.seteDescription(cursor.getString(28));
				eventBean.seteCreateDate(cursor.getString(29));
				eventBean.seteModifyDate(cursor.getString(30));
				eventBean.seteIsLock(convertIntToBoolean(cursor.getInt(31)));
				
				eventBean.seteExtraAttribute1(cursor.getString(32));
				eventBean.seteExtraAttribute2(cursor.getString(33));
				eventBean.seteExtraAttribute3(cursor.getString(34));
				eventBean.seteExtraAttribute4(cursor.getString(35));
				eventBean.seteExtraAttribute5(cursor.getString(36));
			}
			if (null != cursor) cursor.close();
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "getEventById error!");
			throw e;
		}
		return eventBean;
	}
	
	/**
	 * Loads an event's non-temporary photos, ordered by the column that
	 * AlbumSQLConst.AlbumSortTypeDBAttributes gives for the event's sort type. Each photo is
	 * appended to the event bean through addPhoto. A null event returns null without touching the
	 * database.
	 */
	public List<AlbumPhotoBean> getAllPhotosOfEvent(AlbumEventBean event, boolean isASC) throws IOException {
		
		if (null != event) {
			// Index into AlbumSortTypeAD: 0 when sorting by title, 1 for every other sort type.
			int sortType = 1;
			if (event.getAcSortType() == AlbumSortType.AlbumSortTypeTitle)
			{
				sortType = 0;
			}
			
			// The sort column and direction come from constant arrays and are spliced in with
			// String.format, because ORDER BY cannot take bound parameters. Only the event id is
			// bound.
			String sql = String.format("SELECT * FROM onephoto_photo WHERE p_is_temp = 0 AND p_e_id = ?"
							+ " ORDER BY %s %s", 
					AlbumSQLConst.AlbumSortTypeDBAttributes[event.getAcSortType().ordinal()], 
					AlbumSQLConst.AlbumSortTypeAD[sortType]
			);
			
			String[] array = {
					new Integer(event.geteId()).toString(),
			};
			
			try
			{
				open();
				Cursor cursor = rawQuery(sql, array);
				if (null != cursor && cursor.getCount() > 0)
				{
					cursor.moveToFirst();
					do
					{
						AlbumPhotoBean photoBean = new AlbumPhotoBean();
						photoBean.setpID(cursor.getInt(0));
						photoBean.setpTitle(cursor.getString(1));
						photoBean.setpDescription(cursor.getString(2));
						photoBean.setpCreateDate(cursor.getString(3));
						photoBean.setpModifyDate(cursor.getString(4));
						photoBean.setpStar(cursor.getInt(5));
						photoBean.setpLongitude(cursor.getDouble(6));
						photoBean.setpLatitude(cursor.getDouble(7));
						photoBean.setpFilepath(cursor.getString(8));
						photoBean.setpIsTemp(convertIntToBoolean(cursor.getInt(9)));
						photoBean.setpIsLock(convertIntToBoolean(cursor.getInt(10)));
						photoBean.setpEId(cursor.getInt(11));
						photoBean.setpCId(cursor.getInt(12));
						photoBean.setpExtraAttribute1(cursor.getString(13));
						photoBean.setpExtraAttribute2(cursor.getString(14));
						photoBean.setpExtraAttribute3(cursor.getString(15));
						photoBean.setpExtraAttribute4(cursor.getString(16));
						photoBean.setpExtraAttribute5(cursor.getString(17));
						
						//Only photos whose modified image file exists are added
						if (BaseFileService.isItemExisted(photoBean.getModifyImagePath()))
						{
							event.addPhoto(photoBean);
						}
					}
					while (cursor.moveToNext());
				}
				if (null != cursor) cursor.close();
			}
			catch (IOException e) {
				Log.d("AlbumDBService", "getAllPhotosOfEvent error!");
				throw e;
			}
		}
		
		// The result is the bean's own getPhotos() list, whatever the query found, so photos the
		// bean already held stay in it alongside the new ones.
		return null != event ? event.getPhotos() : null;
	}
	
	/**
	 * Joins photos to the tag's link rows, keeps the non-temporary ones and orders them by the
	 * tag's sort-type column. The direction follows isASC through convertBooleanToInt(!isASC).
	 * Results are appended to the tag bean and the bean's list is returned, with no file-existence
	 * check. A null tag returns null.
	 */
	public List<AlbumPhotoBean> getAllPhotosOfTag(AlbumTagBean tag, boolean isASC) throws IOException {
		
		if (null != tag) {
			String sql = String.format("SELECT * FROM onephoto_photo as a, onephoto_tags_of_photo as b" +
					" WHERE a.p_id = b.tp_p_id AND a.p_is_temp = 0" +
					" AND tp_t_id = ?" +
					" ORDER BY %s %s", 
					AlbumSQLConst.AlbumSortTypeDBAttributes[tag.getAcSortType().ordinal()], 
					AlbumSQLConst.AlbumSortTypeAD[convertBooleanToInt(!isASC)]
			);
			
			String[] args = {
					new Integer(tag.gettId()).toString(), 
			};
			
			try
			{
				open();
				Cursor cursor = rawQuery(sql, args);
				if (null != cursor && cursor.getCount() > 0)
				{
					cursor.moveToFirst();
					do
					{
						AlbumPhotoBean photoBean = new AlbumPhotoBean();
						
						// The photo table is listed first in the join, so indices 0 to 17 are the
						// same photo columns the single-table queries read. The link table's
						// columns come after them and are ignored.
						photoBean.setpID(cursor.getInt(0));
						photoBean.setpTitle(cursor.getString(1));
						photoBean.setpDescription(cursor.getString(2));
						photoBean.setpCreateDate(cursor.getString(3));
						photoBean.setpModifyDate(cursor.getString(4));
						photoBean.setpStar(cursor.getInt(5));
						photoBean.setpLongitude(cursor.getDouble(6));
						photoBean.setpLatitude(cursor.getDouble(7));
						photoBean.setpFilepath(cursor.getString(8));
						photoBean.setpIsTemp(convertIntToBoolean(cursor.getInt(9)));
						photoBean.setpIsLock(convertIntToBoolean(cursor.getInt(10)));
						photoBean.setpEId(cursor.getInt(11));
						photoBean.setpCId(cursor.getInt(12));
						photoBean.setpExtraAttribute1(cursor.getString(13));
						photoBean.setpExtraAttribute2(cursor.getString(14));
						photoBean.setpExtraAttribute3(cursor.getString(15));
						photoBean.setpExtraAttribute4(cursor.getString(16));
						photoBean.setpExtraAttribute5(cursor.getString(17));
						
						tag.addPhoto(photoBean);
					}
					while (cursor.moveToNext());
				}
				if (null != cursor) cursor.close();
			}
			catch (IOException e) {
				Log.d("AlbumDBService", "getAllPhotosOfTag error!");
				throw e;
			}
		}
		return null != tag ? tag.getPhotos() : null;
	}

	/**
	 * Largest p_id in the photo table, temporary photos included. ret stays 0 when no row comes
	 * back.
	 */
	public int getMaxPhotoID() throws IOException {
		
		int ret = 0;
		//sql
		String sql = "SELECT MAX(p_id) FROM onephoto_photo";
		
		try
		{
			open();
			Cursor cursor = rawQuery(sql, null);
			if (null != cursor && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				ret = cursor.getInt(0);
			}
			if (null != cursor) cursor.close();
			
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "getMaxPhotoID error!");
			throw e;
		}
		return ret;
	}

	/**
	 * Half-open range: the start is inclusive and the end exclusive. Asking for one day's start up
	 * to the next day's start returns that day's photos once, and adjacent ranges never share a
	 * photo. Dates are compared as the stored text, so the order follows time only as far as the
	 * formatted strings sort in time order. A null start or end throws. An empty result gives
	 * null.
	 */
	public List<AlbumPhotoBean> getPhotosBetweenDate(DateAddition startDate,
			DateAddition endDate) throws IOException {

		List<AlbumPhotoBean> photoList = null;
		String sql = "SELECT * FROM onephoto_photo WHERE p_is_temp = 0 AND p_create_date >= ? AND p_create_date < ?";
		
		String[] args = {
				startDate.toFormattedDateTime(), 
				endDate.toFormattedDateTime()
		};
		
		try
		{
			open();
			Cursor cursor = rawQuery(sql, args);
			if (null != cursor && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				photoList = new ArrayList<AlbumPhotoBean>();
				do
				{
					AlbumPhotoBean photoBean = new AlbumPhotoBean();
					
					photoBean.setpID(cursor.getInt(0));
					photoBean.setpTitle(cursor.getString(1));
					photoBean.setpDescription(cursor.getString(2));
					photoBean.setpCreateDate(cursor.getString(3));
					photoBean.setpModifyDate(cursor.getString(4));
					photoBean.setpStar(cursor.getInt(5));
					photoBean.setpLongitude(cursor.getDouble(6));
					photoBean.setpLatitude(cursor.getDouble(7));
					photoBean.setpFilepath(cursor.getString(8));
					photoBean.setpIsTemp(convertIntToBoolean(cursor.getInt(9)));
					photoBean.setpIsLock(convertIntToBoolean(cursor.getInt(10)));
					photoBean.setpEId(cursor.getInt(11));
					photoBean.setpCId(cursor.getInt(12));
					photoBean.setpExtraAttribute1(cursor.getString(13));
					photoBean.setpExtraAttribute2(cursor.getString(14));
					photoBean.setpExtraAttribute3(cursor.getString(15));
					photoBean.setpExtraAttribute4(cursor.getString(16));
					photoBean.setpExtraAttribute5(cursor.getString(17));
					
					photoList.add(photoBean);
				} while (cursor.moveToNext());
			}
			if (null != cursor) cursor.close();
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "getPhotosBetweenDate error!");
			throw e;
		}
		return photoList;
	}

	/**
	 * Keeps non-temporary photos whose latitude and longitude both differ from the
	 * invalid-coordinate constants and from the empty string. A photo with only one valid
	 * coordinate is excluded. The constants are bound as their Double.toString text.
	 */
	public List<AlbumPhotoBean> getAllPhotosHasGPS() throws IOException {

		List<AlbumPhotoBean> photoList = null;
		
		String sql = "SELECT * FROM onephoto_photo" +
				" WHERE p_is_temp = 0" +
				" AND p_latitude <> ?" +
				" AND p_latitude <> ''" +
				" AND p_longitude <> ?" +
				" AND p_longitude <> ''";
		
		String[] args = {
				new Double(AlbumDefine.LocationCoordinate2DInValidLatitude).toString(),
				new Double(AlbumDefine.LocationCoordinate2DInValidLongitude).toString(), 
		};
		
		try
		{
			open();
			Cursor cursor = rawQuery(sql, args);
			if (null != cursor && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				photoList = new ArrayList<AlbumPhotoBean>();
				
				do
				{
					AlbumPhotoBean photoBean = new AlbumPhotoBean();
					
					photoBean.setpID(cursor.getInt(0));
					photoBean.setpTitle(cursor.getString(1));
					photoBean.setpDescription(cursor.getString(2));
					photoBean.setpCreateDate(cursor.getString(3));
					photoBean.setpModifyDate(cursor.getString(4));
					photoBean.setpStar(cursor.getInt(5));
					photoBean.setpLongitude(cursor.getDouble(6));
					photoBean.setpLatitude(cursor.getDouble(7));
					photoBean.setpFilepath(cursor.getString(8));
					photoBean.setpIsTemp(convertIntToBoolean(cursor.getInt(9)));
					photoBean.setpIsLock(convertIntToBoolean(cursor.getInt(10)));
					photoBean.setpEId(cursor.getInt(11));
					photoBean.setpCId(cursor.getInt(12));
					photoBean.setpExtraAttribute1(cursor.getString(13));
					photoBean.setpExtraAttribute2(cursor.getString(14));
					photoBean.setpExtraAttribute3(cursor.getString(15));
					photoBean.setpExtraAttribute4(cursor.getString(16));
					photoBean.setpExtraAttribute5(cursor.getString(17));
					
					photoList.add(photoBean);
				} while (cursor.moveToNext());
			}
			if (null != cursor) cursor.close();
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "getAllPhotosHasGPS error!");
			throw e;
		}
		return photoList;
	}

	/**
	 * Builds the WHERE clause from whichever filters are non-null, and binds values in the same
	 * order the placeholders are appended. With a tag and an event the query ends "WHERE a.p_id =
	 * b.tp_p_id  AND tp_t_id = ? and p_e_id = ?" with args [tagId, eventId]. With only a start
	 * date it reads "SELECT * FROM onephoto_photo WHERE p_create_date >= ?". Both date bounds are
	 * inclusive, and p_is_temp is not filtered. An empty result gives null.
	 */
	public List<AlbumPhotoBean> conditionSearchPhotos(AlbumEventBean event,
			AlbumTagBean tag, DateAddition startDate, DateAddition endDate) throws IOException {

		List<AlbumPhotoBean> photoList = null;
		List<String> args = new ArrayList<String>();
		StringBuilder sql = new StringBuilder("SELECT * FROM onephoto_photo WHERE");
		
		// The tag branch replaces the whole query with the join, so it must run before the other
		// branches, which append to whatever builder sql holds.
		if (null != tag)
		{
			//Add the condition table
			sql = new StringBuilder("SELECT * FROM onephoto_photo as a, onephoto_tags_of_photo as b WHERE a.p_id = b.tp_p_id ");
			//Add the condition
			sql.append(" AND tp_t_id = ?");
			//Add the value
			args.add(new Integer(tag.gettId()).toString());
		}
		// args.size() serves as the test for whether a condition is already present. After the tag
		// branch, an event filter becomes " and p_e_id = ?". Straight after WHERE it is just "
		// p_e_id = ?".
		if (null != event)
		{
			//Add the condition
			if (args.size() > 0) sql.append(" and");
			sql.append(" p_e_id = ?");
			//Add the value
			args.add(new Integer(event.geteId()).toString());
		}
		if (null != startDate)
		{
			//Add the condition
			if (args.size() > 0) sql.append(" and");
			sql.append(" p_create_date >= ?");
			//Add the value
			args.add(startDate.toFormattedDateTime());
		}
		if (null != endDate)
		{
			//Add the condition
			if (args.size() > 0) sql.append(" and");
			sql.append(" p_create_date <= ?");
			//Add the value
			args.add(endDate.toFormattedDateTime());
		}
		// With no filter at all, every photo matches.
		if (args.isEmpty()) sql.append(" 1");
		
		try
		{
			open();
			// The list becomes the positional argument array. Its order matches the placeholders
			// because each branch appends its value right after its condition.
			Cursor cursor = rawQuery(sql.toString(), args.toArray(new String[0]));
			if (null != cursor && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				photoList = new ArrayList<AlbumPhotoBean>();
				do
				{
					AlbumPhotoBean photoBean = new AlbumPhotoBean();
					
					photoBean.setpID(cursor.getInt(0));
					photoBean.setpTitle(cursor.getString(1));
					photoBean.setpDescription(cursor.getString(2));
					photoBean.setpCreateDate(cursor.getString(3));
					photoBean.setpModifyDate(cursor.getString(4));
					photoBean.setpStar(cursor.getInt(5));
					photoBean.setpLongitude(cursor.getDouble(6));
					photoBean.setpLatitude(cursor.getDouble(7));
					photoBean.setpFilepath(cursor.getString(8));
					photoBean.setpIsTemp(convertIntToBoolean(cursor.getInt(9)));
					photoBean.setpIsLock(convertIntToBoolean(cursor.getInt(10)));
					photoBean.setpEId(cursor.getInt(11));
					photoBean.setpCId(cursor.getInt(12));
					photoBean.setpExtraAttribute1(cursor.getString(13));
					photoBean.setpExtraAttribute2(cursor.getString(14));
					photoBean.setpExtraAttribute3(cursor.getString(15));
					photoBean.setpExtraAttribute4(cursor.getString(16));
					photoBean.setpExtraAttribute5(cursor.getString(17));
					
					photoList.add(photoBean);
				} while (cursor.moveToNext());
			}
			if (null != cursor) cursor.close();
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "conditionSearchPhotos error!");
			throw e;
		}
		return photoList;
	}

	/**
	 * Looks for an exact match on t_name among tag-type conditions. When several tags share the
	 * name, the one with the lowest ac_sort_number is returned. A null name returns null without a
	 * query, and no match also gives null. Fields are read by position as in getAllTags, with tag
	 * fields from index 26.
	 */
	public AlbumTagBean getTagByName(String tagName) throws IOException {
		AlbumTagBean tagBean = null;
		
		if (null != tagName)
		{
			String sql = "SELECT * FROM onephoto_album_condition as a, onephoto_tag as b" +
					" WHERE a.ac_t_id = b.t_id" +
					" AND a.ac_type = ?" +
					" AND b.t_name = ?" +
					" ORDER BY a.ac_sort_number";
			
			String[] args = {
					new Integer(AlbumConditionType.AlbumConditionTypeTag.ordinal()).toString(),
					tagName, 
			};
			
			try
			{
				open();
				Cursor cursor = rawQuery(sql, args);
				if (null != cursor && cursor.getCount() > 0)
				{
					cursor.moveToFirst();
					tagBean = new AlbumTagBean();
					
					tagBean.setAcId(cursor.getInt(0));
					tagBean.setAcType(AlbumConditionType.values()[cursor.getInt(1)]);
					tagBean.setAcIconId(cursor.getInt(11));
					tagBean.setAcViewStyle(AlbumViewStyle.values()[cursor.getInt(12)]);
					tagBean.setAcSortType(AlbumSortType.values()[cursor.getInt(13)]);
					tagBean.setAcColorStyle(cursor.getString(14));
					tagBean.setAcSortNumber(cursor.getInt(16));
					tagBean.settId(cursor.getInt(26));
					tagBean.settName(cursor.getString(27));
					tagBean.settDescription(cursor.getString(28));
					tagBean.settCreateDate(cursor.getString(29));
					tagBean.settModifyDate(cursor.getString(30));
					tagBean.settIsLock(convertIntToBoolean(cursor.getInt(31)));
					tagBean.settExtraAttribute1(cursor.getString(32));
					tagBean.settExtraAttribute2(cursor.getString(33));
					tagBean.settExtraAttribute3(cursor.getString(34));
					tagBean.settExtraAttribute4(cursor.getString(35));
					tagBean.settExtraAttribute5(cursor.getString(36));
				}
				if (null != cursor) cursor.close();
			}
			catch (IOException e) {
				Log.d("AlbumDBService", "getTagByName error!");
				throw e;
			}
		}
		
		return tagBean;
	}

	public int getMaxTagID() throws IOException {
		int ret = 0;
		//sql
		String sql = "SELECT MAX(t_id) FROM onephoto_tag";
		
		try
		{
			open();
			Cursor cursor = rawQuery(sql, null);
			if (null != cursor && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				ret = cursor.getInt(0);
			}
			if (null != cursor) cursor.close();
			
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "getMaxTagID error!");
			throw e;
		}
		return ret;
	}

	/**
	 * Returns true when at least one link row pairs the tag's id with the photo's id. It returns
	 * false for a null argument or when no row matches.
	 */
	public boolean hasTagOfPhoto(AlbumTagBean tag, AlbumPhotoBean photo) throws IOException {
		boolean ret = false;
		
		if (null != tag && null != photo) {
			//sql
			String sql = "SELECT * FROM onephoto_tags_of_photo WHERE tp_t_id = ? AND tp_p_id = ?";
			String[] args = {
					new Integer(tag.gettId()).toString(),
					new Integer(photo.getpID()).toString(),
			};
			try
			{
				open();
				Cursor cursor = rawQuery(sql, args);
				if (null != cursor && cursor.getCount() > 0)
				{
					ret = true;
				}
				if (null != cursor) cursor.close();
			}
			catch (IOException e) {
				Log.d("AlbumDBService", "hasTagOfPhoto error!");
				throw e;
			}
		}
		
		return ret;
	}

	/**
	 * Tag version of getAllEvents: joins tag-type condition rows to tags, ordered by
	 * ac_sort_number, and returns null when there are none. A tag without a condition row is not
	 * returned, because the inner join needs both rows.
	 */
	public List<AlbumTagBean> getAllTags() throws IOException {
		List<AlbumTagBean> tagList = null;
		//sql
		String sql = "SELECT * FROM onephoto_album_condition as a, onephoto_tag as b" +
				" WHERE a.ac_t_id = b.t_id" +
				" AND a.ac_type = ?" +
				" ORDER BY a.ac_sort_number";
		
		String[] args = {
				new Integer(AlbumConditionType.AlbumConditionTypeTag.ordinal()).toString(),
		};
		
		try
		{
			open();
			Cursor cursor = rawQuery(sql, args);
			if (null != cursor && cursor.getCount() > 0)
			{	
				cursor.moveToFirst();
				tagList = new ArrayList<AlbumTagBean>();
				do
				{
					AlbumTagBean tagBean = new AlbumTagBean();
					//album condition fields
					tagBean.setAcId(cursor.getInt(0));
					tagBean.setAcType(AlbumConditionType.values()[cursor.getInt(1)]);
					tagBean.setAcIconId(cursor.getInt(11));
					tagBean.setAcViewStyle(AlbumViewStyle.values()[cursor.getInt(12)]);
					tagBean.setAcSortType(AlbumSortType.values()[cursor.getInt(13)]);
					tagBean.setAcColorStyle(cursor.getString(14));
					tagBean.setAcSortNumber(cursor.getInt(16));
					//tag fields
					tagBean.settId(cursor.getInt(26));
					tagBean.settName(cursor.getString(27));
					tagBean.settDescription(cursor.getString(28));
					tagBean.settCreateDate(cursor.getString(29));
					tagBean.settModifyDate(cursor.getString(30));
					tagBean.settIsLock(convertIntToBoolean(cursor.getInt(31)));
					
					tagBean.settExtraAttribute1(cursor.getString(32));
					tagBean.settExtraAttribute2(cursor.getString(33));
					tagBean.settExtraAttribute3(cursor.getString(34));
					tagBean.settExtraAttribute4(cursor.getString(35));
					tagBean.settExtraAttribute5(cursor.getString(36));
					//Add the tag array.
					tagList.add(tagBean);
				} while (cursor.moveToNext());
			}
			if (null != cursor) cursor.close();
			
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "getAllTags error!");
			throw e;
		}
		return tagList;
	}

	/**
	 * Returns the photos still flagged p_is_temp = 1, or null when there are none. The query has
	 * no ORDER BY, so the order of the list is not fixed.
	 */
	public List<AlbumPhotoBean> getAllTempPhotos() throws IOException {
		
		List<AlbumPhotoBean> photoList = null;
		
		String sql = "SELECT * FROM onephoto_photo WHERE p_is_temp = 1";
		try
		{
			open();
			Cursor cursor = rawQuery(sql, null);
			if (null != cursor && cursor.getCount() > 0)
			{
				photoList = new ArrayList<AlbumPhotoBean>();
				cursor.moveToFirst();
				do
				{
					AlbumPhotoBean photoBean = new AlbumPhotoBean();
					
					photoBean.setpID(cursor.getInt(0));
					photoBean.setpTitle(cursor.getString(1));
					photoBean.setpDescription(cursor.getString(2));
					photoBean.setpCreateDate(cursor.getString(3));
					photoBean.setpModifyDate(cursor.getString(4));
					photoBean.setpStar(cursor.getInt(5));
					photoBean.setpLongitude(cursor.getDouble(6));
					photoBean.setpLatitude(cursor.getDouble(7));
					photoBean.setpFilepath(cursor.getString(8));
					photoBean.setpIsTemp(convertIntToBoolean(cursor.getInt(9)));
					photoBean.setpIsLock(convertIntToBoolean(cursor.getInt(10)));
					photoBean.setpEId(cursor.getInt(11));
					photoBean.setpCId(cursor.getInt(12));
					photoBean.setpExtraAttribute1(cursor.getString(13));
					photoBean.setpExtraAttribute2(cursor.getString(14));
					photoBean.setpExtraAttribute3(cursor.getString(15));
					photoBean.setpExtraAttribute4(cursor.getString(16));
					photoBean.setpExtraAttribute5(cursor.getString(17));
					
					photoList.add(photoBean);
				} while (cursor.moveToNext());
			}
			if (null != cursor) cursor.close();
		}
		catch (IOException e) {
			Log.d("AlbumDBService", "getAllPhotosOfEvent error!");
			throw e;
		}
		return photoList;
		
	}
}
