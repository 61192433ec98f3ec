/*
 * Runs photo-sharing jobs one at a time: SKSharer keeps a list of SKShareInfo jobs and starts the
 * head whenever it is idle. Each job posts an ongoing upload notification, then sends the photo to
 * its share types in order, advancing each time onUploadComplete fires. When every type is done,
 * the job cancels the notification, tells SKSharer to drop it and start the next job, and shows a
 * toast naming the types. All jobs use the Context last passed to getInstance.
 */
package com.solvalix.lib.sharekit.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.solvalix.lib.sharekit.R;
import com.pelrero.diguo.AbstractPelreRoImpl;
import com.pelrero.diguo.PelreRo;
import com.pelrero.diguo.PelreRoCallback;
import com.pelrero.diguo.PelreRoFactory;

import java.util.ArrayList;
import java.util.List;

public class SKSharer implements SKShareInfoDelegate{

	//变量
	private static Object locker = new Object();
	private static SKSharer instance = null;
	private static Context context = null;
	private static boolean isSharing = false;
	private List<SKShareInfo> shareList = null;
	
	
	
	//方法
	public static SKSharer getInstance(Context aContext){
		synchronized (locker) {
			if(instance == null){
				instance = new SKSharer();
			}
			context = aContext;
		}
		return instance;
	}
	
	/**添加需要分享的对象
	 * @param aShareInfo
	 */
	public void addSharer(SKShareInfo aShareInfo){
		if(shareList == null){
			shareList = new ArrayList<SKShareInfo>();
		}
		aShareInfo.setDelegate(this);
		shareList.add(aShareInfo);
		
		// A job added while another runs waits in the list until didAllShared starts it.
		if(!isSharing){
			beginShare();
		}
	}
	
	
	/**
	 * Always takes index 0, so jobs run in the order they were added; an empty list resets
	 * isSharing, so the next addSharer starts at once.
	 */
	private void beginShare(){
		isSharing = true;
		if(shareList.size() >0){
			SKShareInfo skShareInfo = shareList.get(0);
			skShareInfo.share();
		}else {
			isSharing = false;
		}
	}
	
	@Override
	public void didAllShared(SKShareInfo shareInfo) {
		// The finished job is removed before beginShare, otherwise the same job would be picked
		// again.
		shareList.remove(shareInfo);
		beginShare();
		System.gc();
		
	}
	
	/**分享的对象
	 *
	 */
	public static class SKShareInfo implements PelreRoCallback{
		
		PelreRo pelreRo ;
		private String title = null;
		private List<String> shareTypes = null;
		private String photoPath = null;
		private SKShareInfoDelegate delegate = null;
		private Notification notification = null;
		private NotificationManager nm = null;
		private int postIndex = 0;
		
		/**返回分享的标题
		 * @return title
		 */
		public String getTitle() {
			return title;
		}
		/**定义分享的标题，为空时使用默认标题
		 * @param title
		 */
		public void setTitle(String title) {
			this.title = title;
		}
		/**返回分享的类型
		 * @return shareTypes
		 */
		public List<String> getShareTypes() {
			return shareTypes;
		}
		/**定义分享的类型
		 * @param shareTypes
		 */
		public void setShareTypes(List<String> shareTypes) {
			this.shareTypes = shareTypes;
		}
		/**返回分享的图片地址
		 * @return photoPath
		 */
		public String getPhotoPath() {
			return photoPath;
		}
		/**图片的绝对路径是必须的。调用SKSharer  addSharer增加分享任务后会自动开始分享任务，按照添加分享任务的顺序排队，分享完成后释放资源，等待下一次任务开始。
		 * @param photoPath
		 */
		public void setPhotoPath(String photoPath) {
			this.photoPath = photoPath;
		}
		public SKShareInfoDelegate getDelegate() {
			return delegate;
		}
		public void setDelegate(SKShareInfoDelegate delegate) {
			this.delegate = delegate;
		}
		
