/*
 * Exercises AlbumDBService against the database it starts from. Before each test the copy on
 * storage is deleted, so the service begins from the bundled database, which holds one event, "My
 * Album", with id 1 and no photos. The helpers insert rows and read back the new ids through the
 * max-id queries, because the inserts hand back no id. The tests then check event order, photo
 * order under a sort type, deletion and tag lookup, and the service is closed after every test.
 */
package com.raldefen.android.photoalbum.service.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raldefen.android.photoalbum.common.define.AlbumDefine.AlbumSortType;
import com.raldefen.android.photoalbum.common.define.AppDefineConst;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumTagBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumDBServiceTest {
	private AlbumDBService db;

	@Before
	public void startFromTheBundledDatabase() throws IOException {
		// Deleting the working copy gives every test the same starting rows, as the max-id
		// assertions rely on.
		new File(AppDefineConst.SDCARD_APP_FOLDER_NAME, AppDefineConst.SDCARD_DATABASE_FILEPATH).delete();
		db = new AlbumDBService(RuntimeEnvironment.getApplication());
	}

	@After
	public void close() {
		db.close();
	}

	private AlbumEventBean newEvent(String name) throws IOException {
		AlbumEventBean event = new AlbumEventBean();
		event.seteName(name);
		db.insertEvent(event);
		// The new id is read back as the highest event id, which holds only because nothing
		// inserts between these calls. The album-condition row needs that id and a sort number one
		// past the current highest, which puts the new event after "My Album" in getAllEvents.
		event.seteId(db.getMaxEventID());
		event.setAcSortNumber(db.getMaxAlbumConditionEventSortNumber() + 1);
		db.insertAlbumConditionEvent(event);
		return event;
	}

	private AlbumPhotoBean addPhoto(AlbumEventBean event, String title, int stars) throws IOException {
		AlbumPhotoBean photo = new AlbumPhotoBean();
		photo.setpTitle(title);
		photo.setpStar(stars);
		photo.setpEId(event.geteId());
		// An empty file at the modified-image path is enough, but it must exist: the second test
		// shows that a photo whose file is gone is left out of the listing.
		photo.setpFilepath("test/" + title);
		new File(photo.getPhotoFolderPath()).mkdirs();
		new File(photo.getModifyImagePath()).createNewFile();
		db.insertPhoto(photo);
		photo.setpID(db.getMaxPhotoID());
		return photo;
	}

	private List<String> titles(AlbumEventBean event, AlbumSortType sort) throws IOException {
		// The event is read back so it carries its stored fields; only the sort type that
		// getAllPhotosOfEvent orders by is changed.
		AlbumEventBean read = db.getEventById(event.geteId());
		read.setAcSortType(sort);
		List<String> titles = new ArrayList<String>();
		for (AlbumPhotoBean photo : db.getAllPhotosOfEvent(read, true)) {
			titles.add(photo.getpTitle());
		}
		return titles;
	}

	@Test
	public void eventsComeBackInSortNumberOrderWithTheirPhotosSortedByTheAlbumsSortType() throws IOException {
		AlbumEventBean trip = newEvent("Trip");
		addPhoto(trip, "b", 1);
		addPhoto(trip, "a", 3);
		addPhoto(trip, "c", 2);

		List<AlbumEventBean> events = db.getAllEvents();
		assertEquals(2, events.size());
		assertEquals("My Album", events.get(0).geteName());
		assertEquals("Trip", events.get(1).geteName());
		assertEquals(trip.geteId(), events.get(1).geteId());

		// Title order is ascending (a, b, c); star order is highest first: a has 3, c has 2, b has
		// 1.
		assertEquals("[a, b, c]", titles(trip, AlbumSortType.AlbumSortTypeTitle).toString());
		assertEquals("[a, c, b]", titles(trip, AlbumSortType.AlbumSortTypeStar).toString());
	}

	@Test
	public void maxIdsFollowTheRowsAndDeletedOrFilelessPhotosAreNotListed() throws IOException {
		// Starting from event 1 and no photos, each insert raises the matching max id by one:
		// event 2, then photos 1 to 3.
		assertEquals(1, db.getMaxEventID());
		assertEquals(0, db.getMaxPhotoID());
		AlbumEventBean trip = newEvent("Trip");
		assertEquals(2, db.getMaxEventID());
		AlbumPhotoBean a = addPhoto(trip, "a", 0);
		AlbumPhotoBean b = addPhoto(trip, "b", 0);
		addPhoto(trip, "c", 0);
		assertEquals(3, db.getMaxPhotoID());

		// Photo a is removed from the table and b loses only its file, yet both drop out, leaving
		// [c].
		db.deletePhoto(a);
		new File(b.getModifyImagePath()).delete();
		assertEquals("[c]", titles(trip, AlbumSortType.AlbumSortTypeTitle).toString());

		// After both the event row and its album-condition row are deleted, only the bundled event
		// is listed and a lookup by the old id gives null.
		db.deleteEvent(trip);
		db.deleteAlbumConditionEvent(trip);
		assertEquals(1, db.getAllEvents().size());
		assertNull(db.getEventById(trip.geteId()));
	}

	@Test
	public void noAlbumOrTagHasPhotos() throws IOException {
		// A null event or tag gives null, not an empty list.
		assertNull(db.getAllPhotosOfEvent(null, true));
		assertNull(db.getAllPhotosOfTag(null, true));
	}

	@Test
	public void tagsComeBackWithTheirNames() throws IOException {
		AlbumTagBean tag = new AlbumTagBean();
		tag.settName("sea");
		db.insertTag(tag);
		// As with events, the id is read back before the album-condition row is inserted.
		tag.settId(db.getMaxTagID());
		db.insertAlbumConditionTag(tag);

		// get(0) is "sea", so the bundled database lists no tag ahead of it; an unknown name gives
		// null.
		assertEquals("sea", db.getAllTags().get(0).gettName());
		assertEquals(tag.gettId(), db.getTagByName("sea").gettId());
		assertNull(db.getTagByName("mountain"));
	}
}
