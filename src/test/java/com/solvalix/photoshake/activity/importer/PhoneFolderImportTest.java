/*
 * Robolectric tests of the folder screen SysPhotoFolderActivity, the photo grid
 * SysPhotoImportActivity it opens, and the import panel PubEntranceActivity that opens it. Each
 * test starts from four media rows in three folders, only one of them backed by a file, and from
 * an empty PhotoPickManager. Robolectric records started activities instead of running them. So a
 * test builds each next screen from the recorded intent, then hands results back up with
 * receiveResult, one screen at a time.
 */
package com.solvalix.photoshake.activity.importer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;
import com.raldefen.android.PSSolvalix.R;
import com.raldefen.android.common.PubEntranceActivity;
import com.raldefen.android.testing.FakeMediaStore;
import com.raldefen.android.testing.TestPhotos;
import com.solvalix.photoshake.config.CacheInfo;
import com.solvalix.photoshake.constant.CollageConstant;
import com.solvalix.photoshake.data.PhotoPickManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneFolderImportTest {
	/**
	 * All paths are built from this root, so the media rows and the files read back point to the
	 * same places.
	 */
	private final String storage = Environment.getExternalStorageDirectory().getPath();
	/**
	 * This is the only picture written to disk; the other rows name files that do not exist.
	 */
	private File pictureA;

	@Before
	public void phoneWithPhotosInThreeFolders() throws Exception {
		// Thumbnails asked of the shadowed MediaStore come back as this bitmap, so grid cells have
		// an image to show.
		ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		pictureA = TestPhotos.writeJpeg(new File(storage, "Pictures/a1.jpg"), 40, 30);
		FakeMediaStore media = FakeMediaStore.install();
		// Rows 1 and 3 share Pictures, while rows 2 and 4 are alone in Camera and Download, which
		// gives Camera(1), Pictures(2) and Download(1).
		media.addImage(1, pictureA.getPath(), "Pictures", 0);
		media.addImage(2, storage + "/DCIM/Camera/c1.jpg", "Camera", 90);
		media.addImage(3, storage + "/Pictures/a2.jpg", "Pictures", 0);
		media.addImage(4, storage + "/Download/d1.jpg", "Download", 0);
		// There is one shared instance, so picks left by another test would change the return
		// test's copies and counts.
		PhotoPickManager.getInstance().clear();
	}

	private static SysPhotoFolderActivity openFolders(Intent intent) {
		return Robolectric.buildActivity(SysPhotoFolderActivity.class, intent).setup().get();
	}

	/**
	 * Builds the cell straight from the adapter with no recycled view, so the label can be read
	 * without the grid having laid out any children.
	 */
	private static String folderCell(SysPhotoFolderActivity folders, int position) {
		GridView grid = (GridView) folders.findViewById(R.id.sys_photo_folder_gridview);
		View cell = grid.getAdapter().getView(position, null, grid);
		return ((TextView) cell.findViewById(R.id.textView1)).getText().toString();
	}

	@Test
	public void foldersAreGroupedByDirectoryWithTheCameraFolderFirst() {
		// Camera is expected first although its row id is 2, and Pictures before Download, so the
		// order is not alphabetical.
		SysPhotoFolderActivity folders = openFolders(new Intent());
		GridView grid = (GridView) folders.findViewById(R.id.sys_photo_folder_gridview);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("Camera(1)", folderCell(folders, 0));
		assertEquals("Pictures(2)", folderCell(folders, 1));
		assertEquals("Download(1)", folderCell(folders, 2));
	}

	@Test
	public void photosPickedInAFolderComeBackThroughTheFolderScreenAndTheImportPanel() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		caller.startActivityForResult(new Intent(caller, PubEntranceActivity.class)
				.putExtra("mutil_select", true), 5);
		ShadowActivity.IntentForResult toPanel = shadowOf(caller).getNextStartedActivityForResult();
		PubEntranceActivity panel = Robolectric
				.buildActivity(PubEntranceActivity.class, new Intent(toPanel.intent)).setup().get();
		TestPhotos.idle(1000);
		((ViewGroup) panel.findViewById(R.id.Button_importFromSysAlbum_Lay)).getChildAt(0).performClick();
		// This recorded intent is kept whole because receiveResult later needs it to find the
		// request code; the next screen is built from a copy of it.
		ShadowActivity.IntentForResult toFolders = shadowOf(panel).getNextStartedActivityForResult();

		SysPhotoFolderActivity folders = openFolders(new Intent(toFolders.intent));
		GridView grid = (GridView) folders.findViewById(R.id.sys_photo_folder_gridview);
		// Position 1 is Pictures, by the order the first test checks.
		grid.performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult toImport = shadowOf(folders).getNextStartedActivityForResult();
		assertEquals("Pictures", toImport.intent.getStringExtra(SysPhotoFolderActivity.PHOTO_SELECT_FOLDER_NAME_KEY));

		SysPhotoImportActivity importer = Robolectric
				.buildActivity(SysPhotoImportActivity.class, new Intent(toImport.intent)).setup().get();
		GridView photos = (GridView) importer.findViewById(R.id.sys_photo_import_gridview);
		assertEquals(2, photos.getAdapter().getCount());
		// Position 0 is picked once, and position 1 is picked and then clicked again, which is
		// expected to drop it, so only id 1 is returned.
		photos.performItemClick(null, 0, 0);
		photos.performItemClick(null, 1, 1);
		photos.performItemClick(null, 1, 1);
		importer.findViewById(R.id.button_import_ok).performClick();
		assertTrue(importer.isFinishing());

		// Results go up one level at a time by hand, from importer to folders and then from
		// folders to panel, and each receiver is expected to finish.
		shadowOf(folders).receiveResult(toImport.intent, shadowOf(importer).getResultCode(),
				shadowOf(importer).getResultIntent());
		assertTrue(folders.isFinishing());
		shadowOf(panel).receiveResult(toFolders.intent, shadowOf(folders).getResultCode(),
				shadowOf(folders).getResultIntent());
		assertTrue(panel.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(panel).getResultCode());
		assertEquals(new ArrayList<Integer>(Arrays.asList(1)), shadowOf(panel).getResultIntent()
				.getIntegerArrayListExtra(SysPhotoFolderActivity.PHOTO_SELECT_IMPORT_IMAGE_ID_LIST_KEY));
	}

	@Test
	public void returnCopiesThePickedPhotosIntoTheCollageFolderAndDropsThePicks() throws Exception {
		PhotoPickManager picks = PhotoPickManager.getInstance();
		picks.addPickedPhoto(pictureA.getPath(), null);
		picks.addPickedPhoto(storage + "/Pictures/a2.jpg", null);
		SysPhotoFolderActivity folders = openFolders(new Intent());
		folders.findViewById(R.id.button_ret).performClick();

		assertTrue(folders.isFinishing());
		// The first pick is expected as file1 with pictureA's exact bytes; a2.jpg has no file
		// behind it and is expected to leave no file2.
		File copy = new File(CollageConstant.SDCARD_COLLAGE_LASTOPR_TEMP_FOLDER_NAME + "file1");
		assertArrayEquals(Files.readAllBytes(pictureA.toPath()), Files.readAllBytes(copy.toPath()));
		assertFalse(new File(CollageConstant.SDCARD_COLLAGE_LASTOPR_TEMP_FOLDER_NAME + "file2").exists());
		assertTrue(picks.getPickedPhotos().isEmpty());
		assertTrue(new CacheInfo(folders).getBoolean(CollageConstant.CAMERA_PHOTO_CACHE_EXIT_NOCREATE));

		// Reopening with "direct-photo-edit" is expected to refill both picks, with the first now
		// pointing at the copy.
		openFolders(new Intent().putExtra("direct-photo-edit", true));
		assertEquals(2, picks.getPickedPhotos().size());
		assertEquals(copy.getPath(), picks.getPickedPhotos().iterator().next().getPath());
	}

	@Test
	public void pausingTheFolderScreenNeitherDestroysItNorLosesItsFolders() {
		// Every activity the application destroys is recorded here, so a pause and resume that
		// recreated the screen would show up in this list.
		final List<Activity> destroyed = new ArrayList<Activity>();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(
				new Application.ActivityLifecycleCallbacks() {
					public void onActivityCreated(Activity a, Bundle state) {}
					public void onActivityStarted(Activity a) {}
					public void onActivityResumed(Activity a) {}
					public void onActivityPaused(Activity a) {}
					public void onActivityStopped(Activity a) {}
					public void onActivitySaveInstanceState(Activity a, Bundle state) {}
					public void onActivityDestroyed(Activity a) { destroyed.add(a); }
				});
		ActivityController<SysPhotoFolderActivity> screen = Robolectric
				.buildActivity(SysPhotoFolderActivity.class).setup();
		screen.pause().resume();

		assertTrue(destroyed.isEmpty());
		GridView grid = (GridView) screen.get().findViewById(R.id.sys_photo_folder_gridview);
		assertEquals(3, grid.getAdapter().getCount());
	}

	private static ViewGroup banner(SysPhotoFolderActivity folders) {
		return (ViewGroup) folders.findViewById(R.id.sys_photo_folder_ad_layout);
	}

	@Test
	public void theNormalVersionShowsABannerOnScreensWiderThan240Pixels() {
		// Robolectric's default screen is wider than the 240 of the next test, and the banner slot
		// is expected to hold a MoPubView as its first child.
		ViewGroup banner = banner(openFolders(new Intent()));
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(banner.getChildAt(0) instanceof MoPubView);
	}

	@Test
	@Config(qualifiers = "w240dp-mdpi")
	public void aNarrowScreenGetsNoBanner() {
		// At mdpi one dp is one pixel, so this screen is exactly 240 pixels wide, which is not
		// wider than 240, and it gets no banner view.
		assertEquals(0, banner(openFolders(new Intent())).getChildCount());
	}

	@Test
	public void anotherVersionHidesTheBannerLayout() throws Exception {
		Activity any = Robolectric.buildActivity(Activity.class).get();
		// The package info is changed in place, so the folder screen opened next reads "pspro"
		// from its meta-data.
		shadowOf(any.getPackageManager()).getInternalMutablePackageInfo(any.getPackageName())
				.applicationInfo.metaData.putString("SOLVALIX_APP_VERSION", "pspro");
		ViewGroup banner = banner(openFolders(new Intent()));
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(0, banner.getChildCount());
	}
}
