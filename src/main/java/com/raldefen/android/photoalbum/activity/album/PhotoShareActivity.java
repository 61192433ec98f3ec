/*
 * Shows one photo and lets the user upload it with a message to Facebook, Twitter and Sina
 * accounts listed under it, handling the login and logout dialogs that the list opens. The three
 * accounts sit at fixed slots 0, 1 and 2 of the list backing the adapter, and every account
 * callback rewrites its own slot. Upload progress is tracked by pendingFlags, one decimal digit
 * per service, with pendingCount and pendingQueue. Each share result rebuilds the progress dialog
 * text, starts the next service in Facebook, Twitter, Sina order, and posts to resultHandler once
 * nothing is left. onCreate must run first because it sets context and creates the accounts that
 * every callback uses.
 */
package com.raldefen.android.photoalbum.activity.album;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.solvalix.resmanager.account.ShareAccountFactory;
import com.solvalix.view.facebook.FacebookSharePrefs;
import com.solvalix.view.sina.SinaTokenStore;
import com.pelrero.service.AccountListener;
import com.pelrero.service.ShareAccount;
import com.pelrero.service.ShareAccountAdapter;
import com.pelrero.service.ShareListener;
import com.pelrero.service.dialog.LoginDialog;
import com.pelrero.service.dialog.LogoutDialog;
import com.pelrero.sina.android.SinaSharePrefs;
import com.pelrero.twitter.android.TwitterSharePrefs;
import com.raldefen.android.PSSolvalix.R;
import com.raldefen.android.photoalbum.resource.AlbumTitleStyles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives account callbacks (login, logout, enable toggle, dialog requests) and share callbacks
 * from the account objects, all on this one activity instance.
 */
public class PhotoShareActivity extends Activity implements AccountListener, ShareListener {
	
	// UIで使う変数
	private ImageView photoView;
	private ListView accountList;
	/**
	 * Slot order is fixed by onCreate: 0 Facebook, 1 Twitter, 2 Sina; the callbacks below call
	 * set() with these indexes, so adding or reordering accounts means changing every index.
	 */
	private List accounts;
	private ShareAccountAdapter accountAdapter;
	private CheckBox attentionCheck;
	private Button shareButton;
    private Button previousButton;
    private String photoPath;
	
    private LoginDialog loginDialog;
    private LogoutDialog logoutDialog;

    // アカウントを管理するクラス
    ShareAccount facebookAccount;
    ShareAccount twitterAccount;
	ShareAccount sinaAccount;
	
	// ステータス保持用変数
	ProgressDialog progressDialog;
	/**
	 * Hundreds digit counts Facebook, tens Twitter, ones Sina; e.g. all three pending gives 111,
	 * and each finished service subtracts its own 100, 10 or 1.
	 */
	int pendingFlags = 0;
	private int facebookResult;
	private int twitterResult;
	private int sinaResult;
    /**
     * These mark which services take part in the current share and stay set after their result, so
     * their lines keep appearing in later status texts.
     */
    boolean facebookPending;
    boolean twitterPending;
    boolean sinaPending;
    /**
     * Counts results still awaited; reaching zero in onShareResult is what triggers resultHandler.
     */
    int pendingCount;
    boolean attentionChecked;
	
    // 送信中の内容
	String sendPhotoPath;
	String twitterMessage;
	String sinaMessage;
	/**
	 * One entry is removed per received result, and the next upload is started only while entries
	 * remain.
	 */
	List pendingQueue;
    EditText messageEdit;
	
	// その他
	Context context;
	
	/**
	 * 送信完了を受け取る
	 */
	private Handler resultHandler = new ShareResultHandler(this);
	
	/**
	 * 共有が有効なサービス名を改行区切りで返す
	 */
	static String enabledServiceNames(PhotoShareActivity activity) {
		// Appends one newline-terminated name per service whose saved preference is enabled, so
		// the result is empty when none are; needs context from onCreate.
		StringBuilder names = new StringBuilder();
		if (FacebookSharePrefs.isEnabled(activity.context)) {
			names.append("Facebook\n");
		}
		if (TwitterSharePrefs.isEnabled(activity.context)) {
			names.append("Twitter\n");
		}
		if (SinaSharePrefs.isEnabled(activity.context)) {
			names.append(activity.getText(R.string.sinaweibo) + "\n");
		}
		return names.toString();
	}
	