		/**
		 * Fixed id shared by every job, so notify calls update one notification and cancel removes
		 * it.
		 */
		int notification_id = 19172439;
		public void share() {
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			ApplicationInfo app = context.getApplicationInfo();
			
			notification = new Notification(android.R.drawable.stat_sys_upload, context.getString(R.string.begin_to_share_sns), System.currentTimeMillis());
			// FLAG_NO_CLEAR stops the user from dismissing the notification; only the cancel in
			// uploadPhotoFinish removes it.
			notification.flags = android.app.Notification.FLAG_NO_CLEAR;
			notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_send_progress_layout);
			// The progress maximum is the number of share types, so shareTypes must be set before
			// share runs; an empty list finishes at once in uploadPhoto.
			notification.contentView.setProgressBar( R.id.pb, shareTypes.size() , 0, true);
			notification.contentView.setImageViewResource(R.id.imageView1, app.icon);
			Intent notificationIntent = new Intent();
			PendingIntent contentIntent;
			contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
			notification.contentIntent = contentIntent;
			nm.notify(notification_id, notification);
			postIndex = 0;
			
			uploadPhoto();
		}
		
		private void uploadPhoto(){
			// Example with types a and b: the first call shows 0 of 2, indeterminate, and sends to
			// a; the callback shows 1 of 2 and sends to b; the next callback finds postIndex 2 and
			// finishes.
			if(postIndex >= shareTypes.size()){
				uploadPhotoFinish();
				return ;
			}
			
			String type = shareTypes.get(postIndex);
			notification.contentView.setProgressBar( R.id.pb, shareTypes.size() , postIndex , postIndex <1 );
			notification.contentView.setTextViewText(R.id.down_tv, String.format(context.getString(R.string.sharing_to_xxx), type));
			nm.notify(notification_id, notification);
			PelreRoFactory pelreRoFactory = new PelreRoFactory(context,type,this);

			// The previous target's doSomethingLast runs before it is replaced.
			if(pelreRo != null){
				((AbstractPelreRoImpl)pelreRo).doSomethingLast();
			}
			pelreRo = pelreRoFactory.getInstance();
			// A blank title is replaced by the default string, and the default stays on the job.
			if(title == null  || title.trim().length() ==0){
				title = context.getString(R.string.Have_shared_a_picture_from_Solvalix);
			}
			// Counted before sending: a target that reports at once re-enters uploadPhoto for the
			// next type.
			postIndex ++;
			pelreRo.sendPhoto(photoPath, title);					
		}
		
		private void uploadPhotoFinish() {
			// The cancel must come before didAllShared, because that call may start the next job,
			// which posts under the same notification id.
			nm.cancel(notification_id);
			delegate.didAllShared(SKShareInfo.this);
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {

					// Joins the types with commas for the success toast; for example, a and b give
					// a,b.
					StringBuffer sendName = new StringBuffer("");
					int size = shareTypes.size();
					for (int i = 0; i < size; i++) {
						String type = shareTypes.get(i);
						if (i != 0) {
							sendName.append(",");
						}
						sendName.append(type);
					}

					Toast.makeText(context,
							String.format(
									context.getString(R.string.share_success),
									sendName.toString()), Toast.LENGTH_LONG)
							.show();
				}
			});

		}
		
		
		/**
		 * The login, logout, friend-list and status callbacks are ignored; only onUploadComplete
		 * moves the job forward.
		 */
		@Override
		public void onLoginComplete(int loginStatus, String shareType, Bundle userInfo) {
		}

		@Override
		public void onLogoutComplete(int logoutStatus, String shareType) {
		}

		@Override
		public void onUploadComplete(String response, String shareType, int uploadStatus) {
			// Advances whatever uploadStatus reports, so a failed target still moves on to the
			// next type.
			uploadPhoto();
		}

		@Override
		public void onFriendFriendsListSuccess(String response, String shareType) {
		}

		@Override
		public void onFriendFriendsListFail(String response, String shareType) {
		}

		@Override
		public void onUploadStatus(String response, String shareType, int uploadStatus) {
		}
		
		
		
	}
	
}
