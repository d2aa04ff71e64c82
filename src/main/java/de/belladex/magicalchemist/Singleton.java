/*
 * Holds one shared game-wide object that builds and hands out the game's subsystems: initClasses
 * creates both playfield data objects, prefs, buttons, achievements and the parental gate, and the
 * typed getters cast the base class fields to this game's own types. The two start methods set the
 * static gameMode, and getPlayfieldData reads it to pick which playfield the rest of the game
 * works on. changeOrientation redoes layout, ads, the message box and the current screen after a
 * rotation.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ParentalGate;
import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.ScreenShotAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.physics.PlayfieldDataGravity;

public class Singleton extends SingletonAbstract {

    public ParentalGate parentalGate;




    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialised, which happens
     * on the first getInstance call, and the JVM's class initialisation makes that creation happen
     * once.
     */
    public static class SingletonHelper{
        public static final Singleton INSTANCE = new Singleton();

        private SingletonHelper() {}
    }


    public static Singleton getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public ScreenHelper helper;

    public StylesAbstractLocal styles;
    public PlayfieldData playfieldDataStd;

    public PlayfieldDataGravity playfieldDataGravity;

    public static enum GAMEMODE {
        NORMAL, GRAVITY}

    ;
    /**
     * Static and null until a start method runs; getPlayfieldData treats null like NORMAL and
     * returns the standard playfield.
     */
    public static GAMEMODE gameMode;

    @Override
    public void changeOrientation(ScreenAbstract screenAbstract, GameAbstract game, ScreenAbstract.SceneType type) {
        // Passes doBeforeLoadMenu as true, so the current stage is cleared and the next scene is
        // shown.
        changeOrientation(screenAbstract,game,type,true );
    }


    public final void startNewGame(boolean withUndo) {
        // gameMode is set before the undo check because checkCounter reads Singleton.gameMode.
        gameMode = GAMEMODE.NORMAL;
        // Both modes check the undo counter kept by the standard playfield data. When checkCounter
        // returns false the start stops here and the playfield is not reset.
        if(withUndo && !getPlayfieldDataStd().undoSystem.checkCounter())return;

        getAchievements().add(Achievements.REQUIREMENTLOCAL.NEWGAME);


        playfieldDataStd.resetPlayfield();

        ((GameAbstract)Gdx.app.getApplicationListener()).showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_GAME);
    }



    public final void startGravityGame(boolean withUndo) {
        gameMode = GAMEMODE.GRAVITY;
        // Unlike startNewGame, no NEWGAME achievement is added, and the gravity data is set up
        // with initGame instead of resetPlayfield.
        if(withUndo && !getPlayfieldDataStd().undoSystem.checkCounter())return;


        playfieldDataGravity.initGame();

        ((GameAbstract) Gdx.app.getApplicationListener()).showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_GAME_GRAVITY);
    }



    public  ScreenHelper getHelper()
    {
         return helper;
    }

    public PlayfieldDataInterface getPlayfieldData() {
        // Example: GRAVITY returns the gravity data; NORMAL or a still-null gameMode returns the
        // standard data.
        return gameMode==GAMEMODE.GRAVITY ?  getPlayfieldDataGravity() : getPlayfieldDataStd();
    }

    public PlayfieldDataGravity getPlayfieldDataGravity() {
        return playfieldDataGravity;
    }

    public PlayfieldData getPlayfieldDataStd() {
        return playfieldDataStd;
    }


    @Override
    public ScreenShotAbstract getScreenShot()
    {
        // Builds a new ScreenShot object on each call.
        return new ScreenShot();
    }

    @Override
    public void initClasses() {
        // Runs after the base initialisation. The parental gate takes the running application
        // listener, so this needs Gdx.app to exist already.
        super.initClasses();
        playfieldDataStd = new PlayfieldData();
        playfieldDataGravity = new PlayfieldDataGravity();
        prefs = new Prefs();
        buttons = new Buttons();

        achievements = new Achievements();
        parentalGate = new ParentalGate((GameAbstract) Gdx.app.getApplicationListener());
        ScreenMenu.debugMode = true;

    }

    @Override
    public void resetMessageBox(GameAbstract game) {
        // Title and subtitle default to empty strings when there is no previous box. Otherwise
        // they are copied from the old box, which is disposed before a new box is built on the
        // game stage's viewport and batch.
        String title ="";
        String subtitle = "";
        if(messageBox != null)
        {
            title = messageBox.title;
            subtitle = messageBox.subtitle;
            messageBox.dispose();
        }
        messageBox = new MessageStage(game.stage.getViewport(), game.stage.getBatch(), getFonts().getClearTextStyle(), title, subtitle);
    }

    @Override
    public void switchLanguage() {
        super.switchLanguage();
        // Rebuilds the difficulty levels once the base class has switched the language.
        Difficulty.initLevels();

    }

    /**
     * The game stage's viewport must be a ScreenViewport or the cast below throws. The resolution
     * and positions are recomputed before the nine-patch pool is cleared, the message box is
     * rebuilt and the transition stage is resized, so each of these uses the new size.
     */
    public void changeOrientation(ScreenAbstract currentScreen, GameAbstract game, ScreenAbstract.SceneType nextScene, boolean doBeforeLoadMenu)
    {

        if(doBeforeLoadMenu)
            currentScreen.stage.clear();
        ScreenGameBase.sceneFlag = true;

        getResolution((ScreenViewport) game.stage.getViewport());
        getPositions().init();
        getAssets().clearPooledNinePatch();
        // The ad banner is rotated only when the ad-free purchase is not owned.
        if (!getPurchases().getPurchase(PurchasesAbstract.PurchaseOptions.ADFREE))
            getAdHandler().rotateBanner();


        // On the load screen the message box is left as it is, and no next scene is started.
        if (messageBox != null && currentScreen.sceneType != ScreenAbstract.SceneType.SCENE_LOAD)
            resetMessageBox(game);

        game.resizeTransitionStage();

        if(doBeforeLoadMenu) {
            if(currentScreen.sceneType != ScreenAbstract.SceneType.SCENE_LOAD) {
                // SPRINGTIME switches the screen directly through setNewScreen; every other
                // version uses the animated transition.
                if (gameVersion == GameVersions.SPRINGTIME) {
                    game.setNewScreen(nextScene, true);
                } else {
                    game.showNewScreenWithTransition(nextScene);
                }
            }

        }
    }


    /**
     * Each getter casts the field set in the base class. A field holding another subtype would
     * throw ClassCastException here.
     */
    @Override
    public Achievements getAchievements() {
        return (Achievements)achievements;
    }

    @Override
    public Assets getAssets() {
        return (Assets)assets;
    }

    @Override
    public Buttons getButtons() {
        return (Buttons)buttons;
    }

    @Override
    public AssetsFonts getFonts() {
        return (AssetsFonts) fonts;
    }

    @Override
    public MessageStage getMessageBox() {
        return (MessageStage)messageBox;
    }

    @Override
    public Positions getPositions() {
        return (Positions) positions;
    }

    @Override
    public Prefs getPrefs() {
        return (Prefs)prefs;
    }

    @Override
    public Purchases getPurchases() {
        return (Purchases) purchases;
    }

    @Override
    public AssetsSounds getSounds() {
        return (AssetsSounds) sounds;
    }

    @Override
    public StylesAbstractLocal getStyles() {
        // Unlike the other getters, this returns this class's own styles field with no cast.
        return styles;
    }




}