	/**
	 * アカウント設定の結果処理
	 */
	@Override
	public final void onLoginResult(int result, String accountName) {
		// A zero result enables the account and writes it back to its slot; any other value shows
		// the connection-failure line inside the open login dialog and leaves the account
		// unchanged.
		if (accountName.equals("Facebook")) {
			if (result == 0) {
				// アカウント設定を保存
				facebookAccount.setEnabled(true);
				accounts.set(0, facebookAccount);
			} else {
				if(loginDialog!=null)
				{
					((LinearLayout) loginDialog.findViewById(R.id.dialogsetMsgLayout)).setVisibility(android.view.View.VISIBLE);
					((TextView)loginDialog.findViewById(R.id.TextView_setAccountMsg)).setText(R.string.connectionfail);
				}
			}
		} else if (accountName.equals("Twitter")) {
			if (result == 0) {
				// アカウント設定を保存
				twitterAccount.setEnabled(true);
				accounts.set(1, twitterAccount);
			} else {
				if(loginDialog!=null)
				{
					((LinearLayout) loginDialog.findViewById(R.id.dialogsetMsgLayout)).setVisibility(android.view.View.VISIBLE);
					((TextView)loginDialog.findViewById(R.id.TextView_setAccountMsg)).setText(R.string.connectionfail);
				}
			}
		} else if (accountName.equals("Sina")) {
			if (result == 0) {
				//新浪設定を保存
				sinaAccount.setEnabled(true);
				accounts.set(2, sinaAccount);
			} else {
				if(loginDialog!=null)
				{
					((LinearLayout) loginDialog.findViewById(R.id.dialogsetMsgLayout)).setVisibility(android.view.View.VISIBLE);
					((TextView)loginDialog.findViewById(R.id.TextView_setAccountMsg)).setText(R.string.connectionfail);
				}
			}
		}
		
		// Wait表示を消す
		ProgressBar bar = (ProgressBar) loginDialog.findViewById(R.id.ProgressBar_setAccount);
		// The wait indicator is hidden and the login button re-enabled whatever the result, so
		// after a failure the user can retry in the same dialog.
		if (bar != null) {
			bar.setIndeterminate(false);
			bar.setVisibility(ProgressBar.INVISIBLE);
		}
		
		// ボタンを押せるようにする
		Button button = (Button) loginDialog.findViewById(R.id.Button_setAccount_login);
		if (button != null) {
			button.setEnabled(true);
		}
		accountAdapter.notifyDataSetChanged();
		// The dialog is closed only on success; on failure it stays open so the failure message
		// remains visible.
		if (result == 0) {
			loginDialog.dismiss();
		}
	}
	
	
	/** アカウントを設定する 
	 * @param accountName アカウント名*/
	@Override
	public final void showLoginDialog(String accountName)
	{
		// Twitter gets a fresh account from the factory before its dialog, replacing the field but
		// not slot 1 of the list; onLoginResult writes it into the slot on success. Facebook and
		// Sina reuse their existing accounts.
		if(accountName.equals("Facebook"))
		{
			loginDialog = new LoginDialog(context, facebookAccount);
		}
		else
			if(accountName.equals("Twitter"))
			{
				this.twitterAccount = new ShareAccountFactory(context,accountName).create();
				loginDialog = new LoginDialog(context, twitterAccount);
			}
			else
				if(accountName.equals("Sina"))
				{
					loginDialog = new LoginDialog(context, sinaAccount);
				}
		WindowManager.LayoutParams parm = loginDialog.getWindow().getAttributes();
		// Moves the dialog using its own size: for example a height of 200 and a width of 300 give
		// x = -200 and y = -150.
		parm.x=-1*parm.height;
		parm.y=-1*(parm.width/2);

		loginDialog.setTitle(this.getString(R.string.set) + " " + accountName + " " + this.getString(R.string.account));
		loginDialog.show();
		
	}
	
	

