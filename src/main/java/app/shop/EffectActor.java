/*
 * Actor that carries a particle effect: act keeps the effect centred on the actor and advances it,
 * and draw renders it into the stage batch.
 */
package app.shop;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class EffectActor extends Actor {
    Vector2 position = new Vector2();
    ParticleEffect effect;

    public EffectActor(ParticleEffect effect) {
        this.effect = effect;
    }

    public void act(float delta) {
        super.act(delta);
        // Keep the effect centred on this actor in stage coordinates
        position.set(getWidth() / 2, getHeight() / 2);
        localToStageCoordinates(position);
        effect.setPosition(position.x, position.y);
        effect.update(delta);
    }

    public void draw(Batch batch, float parentAlpha) {
        // Neither parentAlpha nor the actor's colour is passed to the effect.
        effect.draw(batch);
    }
}
