/*
 * Mode 0 searches the playfield for a group of more than two connected objects of the same form.
 * It fuses the first group found into one member, then shows effects, adds score and schedules
 * layers.afterDropTask. When nothing fuses, it either ends the game or shows the next objects. Any
 * other mode drops all objects. The fusion step relies on layers.countConnected marking group
 * members in the shared layers.visited array, which is read right after the call.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import de.belladex.hasi.sandsimulation.SandPaintingActionRunnable;

import java.util.Arrays;

public final class FusionRunnable implements Runnable {

	public final int mode;
	public final LayerObjects layers;

	public FusionRunnable(LayerObjects layers, int mode) {
		this.mode = mode;
		this.layers = layers;
	}

	@Override
	public void run() {
		switch (mode) {
			case 0:
				Singleton singleton = layers.singleton;
				ScreenGame screen = layers.screen;
				AlchemistObject[] playfieldObjects = layers.playfieldObjects;
				boolean[] visited = layers.visited;
				boolean fusionPerformed = false;
				fillObjects:
				for (int i = 1; i <= singleton.getPlayfieldDataStd().maxform; i++) {
					for (AlchemistObject object : playfieldObjects) {
						if (object.formIndex == i) {
							// visited must be cleared before each count, because countConnected
							// marks the group in it and the loop below reads those marks.
							Arrays.fill(visited, false);
							if (layers.countConnected(object.gridPosition.x, object.gridPosition.y, i) > 2) {
								// get lowest object
								int lowest = -1;
								int count = 0;
								// Keeps the first marked index in array order. It switches only to
								// a later marked object in the same row with a smaller x. count
								// ends as the number of marked objects.
								for (int k = 0; k < playfieldObjects.length; k++) {
									if (visited[k]) {
										if (lowest != -1) {
											if (playfieldObjects[k].gridPosition.y == playfieldObjects[lowest].gridPosition.y) {
												if (playfieldObjects[k].gridPosition.x < playfieldObjects[lowest].gridPosition.x) {
													lowest = k;
												}
											}
										} else
											lowest = k;
										count++;
									}
								}
								// Unmarking the target means the merge loop below empties and
								// pairs only the other members with it.
								visited[lowest] = false;
								// Example: form 1 becomes 2; form 12 would give 13 and is clamped
								// back to 12.
								int newFormIndex = MathUtils.clamp(playfieldObjects[lowest].formIndex + 1, 2, 12);
								AlchemistObject fused = playfieldObjects[lowest];
								fused.formIndex = newFormIndex;

								// A new form exists only when the result exceeds the best form
								// reached so far, which then becomes the new maximum.
								boolean newForm = fused.formIndex > singleton.getPlayfieldDataStd().maxform;
								float fusionPerformDelay = 0;
								if (newForm) {
									singleton.getPlayfieldDataStd().maxform = fused.formIndex;
									singleton.getPlayfieldData().setFusion(newFormIndex);
									screen.playfieldToBlack(true, false);
									screen.showHeadlineEmitter(newFormIndex - 1);

									if (singleton.getPrefs().difficulty == Difficulty.LEVEL.KIDS) {
										float delay = 0;

										// In KIDS difficulty, objects below the new maximum minus
										// 5 fade out and are emptied. Example: a new maximum of 8
										// gives 3, so forms 1 and 2 are removed.
										int maxForm = singleton.getPlayfieldDataStd().maxform - 5;

										for (AlchemistObject object2 : playfieldObjects) {
											if (object2.formIndex > 0 && object2.formIndex < maxForm) {
												object2.formIndex = 0;
												object2.toFront();
												object2.addAction(Actions.parallel(
														Actions.scaleTo(object2.scaleFactor.x * 1.2f, object2.scaleFactor.y * 1.2f, 0.6f),
														Actions.fadeOut(0.6f)));

												delay = 0.6f;
											}
										}

										// Both preview slots always get a random form. A falling
										// slot is rerolled and animated only if it holds a form
										// that was just removed; in that case 0.8 overrides 0.6.
										for (int j = 0; j < 2; j++) {
											layers.previewObjects[j].formIndex = singleton.getPlayfieldDataStd().getRandomForm();

											if (layers.newObjects[j].formIndex > 0 && layers.newObjects[j].formIndex < maxForm) {
												layers.newObjects[j].formIndex = singleton.getPlayfieldDataStd().getRandomForm();

												layers.previewObjects[j].addAction(Actions.sequence(
														Actions.parallel(
																Actions.scaleTo(layers.newObjects[j].scaleFactor.x * 1.2f, layers.newObjects[j].scaleFactor.y * 1.2f, 0.5f),
																Actions.fadeOut(0.5f)),
														Actions.run(new SandPaintingActionRunnable(layers, layers.previewObjects[j], layers.newObjects[j], 1))));
												delay = 0.8f;
											}
										}
										screen.sidebar.setDelay(delay);
										// The same delay holds the sidebar back and postpones the
										// drop task below.
										fusionPerformDelay = delay;
									}

								}

								// Scoring uses the new form and the whole group size, target
								// included.
								int addedScore = singleton.getPlayfieldDataStd().addScore(newFormIndex, count);

								// speed starts at 0.05 and becomes 0.3 as soon as any other member
								// is merged into the target.
								float speed = 0.05f;
								for (int j = 0; j < playfieldObjects.length; j++) {
									if (visited[j]) {
										playfieldObjects[j].formIndex = 0;
										layers.handleObjectPair(playfieldObjects[j], playfieldObjects[lowest]);

										float newSPeed = 0.3f;
										if (newSPeed > speed)
											speed = newSPeed;
									}
								}

								// show large form
								float middle = fused.size / 2f;
								// The centre of the fused object in stage coordinates positions
								// the special effect, the score popup and the emitter.
								Vector2 pos = fused.localToStageCoordinates(fused.tempPosition.set(middle, middle));
								screen.showFusionSpecial(newForm, pos.x, pos.y, count, newFormIndex, lowest, speed);
								screen.sidebar.highlightInfoObject(newFormIndex, fused, newForm);
								screen.layerScore.showFusionScore(fused.formIndex, addedScore, pos.x, pos.y);
								screen.layerEmitter.activateFusionEmitter(fused.formIndex, pos.x, pos.y);

								singleton.getSounds().playFusionSound(newFormIndex, 0, 0);
								fused.addAction(Actions.sequence(Actions.scaleTo(0.25f, 0.25f, 0.2f),
										Actions.run(new FusionObjectAnimation(newForm, fused))));

								// let all objects fall down after the fusion animations
								SequenceAction seqency = Actions.sequence(Actions.delay(speed + fusionPerformDelay + 0.05f), Actions.run(layers.afterDropTask));
								// Example: speed 0.3 plus a KIDS delay of 0.8 plus 0.05 waits
								// 1.15s before afterDropTask runs.
								screen.stage.addAction(seqency);

								fusionPerformed = true;
								break fillObjects;
							}
						}
					}
				}
				if (!fusionPerformed) {
					boolean gameOver = false;
					// check for game over
					for (int i = 0; i < Difficulty.getCurrentData().gridSize.x; i++) {
						// Reads the row at index gridSize.y - 2. Example: on a 6-wide, 10-high
						// grid, cells 48 to 53 are checked, and any occupied cell ends the game.
						int formIndex = playfieldObjects[(Difficulty.getCurrentData().gridSize.y - 2) * Difficulty.getCurrentData().gridSize.x + i].formIndex;
						if (formIndex > 0) {
							screen.gameOver();
							gameOver = true;
							break;
						}
					}
					// The next objects appear only when there was neither a fusion nor a game
					// over.
					if (!gameOver)
						layers.showNewObjects();
				}
				break;
			default:
				layers.dropAllObjects();
				break;
		}
	}
}