	/** 共有結果を処理する 
	 * @param flg 状態（0成功、それ以外失敗）
	 * @param provider アカウント名*/
	@Override
	public final void onShareResult(String provider, int flg) {
	    // ステータスを表示
		StringBuilder status = new StringBuilder();

		// Only the branch whose provider matches records the new result, subtracts its digit,
		// decrements pendingCount and may start the next upload; the other enabled branches just
		// repeat their earlier line. Trace with 111: a Facebook result leaves 11, the Twitter
		// branch sees (11 % 100) / 10 = 1 and prints only its name as still waiting, and Sina sees
		// 11 % 10 = 1 likewise.
		if (facebookPending) {
			if (provider.equals("Facebook")) {
				if (flg == 0) {
					status.append("Facebook         " + getString(R.string.finish) + "\n");
				} else {
					status.append("Facebook         " + getString(R.string.uploadfail) + "\n");
				}
				facebookResult = flg;
				pendingFlags -= 100;
				pendingCount--;
				if(pendingQueue.size()>0){//続けて次のサービスへ送信する
					pendingQueue.remove(0);
					
					// With Facebook's 100 already removed, a nonzero quotient means Twitter is
					// still pending; e.g. 101 becomes 1, 1 / 10 = 0 and 1 % 10 = 1, so Sina is
					// uploaded instead.
					if(pendingFlags / 10 > 0) {
						twitterAccount.upload(sendPhotoPath, twitterMessage);
					} else if(pendingFlags % 10 > 0) {//Sina
						sinaAccount.upload(sendPhotoPath, sinaMessage);
					}
				}
			} else {
				// Facebook has no waiting case here because it is always the first service
				// uploaded, so by the time another provider reports, its stored result is printed.
				if (facebookResult == 0) {
					status.append("Facebook         " + getString(R.string.finish) + "\n");
				} else {
					status.append("Facebook         " + getString(R.string.uploadfail) + "\n");
				}
			}
		}
		if (twitterPending) {
			if (provider.equals("Twitter")) {
				if (flg == 0) {
					status.append("Twitter             " + getString(R.string.finish) + "\n");
				} else {
					status.append("Twitter             " + getString(R.string.uploadfail) + "\n");
				}
				twitterResult = flg;
				pendingFlags -= 10;
				pendingCount--;
				if(pendingQueue.size()>0){
					pendingQueue.remove(0);
					
					// Only Sina can follow Twitter, so just the ones digit is checked.
					if(pendingFlags % 10 > 0) {
						sinaAccount.upload(sendPhotoPath, sinaMessage);
					}
				}
			} else {
				int twitterFlg = (pendingFlags % 100) / 10;
				if (twitterFlg > 0) {
					status.append("Twitter\n");
				} else {
					if (twitterResult == 0) {
						status.append("Twitter             " + getString(R.string.finish) + "\n");
					} else {
						status.append("Twitter             " + getString(R.string.uploadfail) + "\n");
					}
				}
			}
		}
		if (sinaPending) {
			if (provider.equals("Sina")) {
				if (flg == 0) {
					status.append(getText(R.string.sinaweibo) + "             " + getString(R.string.finish) + "\n");
					// After a successful Sina upload, a missing stored token leaves a marker value
					// in the "sina-first-session" preferences, and an existing token clears that
					// file.
					if(SinaTokenStore.loadToken(context)==null)
					{//Sinaにログインしていない場合
						SharedPreferences sinaSession = context.getSharedPreferences("sina-first-session", 0);
						android.content.SharedPreferences.Editor editor = sinaSession.edit();
						editor.putString("sina-upload", "upload1");
						editor.commit();
					}else
					{//ログインしている状態でアップロードした場合
						SharedPreferences sinaSession = context.getSharedPreferences("sina-first-session", 0);
						android.content.SharedPreferences.Editor editor = sinaSession.edit();
						editor.clear();
						editor.commit();
					}
				} else {
					status.append(getText(R.string.sinaweibo) + "             " + getString(R.string.uploadfail) + "\n");
				}
				sinaResult = flg;
				// Sina is last in the chain, so after removing the queue entry no further upload
				// is started.
				pendingFlags -= 1;
				pendingCount--;
				if(pendingQueue.size()>0){
					pendingQueue.remove(0);
				}
			} else {
				int sinaFlg = (pendingFlags % 10);
				if (sinaFlg > 0) {
					status.append(getText(R.string.sinaweibo) + "\n");
				} else {
					if (sinaResult == 0) {
						status.append(getText(R.string.sinaweibo) + "             " + getString(R.string.finish) + "\n");
					} else {
						status.append(getText(R.string.sinaweibo) + "             " + getString(R.string.uploadfail) + "\n");
					}
				}
			}
		}
		// The whole message is replaced on each callback, so the text always shows every service
		// in the current share.
		progressDialog.setMessage(status.toString());
		
		// The empty message goes through the handler's queue even at zero delay, so the completion
		// handling runs after this callback returns.
		if (pendingCount == 0) {
			// 全ての送信が完了したことを通知する
			resultHandler.sendMessageDelayed(new Message(), 0);
		}
	}

