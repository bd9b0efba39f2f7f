/*
 * Central asset holder for the game, built as a lazily created singleton on top of libGDX's
 * AssetManager. The constructor first creates the Spine renderer and the polygon batch. It then
 * queues every texture, music and sound path with the manager, which only become retrievable
 * through the typed getters once the manager has finished loading them. Bird skeletons and the
 * font are instead built immediately in the constructor: one randomly chosen bird at one scale,
 * and all seventeen birds at a second set of scales. Callers pair a Skeleton from getSkeleton with
 * an AnimationState from the matching create method.
 */
package app.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.util.ArrayList;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * Because it extends AssetManager, the inherited update, finishLoading and isLoaded calls drive
 * loading of the queued files, and get is used directly by the typed getters below.
 */
public class GameAssets extends AssetManager {

    /**
     * Shared by getInstance, getBatch and getRenderer, and cleared by resetInstance.
     */
    private static GameAssets instance;
    /**
     * Both flags start false and nothing in this class changes them, so their meaning rests
     * entirely with outside code.
     */
    public boolean loaded = false;
    public boolean ready = false;
    SkeletonRenderer renderer;
    PolygonSpriteBatch batch;
    TextureAtlas atlas;
    SkeletonData birdData;
    FreeTypeFontGenerator fontGenerator;
    BitmapFont font;
    /**
     * One atlas per bird, filled in bird order 1 to 17 and kept alive so the regions used by the
     * matching entries of birdDatas stay valid.
     */
    ArrayList<TextureAtlas> atlases = new ArrayList<TextureAtlas>();
    /**
     * Index i holds bird i + 1, so colour numbers 1 to 17 map to indexes 0 to 16.
     */
    ArrayList<SkeletonData> birdDatas = new ArrayList<SkeletonData>();

    /**
     * Private so getInstance is the only way to build one. It must run where a GL context exists,
     * since the batch, the atlases and the font all create GPU textures or buffers here.
     */
    private GameAssets() {
        super();
        initRenderers();
        loadTextures();
        loadSounds();
        loadRandomBird();
        loadBirdAnimations();
        loadFont();
    }

    /**
     * Lazy creation without locking; the first call pays for all the synchronous atlas, skeleton
     * and font loading.
     */
    public static GameAssets getInstance() {
        if (instance == null) {
            instance = new GameAssets();
        }
        return instance;
    }

    private void loadRandomBird() {
        // Yields 1 to 17 inclusive; e.g. Math.random() of 0.999 gives 0.999 * 17 + 1 = 17.98,
        // truncated to 17.
        int int_random = (int) (Math.random() * 17 + 1);
        // The atlas is loaded at once, not queued with the manager, because SkeletonJson needs its
        // regions before readSkeletonData can run.
        atlas = new TextureAtlas(Gdx.files.internal("images/play/birdold/" + int_random + ".atlas"));
        SkeletonJson skeletonLoader = new SkeletonJson(atlas);

        // Each bird skeleton needs its own scale to look the same size
        if (int_random == 2) {
            skeletonLoader.setScale(0.75f);
        } else if (int_random == 11) {
            skeletonLoader.setScale(0.65f);
        } else if (int_random == 5) {
            skeletonLoader.setScale(1.15f);
        } else if (int_random == 12) {
            skeletonLoader.setScale(0.7f);
        } else if (int_random == 13) {
            skeletonLoader.setScale(0.65f);
        } else if (int_random == 14) {
            skeletonLoader.setScale(0.65f);
        } else if (int_random == 15) {
            skeletonLoader.setScale(0.65f);
        } else if (int_random == 16) {
            skeletonLoader.setScale(0.7f);
        } else if (int_random == 17) {
            skeletonLoader.setScale(0.55f);
        } else {
            skeletonLoader.setScale(1.0f);
        }
        // The json file is resolved with the same number as the atlas, so the skeleton attachments
        // find their regions in the matching atlas.
        birdData = skeletonLoader.readSkeletonData(Gdx.files.internal("images/play/birdold/" + int_random + ".json"));
    }

