/*
 * Runs as the libGDX Game at the root of the app. On create it opens a splash screen and keeps a
 * static reference so screens can reach the shared settings fields, then switches between menu and
 * level screens on request. Progress for each numeric puzzle type is kept in libGDX Preferences as
 * a level key and a stage key; reads are clamped to at least 1 and every write is flushed at once.
 * startLevel folds a saved level into the stage count before opening the level screen. Shop
 * ownership data is stored in the same Preferences as one JSON string, rebuilt into model objects
 * on load, and written with a default set the first time.
 */
package app.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.zalvelix.birdpuzzle.models.MdBackground;
import com.zalvelix.birdpuzzle.models.MdBird;
import com.zalvelix.birdpuzzle.models.MdBirdLevelFirst;
import com.zalvelix.birdpuzzle.models.MdBirdSkin;
import com.zalvelix.birdpuzzle.models.MdBranch;
import com.zalvelix.birdpuzzle.models.MdShopData;

import app.assets.GameAssets;
import app.main.GameController;
import app.effects.EffectTracker;
import app.level.LevelScreen;
import app.level.MenuScreen;
import app.level.SplashScreen;
import app.platform.Platform;
import app.core.BaseScreen;
import app.state.GameState;

import java.util.ArrayList;

/**
 * create() must run before getInstance or any preference method is used, because instance and
 * preferences are assigned only there.
 */
public class BirdPuzzleGame extends Game implements GameController {
    /**
     * Stays null until create runs; a later create call replaces it with the newer game object.
     */
    private static BirdPuzzleGame instance;
    /**
     * Assigned in create; every get, put, store and shop method below dereferences it, so calling
     * one earlier throws a NullPointerException.
     */
    Preferences preferences;
    /**
     * Filled with 17 entries in create; getLevelForType searches it by the entry's type field.
     */
    public ArrayList<MdBirdLevelFirst> levels;

    public int level = 1;
    public int score = 0;
    public boolean paused = false;
    public boolean muted = false;
    public boolean tutorialShown = false;
    public int ratingChecked = 0;
    public int lives = 1;
    public int maxLives = 3;
    public boolean adsEnabled = false;
    public boolean soundOn = true;
    public boolean rewardRequested = false;
    public boolean debugMode = false;
    public float musicVolume = 0.5f;
    /**
     * isSoundOn and isVibrationOn treat only the exact value 1 as off, so 0, 2 or a negative value
     * all count as on.
     */
    public int soundOff = 0;
    public int vibrationOff = 0;
    public int buttonRowY = 0;
    /**
     * setMusicPlaying does nothing while this is still null.
     */
    public Music music = null;
    public GameState mode = GameState.PLAY;
    /**
     * Holds the last screen set through create, openLevelScreen or openMenuScreen, so the switch
     * methods can dispose the outgoing screen.
     */
    public BaseScreen currentScreen = null;

    private EffectTracker effectTracker = null;
    private Platform platform;

    /**
     * Only the platform is stored here; the rest of the setup waits for create, which libGDX calls
     * once the application is running.
     */
    public BirdPuzzleGame(Platform p) {
        platform = p;
    }


