/*
 * Tests EncryptPhotoDialog, which locks or unlocks one album photo when the typed password matches
 * the one it was given. Setup writes a JPEG to external storage and exports it into the first
 * album through LocalAlbumExporter. It then reads the photo back through AlbumLogicService and
 * keeps its bytes. Locking replaces the image file with a ".encoded" file of the same length and
 * sets the lock flag on both the bean and its database row. A second entry restores the exact
 * bytes. A wrong password, or a file that cannot be read, leaves the flag off.
 */
package com.raldefen.android.photoalbum.views.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Environment;
import android.widget.EditText;

import com.raldefen.android.PSSolvalix.R;
import com.raldefen.android.common.LocalAlbumExporter;
import com.raldefen.android.photoalbum.dataobject.album.AlbumEventBean;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.service.album.AlbumDBService;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;
import com.raldefen.android.testing.TestPhotos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EncryptPhotoDialogTest {
	private Activity screen;
	private AlbumLogicService albums;
	private AlbumPhotoBean photo;
	/**
	 * The image bytes as exported, compared with the file after a wrong password or an unlock.
	 */
	private byte[] original;

	@Before
	public void exportAPhotoToTheLocalAlbum() throws Exception {
		screen = Robolectric.buildActivity(Activity.class).setup().get();
		albums = new AlbumLogicService(screen);
		File image = TestPhotos.writeJpeg(new File(Environment.getExternalStorageDirectory(), "p.jpg"), 40, 30);
		AlbumEventBean album = albums.getAllEvents(false, true).get(0);
		new LocalAlbumExporter(screen).exportToAlbum(image.getPath(), album);
		// Reading the events again with the first flag true gives them with their photos; the
		// exported photo is the first of the first album.
		photo = albums.getAllEvents(true, true).get(0).getPhotos().get(0);
		original = Files.readAllBytes(new File(photo.getModifyImagePath()).toPath());
	}

	private void enter(String password) {
		// The dialog is given "1234" to match, so only that entry counts as right. Every call
		// builds a new dialog around the same bean, so the lock state left by one call decides
		// what the next one does.
		EncryptPhotoDialog dialog = new EncryptPhotoDialog(screen, photo, "1234", albums);
		dialog.show();
		((EditText) dialog.findViewById(R.id.EditText_encrypt_password)).setText(password);
		dialog.findViewById(R.id.Button_encryptConfirm).performClick();
		// The dialog closes on confirm whether the password was right or wrong.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theRightPasswordLocksThePhotoAndThenUnlocksIt() throws Exception {
		File file = new File(photo.getModifyImagePath());
		File encoded = new File(photo.getModifyImagePath() + ".encoded");
		enter("1234");
		assertFalse(file.exists());
		// Only the length and the first byte are checked: that byte must equal the original's
		// first byte XORed with 0x23.
		assertEquals(original.length, encoded.length());
		assertEquals((byte) (original[0] ^ 0x23), Files.readAllBytes(encoded.toPath())[0]);
		assertTrue(photo.ispIsLock());
		assertTrue(lockedInDatabase());

		// The same password on the now-locked bean unlocks it.
		enter("1234");
		assertArrayEquals(original, Files.readAllBytes(file.toPath()));
		assertFalse(encoded.exists());
		assertFalse(photo.ispIsLock());
		assertFalse(lockedInDatabase());
	}

	@Test
	public void aPhotoWhoseFileCannotBeReadIsNotMarkedLocked() throws Exception {
		// With the image file deleted there is nothing to encode, and the photo must stay
		// unlocked.
		new File(photo.getModifyImagePath()).delete();
		enter("1234");
		assertFalse(photo.ispIsLock());
		assertFalse(lockedInDatabase());
	}

	/**
	 * A locked photo's file is gone, so the album no longer lists it: its row tells.
	 */
	private boolean lockedInDatabase() throws Exception {
		// Opens a separate service and closes it again, so the check never shares the dialog's
		// connection. The row is still there while the photo is locked, so moveToFirst finds it,
		// and p_is_lock is 1 exactly when the photo is locked.
		AlbumDBService db = new AlbumDBService(screen);
		db.open();
		Cursor row = db.rawQuery("SELECT p_is_lock FROM onephoto_photo WHERE p_id = ?",
				new String[] { String.valueOf(photo.getpID()) });
		row.moveToFirst();
		boolean locked = row.getInt(0) == 1;
		row.close();
		db.close();
		return locked;
	}

	@Test
	public void aWrongPasswordWarnsAndLeavesThePhotoAsItWas() throws Exception {
		enter("0000");
		// The warning is the latest AlertDialog shown. The file bytes and the database row must be
		// left as they were.
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(warning.isShowing());
		assertEquals("Wrong password", shadowOf(warning).getMessage().toString());
		assertArrayEquals(original, Files.readAllBytes(new File(photo.getModifyImagePath()).toPath()));
		assertFalse(lockedInDatabase());
	}
}