    /**
     * Builds a second, independently scaled set of all bird skeletons. The randomly chosen bird
     * above gets its own new atlas and data, separate from the entry it also receives in these
     * lists.
     */
    private void loadBirdAnimations() {
        // Runs i from 1 to 17, the same range as the random pick and the shop bird images.
        for (int i = 1; i < 18; ++i) {
            TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("images/play/birdold/" + i + ".atlas"));
            atlases.add(atlas);
            SkeletonJson skeletonLoader = new SkeletonJson(atlas);
            if (i == 2) {
                skeletonLoader.setScale(0.2857143f);
            } else if (i == 11) {
                skeletonLoader.setScale(0.2857143f);
            } else if (i == 5) {
                skeletonLoader.setScale(0.46511626f);
            } else if (i == 12) {
                skeletonLoader.setScale(0.2857143f);
            } else if (i == 13) {
                skeletonLoader.setScale(0.2857143f);
            } else if (i == 14) {
                skeletonLoader.setScale(0.2857143f);
            } else if (i == 15) {
                skeletonLoader.setScale(0.2857143f);
            } else if (i == 16) {
                skeletonLoader.setScale(0.30769232f);
            } else if (i == 17) {
                skeletonLoader.setScale(0.25f);
            } else {
                // Birds without an explicit case (1, 3, 4, 6 to 10) all share this default scale.
                skeletonLoader.setScale(0.44444445f);
            }
            // Scale is applied while the data is read, so it is fixed in the SkeletonData;
            // changing it later requires reading the file again.
            SkeletonData birdData = skeletonLoader.readSkeletonData(Gdx.files.internal("images/play/birdold/" + i + ".json"));
            birdDatas.add(birdData);
        }
    }

    /**
     * Only queues paths; each Texture becomes available through getTexture after the manager's
     * loading completes, and asking earlier makes get throw.
     */
    private void loadTextures() {
        load("images/common/loading_text.png", Texture.class);
        load("images/common/menu_name.png", Texture.class);

        load("images/common/common_popup_bg.png", Texture.class);
        load("images/common/popup_bg_text.png", Texture.class);
        load("images/common/common_popup_bt_ok.png", Texture.class);
        load("images/common/btwatch.png", Texture.class);
        load("images/common/rate_window.png", Texture.class);
        load("images/rate/bt_later.png", Texture.class);
        load("images/rate/bt_rate.png", Texture.class);
        load("images/rate/lb_bgtext.png", Texture.class);
        load("images/rate/star.png", Texture.class);
        load("images/common/black_background.png", Texture.class);

        load("images/common/settings_window.png", Texture.class);
        load("images/common/settings_header.png", Texture.class);
        load("images/common/settings_btclose.png", Texture.class);
        load("images/common/settings_btoff.png", Texture.class);
        load("images/common/settings_bton.png", Texture.class);
        load("images/common/settings_privacy.png", Texture.class);

        load("images/play/bthome.png", Texture.class);
        load("images/play/btrefresh.png", Texture.class);
        load("images/play/btadd.png", Texture.class);
        load("images/play/btshop.png", Texture.class);
        load("images/play/btshuffle.png", Texture.class);
        load("images/play/btback.png", Texture.class);
        load("images/play/btskip.png", Texture.class);
        load("images/play/header.png", Texture.class);
        load("images/play/wood_right.png", Texture.class);
        load("images/play/wood_left.png", Texture.class);

        load("images/win/btnext.png", Texture.class);
        load("images/win/frame.png", Texture.class);
        load("images/win/sticker.png", Texture.class);
        load("images/win/lights.png", Texture.class);
        load("images/win/star1.png", Texture.class);
        load("images/win/star2.png", Texture.class);
        load("images/win/bg_gold.png", Texture.class);
        load("images/win/coin.png", Texture.class);
        load("images/win/feather.png", Texture.class);
        load("images/win/branch.png", Texture.class);
        load("images/win/circle.png", Texture.class);

        load("images/menu/bgr_menu.png", Texture.class);
        load("images/menu/logo.png", Texture.class);
        load("images/menu/play.png", Texture.class);
        load("images/menu/bt_settings.png", Texture.class);
        load("images/menu/bt_share.png", Texture.class);
        load("images/menu/menu_tree.png", Texture.class);
        load("images/menu/menu_leaves.png", Texture.class);
        load("images/menu/menu_branch.png", Texture.class);
        load("images/menu/menu_cloud.png", Texture.class);

        load("images/tutorial/hand.png", Texture.class);
        load("images/tutorial/yes.png", Texture.class);
        load("images/tutorial/no.png", Texture.class);

        load("img/lbird.png", Texture.class);

        load("images/shop/ui/shop_bg1.png", Texture.class);
        load("images/shop/ui/shop_bg2.png", Texture.class);
        load("images/shop/ui/shop_bg3.png", Texture.class);
        load("images/shop/ui/shop_bglock.png", Texture.class);
        load("images/shop/ui/shop_bg4.png", Texture.class);
        load("images/shop/ui/shop_bg5.png", Texture.class);
        load("images/shop/ui/shop_bgcoin.png", Texture.class);
        load("images/shop/ui/shop_btcoin.png", Texture.class);
        load("images/shop/ui/shop_btheader1.png", Texture.class);
        load("images/shop/ui/shop_btheader2.png", Texture.class);
        load("images/shop/ui/shop_bthome.png", Texture.class);
        load("images/shop/ui/shop_btclose.png", Texture.class);
        load("images/shop/ui/shop_btselect.png", Texture.class);
        load("images/shop/ui/shop_btshop.png", Texture.class);
        load("images/shop/ui/shop_btused.png", Texture.class);
        load("images/shop/ui/shop_btok.png", Texture.class);

        // Queued paths follow a numeric pattern, so these ranges must match the files on disk:
        // trees 1 to 16, background icons and backgrounds 1 to 10, birds 1 to 17.
        for (int i = 1; i <= 16; ++i) {
            load("images/shop/branch/tree" + i + ".png", Texture.class);
        }

        for (int i = 1; i <= 10; ++i) {
            load("images/shop/background/icon/ic_bgr" + i + ".png", Texture.class);
        }

        for (int i = 1; i <= 10; ++i) {
            load("images/shop/background/bgr" + i + ".png", Texture.class);
        }

        for (int i = 1; i <= 17; ++i) {
            load("images/shop/bird/bird" + i + ".png", Texture.class);
        }
    }

    /**
     * Music is queued as streamed Music while the effects are queued as Sound, so getMusic and
     * getSound must be called with the class each path was queued under.
     */
    private void loadSounds() {
        try {
            load("sounds/music.wav", Music.class);

            load("sounds/click.mp3", Sound.class);
            load("sounds/birdfly.mp3", Sound.class);
            load("sounds/birdflyall.wav", Sound.class);
            load("sounds/winSfx.wav", Sound.class);
            load("sounds/gameover.mp3", Sound.class);
            load("sounds/add.mp3", Sound.class);
            load("sounds/show_star.mp3", Sound.class);
        } catch (Exception e) {
        }
    }

    /**
     * After this, the next getInstance builds a fresh instance and runs all loading again; this
     * method does not dispose of the old instance's resources.
     */
    public static void resetInstance() {
        instance = null;
    }

    /**
     * Produces one 64 pixel font that is used at any size through scaling by callers.
     */
    private void loadFont() {
        fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/AlegreyaSans-Black.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.size = 64;
        font = fontGenerator.generateFont(param);
        // The generated BitmapFont keeps its own texture, so the generator can be disposed
        // immediately after generateFont.
        fontGenerator.dispose();
    }

    private void initRenderers() {
        renderer = new SkeletonRenderer();
        // Premultiplied alpha must match how the bird atlas images were exported, or edges render
        // with dark or bright fringes.
        renderer.setPremultipliedAlpha(true);
        batch = new PolygonSpriteBatch();
    }

    /**
     * Pairs with getSkeleton(): both use the randomly chosen bird's data, so the returned state
     * can be applied to that skeleton.
     */
    public AnimationState createAnimationState() {
        Skeleton skeleton = new Skeleton(birdData);
        // The temporary Skeleton serves only to reach its data; the state keeps no reference to
        // it, so the caller applies the state to its own skeleton.
        AnimationState animationState = new AnimationState(new AnimationStateData(skeleton.getData()));
        // Track 0, looping; the animation name must exist in every bird json or setAnimation
        // throws.
        animationState.setAnimation(0, "nghi", true);
        animationState.setTimeScale(1.0f);
        return animationState;
    }

    /**
     * color is 1-based; for example colour 5 reads birdDatas index 4. Values outside 1 to 17 throw
     * IndexOutOfBoundsException.
     */
    public AnimationState createBirdAnimationState(int color) {
        SkeletonData skeletonData = birdDatas.get(color - 1);
        Skeleton skeleton = new Skeleton(skeletonData);
        AnimationState animationState = new AnimationState(new AnimationStateData(skeleton.getData()));
        animationState.setAnimation(0, "nghi", true);
        animationState.setTimeScale(1.0f);
        return animationState;
    }

    /**
     * Reads through getInstance rather than this, so on a stale instance left by resetInstance it
     * returns the batch of the current singleton.
     */
    public PolygonSpriteBatch getBatch() {
        return GameAssets.getInstance().batch;
    }

    public BitmapFont getFont() {
        return font;
    }

    /**
     * The name must be one of the exact paths queued above, such as sounds/music.wav.
     */
    public Music getMusic(String name) {
        return get(name, Music.class);
    }

    /**
     * Each call makes a new Skeleton with its own pose, so several birds can animate independently
     * while sharing one SkeletonData.
     */
    public Skeleton getSkeleton() {
        return new Skeleton(birdData);
    }

    /**
     * Uses the same 1-based colour indexing as createBirdAnimationState, so both calls with one
     * colour refer to the same bird data.
     */
    public Skeleton getSkeleton(int color) {
        SkeletonData skeletonData = birdDatas.get(color - 1);
        return new Skeleton(skeletonData);
    }

    /**
     * Like getBatch, resolves the renderer through the current singleton rather than this
     * instance.
     */
    public SkeletonRenderer getRenderer() {
        return GameAssets.getInstance().renderer;
    }

    public Sound getSound(String name) {
        return get(name, Sound.class);
    }

    /**
     * Throws if the texture has not finished loading, since get only returns assets the manager
     * has already loaded.
     */
    public Texture getTexture(String name) {
        return get(name, Texture.class);
    }
}
