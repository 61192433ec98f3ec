/*
 * Password-checked dialog that toggles a photo's lock state by XOR-scrambling its stored image
 * file. On confirm, a matching password encodes an unlocked photo into a ".encoded" sibling file,
 * deleting the plain one, or decodes a locked one back, then flips the bean's lock flag and saves
 * it through the logic service; a wrong password closes the dialog and shows a warning alert.
 */
package com.raldefen.android.photoalbum.views.album;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.raldefen.android.PSSolvalix.R;
import com.raldefen.android.common.Utility;
import com.raldefen.android.photoalbum.dataobject.album.AlbumPhotoBean;
import com.raldefen.android.photoalbum.service.album.AlbumLogicService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class EncryptPhotoDialog extends Dialog{
	
	/**
	 * Expected password, compared as exact text with what the user types.
	 */
	private String mPassword;
	private Context mContext;
	private AlbumPhotoBean photoInfo;
	private Button confirmBtn;
	/**
	 * Guards the confirm handler against re-entry; set at its start and cleared when it finishes.
	 */
	private boolean isPressed;
	private AlbumLogicService albumLogicService;
	
	public EncryptPhotoDialog(Context context, AlbumPhotoBean info, String password, AlbumLogicService service) {
		super(context);
		photoInfo = info;
		mPassword = password;
		mContext = context;
		albumLogicService = service;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utility.setLanguage(getContext());
		setContentView(R.layout.encrypt_dialog);		
	    this.isPressed = false;
		this.confirmBtn = (Button) this.findViewById(R.id.Button_encryptConfirm);
		this.confirmBtn.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				if(!isPressed) {
					isPressed = true;
					
					EditText ePassword = (EditText)findViewById(R.id.EditText_encrypt_password);	
					if(ePassword.getText().toString().equals(mPassword)) {
						String imgFilepath = photoInfo.getModifyImagePath();
						File changedFile;
						if(!photoInfo.ispIsLock()) changedFile = encodeImage(imgFilepath);
						else changedFile = decodeImage(imgFilepath);
						// The lock flag is flipped and persisted only when the file transform
						// succeeded; the dialog closes either way.
						if (null != changedFile) try {
							photoInfo.setpIsLock(photoInfo.ispIsLock() ? false : true);
							albumLogicService.updatePhoto(photoInfo);
						} catch (IOException e) {
							e.printStackTrace();
						}
						dismiss();
					} else {
						// This dialog is dismissed before the warning appears, and the alert is
						// built on the context passed to the constructor.
						dismiss();
						AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
						ad.setIcon(R.drawable.warning_icon);
						ad.setTitle(com.solvalix.lib.sharekit.R.string.warning);
						ad.setMessage(R.string.password_err);
						ad.setPositiveButton(com.solvalix.lib.sharekit.R.string.confirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
						ad.show();
					}
				}
				isPressed = false;
			}
		});
		
		Button cancelBtn = (Button)findViewById(R.id.Button_encryptCancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	private File encodeImage(String filepath) {
		File encodedFile = null;
		
		try {
			// Output goes beside the original with ".encoded" appended; decodeImage reads this
			// exact name, so the two must stay in step.
			String encodeFile = filepath + ".encoded";
			File originalFile = new File(filepath);					
			encodedFile = new File(encodeFile);
			
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(originalFile));
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(encodedFile));
			int theByte = 0;
			// Byte-at-a-time transform until read returns -1 at end of file; the buffered streams
			// batch the underlying disk access.
			theByte = bis.read();
			while (theByte >= 0) {
				if (theByte >= 0) {
					theByte = this.encodeByte(theByte);
					bos.write(theByte);
				}
				theByte = bis.read();
			}
			bis.close();
			bos.close();
			// The plain file is removed only after both streams close without error; on
			// IOException the method returns null and the original stays in place.
			originalFile.delete();
		} catch(IOException e) {
			e.printStackTrace();
			encodedFile = null;
		}
		
		return encodedFile;
	}
	
	// XOR is its own inverse, so decoding reuses encodeByte
	private File decodeImage(String filepath) {
		File decodedFile = null;
		// Writes back to the plain image path, reading the ".encoded" sibling that encodeImage
		// created and deleting it afterwards.
		String decodeFile = filepath;
		
		try {
			File originalFile = new File(filepath + ".encoded");
			decodedFile = new File(decodeFile);
			
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(originalFile));
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(decodedFile));
			int theByte = 0;
			theByte = bis.read();
			while (theByte >= 0) {
				if (theByte >= 0) {
					theByte = this.encodeByte(theByte);
					bos.write(theByte);
				}
				theByte = bis.read();
			}
			bis.close();
			bos.close();
			originalFile.delete();
		} catch(IOException e) {
			e.printStackTrace();
			decodedFile = null;
		}
		
		return decodedFile;
	}
	
	private int encodeByte(int theByte) {
		// Only the low eight bits of the result reach the file, since OutputStream.write(int)
		// keeps just the low byte.
		return theByte ^ 0x1FE7823;
	}
}
