/*
 * Scene actor that shows a Spine bird skeleton. act advances the animation state and applies it to
 * the skeleton. draw places the skeleton at the actor's bottom centre and renders it through a
 * separate batch from GameAssets. The camera is read from the current screen's stage when the
 * actor is built, so the actor must be built while the screen that will draw it is current.
 * updateSize turns the skeleton data size into the actor's size.
 */
package app.shop;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import app.assets.GameAssets;
import app.game.BirdPuzzleGame;

public class CharacterActor extends Image {
    public float scale = 1;
    public int branch = 0;
    public int row = 0;
    public int column = 0;
    public int kind = 0;
    private boolean visible = true;
    private boolean flipped = false;
    PolygonSpriteBatch batch = GameAssets.getInstance().getBatch();
    Camera camera;

    private SkeletonRenderer renderer;
    public Skeleton skeleton;
    public AnimationState animationState;

    public CharacterActor() {
        camera = BirdPuzzleGame.getInstance().currentScreen.getStage().getCamera();

    }

    public void playAnimation(String animationName) {
        // Uses track 0 with looping on, so the new animation replaces whatever track 0 was playing
        // and repeats until something replaces it.
        animationState.setAnimation(0, animationName, true);
    }

    public void act(float dt) {
        try {
            animationState.update(dt);
            animationState.apply(skeleton);
            super.act(dt);
        } catch (Exception e) {
        }
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public void playIdleAnimation() {
        playAnimation("nghi");
    }

    public void updateSize() {
        // Kinds 11 and 17 use a smaller factor. A skeleton 400 wide at scale 0.4 gives 400 × 0.4 ×
        // 0.5 = 80, or 56 for those two kinds. The skeleton must already be set.
        if (kind != 11 && kind != 17) {
            setSize(skeleton.getData().getWidth() * scale * .5f, skeleton.getData().getHeight() * scale * .5f);
        } else {
            setSize(skeleton.getData().getWidth() * scale * .35f, skeleton.getData().getHeight() * scale * .35f);
        }
    }

    public void draw(Batch mbatch, float parentAlpha) {
        // The skeleton is drawn with its own batch and the stage camera, not the given batch
        camera.update();


        batch.getProjectionMatrix().set(camera.combined);

        // The skeleton's origin goes to the horizontal centre of the actor's bottom edge.
        skeleton.setPosition(getX() + getWidth() / 2, getY());

        skeleton.updateWorldTransform();

        // The stage batch sends what it queued before the bird first, and starts again after it.
        mbatch.end();
        batch.begin();
        renderer.draw(batch, skeleton);
        batch.end();
        mbatch.begin();
    }

    public CharacterActor(SkeletonRenderer renderer, Skeleton skeleton, AnimationState animationState) {
        this.renderer = renderer;
        this.skeleton = skeleton;
        this.animationState = animationState;
        camera = BirdPuzzleGame.getInstance().currentScreen.getStage().getCamera();
    }
}
