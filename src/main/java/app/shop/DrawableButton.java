/*
 * A scene2d Button drawn from one texture region, carrying public int status and itemId, both
 * zero.
 */
package app.shop;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class DrawableButton extends Button
{
    public int status = 0;
    public int itemId = 0;

    public DrawableButton(TextureRegionDrawable drawable)
    {
        super(drawable);
    }
}
