/*
 * Touching the menu headline records the title-click achievement. On desktop builds it also stores
 * a fixed score and switches to the check-scores screen with a transition.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.ScreenCheckScoresAbstract;

class HeadlineTouchListener extends InputListener {

	public final ScreenMenu menu;

	public HeadlineTouchListener(ScreenMenu s) {
		super();
		this.menu = s;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		
		menu.gameSingleton.getAchievements().add( Achievements.REQUIREMENTLOCAL.TITLE_CLICK );
        
        if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
			ScreenCheckScoresAbstract.setScore(69270);
			menu.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_CHECKSCORES);
        }
		// Returning false leaves the touch unclaimed, so this listener gets no touchUp and other
		// listeners can still handle the event.
		return false;
	}
}
