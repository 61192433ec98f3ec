/*
 * Tests the photo share screen's account rows, the login and logout dialogs, and sequential
 * uploads to three services. open writes a 40x30 JPEG and passes it both as the photo and as the
 * file to send. Account rows are rebuilt from the list adapter on each check, so they show the
 * current state. Facebook login comes back as an activity result with an access token. Twitter and
 * Sina logins run through their OAuth and callback screens by way of OAuthProvider.
 */
package com.raldefen.android.photoalbum.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrero.service.dialog.LoginDialog;
import com.pelrero.service.dialog.LogoutDialog;
import com.pelrero.sina.android.SinaSharePrefs;
import com.pelrero.sina.android.activity.SinaCallbackActivity;
import com.pelrero.sina.android.activity.SinaOauthActivity;
import com.pelrero.twitter.android.TwitterSharePrefs;
import com.pelrero.twitter.android.activity.TwitterCallbackActivity;
import com.pelrero.twitter.android.activity.TwitterOauthActivity;
import com.raldefen.android.PSSolvalix.R;
import com.raldefen.android.testing.OAuthProvider;
import com.raldefen.android.testing.TestPhotos;
import com.solvalix.view.facebook.FacebookSharePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotoShareActivityTest {
	/**
	 * These are row positions in the account list and also the order in which uploads are listed.
	 */
	private static final int FACEBOOK = 0, TWITTER = 1, SINA = 2;
	private final File storage = Environment.getExternalStorageDirectory();

	private PhotoShareActivity open() throws Exception {
		File photo = TestPhotos.writeJpeg(new File(storage, "share.jpg"), 40, 30);
		Intent intent = new Intent().putExtra("PHOTO_PATH", photo.getPath())
				.putExtra("SEND_PHOTO_PATH", photo.getPath()).putExtra("ALBUM_TITLE_STYLE", "1");
		return Robolectric.buildActivity(PhotoShareActivity.class, intent).setup().get();
	}

	private static View row(PhotoShareActivity screen, int position) {
		ListView accounts = (ListView) screen.findViewById(R.id.ListView_shareunit);
		// Passing no convertView makes the adapter build a new row from the current account state
		// instead of reusing an older one.
		return accounts.getAdapter().getView(position, null, accounts);
	}

	private static boolean ticked(PhotoShareActivity screen, int position) {
		return ((CheckBox) row(screen, position).findViewById(R.id.CheckBox_accountEnabled)).isChecked();
	}

	/**
	 * Taps the account's row and the login button of the dialog that opens.
	 */
	private static Dialog startLogin(PhotoShareActivity screen, int position) {
		// A tap on a row whose account is logged out must open a LoginDialog; the assertion below
		// fails otherwise.
		row(screen, position).performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login instanceof LoginDialog);
		login.findViewById(R.id.Button_setAccount_login).performClick();
		return login;
	}

	private static void logInToAll(PhotoShareActivity screen) {
		startLogin(screen, FACEBOOK);
		ShadowActivity.IntentForResult toFacebook = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(32665, toFacebook.requestCode);
		// Answers the Facebook request with an access_token extra, which counts as a successful
		// login.
		shadowOf(screen).receiveResult(toFacebook.intent, Activity.RESULT_OK,
				new Intent().putExtra("access_token", "granted"));
		startLogin(screen, TWITTER);
		// peek leaves the request in the queue for OAuthProvider.approve, which has to find it
		// there.
		assertEquals(383736, shadowOf(screen).peekNextStartedActivityForResult().requestCode);
		OAuthProvider.approve(screen, TwitterOauthActivity.class, TwitterCallbackActivity.class);
		startLogin(screen, SINA);
		assertEquals(363738, shadowOf(screen).peekNextStartedActivityForResult().requestCode);
		OAuthProvider.approve(screen, SinaOauthActivity.class, SinaCallbackActivity.class);
	}

	@Test
	public void logsInToEachServiceThroughItsScreensAndSharesThePhotoToEachInTurn() throws Exception {
		PhotoShareActivity screen = open();
		logInToAll(screen);
		// Every successful login ticks its row and closes the last login dialog.
		assertTrue(ticked(screen, FACEBOOK) && ticked(screen, TWITTER) && ticked(screen, SINA));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		((EditText) screen.findViewById(R.id.EditText_sharemessage)).setText("look");
		screen.findViewById(R.id.Button_sharetonetwork).performClick();
		// Uploads run off the main thread, so the test polls until the progress dialog hides.
		TestPhotos.waitUntil(() -> !screen.progressDialog.isShowing());

		String results = shadowOf(screen.progressDialog).getMessage().toString();
		// When done, the dialog lists each service with its result in row order.
		assertTrue(results, results.matches("Facebook +Done\nTwitter +Done\nSina Weibo +Done\n"));
		for (String service : new String[] { "facebook-uploads/captions.txt", "twitter-uploads/statuses.txt",
				"sina-uploads/statuses.txt" }) {
			// The first line written for each service must be the typed message.
			assertEquals("look", Files.readAllLines(new File(storage, service).toPath()).get(0));
		}
	}

	@Test
	public void aFailedUploadIsListedAndTheNextAccountStillGetsThePhoto() throws Exception {
		FacebookSharePrefs.setEnabled(RuntimeEnvironment.getApplication(), false);
		TwitterSharePrefs.setEnabled(RuntimeEnvironment.getApplication(), true);
		SinaSharePrefs.setEnabled(RuntimeEnvironment.getApplication(), true);
		PhotoShareActivity screen = open();
		startLogin(screen, SINA);
		OAuthProvider.approve(screen, SinaOauthActivity.class, SinaCallbackActivity.class);

		screen.findViewById(R.id.Button_sharetonetwork).performClick();
		// Before any results, the message lists only the ticked services; Facebook's pref is off,
		// so it is absent.
		assertEquals("Twitter\nSina Weibo\n", shadowOf(screen.progressDialog).getMessage().toString());
		TestPhotos.waitUntil(() -> !screen.progressDialog.isShowing());
		String results = shadowOf(screen.progressDialog).getMessage().toString();
		// Twitter is ticked but not logged in and fails, yet Sina after it still uploads.
		assertTrue(results, results.matches("Twitter +Failed\nSina Weibo +Done\n"));
		assertFalse(new File(storage, "facebook-uploads").exists());
	}

	@Test
	public void withNoAccountTickedNothingIsSent() throws Exception {
		PhotoShareActivity screen = open();
		screen.findViewById(R.id.Button_sharetonetwork).performClick();
		// With nothing ticked, no progress dialog is ever created.
		assertNull(screen.progressDialog);
	}

	@Test
	public void aRefusedLoginKeepsTheDialogOpenWithConnectionFailAndLeavesTheAccountUnticked() throws Exception {
		PhotoShareActivity screen = open();
		Dialog login = startLogin(screen, TWITTER);
		// A null answer stands for a refused login: the dialog stays open with an error message,
		// the spinner hides and login can be pressed again.
		OAuthProvider.answer(screen, TwitterOauthActivity.class, TwitterCallbackActivity.class, null);

		assertTrue(login.isShowing());
		assertEquals(View.VISIBLE, login.findViewById(R.id.dialogsetMsgLayout).getVisibility());
		assertEquals("Could not connect",
				((TextView) login.findViewById(R.id.TextView_setAccountMsg)).getText().toString());
		assertEquals(View.INVISIBLE, login.findViewById(R.id.ProgressBar_setAccount).getVisibility());
		assertTrue(login.findViewById(R.id.Button_setAccount_login).isEnabled());
		assertFalse(ticked(screen, TWITTER));
	}

	@Test
	public void loggingOutOpensTheLoginDialogAgain() throws Exception {
		PhotoShareActivity screen = open();
		startLogin(screen, TWITTER);
		OAuthProvider.approve(screen, TwitterOauthActivity.class, TwitterCallbackActivity.class);

		row(screen, TWITTER).performClick();
		Dialog logout = ShadowDialog.getLatestDialog();
		assertTrue(logout instanceof LogoutDialog);
		// Logging out closes that dialog, opens a new login dialog and clears the row's tick.
		logout.findViewById(R.id.Button_changeAccount_logout).performClick();
		assertFalse(logout.isShowing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		assertFalse(ticked(screen, TWITTER));
	}

	@Test
	public void theTicksAndTheAttentionTickAreKeptAndPreviousLeaves() throws Exception {
		PhotoShareActivity screen = open();
		row(screen, FACEBOOK).findViewById(R.id.CheckBox_accountEnabled).performClick();
		((CheckBox) screen.findViewById(R.id.CheckBox_share_attention)).setChecked(true);
		// The row tick is stored in FacebookSharePrefs and the attention tick in the
		// "screen-session" preferences, so both survive a new screen.
		assertTrue(FacebookSharePrefs.isEnabled(screen));
		assertTrue(screen.getSharedPreferences("screen-session", 0).getBoolean("attention", false));

		screen.findViewById(R.id.Button_share_previous).performClick();
		assertTrue(screen.isFinishing());
		assertTrue(ticked(open(), FACEBOOK));
	}

	@Test
	public void theOAuthScreensHandBackOnlyTheirOwnCallbackAndForgetIt() {
		// A callback with another scheme is not kept, so a Twitter OAuth screen opened after it
		// keeps waiting.
		Robolectric.buildActivity(TwitterCallbackActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("sina://x"))).setup();
		TwitterOauthActivity waiting = Robolectric.buildActivity(TwitterOauthActivity.class,
				new Intent().putExtra("url", "https://api.twitter.example/oauth")).setup().get();
		assertFalse(waiting.isFinishing());

		Robolectric.buildActivity(TwitterCallbackActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://callback?oauth_token=t"))).setup();
		TwitterOauthActivity answered = Robolectric.buildActivity(TwitterOauthActivity.class,
				new Intent().putExtra("url", "https://api.twitter.example/oauth")).setup().get();
		// The Twitter callback is kept until the next OAuth screen opens; that screen finishes at
		// once and returns the URI as TWITTERURI.
		assertTrue(answered.isFinishing());
		assertEquals("twitter://callback?oauth_token=t",
				shadowOf(answered).getResultIntent().getStringExtra("TWITTERURI"));
		// A third OAuth screen does not finish, which shows the callback was used up by the
		// previous one.
		assertFalse(Robolectric.buildActivity(TwitterOauthActivity.class).setup().get().isFinishing());
	}
}
