/*
 * Actor that slides a texture left by scrollSpeed units on every draw call, not scaled by frame
 * time, and moves its own position and bounds with it. Once the texture is fully past the left
 * edge, it restarts at its width plus the given gap.
 */
package app.shop;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ScrollingBackground extends Actor {
    private Texture texture;
    private int scrollSpeed;
    float wrapX;
    float scrollX;
    float scrollY;
    float textureWidth;
    float textureHeight;
    float gap;

    public Rectangle bounds;

    public ScrollingBackground(Texture texture, float x, float y, float wrapX, int scrollSpeed) {
        this.texture = texture;
        this.scrollSpeed = scrollSpeed;
        // The wrapX parameter is a gap, while the field holds the restart x. An 800-wide texture
        // with a gap of 100 restarts at 900, and at speed 2 it is first drawn at 898.
        this.wrapX = texture.getWidth() + wrapX;
        this.scrollX = x;
        this.scrollY = y;
        this.textureWidth = this.texture.getWidth();
        this.textureHeight = this.texture.getHeight();
        this.gap = wrapX;
        setSize(this.textureWidth, this.textureHeight);
        setPosition(this.scrollX, this.scrollY);

        bounds = new Rectangle(scrollX, scrollY, textureWidth, textureHeight);

    }

    public void draw(Batch batch, float parentAlpha) {
        // Once fully off the left edge, jump back to the right
        if (scrollX < -textureWidth)
            scrollX = wrapX;
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        scrollX -= scrollSpeed;
        batch.draw(texture, scrollX, scrollY, textureWidth, textureHeight);
        setPosition(scrollX, scrollY);
        bounds.setPosition(scrollX, scrollY);
    }
}