	/**
	 * Saves the toggle in the service's own preferences and mirrors it into the account at its
	 * fixed slot; the adapter is not notified here.
	 */
	@Override
	public final void onEnableChanged(String accountName, boolean on) {
		// アカウント設定を保存
		if (accountName.equals("Facebook")) {
			FacebookSharePrefs.setEnabled(context, on);
			
			facebookAccount.setEnabled(on);
			accounts.set(0, facebookAccount);
		} else if (accountName.equals("Twitter")) {
			TwitterSharePrefs.setEnabled(context, on);
			
			twitterAccount.setEnabled(on);
			accounts.set(1, twitterAccount);
		}else if(accountName.equals("Sina")) {
			SinaSharePrefs.setEnabled(context, on);
			
			sinaAccount.setEnabled(on);
			accounts.set(2, sinaAccount);
		}
	}

	@Override
	public final void onLogoutResult(int flg, String accountName) {
		// A successful logout closes the dialog for any account before the per-service handling
		// below.
		if (flg == 0) {
			if (logoutDialog != null) {
				logoutDialog.dismiss();
			} 
		}
		// For Facebook only a zero result disables the account and reopens the login dialog;
		// otherwise the failure text is shown in the logout dialog.
		if (accountName.equals("Facebook")) {
			if (flg == 0) {
				facebookAccount.setEnabled(false);
				accounts.set(0, facebookAccount);		

				// 設定モーダルを表示
				showLoginDialog("Facebook");
			} else {
				((LinearLayout) logoutDialog.findViewById(R.id.changeAccountdialogupLayout)).setVisibility(android.view.View.VISIBLE);
				((TextView)logoutDialog.findViewById(R.id.TextView_changeAccountStatus)).setText(getString(R.string.logout_failed));
			}
		} else if(accountName.endsWith("Twitter")){
			// The Twitter branch disables the account and opens a login dialog regardless of flg;
			// showLoginDialog then replaces the account with a new one from the factory.
			this.twitterAccount.setEnabled(false);
			accounts.set(1, twitterAccount);
			
			showLoginDialog("Twitter");
		}else if(accountName.equals("Sina")){
			// Sina is replaced with a new factory-made account, disabled and put into slot 2,
			// before the login dialog is opened for that new object.
			this.sinaAccount = null;
			this.sinaAccount = new ShareAccountFactory(context,"Sina").create();
			this.sinaAccount.setEnabled(false);
			accounts.set(2, sinaAccount);
			
			showLoginDialog("Sina");
		}
		accountAdapter.notifyDataSetChanged();
	}
	
	/**
	 * ログアウトモーダルを表示する
	 */
	@Override
	public final void showLogoutDialog(String accountName) {
		// Uses the same account objects as the list slots and the same size-based offset as the
		// login dialog.
		if (accountName.equals("Facebook")) {
			logoutDialog = new LogoutDialog(context, facebookAccount);
		} else if (accountName.equals("Twitter")) {
			logoutDialog = new LogoutDialog(context, twitterAccount);
		}else if(accountName.equals("Sina")) {
			logoutDialog = new LogoutDialog(context, sinaAccount);			
		}
		
		WindowManager.LayoutParams parm = logoutDialog.getWindow().getAttributes();
		parm.x=-1*parm.height;
		parm.y=-1*(parm.width/2);

		
		logoutDialog.setTitle(this.getString(R.string.logout) + " " + accountName + " " + this.getString(R.string.account));
		logoutDialog.show();		
	}
	
	/**
	 * 認証画面の結果を各アカウントに渡す
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only RESULT_OK results are passed on, routed by request code; Facebook gets the original
		// codes while Sina and Twitter receive 0, 0 with the intent.
		if (resultCode == RESULT_OK) {
	    	if(requestCode == 32665) {
	    		facebookAccount.handleActivityResult(requestCode, resultCode, intent);
	    	}else
	    		if(requestCode == 363738){
	    			sinaAccount.handleActivityResult(0, 0, intent);
	    		}else 
	    			if(requestCode == 383736)
	    			{
	    				twitterAccount.handleActivityResult(0, 0, intent);
	    			}
	    }
	}
	
	/**
	 * Android.appのライフサイクル
	 */
	@Override
	public void onCreate(Bundle icicle) {
	    // requestWindowFeature has to come before setContentView, which is why the title bar is
	    // removed first.
	    super.onCreate(icicle);
	    
	    // タイトルバーを非表示
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.photo_share);
	    
