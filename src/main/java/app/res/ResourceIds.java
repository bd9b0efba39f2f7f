/*
 * Exposes two drawable ids as static final fields, assigned once when the class is loaded.
 */
package app.res;

import com.zalvelix.birdpuzzle.R;

public final class ResourceIds {
	public static final int splashBgId;
	public static final int loadingTextId;

	static {
		splashBgId = R.drawable.splash_bg;
		loadingTextId = R.drawable.loading_text;
	}
}
