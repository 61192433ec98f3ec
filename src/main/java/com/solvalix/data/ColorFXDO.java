/*
 * Holds one colour effect's name and numeric id, fixed at construction, plus a preview Bitmap that
 * stays null until setEffectImage supplies it.
 */
package com.solvalix.data;

import android.graphics.Bitmap;

public class ColorFXDO {
	String effectName = null;
	int effect_id = 0;
	Bitmap effect_img = null;

	public ColorFXDO(String eName, int eId) {
		effectName = eName;
		effect_id = eId;
	}
	
	public String getEffectName() {
		return effectName;
	}
	
	public int getEffectId() {
		return effect_id;
	}

	public Bitmap getEffectImage() {
		return effect_img;
	}
	
	public void setEffectImage(Bitmap eImage) {
		effect_img = eImage;
	}

}