    @Override
    public void create() {
        // Set first, so any getInstance call made while the screens below are being built already
        // returns this game.
        instance = this;

        // Progress and shop data both live under this store name; changing the string opens a
        // fresh, empty store and loses what was saved.
        preferences = Gdx.app.getPreferences("com.zalvelix.birdpuzzle.v2.playerprefs");

        //Initialize Game Assets
        GameAssets.resetInstance();
        SplashScreen sscreen = new SplashScreen(this, GameAssets.getInstance());
        // currentScreen is still null here, so the disposeFlag check used by the other switch
        // methods does not apply to the splash screen.
        setScreen(sscreen);
        currentScreen = sscreen;

        effectTracker = new EffectTracker();
        // getLevelForType returns the first entry whose type matches, so if two entries share a
        // type, the one added earlier here wins.
        levels = new ArrayList<MdBirdLevelFirst>();
        levels.add(new MdBirdLevelFirst(1, 3));
        levels.add(new MdBirdLevelFirst(2, 5));
        levels.add(new MdBirdLevelFirst(3, 4));
        levels.add(new MdBirdLevelFirst(4, 5));
        levels.add(new MdBirdLevelFirst(5, 2));
        levels.add(new MdBirdLevelFirst(6, 5));
        levels.add(new MdBirdLevelFirst(7, 12));
        levels.add(new MdBirdLevelFirst(8, 6));
        levels.add(new MdBirdLevelFirst(9, 1));
        levels.add(new MdBirdLevelFirst(10, 100));
        levels.add(new MdBirdLevelFirst(11, 151));
        levels.add(new MdBirdLevelFirst(12, 161));
        levels.add(new MdBirdLevelFirst(13, 171));
        levels.add(new MdBirdLevelFirst(14, 181));
        levels.add(new MdBirdLevelFirst(15, 191));
        levels.add(new MdBirdLevelFirst(16, 211));
        levels.add(new MdBirdLevelFirst(17, 201));
    }

    public static BirdPuzzleGame getInstance() {
        return instance;
    }


