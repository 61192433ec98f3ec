/*
 * Checks that the last position of ColorFXTapScrollViewAdapter shows the last effect passed in,
 * "Mono".
 */
package com.solvalix.view.color;

import static org.junit.Assert.assertEquals;

import com.solvalix.data.ColorFXDO;
import com.solvalix.view.custom.ImagesTextButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ColorFXTapScrollViewAdapterTest {

	@Test
	public void theLastEffectGetsACellAfterTheNormalOne() {
		ColorFXTapScrollViewAdapter adapter = new ColorFXTapScrollViewAdapter(RuntimeEnvironment.getApplication(),
				Arrays.asList(new ColorFXDO("Sepia", 1), new ColorFXDO("Mono", 2)), null);
		// Counting back from getCount() keeps the check right however many cells come before the
		// effects; the view is built with no parent.
		ImagesTextButton last = (ImagesTextButton) adapter.getView(adapter.getCount() - 1, null, null);
		assertEquals("Mono", last.getCoverText());
	}
}
