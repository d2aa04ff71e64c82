/*
 * Runs the falling-pair board game on a 6-by-9 grid held in app.board, with two active pieces in
 * app.sideSlots and a preview pair in app.bonusSlots. Drag gestures in ccTouchesMoved slide,
 * rotate or drop the pair. Dropping writes the pieces into the board and starts a chain:
 * applyGravity animates tiles down, checkFusion finds a group of three or more equal tiles,
 * objectsFusion merges it into one higher tile and pulls the rest into it, and gravity runs again
 * until no group is left. pendingActions counts unfinished animations, so each stage starts only
 * when the callbacks of the previous one bring it to zero, and app.running blocks new gestures
 * from the drop until the next pair is in place. When no group is left and row 1 holds a tile,
 * explodeObject plays the game-over sequence; otherwise rollNewPieces deals the next pair.
 */
package de.belladex.magicalchemistlibrary;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.cocos2d.actions.ease.CCEaseBackIn;
import org.cocos2d.actions.ease.CCEaseBounceOut;
import org.cocos2d.actions.ease.CCEaseExponentialIn;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.actions.interval.CCTintTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class ObjectsLayer extends CCLayer {
	
	/**
	 * Fetched once when the class loads, so the application object must already be set on
	 * CCDirector.theApp by then; every method reads and writes the shared game state through it.
	 */
	private static MagicAlchemist app = (MagicAlchemist) CCDirector.theApp.getApplication();
	private CGPoint touchPoint;
	public float scale;
	/**
	 * One flag per board cell (6 columns times 9 rows). countConnected sets them, and the marks
	 * left by the last group checkFusion counted are exactly the tiles objectsFusion fuses, so
	 * nothing may clear them between those two calls.
	 */
	private boolean[] visited = new boolean[54];
	/**
	 * Seconds of fall per row crossed; dropTile multiplies it by the row distance.
	 */
	private static final float FALL_FACTOR = 0.08f;
	private static final float HOLE_DURATION = 0.3f;
	private static final float SHORT_DELAY = 0.15f;
	/**
	 * Number of unfinished steps in the current chain: each drop or hole animation adds one and
	 * removes it in its callback, and applyGravity holds one for itself while it scans. Whichever
	 * callback brings it back to zero starts the next stage.
	 */
	private int pendingActions;
	
	
	public ObjectsLayer(){
		
		this.setIsTouchEnabled(true);
		pendingActions = 0;
		Arrays.fill(visited, false);
		touchPoint = CGPoint.make(0, 0);
		
		// Themes 1 to 3 use 0.5 and theme 4 uses 0.4; any other theme leaves scale at its default
		// 0.
		if (app.theme == 1) {
			scale = 0.5f;
		} else if (app.theme == 2) {
			scale = 0.5f;
		} else if (app.theme == 3) {
			scale = 0.5f;
		} else if (app.theme == 4) {
			scale = 0.4f;
		}
		
	}
	
		
	private void slidePieces(int amount) {
		
		// Ignored while a move or chain is running, so a fast drag cannot move the pair twice in
		// one step.
		if(app.running){
			return;
		}
		
		// The pair moves as a unit, so a step is cancelled if either piece already sits in the
		// edge column (0 on the left, 5 on the right).
		if (amount < 0) { // left
			
			if(app.sideSlots[0].column == 0 || app.sideSlots[1].column == 0){
				amount = 0;
			}
		} 
		
		if (amount > 0) { // right
		
			if(app.sideSlots[0].column == 5 || app.sideSlots[1].column == 5){
				amount = 0;
			}

		}	
		
		if (amount != 0) {
	
			app.running = true;
			
			for(int i = 0; i < 2;i++){
				
				// Only the logical column and stored position change here; moveSidePieces then
				// animates the sprites there and clears app.running after 0.15 s.
				app.sideSlots[i].column += amount;
				
				int column = app.sideSlots[i].getIndex();
				app.sideSlots[i].setPosition(app.board[column].getPosition(true));
				
			}
			
			moveSidePieces();
		}
	}
	
	
	
	/**
	 * Starts the sprite of cell to at the position of cell from and bounces it down to its own
	 * place, then calls goCheckPlayfield to release its count. The time is the row distance times
	 * FALL_FACTOR and the sound plays 0.2 s before the end: a 5-row fall takes 0.4 s with the
	 * sound at 0.2 s, while a 2-row fall (0.16 s) clamps the delay to 0.
	 */
	private void dropTile (int from, int to, int delayTime) {
				
		float movement = (app.board[to].row - app.board[from].row) * FALL_FACTOR;
		float delay = movement - 0.2f;
		float movementDuration = movement;
				
		if (delay < 0) {
			delay = 0;
		}
		app.board[to].sprite.setPosition(app.board[from].getPosition(false));
		
		
		app.board[to].updateTexture("");
		app.board[from].updateTexture("");
		
		// delayTime is the pendingActions value after this drop was counted; when the counter was
		// zero before applyGravity, the first drop gets 2 and the second 3, so only the first two
		// drops of a pass play the fall sound.
		if ( delayTime < 4) {
		
				CCSequence actions = CCSequence.actions(
					
					CCSpawn.actions(
						
						CCEaseBounceOut.action_3(CCMoveTo.action(movementDuration, app.board[to].getPosition(false))),
						CCSequence.actions(
							CCDelayTime.action_3(delay),
							CCCallFunc.action(MagicAlchemist.activity, "playFallSound")
						)
						
					),
					CCCallFunc.action(this, "goCheckPlayfield")
				);
			
				app.board[to].sprite.runAction(actions);
			
		} else {
		
			CCSequence actions = CCSequence.actions(
					
			CCSpawn.actions(
				
				CCEaseBounceOut.action_3(CCMoveTo.action(movementDuration, app.board[to].getPosition(false))),
				CCDelayTime.action_3(delay)
				
			),
			CCCallFunc.action(this, "goCheckPlayfield")
			
		);
		
		app.board[to].sprite.runAction(actions);
		
		}
		
	}
	
	/**
	 * Moves a fused tile toward the target cell while fading it out, then passes the cell index to
	 * goCheckHole, which resets it and releases its count.
	 */
	private void moveIntoHole(int object, CGPoint hole) {
		
		
		CCSequence actions = CCSequence.actions(
			
			CCSpawn.actions(
				CCEaseBackIn.action_3(CCMoveTo.action(HOLE_DURATION, hole)),
				CCEaseExponentialIn.action_3(CCFadeOut.action_3(HOLE_DURATION))
				
			),
			CCCallFuncND.action(this, "goCheckHole", (Integer)object)
		);
		
		app.board[object].sprite.runAction(actions);
	}
	
	// Flood fill: counts and marks all connected tiles of the given type.
	private int countConnected(int type, int x, int y) {
		
		int counter = 0;
		
		// Out-of-grid neighbours count as zero, which ends the four-way recursion at the board
		// edge; callers must clear visited first or earlier marks hide tiles.
		if (x < 0 || y < 0 || x >= 6 || y >= 9) {
			return counter;
		}
		
		int position = y * 6 + x;
		
		if (type == app.board[position].type) {
			
			if (!visited[position]) {
				
				visited[position] = true;
				counter++;
				counter += countConnected(type, x - 1, y);
				counter += countConnected(type, x + 1, y);
				counter += countConnected(type, x, y - 1);
				counter += countConnected(type, x, y + 1);
			}
		}
		return counter;
	}
	

		/**
		 * Ends the game from the cell that blocked the next pair: that cell goes first and the
		 * other occupied cells follow in random order, each starting its vanish animation a fixed
		 * step after the previous one. Touch is disabled and app.running cleared so no gesture or
		 * chain continues.
		 */
		private void explodeObject(int position) {
		
		
		setIsTouchEnabled(false);
		
		ArrayList<Integer> sequence = new ArrayList<Integer>();
		
		app.gameOver = true;
		app.running = false;
		
		MagicAlchemist.activity.playEndSound();
		
		MagicAlchemist.activity.gameScene.scoreLayer.reset();
		
		// Cleared before the scan so the collected list skips it and it can be put at the front
		// alone.
		app.board[position].type = 0;
		
		for (int i = 0; i < 54; i++) {
			if (app.board[i].type > 0) {
				sequence.add(i);
			}
		}
		
		Collections.shuffle(sequence);
		
		sequence.add(0, position);
	
		if ( !app.gameOverHandled ) {
			MagicAlchemist.activity.gameScene.handleGameOver();
		}
		
		// Starting delay and step per tile depend on the theme: 0.3 s and 0.15 s by default, 0.6 s
		// and about 0.115 s for theme 2, 0.15 s and 0.075 s for theme 4. After the loop, duration
		// holds the time just past the last tile, which times the closing call.
		float duration = 0.3f;
		
		if (app.theme == 2) {
			duration = 0.6f;
		} else if (app.theme == 4) {
			duration = 0.15f;
		}
		
		if (app.theme != 4)MagicAlchemist.activity.gameScene.scoreLayer
		.startExplosion(position);
		
		for (int positionActions : sequence) {
			
			
			
			CCIntervalAction actions;
			
			if (app.theme == 4) {
				
				actions = CCSequence.actions(
								CCDelayTime.action_3(duration),
								CCSpawn.actions(
									CCScaleTo.action(0.85f, app.contentScale * app.scaleFactor * 1.4f),
									CCSequence.actions(
										CCTintTo.action(0.4f, ccColor3B.ccc3(255, 0, 0)),
										CCFadeOut.action_3(0.4f)
									)
								)
					);			
				
				duration += 0.075f;
				
			} else if (app.theme == 2) {
				
				// For the first tile duration is 0.6, so it starts shrinking after 0.045 s and
				// moves the emitter at once.
				CCSequence disappear = CCSequence.actions(
						CCDelayTime.action_3(duration - 0.555f),
						CCSpawn.actions(
								CCScaleTo.action(0.555f, 0.0f),
								CCFadeOut.action_3(0.555f)
						)
				);
				
				CCSequence update = CCSequence.actions(
						CCDelayTime.action_3(duration - 0.6f),
						CCCallFuncND.action(MagicAlchemist.activity.gameScene.scoreLayer, "setLastEmitter", (Integer)positionActions)
				);
				
				
				// Turns 180 degrees per second of its own duration, so later tiles spin longer and
				// further.
				CCIntervalAction spin = CCRotateBy.action(duration, 180.0f * duration);
				spin = CCEaseExponentialIn.action_3(spin);
				
				actions = CCSpawn.actions(spin, disappear, update);		
				duration += 0.11538462f;
				
			} else {

				CCCallFuncND update = CCCallFuncND.action(MagicAlchemist.activity.gameScene.scoreLayer, "setLastEmitter", (Integer)positionActions);
				
				CCIntervalAction spin = CCEaseExponentialIn.action_3(
						CCRotateBy.action(duration, 180.0f * duration)
				);
				
				// Moves the score layer's emitter to the tile just after the spin time divided by
				// 1.05, then fades the tile over 0.15 s.
				CCSequence disappear = CCSequence.actions(
						CCDelayTime.action_3(duration / 1.05f),
						update,
						CCFadeOut.action_3(SHORT_DELAY)
				);
				
				actions = CCSpawn.actions(spin, disappear);
				duration += SHORT_DELAY;
				
			} 
			
			
			// Cancels any drop or hole animation still on the sprite so the vanish sequence is the
			// only one running.
			app.board[positionActions].sprite.stopAllActions();
			app.board[positionActions].sprite.runAction(actions);
		}
		
		// Closing call once the last tile's turn has come: clearLastEmitter, or startAnimateLizard
		// in theme 4. With the default theme and ten tiles, duration ends at 0.3 + 10 × 0.15 = 1.8
		// s, while endGameOver is fixed at 2.0 s.
		CCSequence decrement;
		
		if (app.theme == 2) {
			
			decrement = CCSequence.actions(
					CCDelayTime.action_3(duration - 0.495f),
					CCCallFunc.action(MagicAlchemist.activity.gameScene.scoreLayer, "clearLastEmitter")
			);
			
			this.schedule("endGameOver", duration / 1.1f);
			
		} else if (app.theme == 4) {
			decrement = CCSequence.actions(
					CCDelayTime.action_3(duration / 1.05f),
					CCCallFunc.action(MagicAlchemist.activity.gameScene, "startAnimateLizard")
			);
			
			this.schedule("endGameOver", duration * 1.2f);
		} else {
			decrement = CCSequence.actions(
					CCDelayTime.action_3(duration),
					CCCallFunc.action(MagicAlchemist.activity.gameScene.scoreLayer, "clearLastEmitter")
					);
			
			this.schedule("endGameOver", 2.0f);
		}
		
		this.runAction(decrement);
	}
	
	/**
	 * Slides each active piece sprite from its preview slot to its board position and restores its
	 * scale over 0.25 s, keeping app.running set until the same delay has passed.
	 */
	private void returnPiecesToStart() {
		
		app.running = true;
		
		for (int i = 1; i >= 0; i--) {
			
			app.sideSlots[i].sprite.setPosition(app.bonusSlots[i].getPosition(false));
			
			CCSpawn actions = CCSpawn.actions(
					CCMoveTo.action(0.25f, app.sideSlots[i].getPosition(false)),
					CCScaleTo.action(0.25f, app.contentScale * app.scaleFactor)
			);
		
			app.sideSlots[i].sprite.runAction(actions);
		
		}
		
		this.schedule("iAmNotBusyAnymore", 0.25f);
	}
	
	/**
	 * Animates both sprites to the positions already stored on the slots and releases app.running
	 * after the same 0.15 s, so the next gesture waits for the move.
	 */
	private void moveSidePieces() {
		
		for (int i = 0;i < 2; i++) {
			
			CCMoveTo actions = CCMoveTo.action(0.15f, app.sideSlots[i].getPosition(false));	
			app.sideSlots[i].sprite.runAction(actions);
		
		}
		
		MagicAlchemist.activity.playMoveSound();
		
		this.schedule("iAmNotBusyAnymore", 0.15f);
	}
	
	/**
	 * Rotates the pair around one piece; lower row numbers lie away from the side applyGravity
	 * moves tiles toward. A side-by-side pair becomes stacked in the left cell with the left-hand
	 * piece above. A stacked pair becomes side by side with the upper piece on the right, or at
	 * column 5 shifts into columns 4 and 5 so it stays on the board.
	 */
	private void advancePieces() {
	
		
		if(app.running){
			
			return;
		}
		
		app.running = true;
	
		ListItem left = app.sideSlots[0];
		ListItem right = app.sideSlots[1];
		
		
		if (left.column < right.column) {
			
			left.row--;
			right.column--;
		
		} else if (left.column > right.column) {

			right.row--;
			left.column--;
			
		} else {
			
			if (left.row < right.row) {

				if (left.column < 5) {
					
					left.column++;
					left.row++;
					
				} else {
					
					right.column--;
					left.row++;
					
				}
				
			} else if (left.row > right.row) {
				
				if (left.column < 5) {
					
					right.row++;
					right.column++;
					
				} else {
					right.row++;
					left.column--;
				}
				
			}
			
		}
		
		left.setPosition(app.board[left.row * 6 + left.column].getPosition(true));
		right.setPosition(app.board[right.row * 6 + right.column].getPosition(true));
		
		
		moveSidePieces();
		
	}
	
	/**
	 * Writes both pieces into the board cells under them, hides the side sprites and lets gravity
	 * settle them. app.running stays set through the whole chain and is cleared only after the
	 * next pair arrives or by explodeObject.
	 */
	private void placePieces() {
		
		
		if (app.running) return;
		
		
		app.running = true;
		
		for (int i = 0; i < 2;i++) {
			
			int po = app.sideSlots[i].row * 6 + app.sideSlots[i].column;

			app.board[po].type = app.sideSlots[i].type;
			
			app.board[po].sprite.setPosition(app.board[po].posX, app.board[po].posY);
		app.sideSlots[i].sprite.setOpacity(0);
		
		app.board[po].updateTexture("objekt_" + app.board[po].type + ".png");
		
	}
	
	MagicAlchemist.activity.playMoveSound();
		applyGravity();
		
		
	}
	
	
	/**
	 * Scans from row 7 toward row 0 so lower tiles settle before the ones above test the cell
	 * below. For a tile over an empty cell, to walks down while cells are empty and stops one
	 * above the first occupied cell, or at row 8: a tile in row 3 over empty rows 4 to 6 and a
	 * tile in row 7 lands in row 6.
	 */
	private void applyGravity() {
		
		// Held for the scan itself and released by the goCheckPlayfield call at the end, so
		// checkFusion runs even if nothing falls, and not before every drop has been counted.
		pendingActions++;
		
		for (int y = 7; y >= 0; y--) {
			
			for (int x = 0; x < 6; x++) {
				
				int from = y * 6 + x;
				int to = from + 6;
				
				if (app.board[from].type > 0) {
				
					if (app.board[to].type == 0) {
						
						for (int search = y + 2; search <  9; search++) {
							
							to += 6;
							if (app.board[to].type > 0) {
								
								to -= 6;
								break;
								
							}
						}
						
						app.board[to].type = app.board[from].type;
						app.board[from].type = 0;
						
						pendingActions++;
						
						dropTile(from, to, pendingActions);
					}
				}
			}
		}
		goCheckPlayfield();
	}
	
	/**
	 * Looks for the first group of three or more equal tiles, by type from 1 to app.level and then
	 * from row 8 toward row 0; the breaks stop at once so visited keeps that group's marks for
	 * objectsFusion.
	 */
	private void checkFusion() {
		
		int positions = 0;
		int minPositions = 3 - 1;
		
		for (int i = 1; i <= app.level; i++) {
			
			for (int y = 8; y >= 0; y--) {
				
				for (int x = 0; x < 6; x++) {
					
					if (app.board[y * 6 + x].type == i) {
						
						Arrays.fill(visited, false);
						positions = countConnected(i, x, y);
						
						
						if (positions > minPositions) {
							break;
						}
						
					}
					
				}
				
				if (positions > minPositions) {
					break;
				}
			}
			
			if (positions > minPositions) {
				break;
			}
		}
		
		// No group: a tile in row 1 (cells 6 to 11), where setupPieces places the next pair, ends
		// the game; otherwise a new pair is dealt.
		if (positions <= minPositions) {
		
			for (int x = 0; x < 6; x++) {
				
				if (app.board[6 + x].type > 0) {
				
						explodeObject(6 + x);
						return;
					
				}
			}
			
			rollNewPieces();
			
		} else {
			this.schedule("objectsFusion", 0.05f);
		}
		
	}
	
	/**
	 * Puts the pair at row 1, columns 2 and 3, shows their sprites at the slot scale, hides the
	 * preview slots and fades them back in 0.14 s later, after returnPiecesToStart has begun
	 * sliding the pieces out of them.
	 */
	public void setupPieces() {
		
		for (int i = 0; i < 2; i++) {
			
			app.sideSlots[i].column = i+2;
			app.sideSlots[i].row = 1;
			
			int position = app.sideSlots[i].row * 6 + app.sideSlots[i].column;
			
			app.sideSlots[i].setPosition(app.board[position].getPosition(true));
			
			app.sideSlots[i].initSprite();
			
			
			
			app.sideSlots[i].sprite.setScale(scale * app.contentScale);
			app.sideSlots[i].sprite.setOpacity(255);
			app.sideSlots[i].updateTexture("");
			

			
			app.bonusSlots[i].sprite.setOpacity(0);
			app.bonusSlots[i].updateTexture("");
			
		}
		
		returnPiecesToStart();
		
		this.schedule("animateFadeIn", 0.14f);
		
	}
	
	public void animateFadeIn(float tDelay) {
		
		unschedule("animateFadeIn");
		
		for (int i = 0; i < 2; i++) {
			
			app.bonusSlots[i].sprite.runAction(CCFadeIn.action_3(0.2f));	
			
		}
		
	}
	
	/**
	 * The new pair takes the preview's types and the preview gets fresh ones; a zero preview type
	 * is replaced by a random one. Types are drawn from 1 to app.level minus 1, so at level 4 each
	 * is 1, 2 or 3, and at level 1 or 2 always 1.
	 */
	public void rollNewPieces() {
		
		for (int i = 0; i < 2; i++) {
		
			app.sideSlots[i].type = app.bonusSlots[i].type;
		
			if (app.sideSlots[i].type == 0) {
				app.sideSlots[i].type = (int)(Math.random() * (app.level - 1) + 1);
			}
		
			app.bonusSlots[i].type = (int)(Math.random() * (app.level - 1) + 1);
		
		}
		
		setupPieces();
		
	}
	
	/**
	 * Places the two preview slots side by side, scale × 95 apart, at a theme-dependent height,
	 * and gives every board cell its column, row and screen point from gridToPoint. Each sprite is
	 * created before its texture and scale are set and before addObjectSprites and setupPieces use
	 * it.
	 */
	public void layoutBoard() {
		
	
		for (int i = 0; i < 2; i++) {
			
			CGPoint point;
	
			if (app.theme == 4) {
				
				point = app.toScreenPoint(26 + (scale * 95.0f) * i, 842);
			} else {
				point = app.toScreenPoint(26 + (scale * 95.0f) * i, 854);
			}
			app.bonusSlots[i].column = i;
			app.bonusSlots[i].row = 0;
			app.bonusSlots[i].posX = point.x;
			app.bonusSlots[i].posY = point.y;
			
			
			
					app.bonusSlots[i].initSprite();
			
			app.bonusSlots[i].sprite.setScale(scale * app.contentScale);
					app.bonusSlots[i].updateTexture("");
					app.sideSlots[i].updateTexture("");
		}
		
		for (int y = 0; y < 9; y++) {
			
			for (int x = 0; x < 6; x++) {
				
				int position = y * 6 + x;
				CGPoint point = app.gridToPoint(x, y);
				
				app.board[position].column = x;
				app.board[position].row = y;
				
				app.board[position].posX = point.x;
				app.board[position].posY = point.y;
				
				app.board[position].initSprite();
				app.board[position].updateTexture("");
				app.board[position].sprite.setScale(app.contentScale);

				
			}		
		}
		
		MagicAlchemist.activity.gameScene.addObjectSprites();
		
		setupPieces();
		
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if(CCDirector.sharedDirector() != null) {
			if(touchPoint != null) {
				if(MagicAlchemist.activity != null) {
					if(MagicAlchemist.activity.gameScene != null) {
						if(MagicAlchemist.activity.gameScene.scoreLayer != null) {
			
							// Stores the start of the gesture in GL coordinates (origin
							// bottom-left), which ccTouchesMoved measures against.
							touchPoint = CCDirector.sharedDirector().convertToGL
								(CGPoint.make(event.getX(), event.getY()));
							
							MagicAlchemist.activity.gameScene.scoreLayer.emitTouch(touchPoint, 0);
			
						}
					}
				}
			}
		}
		return true;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if(CCDirector.sharedDirector() != null) {
			if(touchPoint != null) {
				if(MagicAlchemist.activity != null) {
					if(MagicAlchemist.activity.gameScene != null) {
						if(MagicAlchemist.activity.gameScene.scoreLayer != null) {
			
							MagicAlchemist.activity.gameScene.scoreLayer.emitTouch(touchPoint, 2);
			
						}
					}
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		
		if(CCDirector.sharedDirector() != null) {
			if(touchPoint != null) {
				if(MagicAlchemist.activity != null) {
					if(MagicAlchemist.activity.gameScene != null) {
						if(MagicAlchemist.activity.gameScene.scoreLayer != null) {
				
							CGPoint position = CCDirector.sharedDirector().convertToGL
								(CGPoint.ccp(event.getX(), event.getY()));
				
							MagicAlchemist.activity.gameScene.scoreLayer.emitTouch(position, 1);
				
			
		
							// A step needs the finger to travel beyond a threshold along the
							// dominant axis: screenWidth/24, or screenWidth/7.5 when vibration is
							// off, never below 20; at 480 wide that is 20 or 64. touchPoint moves
							// to the new point after each step, so one long drag can trigger
							// several steps.
							float horizontal = Math.abs(position.x - touchPoint.x);
							float vertical = Math.abs(position.y - touchPoint.y);
							
							float threshold = app.screenWidth / 24.0f;
							
							if ( !app.vibrationEnabled ) {
								threshold = app.screenWidth / 7.5f;
							}

				
							threshold = threshold < 20 ? 20 : threshold;
				
				
							if (horizontal > vertical) {
					
								if (position.x < touchPoint.x - threshold) {
						
								slidePieces(-1);
								touchPoint = position;
					
								} else if (position.x > touchPoint.x + threshold) {
						
									slidePieces(1);
									touchPoint = position;
					
								}
					
							} else {
					
								// GL y grows upward, so dragging down drops the pair and dragging
								// up rotates it.
								if (position.y < touchPoint.y - threshold) {
						
								    placePieces();
									touchPoint = position;
					
								} else if (position.y > touchPoint.y + threshold) {
						
									advancePieces();
									touchPoint = position;
					
								}
					
							}
				
						}
					}
				}
			}
		}
		return false; 
	}
	
	

	
	
	/**
	 * Resets both slot pairs and all 54 board cells; the preview scale is set again after its
	 * reset.
	 */
	public void resetLayout() {
		
		for (int i = 0; i < 2; i++) {
			
			app.sideSlots[i].reset();
			app.bonusSlots[i].reset();
			app.bonusSlots[i].sprite.setScale(scale * app.contentScale);
			
		}
		
		for (int i = 0; i < 54; i++) {
			app.board[i].reset();
		}
		
	}
	
	/**
	 * Unschedules itself first so the scheduled call fires only once.
	 */
	public void iAmNotBusyAnymore(float tDelay) {
		unschedule("iAmNotBusyAnymore");
		
		app.running = false;
	}
	
	/**
	 * Fuses the group left marked in visited. The target becomes the next type, capped at 12, and
	 * may raise app.level. Score is gridSteps[value − 1] times (marked − 2): fusing four tiles of
	 * type 3 gives value 4 and 2 × gridSteps[3]. Every other marked cell is emptied and animated
	 * into the target, and the last goCheckHole to finish calls applyGravity.
	 */
	public void objectsFusion(float tDelay) {
	
		
		unschedule("objectsFusion");
		
		int length = visited.length;
		
		int marked = 0;
		int target = 0;
			
		// The lowest, then leftmost marked tile becomes the fusion target.
		for (int i = 0; i < length; i++) {
			if (visited[i]) {
					
				
				if (app.board[i].row > app.board[target].row ||
					app.board[i].row == app.board[target].row &&
					app.board[i].column < app.board[target].column) {
					target = i;
				}
					
				marked++;
			}
		}
		
		// Unmarked so the loop below keeps the target in place.
		visited[target] = false;
		int value = app.board[target].type + 1;
		
		
		
		if (value > 12) {
			value = 12;
		}
		
		if (value > app.level) {
			app.level = value;
			
			MagicAlchemist.activity.gameScene.updateBackground(true);
		}
		
		
		int points = MagicAlchemist.gridSteps[value - 1];
			
			
		int targets = marked - 2;
			
		app.board[target].type = value;
		
		MagicAlchemist.activity.gameScene.scoreLayer.activateItem(value - 1);
		MagicAlchemist.activity.gameScene.scoreLayer.flyPoints(targets * points, target);
		
		for (int i = 0; i < length; i++) {
			if (visited[i]) {
					
				pendingActions++;
				app.board[i].type = 0;
				moveIntoHole(i, app.board[target].getPosition(false));
			}
		}
			
		MagicAlchemist.activity.gameScene.scoreLayer.emitBurst(target);
		MagicAlchemist.activity.playEffect2(value, 0.0f);
			
			// Theme 4 shrinks the target first and swaps its texture in the action's callback; the
			// other themes redraw it at once.
			if (app.theme == 4) {
			
			CCSequence highlight = CCSequence.actions(
					
				CCScaleTo.action(0.1f, 0.5f * app.contentScale * app.scaleFactor),
				CCCallFunc.action(app.board[target], "changeTexture")
			);

			app.board[target].sprite.runAction(highlight);
			
			} else {
				
				app.board[target].updateTexture("");
				
			}
			
	}
		
	
	/**
	 * Called by each hole animation with the index of the cell it emptied; that cell is reset, and
	 * the counter reaching zero means all tiles have arrived, so gravity fills the gaps.
	 */
	public void goCheckHole(Object sender, Object targetPosition) {
		
		
		app.board[((Integer)targetPosition).intValue()].reset();
		

		pendingActions--;
		
		if (pendingActions == 0) {
			applyGravity();
		}
	}
	
	/**
	 * Callback of each drop and of applyGravity's own scan; the call that brings the counter to
	 * zero runs checkFusion.
	 */
	public void goCheckPlayfield() {
		
		pendingActions--;
		
		if (pendingActions == 0) {
			checkFusion();
		}
	}
	
	/**
	 * Scheduled by explodeObject; unschedules itself so the end layer intro starts once.
	 */
	public void endGameOver (float tDelay) {
		
		
		unschedule("endGameOver");
		MagicAlchemist.activity.gameScene.endLayer.playIntro();
		
	}
	
	
	/**
	 * Re-enables touch, shows the preview slots and rebuilds the side sprites; cells of type 12
	 * get their texture refreshed.
	 */
	@Override
	public void onEnter() {
		
		super.onEnter();
		
			
		setIsTouchEnabled(true);
		
		for (int i = 0; i < 2; i++) {
			
			app.bonusSlots[i].sprite.setOpacity(255);
			app.sideSlots[i].sprite.setScale(app.contentScale);
			app.sideSlots[i].initSprite();
			
		}
		
		for (int i = 0; i < 54; i++) {
			
			if (app.board[i].type == 12) {
				app.board[i].updateTexture("");
			}
		}
	
		
	}
	
	/**
	 * Stops actions run on the layer itself, such as explodeObject's closing sequence.
	 */
	@Override public void onExit() {
		
		super.onExit();
	
		this.stopAllActions();
	
	}
	
}
