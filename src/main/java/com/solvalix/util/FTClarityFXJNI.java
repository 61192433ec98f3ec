/*
 * Declares integer mode codes numbered 0 to 16 and one native getEffectedImage entry point into
 * the FTClarityEffectorsJNI library, which the static initializer loads when the class is first
 * initialized. The method has no mode parameter, so none of these constants is passed through this
 * call.
 */
package com.solvalix.util;

public class FTClarityFXJNI 
{
//    常量
    public static final int FTClarityFXNormal    = 0;
    public static final int FTClarityFXClear     = 1;
    public static final int FTClarityFXAuto      = 2;
    public static final int FTClarityFXFlash     = 3;
    public static final int FTClarityFXBacklit   = 4;
    public static final int FTClarityFXDarken    = 5;
    public static final int FTClarityFXCloudy    = 6;
    public static final int FTClarityFXShade     = 7;
    public static final int FTClarityFXFluorescent = 8;
    public static final int FTClarityFXSunset    = 9;
    public static final int FTClarityFXNight     = 10;
//    美美哒(人像）
    public static final int FTClarityFXPortrait  = 11;
//    亮丽（沙滩）
    public static final int FTClarityFXBeach    = 12;
//    风景（饱和度)
    public static final int FTClarityFXScenery    = 13;
//    音乐会
    public static final int FTClarityFXConcert    = 14;
//    美食
    public static final int FTClarityFXFood		 = 15;
//    写字
    public static final int FTClarityFXText		 = 16;

	/**
	 * Takes an int pixel array with its width and height passed separately. Because it returns
	 * void, the pixel array is the only Java argument it could write output into.
	 */
	public native void getEffectedImage(int[] imageData, int width, int height);
	
    //加载FTClarityEffectorsJNI 库.
    static { System.loadLibrary( "FTClarityEffectorsJNI" ); }
}
