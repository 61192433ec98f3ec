/*
 * Hard-coded integer view IDs, grouped by screen into nested holder classes that have no
 * behaviour. Most groups take their own hex band, such as 0x5xxxx for drawing and 0x7xxxx for
 * frames. Some pairs of start and end constants bound ranges for generated buttons, so an ID
 * assigned inside a range has to stay at or below its end value and away from the fixed IDs.
 */
package com.solvalix.util;

public class FTViewsID {
	/**
	 * 0xA0001 is in the 0xAxxxx band, which no other group uses.
	 */
	public static final class factoryBaseIDGroup{
		public static final int LoadingDialogID = 0xA0001;
	}
	
	public static final class factoryDrawBaseIDGroup{
		
		/**
		 * Fixed buttons take 0x50001 to 0x50004. ColorBtnStartID to ColorBtnEndID then reserves
		 * 0x50005 up to 0x60000, which ends one below colorSplashIDGroup's first ID, 0x60001.
		 */
		public static final int ZOOM_BUTTON = 0x50001;	
		public static final int COLOR_BUTTON = 0x50002;	
		public static final int SIZE_BUTTON = 0x50003;	
		public static final int ERASER_BUTTON = 0x50004;
		public static final int ColorBtnStartID = 0x50005;
		public static final int ColorBtnEndID = 0x60000;	
	}
	
	public static final class colorSplashIDGroup{
		public static final int ZOOM_BUTTON = 0x60001;	
		public static final int COLOR_BUTTON = 0x60002;	
		public static final int GRAY_BUTTON = 0x60003;	
	}
	
	public static final class frameIDGroup{
		
		/**
		 * Three frame kinds share the 0x7xxxx band: normal IDs start at 0x70007, texture IDs at
		 * 0x72007, and album IDs run from 0x74007 to 0x7FFFF. That gives the normal and texture
		 * ranges 0x2000 (8192) slots each before the next start.
		 */
		public static final int NORMAL_BUTTON = 0x70001;	
		public static final int TEXTURE_BUTTON = 0x70002;	
		public static final int ALBUM_BUTTON = 0x70003;		
		public static final int Normal_frame_donwload_id = 0x70004;	
		public static final int Texture_frame_download_id = 0x70005;	
		public static final int Album_frame_download_id = 0x70006;	
		public static final int Normal_frame_start_id = 0x70007;	
		public static final int Texture_frame_start_id = 0x72007;
		public static final int Album_frame_start_id = 0x74007;
		public static final int Album_frame_end_id = 0x7FFFF;
	}
	
	public static final class sceneIDGroup{
		public static final int CARD_BUTTON = 0x80001;
		public static final int HOLIDAY_BUTTON = 0x80002;
		public static final int CLASSIC_BUTTON = 0x80003;
		public static final int SAVE_BUTTON = 0x80004;
		public static final int arrow_index_layout_id = 0x80005;
		public static final int DOWN_BUTTON = 0x80006;
	}
	
	public static final class colorFXViewIDGroup{		
		public static final int Effect_Res_Topbar_id = 0x90001;
		public static final int Effect_Res_Previewbar_id = 0x90002;
		/**
		 * Effect buttons may take 0x90003 through 0x9FFFF, above the two bar IDs.
		 */
		public static final int Effect_Btn_Start_id = 0x90003;
		public static final int Effect_Btn_End_id = 0x9FFFF;
	}
	
	public static final class faceLiftIDGroup{		
		public static final int brushSizeSeekBarID = 0xB0001;
		public static final int sizeTitleTextViewID = 0xB0002;
		public static final int sizeValueTextViewID = 0xB0003;
	}
	
	public static final class ImageElementsIDGroup{		
		/**
		 * The range 0xC0001 to 0xCFFFF holds 65535 IDs.
		 */
		public static final int elements_start_id = 0xC0001;
		public static final int elements_end_id = 0xCFFFF;
	}
	
	public static final class wordEditIDGroup{		
		public static final int word_edit_topbar_id = 0xD0001;
	}
	public static final class wordActivityIDGroup{		
		/**
		 * Color buttons start at 0xE0001 and font buttons at 0xE1001, which leaves 0x1000 (4096)
		 * IDs for colors. The font range runs up to 0xEFFFF.
		 */
		public static final int color_list_buttons_start_id = 0xE0001;
		public static final int font_list_buttons_start_id = 0xE1001;
		public static final int font_list_buttons_end_id = 0xEFFFF;
	}
	public static final class distortActivityIDGroup{		
		public static final int distort_power_seekbar_id = 0xF0001;
		public static final int minues_power_textview_id = 0xF0002;
		public static final int plus_power_textview_id = 0xF0003;
	}
	public static final class pathWordEditIDGroup{		
		/**
		 * These IDs use six hex digits (0x10xxxx), so they do not collide with brightnessIDGroup's
		 * 0x1xxxx IDs. Font buttons begin at 0x100005, and no end constant is declared.
		 */
		public static final int path_word_edit_topbar_id = 0x100001;
		public static final int path_word_edit_preview_text_id = 0x100002;
		public static final int path_word_edit_input_text_id = 0x100003;
		public static final int path_word_edit_fonts_scrollview_id = 0x100004;
		public static final int path_word_edit_fonts_button_start_id = 0x100005;
	}
	
	public static final class tiltShiftIDGroup{		
		public static final int tilt_shift_blurSeekbar_id = 0x110001;
	}
	/**
	 * The IDs cover 0x10001 to 0x10009, but not in declaration order: red is 0x10005 and indigo is
	 * 0x10004.
	 */
	public static final class brightnessIDGroup {
		public static final int greenToRedSeekBar           = 0x10001;
		public static final int magentaToGreenSeekBar      = 0x10002;
		public static final int yellowToBlueSeekBar	    = 0x10003;	
		public static final int magentaTextView      	   = 0x10006;
		public static final int greenTextView        	   = 0x10007;
		public static final int yellowTextView         	   = 0x10008;
		public static final int blueTextView      	  	 = 0x10009;
		public static final int redTextView		      	= 0x10005;
		public static final int indigoTextView			   = 0x10004;
		}	

	/**
	 * Crop proportion choices run from 0x20004 to 0x2000C, one ID for each ratio plus one for size
	 * and one for free.
	 */
	public static final class cropIDGroup {
	public static final int proportionButton = 0x20001;
	public static final int cutButton = 0x20002;	
	public static final int resetButton = 0x20003;	
	public static final int fac_crop_proportion_1to1         = 0x20004;
	public static final int fac_crop_proportion_2to3         = 0x20005;
	public static final int fac_crop_proportion_3to2         = 0x20006;
	public static final int fac_crop_proportion_3to4         = 0x20007;
	public static final int fac_crop_proportion_4to3         = 0x20008;
	public static final int fac_crop_proportion_9to16		  = 0x20009;
	public static final int fac_crop_proportion_16to9		  = 0x2000A;
	public static final int fac_crop_proportion_size         = 0x2000B;
	public static final int fac_crop_proportion_free         = 0x2000C;
	}
	
	public static final class resizeIDGroup {
		public static final int ADJUST_BUTTON = 0x30001;
		public static final int CONSTRAIN_BUTTON = 0x30002;
	}	
	
	public static final class rotateIDGroup {
		public static final int LEFT_BUTTON_ID = 0x40001;
		public static final int RIGHT_BUTTON_ID = 0x40002;
		public static final int UPDOWN_BUTTON_ID = 0x40003;
		public static final int LEFTRIGHT_BUTTON_ID = 0x40004;
	}	
}
