/*
 * Tests the effect editors reached from the home screen. Each test imports a 120 by 90 photo
 * through the home screen, which puts it in the ImageDO held by the application object, and then
 * opens an editor that reads that working photo. The helpers pick the n-th effect button, take the
 * picture the editor shows and sample its centre pixel to tell whether an effect changed it. Save
 * writes the effect into the shared photo and finishes, while reset and cancel leave it alone. The
 * portrait editor's save instead sends the user to the pro app, first offering it from the market
 * when it is not installed.
 */
package com.solvalix.activity.factory.clarity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldefen.android.PSSolvalix.HomeActivity;
import com.raldefen.android.PSSolvalix.R;
import com.raldefen.android.common.support.SolvalixSupport;
import com.raldefen.android.testing.TestPhotos;
import com.solvalix.data.GlobalShareDO;
import com.solvalix.data.ImageDO;
import com.solvalix.view.base.TapDetectingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ClarityEditorsTest {

	private static <T extends ClarityBaseActivity> T open(Class<T> editor) {
		return Robolectric.buildActivity(editor).setup().get();
	}

	private static View effect(ClarityBaseActivity editor, int position) {
		// The strip's first child holds the effect buttons in order, and position counts from its
		// first button.
		ViewGroup strip = (ViewGroup) editor.findViewById(R.id.elementScrollView);
		return ((ViewGroup) strip.getChildAt(0)).getChildAt(position);
	}

	private static Bitmap shown(ClarityBaseActivity editor) {
		ViewGroup picture = (ViewGroup) editor.findViewById(R.id.fac_pictureLayout);
		// The picture view is the first child of the picture layout; saveCurrentImage gives what
		// it shows, effect included.
		return ((TapDetectingView) picture.getChildAt(0)).saveCurrentImage();
	}

	/**
	 * The test photo is one colour, so any effect that changes it shows at the centre, and one
	 * pixel is enough to compare.
	 */
	private static int centre(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static ImageDO workingPhoto(Activity activity) {
		// The working photo lives on the application object, so the home screen and every editor
		// see the same ImageDO.
		return ((GlobalShareDO) activity.getApplication()).getImageDO();
	}

	@Test
	public void aSceneEffectSavedInItsEditorShowsOnTheHomeScreen() throws Exception {
		// The controller is kept so the home screen can be paused and resumed around the editor,
		// as when the editor comes to the front.
		ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = TestPhotos.homeWithPhoto(homeScreen, 120, 90);
		int before = centre(workingPhoto(home).getModifyBitmap());
		home.findViewById(R.id.home_scene).performClick();
		ShadowActivity.IntentForResult toEditor = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(ClarityLandscapeActivity.class.getName(), toEditor.intent.getComponent().getClassName());

		ClarityLandscapeActivity editor = Robolectric
				.buildActivity(ClarityLandscapeActivity.class, new Intent(toEditor.intent)).setup().get();
		View save = editor.findViewById(R.id.fac_saveButton);
		// Save stays disabled until an effect is picked.
		assertFalse(save.isEnabled());
		effect(editor, 1).performClick();
		assertTrue(save.isEnabled());
		homeScreen.pause();
		save.performClick();

		assertTrue(editor.isFinishing());
		assertTrue(workingPhoto(home).isImageHaveChanged());
		Bitmap saved = workingPhoto(home).getModifyBitmap();
		assertNotEquals(before, centre(saved));
		// Delivers only the editor's result code, with no intent. After that the home screen is
		// resumed and shows the saved bitmap.
		shadowOf(home).receiveResult(toEditor.intent, shadowOf(editor).getResultCode(), null);
		homeScreen.resume();
		Bitmap shown = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.home_photo)).getDrawable())
				.getBitmap();
		// The home view shows the very bitmap object the editor stored, not a copy.
		assertSame(saved, shown);
	}

	@Test
	public void resetShowsTheOriginalAgainAndClearsTheSelection() throws Exception {
		TestPhotos.homeWithPhoto(120, 90);
		ClarityWeatherActivity editor = open(ClarityWeatherActivity.class);
		int original = centre(shown(editor));
		// Position 3 is the effect the test calls sunset; picking it selects the button and
		// changes the picture.
		View sunset = effect(editor, 3);
		sunset.performClick();
		assertTrue(sunset.isSelected());
		assertNotEquals(original, centre(shown(editor)));

		// Reset must clear the selection, disable save again and bring back the original centre
		// colour.
		editor.findViewById(R.id.fac_resetButton).performClick();
		assertFalse(sunset.isSelected());
		assertFalse(editor.findViewById(R.id.fac_saveButton).isEnabled());
		assertEquals(original, centre(shown(editor)));
	}

	@Test
	public void cancelLeavesTheWorkingPhotoAsItWas() throws Exception {
		HomeActivity home = TestPhotos.homeWithPhoto(120, 90);
		Bitmap before = workingPhoto(home).getModifyBitmap();
		ClarityMoreActivity editor = open(ClarityMoreActivity.class);
		effect(editor, 1).performClick();
		// Cancel finishes with RESULT_CANCELED, leaves the same bitmap object in the working photo
		// and does not mark it changed.
		editor.findViewById(R.id.fac_cancelButton).performClick();

		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
		assertSame(before, workingPhoto(home).getModifyBitmap());
		assertFalse(workingPhoto(home).isImageHaveChanged());
	}

	@Test
	public void portraitSaveInTheNormalVersionOffersTheProAppWhenItIsMissing() throws Exception {
		HomeActivity home = TestPhotos.homeWithPhoto(120, 90);
		Bitmap before = workingPhoto(home).getModifyBitmap();
		ClarityPortraitActivity editor = open(ClarityPortraitActivity.class);
		effect(editor, 1).performClick();
		editor.findViewById(R.id.fac_saveButton).performClick();

		// With no pro package installed, save shows an offer and the editor stays open with the
		// photo untouched. The positive button leads to a market URI built from the pro package
		// name.
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		assertFalse(editor.isFinishing());
		assertSame(before, workingPhoto(home).getModifyBitmap());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the button click posts before the started activity is read.
		TestPhotos.idle(0);
		Intent market = shadowOf(editor).getNextStartedActivity();
		assertEquals("market://details?id=" + SolvalixSupport.PSPRO_PACKAGE, market.getDataString());
	}

	@Test
	public void portraitSaveHandsOverToAnInstalledProAppOfVersionOneOrLater() throws Exception {
		HomeActivity home = TestPhotos.homeWithPhoto(120, 90);
		Bitmap before = workingPhoto(home).getModifyBitmap();
		// Registering a package under the pro app's name with versionCode 1 makes it count as
		// installed, the lowest version the test name says is accepted.
		PackageInfo pro = new PackageInfo();
		pro.packageName = SolvalixSupport.PSPRO_PACKAGE;
		pro.versionCode = 1;
		pro.applicationInfo = new ApplicationInfo();
		pro.applicationInfo.packageName = pro.packageName;
		shadowOf(home.getPackageManager()).installPackage(pro);

		ClarityPortraitActivity editor = open(ClarityPortraitActivity.class);
		effect(editor, 1).performClick();
		editor.findViewById(R.id.fac_saveButton).performClick();

		// With the pro app present no dialog is shown, and the next started activity targets that
		// package. The working photo stays unchanged, because the edit is handed over rather than
		// applied here.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Intent toPro = shadowOf(editor).getNextStartedActivity();
		assertEquals(SolvalixSupport.PSPRO_PACKAGE, toPro.getPackage());
		assertSame(before, workingPhoto(home).getModifyBitmap());
	}
}
