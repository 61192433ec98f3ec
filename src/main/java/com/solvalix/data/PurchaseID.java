/*
 * Holds three fixed string identifiers for purchasable items, one per constant.
 */
package com.solvalix.data;

/**
 * purchase factoryId
 */
public class PurchaseID {
	public static final String fac_drawfx = "solvalix.ps.drawfx";//画笔特效
	public static final String fac_portrait = "solvalix.ps.portrait";//人像修图
	public static final String fac_noad = "solvalix.ps.noad";// 去广告
}
