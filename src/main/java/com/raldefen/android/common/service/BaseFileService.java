package com.raldefen.android.common.service;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;

/**
 * base file operate service
 * 
 * 
 */
public class BaseFileService extends BaseService {

	/**
	 * Default buffer size.
	 */
	public static final int DEFAULT_BUFFER_SIZE = 1024;

	/**
	 * Whether the file or directory is exist or not.
	 * 
	 * @param path
	 *            Path of file or directory
	 * @return Result, true: exist; false: not exist
	 */
	public static boolean isItemExisted(String path) {
		boolean flag = false;
		// A null path is reported as not existing.
		if (null != path) {
			File file = new File(path);
			if (null != file)
				flag = file.exists();
		}
		return flag;
	}

	/**
	 * Write string to a destinate file.
	 * 
	 * @param res
	 *            String need to write
	 * @param distFile
	 *            Path of the destinate file
	 * @return Result, true: success; false: fail
	 */
	public static boolean string2File(String res, String distFile) {
		boolean flag = true;

		File distPath = new File(distFile);
		// Missing parent directories are created before the writer opens the file.
		if (!distPath.getParentFile().exists())
			distPath.getParentFile().mkdirs();

		BufferedReader bufReader = null;
		BufferedWriter bufWriter = null;

		try {
			bufReader = new BufferedReader(new StringReader(res));
			// FileWriter encodes with the platform default charset and replaces any existing file.
			// On an IOException the method returns false instead of throwing.
			bufWriter = new BufferedWriter(new FileWriter(distPath));
			char buf[] = new char[1024];
			int len;
			while ((len = bufReader.read(buf)) != -1) {
				bufWriter.write(buf, 0, len);
			}
			bufWriter.flush();
			bufReader.close();
			bufWriter.close();
		} catch (IOException e) {
			flag = false;
			e.printStackTrace();
		} finally {
			try {
				if (bufReader != null)
					bufReader.close();
				if (bufWriter != null)
					bufWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * Read file to string using given encoding type.
	 * 
	 * @param filePath
	 *            Path of file
	 * @param encording
	 *            The encording type of string using
	 * @return String, or null if the file cannot be read
	 */
	public static String file2String(String filePath, String encording) {
		String resultString = null;
		File distFile = new File(filePath);
		InputStreamReader isr = null;
		StringWriter sw = new StringWriter();
		char buffer[] = new char[1024];
		try {
			// A null or blank encoding falls back to the platform default charset.
			if (encording == null || "".equals(encording.trim()))
				isr = new InputStreamReader(new FileInputStream(distFile));
			else
				isr = new InputStreamReader(new FileInputStream(distFile),
						encording);

			int n;
			while ((-1) != (n = isr.read(buffer)))
				sw.write(buffer, 0, n);
		} catch (Exception e) {
			e.printStackTrace();
			return resultString;
		} finally {
			try {
				if (isr != null)
					isr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (sw != null)
			resultString = sw.toString();
		return resultString;
	}

	/**
	 * Create a directory, no matter how many levels of nonexistent parents it
	 * has.
	 * 
	 * @param path
	 *            Path of directory(E.g.: "download/images/original")
	 * @return true, directory has been created successfully.<br>
	 *         false, directory hasn't been created
	 * @throws SecurityException
	 */
	public static boolean createDirectory(String path)
			throws SecurityException {
		boolean flag = false;
		if (null != path) {
			File file = new File(path);
			if (null != file) {
				try {
					// mkdirs returns false when the directory already exists, so false does not
					// always mean failure.
					flag = file.mkdirs();
				} catch (SecurityException e) {
					Log.d("BaseFileService", "create directory error!");
					throw e;
				}
			}
		}
		return flag;
	}

	/**
	 * Copy an input stream to target path. If the parent directories of target
	 * path are not existed, the method will create them automatically.
	 * 
	 * @param is
	 *            : input stream to be copied
	 * @param path
	 *            : target path
	 * @return true, copy files successfully.<br>
	 *         false, copy files fail.
	 * @throws IOException
	 */
	public static boolean copyInputStreamToPath(InputStream is, String path)
			throws IOException {
		boolean flag = false;
		// Null input, null path or empty path returns false without touching the stream.
		if (null != is && null != path && path.length() > 0) {
			File file = new File(path);
			try {
				// If parent directories of target path are not existed,
				// the method will create them automatically.
				String parentPath = file.getParent();
				if (!isItemExisted(parentPath))
					createDirectory(file.getParent());
				// copy stream
				OutputStream os = new FileOutputStream(file);
				int len = 0;
				// buffer
				byte[] buf = new byte[DEFAULT_BUFFER_SIZE];
				// The stream is read until it is exhausted. An existing target file is
				// overwritten.
				while ((len = is.read(buf)) > 0) {
					os.write(buf, 0, len);
					os.flush();
				}
				os.close();
				// Both streams are closed only on success, so this method takes ownership of the
				// input stream.
				is.close();
				flag = true;
			} catch (IOException e) {
				Log.d("BaseFileService", "copy inputstream error!");
				throw e;
			}
		}
		return flag;
	}

	/**
	 * Copy a file to a target path.
	 * 
	 * @throws IOException
	 */
	public static boolean copyFileToPath(String from, String toPath)
			throws IOException {
		try {
			// A missing source file throws FileNotFoundException and is rethrown to the caller.
			FileInputStream fis = new FileInputStream(from);
			return copyInputStreamToPath(fis, toPath);
		} catch (IOException e) {
			Log.d("BaseFileService", "copyFileToPath error!");
			throw e;
		}
	}

	/**
	 * 删除指定文件或者目录
	 */
	public static boolean deleteItem(String path) {
		File f = new File(path);
		// File.delete removes only files and empty directories.
		return f.delete();
	}

	public BaseFileService(Context _ctx) {
		super(_ctx);
	}

	/**
	 * Copy file in assets to a target path.
	 * 
	 * @param assetPath
	 *            : asset's file path. (e.g. about/about.txt)
	 * @param toPath
	 *            : target path
	 * @return true, copy file successfully.
	 * @throws IOException
	 */
	public boolean copyAssetFileToPath(String assetPath, String toPath)
			throws IOException {
		boolean flag = false;
		// Empty or null paths return false without opening the asset.
		if (null != assetPath && assetPath.length() > 0 && null != toPath
				&& toPath.length() > 0) {
			AssetManager assManager = this.ctx.getAssets();
			try {
				InputStream is = assManager.open(assetPath);
				flag = copyInputStreamToPath(is, toPath);
			} catch (IOException e) {
				Log.d("BaseFileService", "copy asset file error!");
				throw e;
			}
		}
		return flag;
	}

	/**
	 * Copy file in assets to a target path.
	 * 
	 * @param context
	 *            Context of app
	 * @param assetPath
	 *            : asset's file path. (e.g. about/about.txt)
	 * @param toPath
	 *            : target path
	 * @return true, copy file successfully.
	 * @throws IOException
	 */
	public static boolean copyAssetFileToPath(Context context,
			String assetPath, String toPath) throws IOException {
		boolean flag = false;
		if (null != assetPath && assetPath.length() > 0 && null != toPath
				&& toPath.length() > 0) {
			AssetManager assManager = context.getAssets();
			try {
				InputStream is = assManager.open(assetPath);
				flag = copyInputStreamToPath(is, toPath);
			} catch (IOException e) {
				Log.d("BaseFileService", "copy asset file error!");
				throw e;
			}
		}
		return flag;
	}

	/**
	 * Whether SDCard is mounted or not.
	 * 
	 * @return result, true: SDCard is existed; false: SDCard is not existed.
	 */
	public static boolean hasSDCard() {
		// Only a writable mount counts; read-only or removed storage returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}
}
