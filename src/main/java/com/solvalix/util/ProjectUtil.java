/*
 * Static, stateless helpers of three kinds: device figures in whole megabytes (total RAM from
 * /proc/meminfo, available RAM, free and total space of the data partition), readers for assets
 * and text files, and drawing or sizing of pictures. The sizing methods shrink a width and height
 * toward a target while keeping the aspect ratio, and the rect variants then center the result in
 * a view. The file and asset readers catch their exceptions and return 0, null or false instead.
 */
package com.solvalix.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public class ProjectUtil {
	
	/**
	 * 取手机内存
	 */
	public static long getTotalMemory(){
	    // Only the first line of /proc/meminfo is read, the total in kB: "MemTotal: 3849216 kB"
	    // splits on whitespace with 3849216 at index 1, times 1024 gives bytes, and the two
	    // divisions at the return give 3759. An IOException leaves 0.
	    long initial_memory = 0;
	    FileReader fileReader;
	    BufferedReader bufferedReader;
	    try {
	        fileReader = new FileReader("/proc/meminfo");
	        bufferedReader = new BufferedReader(fileReader, 8192);
	        String line=bufferedReader.readLine();
	        String[] tokens = line.split("\\s+");
	        initial_memory = Integer.valueOf(tokens[1]).intValue() * 1024L;//内存大小
	        bufferedReader.close();
	       
	    } catch (IOException e) {
	    	
	    }
	    return (initial_memory/1024/1024);
	}
	
	public static long getAvailMemory(Context mContext) {  
	       ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);  
	       ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
	       am.getMemoryInfo(mi);  
	       // mi.availMem; 当前系统的可用内存  
	       return mi.availMem/1024/1024;  
	 }  
	
	/**
	 * 取手机剩余内存
	 * @return
	 */
	public static long getAvailableInternalMemorySize(){
		// Available blocks times block size (both long) gives bytes, then megabytes: 262144 blocks
		// of 4096 bytes return 1024. The total-size method below does the same with the block
		// count.
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks*blockSize/1024/1024;		
	}
	
	/**
	 * 取手机内置储存空间
	 * @return
	 */
	public static long getTotalInternalMemorySize(){
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks*blockSize/1024/1024;
	}
	
	/**
	 * 取asset中某个目录下的文件名 get file names of a folder in assets
	 * @param context
	 * @param foldername
	 * @return
	 */
	public static String[] getAssetFilesCountInFolder(Context context,String foldername){
		// Returns the entry names in the given assets folder, or null after printing the trace if
		// listing throws.
		AssetManager assetManager = context.getAssets();
		String [] filenames = null;
		   try {
		    	filenames = assetManager.list(foldername);
		        
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		   return filenames;
	}
	
	/**
	 * 取asset中的bitmap get bitmap from assets
	 * @param path  resource file name
	 * @return bitmap
	 */
	public static Bitmap getBitmapFromAssetsByName(String path,Context context) {
	    String filePath = path;
	    Bitmap image = null;
	    AssetManager am = null;
	    // Any exception, including a missing asset, leaves image null, and BitmapFactory also
	    // returns null for undecodable data, so callers must check.
	    try {
	    	am = context.getAssets();
	        InputStream is = am.open(filePath);
	        image = BitmapFactory.decodeStream(is);
	        is.close();
	    } catch (Exception e) {
	    }
	    return image;  
	}
	
	/**
	 * 判断asset中文件是否存在
	 * @param path
	 * @return
	 */
	public static boolean isBitmapFromAssetsExits(String path,Context context) {
	    String filePath = path;
	    InputStream is = null;
	    boolean exit = false;
	    AssetManager am = null;
	    // Existence is tested only by opening the asset: success gives true, any exception false.
	    // Nothing is decoded, so a non-image file also counts.
	    try {
	    	am = context.getAssets();
	        is = am.open(filePath);
	        if(is!=null){
	        	is.close();
	        	is = null;
	        	exit = true;
	        }
	        
	    } catch (Exception e) {
	    }
	    return exit;  
	}
	
	/** 画色彩选择按钮背景 */
	public static Drawable getColorBtnImage(Context context,int r,int g,int b){
		// Two circles of radius dipToPx(23) on a dipToPx(50) square: black at alpha 200 centered
		// at 26, then the opaque requested color at 25, so the dark disc peeks out one unit right
		// and below like a shadow.
		int btn_w = DisplaySupport.dipToPx(context, 50);
		Bitmap colorBitmap = Bitmap.createBitmap(btn_w, btn_w,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(colorBitmap);
		PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		c.setDrawFilter(pfd);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setARGB(200, 0, 0, 0);
		int x = DisplaySupport.dipToPx(context,26), y = x;
		int r1 = DisplaySupport.dipToPx(context,23);
		c.drawCircle(x, y, r1, p);
		p.setARGB(255, r, g, b);
		int x2 = DisplaySupport.dipToPx(context,25);
		c.drawCircle(x2,x2, r1, p);
		BitmapDrawable drawable = new BitmapDrawable(colorBitmap);
		
		return drawable;
	}
	
	/**
	 * Lines are joined with no separator, so "a\nb" becomes "ab"; a missing file or read error
	 * prints the trace and returns null.
	 */
	public static String readStringFromFile(String fileName){
		BufferedReader br;
		try {
			br = new BufferedReader(new FileReader(
					fileName));
			StringBuffer sb = new StringBuffer();
			String tmp = null;
			while((tmp = br.readLine()) !=null){
				
				sb.append(tmp);
			}
			String content = sb.toString();
			br.close();
			return content;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/************** 计算图片在界面上显示的区域 *******************************/
	/**
	 * 计算给定的size在界面上显示的区域
	 * @param pic
	 * @param viewRect
	 * @param xOffset
	 * @param yOffset
	 * @return
	 */
	public static RectF calcuateRectOfPicture(Bitmap pic, RectF viewRect,
			float xOffset, float yOffset) {
		// Shrinks the bitmap size to fit the view minus the offsets, height first, then width,
		// never enlarging and keeping the ratio: a 200x100 bitmap in a 100x100 view with zero
		// offsets becomes 100x50.
		RectF rect = new RectF();
		float width = viewRect.width() - xOffset;
		float height = viewRect.height() - yOffset;
		float picWidth = pic.getWidth();
		float picHeight = pic.getHeight();
		if (height < picHeight)// /如果高度不够，按高度缩小
		{
			picWidth = picWidth * height / picHeight;
			picHeight = height;
		}
		if (width < picWidth) {
			picHeight = picHeight * width / picWidth;
			picWidth = width;
		}
		// Centering uses the full view size measured from 0,0, not viewRect's left and top, so the
		// example gives 0,25,100,75.
		float minX = (viewRect.width() - picWidth) / 2;// 裁减框x坐标左右偏移量
		float minY = (viewRect.height() - picHeight) / 2;// 裁减框y坐标上下偏移量

		float maxX = minX + picWidth;
		float maxY = minY + picHeight;
		rect.set(minX, minY, maxX, maxY);
		return rect;
	}
	
	/**
	 * Same fit-and-center steps as calcuateRectOfPicture, with the content size passed as numbers.
	 */
	public static RectF calcuateRectOfRect(float picWidth, float picHeight,RectF viewRect, float xOffset, float yOffset) {
		RectF rect = new RectF();
		float width = viewRect.width() - xOffset;
		float height = viewRect.height() - yOffset;
		if (height < picHeight)// /如果高度不够，按高度缩小
		{
			picWidth = picWidth * height / picHeight;
			picHeight = height;
		}
		if (width < picWidth) {
			picHeight = picHeight * width / picWidth;
			picWidth = width;
		}
		float minX = (viewRect.width() - picWidth) / 2;// 裁减框x坐标左右偏移量
		float minY = (viewRect.height() - picHeight) / 2;// 裁减框y坐标上下偏移量

		float maxX = minX + picWidth;
		float maxY = minY + picHeight;
		rect.set(minX, minY, maxX, maxY);
		return rect;
	}
	
	// 在允许的范围内计算等比缩放的图片的大小
	public static float[] AspectFitSizeToSize(float[] fs,float[] dstSize) {
		// Shrinks only when a side exceeds its limit, by the smaller ratio so both fit: 400x200
		// into 200x200 gives 0.5 and 1, result 200x100. A size that fits returns the same array.
		float width = fs[0];
		float height = fs[1];

		if (width > dstSize[0] || height > dstSize[1]) {
			// 计算宽高的缩放比例
			float zoomw = dstSize[0] / fs[0];
			float zoomh = dstSize[1] / fs[1];
			// 选取缩放比例较小的
			float zoom = Math.min(zoomw, zoomh);
			float fitedWidth = width * zoom;
			float fitedHeight = height * zoom;
			fs = new float[] { fitedWidth, fitedHeight };
		}

		return fs;
	}
	
	
	// 按允许的范围内计算填充满的图片
		public static float[] AspectFullSizeToSize(float[] fs,float[] dstSize) {
			// The larger ratio covers the target, so one side may overshoot: 400x300 into 200x200
			// gives 0.5 and 0.667, about 267x200. Sizes already inside are returned unchanged, not
			// enlarged.
			float width = fs[0];
			float height = fs[1];

			if (width > dstSize[0] || height > dstSize[1]) {
				// 计算宽高的缩放比例
				float zoomw = dstSize[0] / fs[0];
				float zoomh = dstSize[1] / fs[1];
				// 选取缩放比例较大的
				float zoom = Math.max(zoomw, zoomh);
				float fulledWidth = width * zoom;
				float fulledHeight = height * zoom;
				fs = new float[] { fulledWidth, fulledHeight };
			}

			return fs;
		}
}
