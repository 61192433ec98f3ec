/*
 * Shared static values: a mutable launch-intent name and fixed colour palettes for doodling,
 * whitening, lipstick and hair. Each palette entry is a triple of ints, each from 0 to 255.
 */
package com.solvalix.global;

/**
 * The palettes are public final arrays, but final fixes only the reference; callers can still
 * change the inner values.
 */
public class Constants {
	/**
	 * Not final, so any code can reassign it at run time, unlike the palettes below.
	 */
	public static String		ENTER_FACTORY_INTENT		= "";  						// 记录启动Activity的IntenntName
	
	/** 绘画和画笔的固定调色版值 */
	public static final int DOODLE_COLORS[][] = {
			{ 222, 128, 128 }, { 255, 0, 0 }, { 132, 20, 20 },
			{ 20, 210, 210 }, { 94, 194, 194 }, { 18, 95, 95 },// 青，天蓝，深青//6
			{ 219, 165, 110 }, { 255, 153, 0 }, { 128, 65, 10 },
			{ 185, 155, 255 }, { 97, 100, 206 }, { 30, 30, 216 },
			{ 255, 250, 167 }, { 255, 255, 0 }, { 218, 175, 0 },
			{ 236, 135, 233 }, { 102, 0, 204 }, { 109, 19, 109 },// 淡紫，紫罗兰，深紫//18
			{ 122, 210, 122 }, { 35, 213, 35 }, { 32, 122, 32 },// 淡绿，绿，深绿 //21
			{ 255, 255, 255 }, { 144, 144, 144 }, // 白，灰
		{ 0, 0, 0 } }; //黑//24个

	/** 美白的固定色板 */

	public static final int WHITEN_COLOR[][] = { { 118, 100, 82 },
			{ 161, 127, 113 }, { 192, 174, 161 }, { 181, 169, 183 },
			{ 192, 192, 192 }, { 230, 230, 250 }, { 160, 82, 45 },
			{ 205, 92, 92 }, { 205, 133, 63 }, { 250, 128, 114 },
			{ 255, 182, 193 }, { 218, 112, 214 } };

	/** 唇彩固定色板 */

	public static final int LIPSTICK_COLOR[][] = { { 121, 9, 45 },
			{ 222, 173, 169 }, { 149, 20, 147 }, { 220, 87, 154 },
			{ 106, 72, 149 }, { 230, 189, 145 }, { 236, 21, 91 },
			{ 111, 64, 70 }, { 247, 4, 50 }, { 88, 3, 34 }, { 75, 148, 111 } };

	/** 美发固定色板 */

	public static final int HAIR_COLOR[][] = { { 254, 241, 2 }, { 237, 183, 37 },
			{ 246, 97, 7 }, { 251, 6, 5 }, { 151, 20, 72 }, { 239, 6, 72 },
			{ 250, 5, 126 }, { 182, 95, 173 }, { 69, 3, 109 },
			{ 178, 16, 14 }, { 2, 91, 63 }, { 3, 3, 101 }, { 40, 40, 248 },
			{ 3, 155, 166 }, { 2, 2, 2 } };
}
