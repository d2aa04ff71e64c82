/*
 * Base for libGDX screens that also take input: each screen draws a scene2d Stage and tracks
 * touchability, pause, disposal and transition state. The constructor clears leftover message box
 * groups and starts with touch off, and screenTransitionFinish turns touch back on for every scene
 * except SCENE_GAME. Back keys and leaveScreen do nothing while a purchase is active. Leaving from
 * the menu or load scene exits the application; any other scene asks the game for a transition to
 * the next scene.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

public abstract class ScreenAbstract implements Screen, InputProcessor
{
	public final SingletonAbstract singleton;

	public final Stage stage;
	public final SceneType sceneType;
	/**
	 * Mirrors the root actor's Touchable state; change it only through setScreenTouchable so both
	 * stay in step.
	 */
	public boolean touchable;
	/**
	 * When true, render still draws but skips act, so actions and animations freeze.
	 */
	public boolean paused = false;
	public boolean disposed;

	public final GameAbstract game;

	public boolean transitionFinished;

	public final ScreenActionRunnable task;

	public enum SceneType
	{
		SCENE_LOAD,
		SCENE_MENU,
		SCENE_GAME,
		SCENE_HIGHSCORE,
		SCENE_CHECKSCORES,
		SCENE_OPTIONS,
		SCENE_CREDITS,
		SCENE_PURCHASE,
		SCENE_STYLES,
		SCENE_TIPS,
		SCENE_CONSENT,
		SCENE_TUTORIAL,
		SCENE_TEST,
		SCENE_TESTBACKGROUND,
		SCENE_PARENTALGATE,
		SCENE_PROMOTION,
		SCENE_SCREENSHOTFUNKTIONSGRAFIK,
		SCENE_SCREENSHOTTITLE,
		SCENE_GAMEOVER,
		SCENE_SORRYMESSAGE,
		SCENE_TRIAL,
		SCENE_GAME_INSTANTLY,
		SCENE_SANDPAINTING,
		SCENE_INTERSTITIAL,
		SCENE_GAME_GRAVITY,
		SCENE_MENU_START,
		SCENE_GALLERY,
		SCENE_MENUTEST,
		SCENE_SENDDUEL,
		SCENE_DUELLIST,
		SCENE_STARS_NEW,
		SCENE_STARS_INTRO,
		SCENE_STARS_LEVEL,
		SCENE_STARS_OUTRO,
		SCENE_PROGRESS,
		SCENE_STARS,
		SCENE_BONUS
	}

	//************************************************************************************************
	//constructor
	//************************************************************************************************

	public ScreenAbstract(GameAbstract pGame, SceneType pSceneType)
	{
		// This overload uses the game's shared stage.
		this(pGame, pGame.stage, pSceneType);
	}

	public ScreenAbstract(GameAbstract pGame, Stage pStage, SceneType pSceneType)
	{
		// The singleton comes from the running application listener, not from pGame, so that
		// listener must be a GameAbstract.
		singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
		game = pGame;
		task = new ScreenActionRunnable(this, 6);
		sceneType = pSceneType;
		transitionFinished = false;
		disposed = false;

		//Remove old message from previous screen
		if (singleton.getMessageBox() != null)
		{
			MessageStageAbstract pMessageBox = singleton.getMessageBox();
			pMessageBox.clear();
			pMessageBox.clearActions();
			// messageOpen is static, so this resets the flag for every message stage.
			MessageStageAbstract.messageOpen = false;

			Array<MessageGroup> pList = pMessageBox.groups;
			// Each group is detached from its parent before the list is emptied, so nothing from
			// the previous screen stays drawn.
			for (MessageGroup e : pList)
				e.remove();

			pList.clear();
		}

		stage = pStage;
		// A new screen ignores touches until its transition finishes.
		setScreenTouchable(false);
	}

	//************************************************************************************************
	//public methods
	//************************************************************************************************

	public void messageReceiver(String msg)
	{
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void dispose()
	{
		disposed = true;
		// Only the actors are removed; the Stage is not disposed here, which matters when it is
		// the game's shared stage.
		stage.clear();
	}

	@Override
	public void hide()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void show()
	{
	}

	public Stage getStage()
	{
		return stage;
	}

	public final boolean isTouchable()
	{
		return touchable;
	}

	@Override
	public boolean keyDown(int arg0)
	{
		return false;
	}

	@Override
	public boolean keyTyped(char arg0)
	{
		// Typed characters are always reported as handled.
		return true;
	}

	@Override
	public boolean keyUp(int arg0)
	{
		// While a purchase is in progress every key release is consumed and ignored.
		if (game.getSingleton().getPurchases().purchaseActive())
			return true;

		// Back, Backspace and Menu act only when the screen is touchable; touch is turned off
		// first, so a second press during the transition does nothing.
		if (arg0 == Input.Keys.BACK || arg0 == Input.Keys.BACKSPACE || arg0 == Input.Keys.MENU)
			if (isTouchable())
			{
				setScreenTouchable(false);
				goBack();
			}

		if (Gdx.app.getType() == Application.ApplicationType.Desktop)
			if (arg0 == Input.Keys.X)
				singleton.getAdHandler().rotateScreen();

		// Every key release is reported as handled, whether or not it triggered anything.
		return true;
	}

	@Override
	public boolean mouseMoved(int arg0, int arg1)
	{
		return false;
	}

	@Override
	public boolean scrolled(float arg0, float arg1)
	{
		return false;
	}

	@Override
	public boolean touchDown(int arg0, int arg1, int arg2, int arg3)
	{
		return false;
	}

	@Override
	public boolean touchDragged(int arg0, int arg1, int arg2)
	{
		return false;
	}

	@Override
	public boolean touchUp(int arg0, int arg1, int arg2, int arg3)
	{
		return false;
	}

	public boolean touchCancelled(int screenX, int screenY, int pointer, int button)
	{
		return false;
	}

	public void goBack()
	{
		// The default back target is the menu.
		leaveScreen(SceneType.SCENE_MENU);
	}

	public void leaveScreen(SceneType pSceneType)
	{
		if (game.getSingleton().getPurchases().purchaseActive())
			return;

		setScreenTouchable(false);

		// On the menu or load scene pSceneType is ignored and the application exits.
		if (sceneType == SceneType.SCENE_MENU || sceneType == SceneType.SCENE_LOAD)
			Gdx.app.exit();
		else
			game.showNewScreenWithTransition(pSceneType);
	}

	public final void addActor(Actor pActor)
	{
		stage.addActor(pActor);
	}

	@Override
	public void render(float delta)
	{
		Stage pStage = stage;

		// The frame is skipped while the stage has no batch.
		if (pStage.getBatch() == null)
			return;

		if (!paused)
			pStage.act(delta);

		pStage.draw();
	}

	@Override
	public void resize(int width, int height)
	{
		// The true argument centres the camera on the new viewport.
		stage.getViewport().update(width, height, true);

		// An orientation change is raised only when the size differs from the stored one and a
		// positive width has already been stored.
		if (SingletonAbstract.screenWidth != width || SingletonAbstract.screenHeight != height)
			if (SingletonAbstract.screenWidth > 0)
				changeOrientation(sceneType);
	}

	public void changeOrientation(SceneType pScreenOrientation)
	{
		singleton.changeOrientation(this, game, pScreenOrientation);
	}

	public final boolean isScreenTransitionFinish()
	{
		return transitionFinished;
	}

	public void screenTransitionFinish()
	{
		transitionFinished = true;
		// SCENE_GAME keeps touch off after its transition.
		setScreenTouchable(sceneType != SceneType.SCENE_GAME);
	}

	public void setScreenTouchable(boolean b)
	{
		touchable = b;
		stage.getRoot().setTouchable(touchable ? Touchable.enabled : Touchable.disabled);
	}

	public final void touchBackButton()
	{
		// Goes through keyUp, so the purchase and touchable checks apply here too.
		keyUp(Input.Keys.BACK);
	}

	public final void switchPause()
	{
		setPause(!paused);
	}

	public final void setPause(boolean paused)
	{
		this.paused = paused;
		// Emitter.drawAll is static and follows the pause flag of whichever screen set it last.
		Emitter.drawAll = paused;
	}
}