	    photoView = (ImageView) findViewById(R.id.ImageView_sharephoto);	    
	    try{
	    Bundle ex = getIntent().getExtras(); // 引数を受け取る.
		if (ex != null) {
			photoPath = ex.getString("PHOTO_PATH");
			sendPhotoPath = ex.getString("SEND_PHOTO_PATH"); 
			String albumTitleStyleStr = ex.getString("ALBUM_TITLE_STYLE");
		
			// A missing or empty style falls back to "0"; the parsed number is used directly as an
			// index into titleBackgrounds.
			if (null == albumTitleStyleStr || 0 == albumTitleStyleStr.length()) {
			albumTitleStyleStr = "0"; //初回デフォルト値
		    }
			int albumTitleStyle = Integer.parseInt(albumTitleStyleStr);
			((LinearLayout)findViewById(R.id.uplayout_share)).setBackgroundResource(AlbumTitleStyles.titleBackgrounds[albumTitleStyle]);
		}
	    

		// Any exception while reading the extras or decoding the file is printed and skipped, so
		// the screen still opens, just without the photo.
		File file = new File(photoPath);

		FileInputStream in = new FileInputStream(file);
		Bitmap temp_bmp = BitmapFactory.decodeStream(in, null, null);
		in.close();
		photoView.setImageBitmap(temp_bmp);
		
	    }catch(FileNotFoundException e)
	    {
	    	e.printStackTrace();
	    	
	    }catch(Exception e)
	    {
	    	e.printStackTrace();
	    }

	    messageEdit = (EditText) findViewById(R.id.EditText_sharemessage);
	    
	    shareButton = (Button) findViewById(R.id.Button_sharetonetwork);
		ShareClickListener shareClickListener = new ShareClickListener(this);
		shareButton.setOnClickListener(shareClickListener);
	    
	    // context is assigned only here, after the photo loading, and must be set before the
	    // accounts are built from it and before any callback uses it.
	    context = this;
	    
		facebookAccount = new ShareAccountFactory(context,"Facebook").create();		
		twitterAccount = new ShareAccountFactory(context,"Twitter").create();
		sinaAccount = new ShareAccountFactory(context,"Sina").create();
		
		messageEdit = (EditText) findViewById(R.id.EditText_sharemessage);
		attentionCheck = (CheckBox) findViewById(R.id.CheckBox_share_attention);
		
		accountList = (ListView) findViewById(R.id.ListView_shareunit);
		accountList.setCacheColorHint(0);
		accounts = new ArrayList();
		
		// This add order defines the 0, 1, 2 slot indexes the callbacks rely on.
		accounts.add(facebookAccount);
		accounts.add(twitterAccount);
		accounts.add(sinaAccount);
		
		accountAdapter = new ShareAccountAdapter(PhotoShareActivity.this, accounts);
		accountList.setAdapter(accountAdapter);
                    
        previousButton = (Button) findViewById(R.id.Button_share_previous);
        PreviousClickListener previousClickListener = new PreviousClickListener(this);
        previousButton.setOnClickListener(previousClickListener);
        
        // 送信中フラグのリセット
        facebookPending = false;
        twitterPending = false;
        sinaPending = false;

        // アテンションの初期化
        SharedPreferences session = context.getSharedPreferences("screen-session", Activity.MODE_PRIVATE);
        attentionChecked = session.getBoolean("attention", false);
        attentionCheck.setChecked(attentionChecked);
        AttentionCheckListener checkListener = new AttentionCheckListener(this);
        attentionCheck.setOnCheckedChangeListener(checkListener);

	}
	/**
	 * Flurry for photoShare
	 */
	@Override
    public void onStart() {
       // The Flurry session opened here is paired with the one ended in onStop.
       super.onStart();
       // APIキーを渡して Flurry のセッションを開始します
       FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
       
    }
    @Override
    public void onStop()
    {
       super.onStop();

       // Flurry のセッションを終了します
       FlurryAgent.onEndSession(this);
    }
}