    /**
     * These overrides only delegate to Game, which forwards render, resize, pause and resume to
     * the active screen, hides the old screen on setScreen and hides the active one on dispose.
     */
    @Override
    public void render() {
        super.render();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void setScreen(Screen screen) {
        super.setScreen(screen);
    }

    /**
     * A soundValue of 0 pauses the track and any other value starts or resumes it; nothing happens
     * while music is null.
     */
    public void setMusicPlaying(int soundValue) {
        if (this.music != null) {
            if (soundValue == 0) {
                this.music.pause();
            } else {
                this.music.play();
            }
        }
    }

    /**
     * Returns true for every soundOff value except exactly 1.
     */
    public boolean isSoundOn() {
        boolean status = false;
        try {
            if (soundOff != 1) {
                status = true;
            }
        } catch (Exception e) {

        }
        return status;
    }

    /**
     * Returns true for every vibrationOff value except exactly 1, in the same way as isSoundOn.
     */
    public boolean isVibrationOn() {
        boolean status = false;
        try {
            if (vibrationOff != 1) {
                status = true;
            }
        } catch (Exception e) {

        }
        return status;
    }

    public void onLevelComplete(int levelType, int stage) {
    }


    @Override
    public void openLevelScreen(int levelType) {
        // The new screen is set before the old one is disposed, so Game.setScreen can still call
        // hide on an intact outgoing screen.
        LevelScreen gamescreen = new LevelScreen(this);
        setScreen(gamescreen);
        // The outgoing screen is disposed only when its disposeFlag is nonzero; with a flag of 0
        // it is just dropped from currentScreen and left undisposed.
        if (currentScreen != null && currentScreen.disposeFlag != 0) {
            currentScreen.dispose();
            currentScreen = null;
        }
        currentScreen = gamescreen;
    }


    @Override
    public void startLevel(int levelType) {
        // For a type with no stored keys, such as 7, stage and savedLevel both come back as 0, so
        // no conversion happens and 0 is passed on; type 4 always yields 1 and 1.
        int stage = getSavedStage(levelType);
        int savedLevel = getInstance().getSavedLevel(levelType);
        // A saved level above 1 is turned into stages, 50 per level
        if (savedLevel > 1) {
            // Example: stage 3 and savedLevel 2 give 3 + (2 - 1) * 50 = 53. The level key is then
            // stored as 0 and the stage as 53. On the next call getIntAtLeastOne reads that 0 back
            // as 1, so the same level is never added twice.
            stage = stage + (savedLevel - 1) * 50;
            getInstance().saveLevel(levelType, 0);
            getInstance().saveStage(levelType, stage);
        }
        if (stage == 1) {
            onLevelComplete(levelType, stage);
        }
        openLevelScreen(stage);
    }

    @Override
    public void openMenuScreen() {
        // Follows the same order as openLevelScreen: the new screen is set first, and the old one
        // is disposed only when its disposeFlag is nonzero.
        MenuScreen mscreen = new MenuScreen(this);
        setScreen(mscreen);
        if (currentScreen != null && currentScreen.disposeFlag != 0) {
            currentScreen.dispose();
            currentScreen = null;
        }
        currentScreen = mscreen;
    }


    @Override
    public int getNonNegativeInt(String key) {
        int result = 0;
        int value = preferences.getInteger(key, 0);
        if (value >= 0) {
            result = value;
        }
        return result;
    }

    @Override
    public int putInt(String key, int value) {
        preferences.putInteger(key, value);
        preferences.flush();
        return value;
    }


    /**
     * A missing key, 0 or a negative value all read as 1; for example, the level key that
     * startLevel resets to 0 reads back as 1.
     */
    public int getIntAtLeastOne(String key) {
        int value = preferences.getInteger(key, 0);
        int result = 0;
        if (value < 1) {
            result = 1;
        } else {
            result = value;
        }
        return result;
    }


    /**
     * Does the same as putInt but is not one of the overridden controller methods; the save
     * methods below go through this one.
     */
    public int storeInt(String key, int value) {
        preferences.putInteger(key, value);
        preferences.flush();
        return value;
    }

    /**
     * Returns 0 when no entry in levels has the given type, for example 18, and also before create
     * has filled the list.
     */
    public int getLevelForType(int levelType) {
        int level = 0;
        for (MdBirdLevelFirst item : levels) {
            if (item.type == levelType) {
                level = item.level;
                break;
            }
        }
        return level;
    }

    /**
     * Only types 1 to 6, 10 to 17, 19 and 20 have a key. Type 4 always returns 1 without reading
     * storage, and every other type, such as 7 or 18, returns 0. Each stored value is clamped to
     * at least 1.
     */
    public int getSavedLevel(int levelType) {
        int level = 0;
        if (levelType == 1) {
            level = getIntAtLeastOne("vmazelevel");
        } else if (levelType == 2) {
            level = getIntAtLeastOne("vcdotslevel");
        } else if (levelType == 3) {
            level = getIntAtLeastOne("vonestrokelevel");
        } else if (levelType == 4) {
            level = 1;
        } else if (levelType == 5) {
            level = getIntAtLeastOne("vunblocklevel");
        } else if (levelType == 6) {
            level = getIntAtLeastOne("vdrawfilllevel");
        } else if (levelType == 10) {
            level = getIntAtLeastOne("vorderinglevel");
        } else if (levelType == 11) {
            level = getIntAtLeastOne("vlinknumslevel");
        } else if (levelType == 12) {
            level = getIntAtLeastOne("vslashitlevel");
        } else if (levelType == 13) {
            level = getIntAtLeastOne("vsortballlevel");
        } else if (levelType == 14) {
            level = getIntAtLeastOne("vwoodblocklevel");
        } else if (levelType == 15) {
            level = getIntAtLeastOne("vhexalevel");
        } else if (levelType == 16) {
            level = getIntAtLeastOne("vwoodylevel");
        } else if (levelType == 17) {
            level = getIntAtLeastOne("vmergecolorlevel");
        } else if (levelType == 19) {
            level = getIntAtLeastOne("vfitblocklevel");
        } else if (levelType == 20) {
            level = getIntAtLeastOne("vnumbertowerlevel");
        }
        return level;
    }

    /**
     * Stage keys are separate from level keys, and some are mixed case while others are lower
     * case. Preference keys are case sensitive, so saveStage must use exactly these spellings for
     * values to be read back.
     */
    public int getSavedStage(int levelType) {
        int stage = 0;
        if (levelType == 1) {
            stage = getIntAtLeastOne("vMazeStage");
        } else if (levelType == 2) {
            stage = getIntAtLeastOne("vCDotsStage");
        } else if (levelType == 3) {
            stage = getIntAtLeastOne("vOneStrokeStage");
        } else if (levelType == 4) {
            stage = 1;
        } else if (levelType == 5) {
            stage = getIntAtLeastOne("vunblockstage");
        } else if (levelType == 6) {
            stage = getIntAtLeastOne("vdrawfillstage");
        } else if (levelType == 10) {
            stage = getIntAtLeastOne("vorderingstage");
        } else if (levelType == 11) {
            stage = getIntAtLeastOne("vlinknumsstage");
        } else if (levelType == 12) {
            stage = getIntAtLeastOne("vslashitstage");
        } else if (levelType == 13) {
            stage = getIntAtLeastOne("vsortballstage");
        } else if (levelType == 14) {
            stage = getIntAtLeastOne("vwoodblockstage");
        } else if (levelType == 15) {
            stage = getIntAtLeastOne("vhexastage");
        } else if (levelType == 16) {
            stage = getIntAtLeastOne("vwoodystage");
        } else if (levelType == 17) {
            stage = getIntAtLeastOne("vmergecolorstage");
        } else if (levelType == 19) {
            stage = getIntAtLeastOne("vfitblockstage");
        } else if (levelType == 20) {
            stage = getIntAtLeastOne("vnumbertowerstage");
        }
        return stage;
    }

    /**
     * Type 4 and types with no key write nothing, which matches getSavedLevel returning a constant
     * for them.
     */
    public void saveLevel(int levelType, int level) {
        if (levelType == 1) {
            storeInt("vmazelevel", level);
        } else if (levelType == 2) {
            storeInt("vcdotslevel", level);
        } else if (levelType == 3) {
            storeInt("vonestrokelevel", level);
        } else if (levelType == 4) {

        } else if (levelType == 5) {
            storeInt("vunblocklevel", level);
        } else if (levelType == 6) {
            storeInt("vdrawfilllevel", level);
        } else if (levelType == 10) {
            storeInt("vorderinglevel", level);
        } else if (levelType == 11) {
            storeInt("vlinknumslevel", level);
        } else if (levelType == 12) {
            storeInt("vslashitlevel", level);
        } else if (levelType == 13) {
            storeInt("vsortballlevel", level);
        } else if (levelType == 14) {
            storeInt("vwoodblocklevel", level);
        } else if (levelType == 15) {
            storeInt("vhexalevel", level);
        } else if (levelType == 16) {
            storeInt("vwoodylevel", level);
        } else if (levelType == 17) {
            storeInt("vmergecolorlevel", level);
        } else if (levelType == 19) {
            storeInt("vfitblocklevel", level);
        } else if (levelType == 20) {
            storeInt("vnumbertowerlevel", level);
        }
    }

    /**
     * Writes to the same case-sensitive keys that getSavedStage reads; type 4 and types with no
     * key are ignored.
     */
    public void saveStage(int levelType, int stage) {
        if (levelType == 1) {
            storeInt("vMazeStage", stage);
        } else if (levelType == 2) {
            storeInt("vCDotsStage", stage);
        } else if (levelType == 3) {
            storeInt("vOneStrokeStage", stage);
        } else if (levelType == 4) {

        } else if (levelType == 5) {
            storeInt("vunblockstage", stage);
        } else if (levelType == 6) {
            storeInt("vdrawfillstage", stage);
        } else if (levelType == 10) {
            storeInt("vorderingstage", stage);
        } else if (levelType == 11) {
            storeInt("vlinknumsstage", stage);
        } else if (levelType == 12) {
            storeInt("vslashitstage", stage);
        } else if (levelType == 13) {
            storeInt("vsortballstage", stage);
        } else if (levelType == 14) {
            storeInt("vwoodblockstage", stage);
        } else if (levelType == 15) {
            storeInt("vhexastage", stage);
        } else if (levelType == 16) {
            storeInt("vwoodystage", stage);
        } else if (levelType == 17) {
            storeInt("vmergecolorstage", stage);
        } else if (levelType == 19) {
            storeInt("vfitblockstage", stage);
        } else if (levelType == 20) {
            storeInt("vnumbertowerstage", stage);
        }
    }


    public Platform getPlatform() {
        return this.platform;
    }


    /**
     * When stored JSON exists it is parsed into the four lists; otherwise defaults are built and
     * saved, so later calls take the parse path. A failure outside the per-item blocks, such as
     * malformed JSON, is caught by the outer handler and returns itemData with none of its fields
     * set here.
     */
    public MdShopData loadShopData() {
        MdShopData itemData = new MdShopData();
        //load branch items if nothings there
        ArrayList<MdBranch> itembranches = new ArrayList<MdBranch>();
        ArrayList<MdBackground> itembackgrounds = new ArrayList<MdBackground>();
        ArrayList<MdBird> itembirds = new ArrayList<MdBird>();
        ArrayList<MdBirdSkin> birdskins = new ArrayList<MdBirdSkin>();
        try {
            String rawdata = preferences.getString("branchrawdata", "");
            // A missing key returns the empty-string default, which counts as no data and sends
            // the code to the defaults branch.
            if (rawdata != null && !rawdata.isEmpty()) {
                JsonReader jreader = new JsonReader();
                JsonValue root = jreader.parse(rawdata);
                // JsonValue.getInt throws when the named value is missing, so a record without
                // branchid or backgroundid ends in the outer catch.
                int caseJson_branchid = root.getInt("branchid");
                int caseJson_backgroundid = root.getInt("backgroundid");
                // The child of an array JsonValue is its first element, and the loop walks the
                // rest through next; if itembranches is absent, get returns null and the .child
                // access is caught by the outer handler.
                JsonValue caseJson_itembranches = root.get("itembranches").child;
                for (; caseJson_itembranches != null; caseJson_itembranches = caseJson_itembranches.next) {
                    try {
                        int id = caseJson_itembranches.getInt("id");
                        int type = caseJson_itembranches.getInt("type");
                        int branch = caseJson_itembranches.getInt("branch");
                        int status = caseJson_itembranches.getInt("status");
                        MdBranch nextbranch = new MdBranch();
                        nextbranch.id = id;
                        nextbranch.branch = branch;
                        nextbranch.type = type;
                        nextbranch.status = status;
                        itembranches.add(nextbranch);
                    } catch (Exception exc) {
                        System.exit(0);
                    }
                }
                JsonValue caseJson_itembackgrounds = root.get("itembackgrounds").child;
                for (; caseJson_itembackgrounds != null; caseJson_itembackgrounds = caseJson_itembackgrounds.next) {
                    try {
                        int id = caseJson_itembackgrounds.getInt("id");
                        int type = caseJson_itembackgrounds.getInt("type");
                        int background = caseJson_itembackgrounds.getInt("background");
                        int status = caseJson_itembackgrounds.getInt("status");
                        MdBackground nextbackground = new MdBackground();
                        nextbackground.id = id;
                        nextbackground.background = background;
                        nextbackground.type = type;
                        nextbackground.status = status;
                        itembackgrounds.add(nextbackground);
                    } catch (Exception exc) {
                        System.exit(0);
                    }
                }
                JsonValue caseJson_itembirds = root.get("itembirds").child;
                for (; caseJson_itembirds != null; caseJson_itembirds = caseJson_itembirds.next) {
                    try {
                        int id = caseJson_itembirds.getInt("id");
                        int type = caseJson_itembirds.getInt("type");
                        int skinid = caseJson_itembirds.getInt("skinid");
                        int status = caseJson_itembirds.getInt("status");
                        MdBird nextbird = new MdBird();
                        nextbird.id = id;
                        nextbird.type = type;
                        nextbird.skinid = skinid;
                        nextbird.status = status;
                        itembirds.add(nextbird);
                    } catch (Exception exc) {
                        System.exit(0);
                    }
                }
                // Skin entries carry only type and skinid, so a record needs just those two fields
                // to parse.
                JsonValue caseJson_birdskins = root.get("birdskins").child;
                for (; caseJson_birdskins != null; caseJson_birdskins = caseJson_birdskins.next) {
                    try {
                        int type = caseJson_birdskins.getInt("type");
                        int skinid = caseJson_birdskins.getInt("skinid");
                        MdBirdSkin nextbirdskin = new MdBirdSkin();
                        nextbirdskin.type = type;
                        nextbirdskin.skinid = skinid;
                        birdskins.add(nextbirdskin);
                    } catch (Exception exc) {
                        System.exit(0);
                    }
                }
                // The result fields are assigned only after all four arrays have parsed, so a
                // failure partway through leaves none of them set.
                itemData.branchid = caseJson_branchid;
                itemData.backgroundid = caseJson_backgroundid;
                itemData.itembranches = itembranches;
                itemData.itembackgrounds = itembackgrounds;
                itemData.itembirds = itembirds;
                itemData.birdskins = birdskins;
            } else {
                // Builds 16 branches and then 10 backgrounds with id, item number and type all
                // equal to i + 1. Only the first of each gets status 1 and the rest get status 2;
                // for example, i = 0 gives id 1 with status 1, and i = 1 gives id 2 with status 2.
                for (int i = 0; i < 16; i++) {
                    MdBranch nextbranch = new MdBranch();
                    nextbranch.id = i + 1;
                    nextbranch.branch = i + 1;
                    nextbranch.type = i + 1;
                    if (i == 0) {
                        nextbranch.status = 1;
                    } else {
                        nextbranch.status = 2;
                    }
                    itembranches.add(nextbranch);
                }
                for (int i = 0; i < 10; i++) {
                    MdBackground nextbackground = new MdBackground();
                    nextbackground.id = i + 1;
                    nextbackground.background = i + 1;
                    nextbackground.type = i + 1;
                    if (i == 0) {
                        nextbackground.status = 1;
                    } else {
                        nextbackground.status = 2;
                    }
                    itembackgrounds.add(nextbackground);
                }
                // Creates birds 1 to 17 with id, type and skinid equal to i; because the loop
                // stops at 17, every bird gets status 1.
                for (int i = 1; i <= 17; i++) {
                    MdBird nextbird = new MdBird();
                    nextbird.id = i;
                    nextbird.type = i;
                    nextbird.skinid = i;
                    if (i <= 17) {
                        nextbird.status = 1;
                    } else {
                        nextbird.status = 2;
                    }
                    itembirds.add(nextbird);
                }

                // Creates one skin for each bird type from 1 to 17, with skinid equal to type.
                for (int i = 1; i <= 17; i++) {
                    MdBirdSkin nextbirdskin = new MdBirdSkin();
                    nextbirdskin.type = i;
                    nextbirdskin.skinid = i;
                    birdskins.add(nextbirdskin);
                }

                // The selected ids of 1 point to the single branch and the single background that
                // were given status 1 above.
                itemData.branchid = 1;
                itemData.backgroundid = 1;
                itemData.itembranches = itembranches;
                itemData.itembackgrounds = itembackgrounds;
                itemData.itembirds = itembirds;
                itemData.birdskins = birdskins;

                // Saving the defaults means they are built only once; the next load finds the JSON
                // and parses it instead.
                saveShopData(itemData);
            }
        } catch (Exception exc) {
        }
        return itemData;
    }

    public boolean saveShopData(MdShopData itemData) {
        boolean result = true;
        try {
            Json json = new Json();
            // With no type name, the output carries no class tags and its plain keys match what
            // loadShopData reads by name.
            json.setTypeName(null);
            // Turning off prototypes writes every field, even one equal to a fresh object's
            // default. loadShopData needs this, because it calls getInt for each field and throws
            // when one is absent.
            json.setUsePrototypes(false);
            json.setIgnoreUnknownFields(true);
            // Standard JSON output quotes all names and strings, in a form that the JsonReader
            // used in loadShopData parses.
            json.setOutputType(JsonWriter.OutputType.json);
            String jsonout = json.toJson(itemData, MdShopData.class);
            preferences.putString("branchrawdata", jsonout);
            preferences.flush();
        } catch (Exception ex) {
            // Serialization or storage errors are only logged here; the previously stored string
            // is left unchanged unless putString has already run.
            Gdx.app.log("LOGBIRDPUZZLE", "Error: " + ex.getMessage());
        }
        return result;
    }

}
