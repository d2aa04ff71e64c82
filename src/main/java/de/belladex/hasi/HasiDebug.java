/*
 * Builds and runs an on-screen debug panel: a translucent box with PAUSE, DEBUG and POS buttons
 * and a label of render statistics, drawn on its own Stage that borrows the game stage's viewport
 * and batch. The panel exists only after debugEnabled is set and buildStage runs; setOnAndBuild
 * does both in that order, and draw relies on the stage and profiler that buildStage creates. draw
 * refreshes the statistics from a GLProfiler that is reset at the end of every draw. The DEBUG
 * button switches scene2d debug outlines on the game stage and a label holding the text gathered
 * by addToLoadingString. debugMessage logs a message together with the method names on the call
 * stack.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class HasiDebug {

    public final GameAbstract game;
    public final SingletonAbstract singleton;

    /**
     * Null until buildStage runs with debugging enabled; isDebug uses it to tell whether the panel
     * exists.
     */
    public Stage stage;
    public Group debugGroup;
    public GLProfiler profiler;
    public ExtendedLabel statsLabel;
    public ExtendedLabel loadingLabel;

    /**
     * Counts frames since the last statistics refresh in draw.
     */
    public int frameCounter;
    public final StringBuilder statsBuilder;

    public boolean alignRight;
    public boolean debugEnabled;
    public boolean debugLines;
    /**
     * Gets one line per addToLoadingString call; it is copied into loadingLabel only when that
     * label is first created, so later additions don't reach an existing label.
     */
    public String loadingString;

    public HasiDebug(GameAbstract game, SingletonAbstract singleton) {
        this.game = game;
        this.singleton = singleton;

        statsBuilder = new StringBuilder();
        alignRight = false;
        debugEnabled = false;
        debugLines = false;
        loadingString = "";
    }

    public void addToLoadingString(String addString) {
        loadingString += addString + "\n";
    }

    public void buildStage() {
        // Does nothing unless debugging is enabled, and builds only once; rebuildStage clears
        // stage to allow another build.
        if (!debugEnabled || stage != null) return;

        float width = 14 * SingletonAbstract.unitScaled;
        float height = 9 * SingletonAbstract.unitScaled;

        // Sharing the game stage's viewport keeps the panel in the same coordinates as the game;
        // draw later casts this shared batch to SpriteBatch.
        stage = new Stage(game.stage.getViewport(), game.stage.getBatch());
        // Only child actors receive touches, so the root takes no taps on empty areas.
        stage.getRoot().setTouchable(Touchable.childrenOnly);

        debugGroup = new Group();
        debugGroup.setSize(width, height);

        Image bg = new Image(singleton.getAssets().getRegion("white"));
        bg.setBounds(0, 0, width, height);
        bg.setColor(0, 0, 0, 0.6f);

        // Each button is width / 3.1 wide, so three of them fit across the panel with a small gap.
        ExtendedLabel pauseToggleButton = new ExtendedLabel("PAUSE", singleton.getFonts().getClearTextStyle(), width / 3.1f, SingletonAbstract.unitScaled * 1.7f, false);
        pauseToggleButton.fitFontSize();
        pauseToggleButton.setTouchable(Touchable.enabled);
        pauseToggleButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.screen.switchPause();
                return true;
            }
        });
        pauseToggleButton.setPosition(0, height - pauseToggleButton.getHeight());

        ExtendedLabel debugToggleButton = new ExtendedLabel("DEBUG", singleton.getFonts().getClearTextStyle(), width / 3.1f, SingletonAbstract.unitScaled * 1.7f, false);
        debugToggleButton.fitFontSize();
        debugToggleButton.setTouchable(Touchable.enabled);
        debugToggleButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Taps cycle through states: with outlines off a tap turns them on; the next shows
                // the loading label (creating it the first time); the next hides it and falls
                // through to turn the outlines off.
                if (debugLines) {
                    if (loadingLabel == null) {
                        loadingLabel = new ExtendedLabel(loadingString, singleton.getFonts().getClearTextStyle(), singleton.getFonts().getClearFontScale() * .5f, false, Align.left);
                        // Negative y hangs the label below the panel instead of over it.
                        loadingLabel.setPosition(0, -loadingLabel.getHeight());
                        debugGroup.addActor(loadingLabel);
                        return true;
                    }
                    loadingLabel.setVisible(!loadingLabel.isVisible());
                    if (loadingLabel.isVisible()) {
                        return true;
                    }
                }
                // Recomputed from the root's current debug flag rather than by flipping the field;
                // setDebug with true applies it to every descendant.
                debugLines = !game.stage.getRoot().getDebug();
                game.stage.getRoot().setDebug(debugLines, true);
                return true;
            }
        });
        debugToggleButton.setPosition(width - debugToggleButton.getWidth(), pauseToggleButton.getY());

        ExtendedLabel posToggleButton = new ExtendedLabel("POS", singleton.getFonts().getClearTextStyle(), width / 3.1f, SingletonAbstract.unitScaled * 1.7f, false);
        posToggleButton.fitFontSize();
        posToggleButton.setTouchable(Touchable.enabled);
        posToggleButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Moves the panel between the left and right screen edges.
                alignRight = !alignRight;
                resizeDebugStage();
                return true;
            }
        });
        float newX = LayoutUtils.labelRightEdge(posToggleButton, 2, width / 2);
        posToggleButton.setPosition(newX, pauseToggleButton.getY());
        
        // The placeholder has six lines, as many as the six space-separated fields draw writes
        // after turning spaces into line breaks.
        statsLabel = new ExtendedLabel("1\n\n\n\n\n", singleton.getFonts().getClearTextStyle(), width - SingletonAbstract.unit, height - pauseToggleButton.getHeight(), 1, false, Align.left);
        statsLabel.setPosition(SingletonAbstract.unit / 2, pauseToggleButton.getY() - statsLabel.getHeight());

        // Positions the group now that debugGroup exists; before this resizeDebugStage has nothing
        // to move.
        resizeDebugStage();

        // The background is added first so it draws beneath the labels and buttons.
        debugGroup.addActor(bg);
        debugGroup.addActor(statsLabel);
        debugGroup.addActor(pauseToggleButton);
        debugGroup.addActor(debugToggleButton);
        debugGroup.addActor(posToggleButton);
        stage.addActor(debugGroup);

        frameCounter = 0;
        // Profiling starts only here, so draw must not run before buildStage has built the panel.
        profiler = new GLProfiler(Gdx.graphics);
        profiler.enable();
    }

    public void debugMessage(String message) {
        // Always logs on desktop; on other platforms only while debug outlines are on.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop || debugLines) {
            StringBuilder stackTrace = new StringBuilder();

            StackTraceElement[] ex = new Throwable().getStackTrace();
            stackTrace.append("*");
            // Starting at index 2 leaves out the two innermost frames, this method and its direct
            // caller; each remaining frame is written as index:method followed by an asterisk.
            for (int i = 2; i < ex.length; i++) {
                stackTrace.append(i);
                stackTrace.append(":");
                stackTrace.append(ex[i].getMethodName());
                stackTrace.append("*");
            }
            stackTrace.append("\n");

            stackTrace.append(message).append("\n");
            Gdx.app.error("::::ERROR: ", stackTrace.toString());
        }
    }

    public void dispose() {
        if (stage != null) {
            stage.dispose();
        }
    }

    public void draw() {
        // fps und gl calls
        if (++frameCounter > 60) {
            frameCounter = 0;

            // These counts cover GL work since the reset at the end of the previous draw.
            float totalRenderCalls = profiler.getDrawCalls();
            float totalBindCalls = profiler.getTextureBindings();
            float totalGlCalls = profiler.getCalls();
            int totalVertexCount = MathUtils.round(profiler.getVertexCount().average);
            float fps = Gdx.graphics.getFramesPerSecond();

            // The builder is cleared and reused for each log line.
            statsBuilder.setLength(0);
            // Fields are separated by single spaces so the label can show one per line after the
            // replace below.
            String debugString = "DRAWCALLS:" + totalRenderCalls + " "
                    + "|TEXBINDS:" + totalBindCalls + " "
                    + "|GLCALLS:" + totalGlCalls + " "
                    + "|VERTICES:" + totalVertexCount + " "
                    + "|FPS:" + fps + " "
                    + "|BATCHSIZE:" + ((SpriteBatch) game.stage.getBatch()).maxSpritesInBatch;
            Gdx.app.log(":::::", statsBuilder.append(":::").append(debugString).toString());
            statsLabel.setText(debugString.replace(" ", "\n"));
            statsLabel.fitFontSize();
        }

        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();

        // Resetting here makes each refresh report one frame's calls rather than a running total.
        profiler.reset();
    }

    public Stage getStage() {
        return stage;
    }

    public boolean isDebug() {
        // True only once the panel has actually been built, unlike isShowDebug, which reports the
        // flag alone.
        return debugEnabled && stage != null;
    }

    public boolean isShowDebug() {
        return debugEnabled;
    }

    public void rebuildStage() {
        // Clearing stage lets buildStage's guard pass; clearing loadingLabel makes the DEBUG
        // button create a fresh label on the new group.
        stage = null;
        loadingLabel = null;
        buildStage();
    }

    public void resizeDebugStage() {
        if (debugGroup != null) {
            // Keeps one unit of margin from the top and from whichever side alignRight picks; e.g.
            // screen width 100, group width 14 and unit 1 put it at x 85 on the right or x 1 on
            // the left.
            debugGroup.setPosition(alignRight ? SingletonAbstract.screenWidth - debugGroup.getWidth() - SingletonAbstract.unit : SingletonAbstract.unit, SingletonAbstract.screenHeight - debugGroup.getHeight() - SingletonAbstract.unit);
        }
    }

    public void setOn() {
        debugEnabled = true;
    }

    public void setOnAndBuild() {
        setOn();
        buildStage();
    }
}
