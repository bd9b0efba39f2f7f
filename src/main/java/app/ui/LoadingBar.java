package app.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Horizontal bar from 0 to 100: the empty image as its background, filled with the full image up
 * to the value. The images are read directly, since it shows while the asset manager loads.
 */
public class LoadingBar extends ProgressBar {

    public LoadingBar(String emptyPath, String fullPath) {
        super(0, 100, 1, false, new ProgressBarStyle(
                new TextureRegionDrawable(new Texture(emptyPath)), null));
        getStyle().knobBefore = new TextureRegionDrawable(new Texture(fullPath));
        setSize(getStyle().background.getMinWidth(), getStyle().background.getMinHeight());
    }
}
