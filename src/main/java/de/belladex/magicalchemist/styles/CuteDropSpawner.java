/*
 * Runnable whose mode picks one of three jobs for Halloween styles. Mode 0 triggers lightning on a
 * blood-rain background. Any mode other than 0 or 1 starts drops on a relic-beasts style. Mode 1
 * is a periodic tick for the cute-and-dead style: it first sends every resting drop whose owner
 * has moved or is gone into a fall. Then, on every fourth call, it takes one free pooled drop,
 * hangs it on the first suitable object, and animates it growing before it falls.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.LayoutUtils;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.LayerObjectsAbstract;
import de.belladex.magicalchemist.Singleton;

import java.util.Iterator;

public final class CuteDropSpawner implements Runnable {
    /**
     * 0, 1 or anything else; it decides how run casts target and argument.
     */
    public final int mode;
    /**
     * Blood-rain background in mode 0, cute-and-dead style in mode 1, relic-beasts style
     * otherwise.
     */
    public final Object target;
    /**
     * Lightning modus in mode 0, the LayerObjectsAbstract holding the objects and playfield in the
     * other modes.
     */
    public final Object argument;

    public CuteDropSpawner(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        Object argument = this.argument;
        Object target = this.target;
        switch (mode) {
            // DOUBLEBIG is answered with BIG, and every other modus with NORMAL.
            case 0:
                ((GameBackgroundHalloweenBloodrain) target).triggerLightning(((GameBackgroundHalloweenBloodrain.LightningModus) argument) == GameBackgroundHalloweenBloodrain.LightningModus.DOUBLEBIG ? GameBackgroundHalloweenBloodrain.LightningModus.BIG : GameBackgroundHalloweenBloodrain.LightningModus.NORMAL);
                return;
            case 1:
                StyleHalloweenSuperCuteAndDead style = (StyleHalloweenSuperCuteAndDead) target;
                Array<StyleHalloweenSuperCuteAndDead.CuteDrop> drops = style.drops;
                for (StyleHalloweenSuperCuteAndDead.CuteDrop drop : drops) {
                    // Only drops that are shown and still resting are checked; drops already
                    // falling are left to their running actions.
                    if (drop.isVisible() && !drop.falling) {
                        // A drop with no owner, or whose owner has formIndex 0, has nothing to
                        // rest on, so the else branch drops it at once.
                        if (drop.owner != null && drop.owner.formIndex != 0) {
                            // a changed position sum means the owner has moved, so the drop falls off
                            float ownerAbsY = drop.owner.getRotation() + drop.owner.formIndex + drop.owner.getX() + drop.owner.getY();
                            // In GRAVITY mode the parent carries the motion, so its rotation and
                            // position are summed instead; baseX is built the same way at spawn,
                            // so both sums compare like with like.
                            if (Singleton.gameMode == Singleton.GAMEMODE.GRAVITY) {
                                ownerAbsY = drop.owner.getParent().getRotation() + drop.owner.formIndex + drop.owner.getParent().getX() + drop.owner.getParent().getY();
                            }
                            if (ownerAbsY != drop.baseX) {
                                // A tolerance of 2 ignores small jitter: with baseX 100, a sum of
                                // 101.5 keeps the drop, while 103 makes it fall.
                                if (Math.abs(ownerAbsY - drop.baseX) > 2) {
                                    drop.clearActions();
                                    // Halving duration before startFalling gives a knocked-off
                                    // drop half the time computed at spawn.
                                    drop.duration /= 2;
                                    drop.startFalling();
                                }
                            }
                        } else {
                            drop.clearActions();
                            drop.duration /= 2;
                            drop.startFalling();
                        }
                    }
                }

                // a new drop is only tried on every fourth call
                style.nextDropIndex++;
                if (style.nextDropIndex >= 4) {
                    style.nextDropIndex = 0;
                    // -1 means no pooled drop is free, so nothing spawns this time.
                    int dropIndex = SingletonAbstract.getFreeActor(drops);
                    if (dropIndex != -1) {
                        LayerObjectsAbstract layerObjectsStyle = (LayerObjectsAbstract) argument;
                        // Objects are tried in list order; the first that qualifies gets the drop
                        // and the call returns, so at most one drop spawns per call.
                        Iterator<AlchemistObject> it = layerObjectsStyle.getObjectList().iterator();
                        while (it.hasNext()) {
                            AlchemistObject tempObj = it.next();
                            //region try to spawn drop
                            //find possible image position
                            int dropPos = MathUtils.random(tempObj.index * 100, tempObj.index * 100 + style.dropPositions[tempObj.formIndex].length - 1);

                            boolean hasActions;
                            if (Singleton.gameMode == Singleton.GAMEMODE.GRAVITY) {
                                hasActions = tempObj.getParent() != null && tempObj.getParent().hasActions();
                            } else {
                                hasActions = tempObj.hasActions();
                            }
                            // Skip objects with formIndex 0, objects (or, in GRAVITY mode, their
                            // parents) that are animating, and slots already holding a drop.
                            if (tempObj.formIndex > 0 && !hasActions && !style.dropIndices.contains(dropPos)) {

                                if (tempObj.getStage() == null && tempObj.getParent() == null) {
                                    return;
                                }

                                StyleHalloweenSuperCuteAndDead.CuteDrop newDrop = drops.get(dropIndex);

                                // The pooled drop may still carry actions, animation state, scale
                                // and colour from an earlier use, so all of it is reset.
                                newDrop.clearActions();
                                newDrop.resetAnimationTimer();
                                newDrop.stopAnimation();
                                newDrop.setScale(0.1f, 0.1f);
                                newDrop.setColor(DefinedColors.dropColor);
                                newDrop.setAlpha(MathUtils.random(0.8f, 0.9f));
                                newDrop.setVisible(true);
                                newDrop.falling = false;
                                newDrop.owner = tempObj;
                                // baseX stores the owner's position sum now, for the moved-owner
                                // test at the top of this mode.
                                newDrop.baseX = newDrop.owner.getRotation() + newDrop.owner.formIndex + newDrop.owner.getX() + newDrop.owner.getY();
                                if (Singleton.gameMode == Singleton.GAMEMODE.GRAVITY) {
                                    newDrop.baseX = newDrop.owner.getParent().getRotation() + newDrop.owner.formIndex + newDrop.owner.getParent().getX() + newDrop.owner.getParent().getY();
                                }
                                // dropPos becomes the local slot into dropPositions (302 becomes
                                // 2). dropIndices and frameIndex keep the packed value, which
                                // CuteDropRemover later removes.
                                dropPos -= tempObj.getIndex() * 100;
                                style.dropIndices.add(dropPos + tempObj.getIndex() * 100);
                                newDrop.frameIndex = dropPos + tempObj.getIndex() * 100;

                                // vec starts at the object's origin in its parent's coordinates.
                                // It is then offset by the slot's relative position times the
                                // scaled object size, minus 1/32 of the drop width. For example,
                                // width 80, scaleX 1 and slot x 0.5 add 40.
                                Vector2 vec = style.scratchVector2.setZero();
                                tempObj.localToParentCoordinates(vec);
                                vec.add(tempObj.getWidth() * tempObj.getScaleX() * style.dropPositions[tempObj.formIndex][dropPos].x - newDrop.getWidth() * 0.03125f, tempObj.getHeight() * tempObj.getScaleY() * style.dropPositions[tempObj.formIndex][dropPos].y);
                                // Converts from the parent's space into playfieldGroup space,
                                // where the drop is added.
                                tempObj.getParent().localToActorCoordinates(layerObjectsStyle.playfieldGroup, vec);
                                // The point becomes the drop's top centre, so the drop hangs below
                                // it.
                                newDrop.setPosition(vec.x - newDrop.getWidth() / 2, vec.y - newDrop.getHeight());
                                layerObjectsStyle.playfieldGroup.addActor(newDrop);
                                // Brought to front so it draws above the objects in the playfield.
                                newDrop.toFront();

                                Vector2 vecPlanet = style.scratchVector1;
                                // Centre is taken as (radius, radius) in the parent. The radius
                                // shrinks by 1.2. If the drop lies inside that circle, the target
                                // is the circle's lower edge straight below: with radius 120→100
                                // and dx 60, y = cy − sqrt(10000 − 3600) = cy − 80. Otherwise the
                                // target stays at the centre.
                                if (Singleton.gameMode == Singleton.GAMEMODE.GRAVITY) {
                                    float radius = tempObj.getParent().getWidth() / 2;
                                    vecPlanet.set(radius, radius);
                                    tempObj.getParent().localToActorCoordinates(layerObjectsStyle.playfieldGroup, vecPlanet);
                                    radius /= 1.2f;
                                    if (vecPlanet.dst(vec) <= radius) {
                                        float XminusXM_2 = (vec.x - vecPlanet.x) * (vec.x - vecPlanet.x);
                                        vecPlanet.set(vec.x, vecPlanet.y - (float) Math.sqrt(radius * radius - XminusXM_2));
                                    }
                                } else {
                                    // Without gravity, the target is the object's own origin in
                                    // playfield space.
                                    tempObj.localToActorCoordinates(layerObjectsStyle.playfieldGroup, vecPlanet.setZero());
                                }
                                // Negative when the target lies below the drop.
                                float weg = vecPlanet.y - vec.y;

                                int fallFrames = MathUtils.random(2, 4);
                                float spawnDuration = MathUtils.random(0.9f, 1.5f);
                                // Drop size grows with the owner's width (its parent's width in
                                // GRAVITY mode) relative to LayoutUtils.normalPosition(...).x,
                                // times 3 and capped at 4: width 50 against 100 gives 1.5.
                                float scale = Math.min(4, 3 * ((Singleton.gameMode == Singleton.GAMEMODE.GRAVITY ? newDrop.owner.getParent().getWidth() : newDrop.owner.getWidth()) / LayoutUtils.normalPosition(newDrop.style.singleton).x));
                                newDrop.scaleX = MathUtils.random(0.6f, 0.7f) * scale;
                                newDrop.scaleY = MathUtils.random(1f, 1.4f) * scale;
                                float spawnFallY = newDrop.getHeight() * newDrop.scaleY;
                                // The fall covers the target distance plus 1.2 drop heights.
                                // Height 10, scaleY 1.5 and weg −100 give 18 − 100 = −82. The
                                // value is clamped to 0, so a drop never moves upward.
                                spawnFallY = (spawnFallY * 1.2f) + weg;
                                newDrop.moveY = spawnFallY;
                                if (newDrop.moveY > 0) {
                                    newDrop.moveY = 0;
                                }
                                // Duration is distance over the owner's size, floored at 0.2: 82 /
                                // 100 gives 0.82, and 10 / 100 becomes 0.2.
                                newDrop.duration = Math.abs(newDrop.moveY) / newDrop.owner.size;
                                if (newDrop.duration < .2f) {
                                    newDrop.duration = 0.2f;
                                }

                                float ySquash = MathUtils.random(0.6f, 0.8f);
                                // Scale targets start at scaleX/(fallFrames/1.5) and
                                // scaleY/(fallFrames/1.33), then step linearly to the full scale
                                // on the last frame. With 3 frames and scaleX 0.9 they are 0.45,
                                // 0.675, 0.9. fallFrames is at least 2, so fallFrames − 1 never
                                // divides by zero.
                                float minusN = newDrop.scaleX / (float) (fallFrames / 1.5f);
                                float minusX = newDrop.scaleY / (float) (fallFrames / 1.33f);
                                float minusXN = (newDrop.scaleX - minusN) / (fallFrames - 1);
                                float minusXX = (newDrop.scaleY - minusX) / (fallFrames - 1);
                                // The sequence below always takes six pairs. fallFrames is at most
                                // 4, so slots 4 and 5, and any slot past fallFrames, get an
                                // instant show().
                                Action[] actionsA = new Action[6];
                                Action[] actionsB = new Action[6];

                                int i = 0;
                                for (; i < fallFrames; i++) {
                                    // Each frame grows to its target and then squashes y by
                                    // ySquash. Each step takes 80–100 % of spawnDuration.
                                    float durationA = MathUtils.random(0.8f, 1f) * spawnDuration;
                                    float durationB = MathUtils.random(0.8f, 1f) * spawnDuration;
                                    actionsA[i] = Actions.scaleTo(minusN, minusX, durationA, Interpolation.sineOut);
                                    actionsB[i] = Actions.scaleTo(minusN, minusX * ySquash, durationB, Interpolation.sineOut);
                                    minusN += minusXN;
                                    minusX += minusXX;
                                }
                                for (; i < 6; i++) {
                                    actionsA[i] = Actions.show();
                                    actionsB[i] = Actions.show();
                                }
                                // After growing, DropAnimationStarter with mode 1 calls
                                // startFalling.
                                newDrop.addAction(Actions.sequence(actionsA[0], actionsB[0], actionsA[1], actionsB[1], actionsA[2], actionsB[2], actionsA[3], actionsB[3], actionsA[4], actionsB[4], actionsA[5], actionsB[5], Actions.run(new DropAnimationStarter(newDrop, 1))));
                                return;
                            }
                            //endregion
                        }
                    }
                }
                break;
            // Every mode other than 0 and 1 lands here.
            default:
                ((StyleHalloweenRelicBeasts) target).startDrops(((LayerObjectsAbstract) argument));
        }
    }
}
