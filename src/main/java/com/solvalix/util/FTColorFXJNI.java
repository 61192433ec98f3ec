/*
 * Maps named image effects to integer codes and exposes three native routines from the
 * FTColorEffectorsJNI library, which the static initializer loads when the class is first
 * initialized. Effect codes run consecutively from 0 to 56 and are passed as effect_type together
 * with an int pixel array and its width and height. A second block of codes starts at 0x03E8
 * (1000) and covers median blur, mosaic and Gaussian blur; it does not overlap the 0 to 56 range.
 * FaceLiftwarp and ZoomEyeWarp are warp routines that take float point arrays, float factors and
 * row bounds.
 */
package com.solvalix.util;

/**
 * The native methods are instance methods, so callers need an object of this class even though it
 * holds no fields.
 */
public class FTColorFXJNI
{
	//黑白滤镜
    public static final int Effect_BlackWhite    = 0;
    
    //LOMO效果 
    public static final int Effect_Lomo          = 1;
    
    //老相机效果
    public static final int Effect_OldPhoto      = 2;
    
    //暗处曝光效果
    public static final int Effect_MagicHour     = 3;
        
    //交叉显影
    public static final int Effect_CrossProcess  = 4;
        
    //鲜艳
    public static final int Effect_Vibrant       = 5;
    
    //Early bird.
    public static final int Effect_Earlybird     = 6;
    
    //Groovy Lo-Fi.
    public static final int Effect_GroovyLoFi    = 7;
    
    //So emo.
    public static final int Effect_SoEmo         = 8;
    
    //X光.
    public static final int Effect_X_ray         = 9;
    
    //夜景
    public static final int Effect_NightVision   = 10;
    
    //日晒
    public static final int Effect_Sunkiss       = 11;
    
    //怀旧
    public static final int Effect_Sepia         = 12;
    
    //旧电视
    public static final int Effect_OldTV         = 13;
    
    //岩石羞女.
    public static final int Effect_AncientCanvas = 14;
    
    //复古.
    public static final int Effect_Vintage       = 15;
    
    //红色复古.
    public static final int Effect_VintageRed    = 16;
    
    //绿色复古.
    public static final int Effect_VintageGreen  = 17;
    
    //蓝色复古.
    public static final int Effect_VintageBlue   = 18;
    
    //黑白复古.
    public static final int Effect_VintageGrayscale = 19;
    
    //有黑边的灯光效果
    public static final int Effect_VignetteBlackBigCircle     = 20;
    
    //垂直度向左视差.
    public static final int Effect_VerticalLeft              = 21;
    
    //垂直度向右视差.
    public static final int Effect_VerticalRight             = 22;
    
    //水平向上视差.
    public static final int Effect_HorizontalUp              = 23;
    
    //水平向下视差.
    public static final int Effect_HorizontalDown            = 24;
    
    //正四边形左上向下视差.
    public static final int Effect_QuadLeft_Up               = 25;
    
    //正四边形左下向上视差.
    public static final int Effect_QuadLeft_Down             = 26;
    
    //正四边形右上向下视差.
    public static final int Effect_QuadRight_Up              = 27;
    
    //正四边形右下向上视差.
    public static final int Effect_QuadRight_Down            = 28;
    
    //三角形左向右视差.
    public static final int Effect_TriangleLeft              = 29;
    
    //三角形右向左视差.
    public static final int Effect_TriangleRight             = 30;
    
    //三角形上向下视差.
    public static final int Effect_TriangleUp                = 31;
    
    //三角形下向上视差.
    public static final int Effect_TriangleDown              = 32;
    
    //图像反色.
    public static final int Effect_InvertImage              = 33;
    
    //色彩缩减
    public static final int Effect_ReduceColors              = 34;
    
    //去色滤镜
    public static final int Effect_Grayscale              = 35;
    
    //彩色调滤镜1
    public static final int Effect_RainbowPalette1          = 36;
    
    //彩色调滤镜2
    public static final int Effect_RainbowPalette2          = 37;
    
    //彩色焰火
    public static final int Effect_ColorExplosion          = 38;
    
    //彩色阳光点
    public static final int Effect_ColorSunlightSpots          = 39;
    
    //曝光过度.
    public static final int Effect_Solarize              = 40;
    
    //自动调整.
    public static final int Effect_AutoLevel              = 41;
    
    //模糊.
    public static final int Effect_Blur              = 42;
    
    //噪点模糊
    public static final int Effect_Noise              = 43;
    
    //焚烧
    public static final int Effect_BurntColors              = 44;
    
    //木雕
    public static final int Effect_WoodCarve              = 45;
    
    //黑色背景上的彩色轮廓效果
    public static final int Effect_ColorContoursOnBlack              = 46;
    
    //伪多马赛克特效
    public static final int Effect_Pixelate              = 47;
    
    //艺术轮廓.
    public static final int Effect_ArtContours              = 48;
    
    //浮雕效果
    public static final int Effect_Bumpmapping              = 49;
    
    //木刻效果
    public static final int Effect_Linocut              = 50;
    
    //流行色滤镜
    public static final int Effect_Fashion              = 51;
    
    //类HDR效果
    public static final int Effect_HDR              = 52;
    
    //冰川蓝
    public static final int Effect_IceBlue              = 53;
    
    //阿拉斯加蓝
    public static final int Effect_ColdBlue              = 54;
    
    /**
     * Value 55 follows Effect_ColdBlue's 54 in the single consecutive run that starts at
     * Effect_BlackWhite = 0.
     */
    public static final int Effect_CoolBlue              = 55;    
    
    /**
     * This is the highest effect code, so the run holds 57 codes, 0 through 56.
     */
    public static final int Effect_Title              = 56; 
    
    //美颜参数设置
    //1) Median Blur
    public static final int RTMedianBlurImage = 0x03E8;
   // 2) Mosaic effect
    public static final int RTMossaicEffector = 0x03E9;
  //  3) Gauss Blur
    public static final int RTGaussBlurImage = 0x03EA;
    
    //本地方法.    
    public native void getEffectedImage(int[] imageData, int effect_type, int width, int height);
	/**
	 * Takes source and destination point arrays, matching source and destination mask arrays, a
	 * float strength and a minRow bound. It returns void, so any result can only come back through
	 * the passed arrays.
	 */
	public native void FaceLiftwarp(float[] ptSrc, float[] ptDst, float[] mask_src, float[]mask_dst, float strength, int minRow);
	/**
	 * Takes separate src and dst int pixel arrays, a float point array ptDst, a row range from
	 * minRow to maxRow, and two floats p and r.
	 */
	public native void ZoomEyeWarp(int[] src, int[] dst, float[] ptDst,  int minRow, int maxRow , float p, float r);

    //加载FTColorEffectorsJNI 库.
    static { System.loadLibrary( "FTColorEffectorsJNI" ); }
}
