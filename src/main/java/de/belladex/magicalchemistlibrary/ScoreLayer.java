/*
 * Drives the score panel beside the board: a running score header, a caption, a column of list
 * entries (a sprite plus a number each), and the particle effects for touches, scoring and list
 * progress, all laid out by the active theme. The constructor reads game.theme once to pick
 * coordinates, scales and which build*Effects method fills the shared emitter fields. Callers then
 * drive it through reset, flyPoints, activateItem, emitTouch, emitBurst and setPanelVisible.
 * Animation callbacks (addPoints, changeListObject, clearFlyObject, stopTouchEmitter) are named by
 * string in CCCallFuncN/CCCallFuncND actions, so their names and signatures must stay as they are.
 * The shown score lives in points and is rebuilt from game.stage on reset.
 */
package de.belladex.magicalchemistlibrary;

import org.cocos2d.actions.ease.CCEaseBounceOut;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCBezierTo;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCBitmapFontAtlas;
import org.cocos2d.particlesystem.CCParticleExplosion;
import org.cocos2d.particlesystem.CCParticleGalaxy;
import org.cocos2d.particlesystem.CCParticleMeteor;
import org.cocos2d.particlesystem.CCParticleSun;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4F;

public class ScoreLayer extends CCLayer
{
	/**
	 * Fetched once when the class loads, from the running cocos2d application cast to
	 * MagicAlchemist; every method reads theme, contentScale, board and stage through it.
	 */
	private static MagicAlchemist game = (MagicAlchemist) CCDirector.theApp.getApplication();

	/**
	 * Parallel to itemLabels: index i holds the sprite entry for list row i, and its type field
	 * decides what activateItem does with the row (0 means already revealed, greater than 0 means
	 * still hidden).
	 */
	private ListItem[] items = new ListItem[12];
    private CCBitmapFontAtlas[] itemLabels = new CCBitmapFontAtlas[12];

    /**
     * Two touch emitters used in turn by emitTouch, so a new touch can start on one while the
     * other is still stopping.
     */
    private CCParticleSystem[] touchEmitters = new CCParticleSystem[2];
    private CCParticleSystem explosionEmitter;
    private CCParticleSystem galaxyEmitter;
    private CCParticleSystem sunEmitter;
    /**
     * Meteor emitters, burst emitters and fly labels share an index: flyPoints picks a free fly
     * label and drives the meteor emitter at the same index as its trail. The build methods fill
     * indices 0 to 3.
     */
    private CCParticleSystem[] meteorEmitters = new CCParticleSystem[5];
    private CCParticleSystem[] burstEmitters = new CCParticleSystem[5];

    private CCBitmapFontAtlas[] flyLabels = new CCBitmapFontAtlas[5];

    /**
     * Score shown in scoreLabel. It is set from game.stage in reset and then grows only when
     * flying points arrive in addPoints, so it can lag behind game.stage while labels are in
     * flight.
     */
    private int points;
    private CCBitmapFontAtlas scoreLabel;
    private CGPoint scorePosition;
    /**
     * baseScale is the header scale for the docked list position; scoreScale is the scale the
     * header settles back to after each pop, switched by setPanelVisible between baseScale and a
     * larger panel-hidden scale.
     */
    private float baseScale;
    private float scoreScale;
    private float itemScale;
    private CCBitmapFontAtlas captionLabel;

    /**
     * Index of the touch emitter currently following the finger; emitTouch flips it between 0 and
     * 1 on each new touch.
     */
    private int touchEmitterIndex = 0;

    /**
     * Builds everything once for the current theme: header and caption positions, one sprite and
     * label per entry in MagicAlchemist.gridSteps, the theme's effect emitters, then two idle
     * touch emitters. Theme is read only here, so changing it needs a new layer.
     */
    public ScoreLayer()
    {
        float size = 0;
        CGPoint listPos = CGPoint.zero();

        // layout depends on the active theme (1 to 4)
        if(game.theme == 1)
        {
            // With contentScale 1 this gives list sprites at 0.4, the score header at 0.4 and the
            // caption at 0.4; themes 2 to 4 differ only in these numbers and the design
            // coordinates passed to toScreenPoint.
            itemScale = 0.4f * game.contentScale;
            baseScale = 0.4f * game.contentScale;
            size = 0.4f * game.contentScale;
            scorePosition = game.toScreenPoint(46, 786);
            listPos = game.toScreenPoint(46, 810);

        } else if(game.theme == 2)
        {
            itemScale = 0.4f * game.contentScale;
            baseScale = 0.37f * game.contentScale;
            size = 0.5f * game.contentScale;
            scorePosition = game.toScreenPoint(46, 786);
            listPos = game.toScreenPoint(46, 810);

        } else if(game.theme == 3)
        {
            itemScale = 0.4f * game.contentScale;
            baseScale = 0.35f * game.contentScale;
            size = 0.4f * game.contentScale;
            scorePosition = game.toScreenPoint(46, 786);
            listPos = game.toScreenPoint(46, 816);

        } else if(game.theme == 4)
        {
            itemScale = 0.4f * game.contentScale;
            baseScale = 0.4f * game.contentScale;
            size = 0.35f * game.contentScale;
            scorePosition = game.toScreenPoint(46, 792);
            listPos = game.toScreenPoint(46, 818);
        }

        // build score header
        scoreScale = baseScale;

        // Header and caption share the score font chosen by the game's quality folder; the header
        // starts at "0" until reset writes the real score.
        scoreLabel = CCBitmapFontAtlas.bitmapFontAtlas("0", game.quality + "/score.fnt");
        scoreLabel.setPosition(scorePosition);
        addChild(scoreLabel);

        // Caption text comes from Android string resources, so it follows the device language.
        captionLabel = CCBitmapFontAtlas.bitmapFontAtlas(MagicAlchemist.activity.getResources().getString(R.string.list_caption),
                game.quality + "/score.fnt");
        captionLabel.setPosition(listPos);
        captionLabel.setScale(size);
        addChild(captionLabel);

        // build list items
        String text;
        // One list row per gridSteps entry; items and itemLabels hold twelve slots, so gridSteps
        // must not be longer than that.
        int i = 0, count = MagicAlchemist.gridSteps.length;
        for(; i < count; i++)
        {
            // The row number is the gridSteps value as decimal text, with one dot inserted before
            // the last three digits; for 12500 the text becomes "12" + "." + "500" = "12.500",
            // while 750 stays "750".
            text = Integer.valueOf(MagicAlchemist.gridSteps[i]).toString();

            items[i] = new ListItem();

            if(text.length() > 3)
            {
                text = text.substring(0, text.length() - 3) + "." + text.substring(text.length() - 3);
            }

            String tag;
            // The first three rows start revealed (type 0, their own objekt image); later rows
            // start hidden with the shared symbol image and type i + 1, so row 3 gets type 4 and
            // the last of twelve rows gets type 12. reset later replaces this with a rule based on
            // game.level.
            if(i < 3)
            {
                items[i].type = 0;
                tag = "objekt_" + (i + 1) + ".png";
            } else
            {
                items[i].type = i + 1;
                tag = "symbol.png";
            }

            CGPoint pos = CGPoint.zero();

            if(game.theme == 1)
            {
                // Rows step down by a fixed design distance; in theme 1 row 2 sits at design y 746
                // - 2 * 53 = 640.
                pos = game.toScreenPoint(44, (746 - (i * 53)));
            }
            else if(game.theme == 2)
            {
                pos = game.toScreenPoint(50, (748 - (i * 52)));
            }
            else if(game.theme == 3)
            {
                pos = game.toScreenPoint(26, (746 - (i * 52)));
            }
            else if(game.theme == 4)
            {
                pos = game.toScreenPoint(44, (744 - (i * 53)));
            }

            // The screen position is stored on the item so emitFromItem can place the galaxy
            // effect on the row later.
            items[i].posX = pos.x;
            items[i].posY = pos.y;

            // The texture must be set before the sprite is positioned and scaled, since the sprite
            // is read from the item only after updateTexture.
            items[i].updateTexture(tag);

            items[i].sprite.setPosition(pos.x, pos.y);
            items[i].sprite.setScale(itemScale);
            addChild(items[i].sprite);

            // Each row's number sits below its sprite: in theme 1 at 720 - i * 53, which is 26
            // design units under the sprite's y of 746 - i * 53.
            if(game.theme == 1)
            {
                itemLabels[i] = CCBitmapFontAtlas.bitmapFontAtlas(text, game.quality + "/score.fnt");
                itemLabels[i].setPosition(game.toScreenPoint(44, 720 - (i * 53)));
                itemLabels[i].setScale(0.4f * game.contentScale);
                addChild(itemLabels[i]);
            }
            else if(game.theme == 2)
            {
                itemLabels[i] = CCBitmapFontAtlas.bitmapFontAtlas(text, game.quality + "/score.fnt");
                itemLabels[i].setPosition(game.toScreenPoint(46, 718 - (i * 52)));
                itemLabels[i].setScale(0.38f * game.contentScale);
                addChild(itemLabels[i]);
            }
            else if(game.theme == 3)
            {
                itemLabels[i] = CCBitmapFontAtlas.bitmapFontAtlas(text, game.quality + "/score.fnt");
                itemLabels[i].setPosition(game.toScreenPoint(38, 722 - (i * 52)));
                itemLabels[i].setScale(0.35f * game.contentScale);
                addChild(itemLabels[i]);
            }
            else if(game.theme == 4)
            {
                itemLabels[i] = CCBitmapFontAtlas.bitmapFontAtlas(text, game.quality + "/score.fnt");
                itemLabels[i].setPosition(game.toScreenPoint(44, 726 - (i * 53)));
                itemLabels[i].setScale(0.35f * game.contentScale);
                addChild(itemLabels[i]);
            }
        }

        // Each builder assigns explosionEmitter (themes 1 to 3 only), galaxyEmitter, sunEmitter
        // and fills the meteor, burst and fly label arrays; nothing of these exists until this
        // call.
        if(game.theme == 1)
        {
            buildSunEffects();

        } else if(game.theme == 2)
        {
            buildLeafEffects();

        } else if(game.theme == 3)
        {
            buildSmokeEffects();

        } else if(game.theme == 4)
        {
            buildBatEffects();
        }

        // build touch emitters
        for(i = 0; i < 2; i++)
        {
            // Theme 4 uses the eyes texture with larger particles that shrink and shift colour;
            // other themes use small smoke particles that shrink to nothing. Both have zero speed,
            // so particles stay where they were emitted and only fall under the downward gravity.
            if(game.theme == 4)
            {
                touchEmitters[i] = CCParticleExplosion.node();
                touchEmitters[i].setGravity(game.scalePoint(0, -200));

                touchEmitters[i].setTexture(CCTextureCache.sharedTextureCache()
                        .addImage(game.quality + "/eyes.png"));

                touchEmitters[i].setStartSize(game.scaleValue(58));
                touchEmitters[i].setStartSizeVar(game.scaleValue(4));
                touchEmitters[i].setEndSize(game.scaleValue(10));
                touchEmitters[i].setEndSizeVar(game.scaleValue(10));

                touchEmitters[i].setSpeed(0);
                touchEmitters[i].setSpeedVar(0);

                // A duration of -1 makes the emitter run until stopped, so a touch trail lasts as
                // long as the finger is down and ends only through stopSystem.
                touchEmitters[i].setDuration(-1f);
                touchEmitters[i].setEmissionRate(20f);

                touchEmitters[i].setLife(1f);
                touchEmitters[i].setLifeVar(0.25f);

                touchEmitters[i].setStartColor(new ccColor4F(0.0f, 1.0f, 1.0f, 1.0f));
                touchEmitters[i].setStartColorVar(new ccColor4F(0.0f, 1.0f, 1.0f, 0.0f));

                touchEmitters[i].setEndColor(new ccColor4F(1.0f, 0.0f, 0.0f, 0.0f));
                touchEmitters[i].setEndColorVar(new ccColor4F(1.0f, 0.0f, 0.0f, 0.0f));

                touchEmitters[i].setBlendAdditive(true);
                touchEmitters[i].setPositionType(0);

                touchEmitters[i].setPosVar(game.scalePoint(5, 5));
                // Each emitter is stopped right after setup so it shows nothing until emitTouch
                // restarts it with resetSystem.
                touchEmitters[i].stopSystem();
                addChild(touchEmitters[i]);
            }
            else
            {
                touchEmitters[i] = CCParticleExplosion.node();
                touchEmitters[i].setGravity(game.scalePoint(0, -200));

                touchEmitters[i].setTexture(CCTextureCache.sharedTextureCache()
                        .addImage(game.quality + "/smoke_particle.png"));

                touchEmitters[i].setStartSize(game.scaleValue(28));
                touchEmitters[i].setStartSizeVar(game.scaleValue(4));
                touchEmitters[i].setEndSize(0);
                touchEmitters[i].setEndSizeVar(0);

                touchEmitters[i].setSpeed(0);
                touchEmitters[i].setSpeedVar(0);

                touchEmitters[i].setDuration(-1f);
                touchEmitters[i].setEmissionRate(40f);

                touchEmitters[i].setLife(1f);
                touchEmitters[i].setLifeVar(0.25f);

                touchEmitters[i].setStartColor(new ccColor4F(0.0f, 1.0f, 1.0f, 1.0f));
                touchEmitters[i].setStartColorVar(new ccColor4F(0.0f, 1.0f, 1.0f, 0.0f));

                touchEmitters[i].setEndColor(new ccColor4F(0.0f, 1.0f, 1.0f, 0.0f));
                touchEmitters[i].setEndColorVar(new ccColor4F(0.0f, 1.0f, 1.0f, 0.0f));

                touchEmitters[i].setBlendAdditive(true);
                touchEmitters[i].setPositionType(0);

                touchEmitters[i].setPosVar(game.scalePoint(5, 5));
                touchEmitters[i].stopSystem();
                addChild(touchEmitters[i]);
            }
        }
    }

    /**
     * Syncs the list and header with the game's stage and level, for example on a new or resumed
     * game.
     */
    public void reset()
    {
        // The shown score jumps straight to the stored stage value, dropping any points still
        // flying, and updateScore runs its pop animation on the new value.
        points = game.stage;
        updateScore();

        int i = 0, count = items.length;
        for(; i < count; i++)
        {
            // With game.level 5, rows 0 to 4 show their objekt_1 to objekt_5 images as revealed
            // (type 0) and the rest go back to the hidden symbol with type i + 1.
            if(i < game.level)
            {
                items[i].type = 0;
                items[i].updateTexture("objekt_" + (i + 1) + ".png");
            } else
            {
                items[i].type = i + 1;
                items[i].updateTexture("symbol.png");
            }
        }
    }

    /**
     * Reacts to reaching list row level, which must be a valid index into items.
     */
    public void activateItem(int level)
    {
        CCSequence seq;

        // A hidden row (type above 0) gets the particle show, shrinks to 0.1 of contentScale in
        // 0.15 s, then changeListObject swaps its image and scales it back; the index goes along
        // as the callback data.
        if(items[level].type > 0)
        {
            emitFromItem(level);

            seq = CCSequence.actions(CCScaleTo.action(0.15f, 0.1f * game.contentScale),
                    CCCallFuncND.action(this, "changeListObject", level));
        }
        else
        {
            // A row already revealed only pulses: up to 1.66 times itemScale and back, 0.3 s in
            // total.
            seq = CCSequence.actions(CCScaleTo.action(0.15f, itemScale * 1.66f),
                    CCScaleTo.action(0.15f, itemScale));
        }

        items[level].sprite.runAction(seq);
    }

    /**
     * Shows points earned at board slot flying up to the score header. game.stage is raised at
     * once, but the header's points only when the label lands, through the addPoints callback.
     */
    public void flyPoints(int points, int slot)
    {
        game.stage += points;

        // For themes 2 to 4 xPos is a random design x from 20 up to 599, since Math.random() * 580
        // truncated to int gives 0 to 579.
        float xPos = 0;

        if(game.theme == 1)
        {
            // In theme 1 the curve's lower control point is pushed two tile widths away from the
            // tile, to the right for columns 0 to 2 and to the left otherwise.
            if(game.board[slot].column < 3)
            {
                xPos = game.board[slot].posX + game.board[slot].sprite.getBoundingBox().size.width * 2.0f;
            }
            else
            {
                xPos = game.board[slot].posX - game.board[slot].sprite.getBoundingBox().size.width * 2.0f;
            }
        }
        else if(game.theme == 2)
        {
            // place randomly
            xPos = (int) (Math.random() *(600-20)) + 20;
        }
        else if(game.theme == 3)
        {
            // place randomly
            xPos = (int) (Math.random() *(600-20)) + 20;
        }
        else if(game.theme == 4)
        {
            // place randomly
            xPos = (int) (Math.random() *(600-20)) + 20;
        }

        // get free fly label
        int i, count = 4;
        // A fly label counts as free while its opacity is 0; clearFlyObject sets that when a
        // flight ends and onEnter sets it for all labels.
        int index = -1;
        for(i = 0; i < count; i++)
        {
            if(flyLabels[i].getOpacity() == 0)
            {
                index = i;
                break;
            }
        }

         // no free fly label
         if(index == -1)
         {
             // With all labels in flight the points still reach the score, just added at once
             // without animation.
             addPoints("", points);
         }
         else
         {
             // The curve starts at the tile, pulls towards the top of the screen above it, then
             // towards the low x chosen above, and ends 5 scaled units above the header.
             CCBezierConfig addThousandBezier = new CCBezierConfig();
             addThousandBezier.endPosition = CGPoint.ccp(scoreLabel.getPosition().x, scoreLabel.getPosition().y + game.scaleValue(5));
             addThousandBezier.controlPoint_1 = CGPoint.make(game.board[slot].posX, game.scaleValue(960));
             // The curves have no starting point of their own; CCBezierTo starts from the node's
             // position, which is why the label and meteor emitter are moved to the tile before
             // the actions run.
             addThousandBezier.controlPoint_2 = game.toScreenPoint(xPos, 0);

             // The trail's curve ends 5 units below the header and uses slightly lower control
             // points, so the meteor trail runs just under the label.
             CCBezierConfig backBezierConfig = new CCBezierConfig();
             backBezierConfig.endPosition = CGPoint.ccp(scoreLabel.getPosition().x, scoreLabel.getPosition().y - game.scaleValue(5));
             backBezierConfig.controlPoint_1 = CGPoint.make(game.board[slot].posX, game.scaleValue(950));
             backBezierConfig.controlPoint_2 = game.toScreenPoint(xPos, -10);

             // Peak scale reached halfway through the flight; theme 1 uses 1.15 times
             // contentScale, the others whatever scaleValue gives for 1.0.
             float pointScale;
             if(game.theme == 1)
            {
                pointScale = 1.15f * game.contentScale;
            }
            else
            {
                pointScale = game.scaleValue(1.0f);
            }

             // Bezier flight and scaling run side by side for 1.5 s (0.7 s growing, 0.8 s
             // shrinking to scoreScale). The points are added when the curve ends, and only after
             // the whole spawn does clearFlyObject hide the label and free it.
             CCSequence seq = CCSequence
                     .actions(
                         CCSpawn
                             .actions(
                                 CCSequence.actions(
                                         CCBezierTo.action(1.5f, addThousandBezier),
                                         CCCallFuncND.action(this, "addPoints", points)
                                 ),
                                 CCSequence.actions(
                                         CCScaleTo.action(0.7f, pointScale),
                                         CCScaleTo.action(0.8f, scoreScale)
                                 )
                             ),
                         CCCallFuncN.action(this, "clearFlyObject")
                     );
             
             // Same 1.5 s length as the label's flight, so the trail arrives with the label.
             CCBezierTo backMove = CCBezierTo.action(1.5f, backBezierConfig);
            
             // The label gets its text and start state right before its action, since a recycled
             // label still holds the last flight's text, scale and position.
             flyLabels[index].setString(Integer.valueOf(points).toString());
             flyLabels[index].setPosition(game.board[slot].posX, game.board[slot].posY);
             flyLabels[index].setScale(game.scaleValue(0.5f));
             flyLabels[index].setOpacity(255);

            // The trail starts 4 units below the tile centre, under the label.
            meteorEmitters[index].setPosition(game.board[slot].posX, game.board[slot].posY - game.scaleValue(4));
            
            if(game.theme == 1)
            {
                // Horizontal spread grows with the number of digits; 250 has 3 digits, so the
                // spread is 3 * 8 = 24 design units before scaling.
                float deviation = Integer.valueOf(points).toString().length() * 8;
                meteorEmitters[index].setPosVar(game.scalePoint(deviation, 6));
                meteorEmitters[index].setStartSize(game.scaleValue(20 + 4 * game.board[slot].type));
                // Start size and colour follow the tile's type: in theme 1 a type 3 tile gives
                // size 20 + 4 * 3 = 32 and palette entry 2.
                meteorEmitters[index].setStartColor(MagicAlchemist.palette[game.board[slot].type - 1]);
                meteorEmitters[index].setEndColor(MagicAlchemist.palette[game.board[slot].type - 1]);
           }
            else if(game.theme == 2)
           {
                float deviation = Integer.valueOf(points).toString().length() * 8;
                meteorEmitters[index].setPosVar(game.scalePoint(deviation, 6));
                meteorEmitters[index].setStartSize(game.scaleValue(20 + game.board[slot].type * 6));
                meteorEmitters[index].setStartColor(MagicAlchemist.palette[game.board[slot].type]);
            }
           else if(game.theme == 3)
           {
                float deviation = Integer.valueOf(points).toString().length() * 7;
                meteorEmitters[index].setPosVar(game.scalePoint(deviation, 6));
                meteorEmitters[index].setStartSize(game.scaleValue(18 + game.board[slot].type));
                meteorEmitters[index].setStartColor(MagicAlchemist.palette[game.board[slot].type - 1]);
                meteorEmitters[index].setEndColor(new ccColor4F(
                        MagicAlchemist.palette[game.board[slot].type - 1].r,
                        MagicAlchemist.palette[game.board[slot].type - 1].g,
                        MagicAlchemist.palette[game.board[slot].type - 1].b,
                        0.0f));
            }
           else if(game.theme == 4)
           {
                float deviation = Integer.valueOf(points).toString().length() * 8;
                meteorEmitters[index].setPosVar(game.scalePoint(deviation, 6));
                meteorEmitters[index].setStartSize(game.scaleValue(20 + 4 * game.board[slot].type));
                meteorEmitters[index].setStartColor(MagicAlchemist.palette[game.board[slot].type - 1]);
            }

            // resetSystem restarts emission for the meteor's 1.5 s duration from its new start
            // point.
            meteorEmitters[index].resetSystem();

            // The label flight and the trail are started last, after all properties are set.
            flyLabels[index].runAction(seq);
            meteorEmitters[index].runAction(backMove);
        }
    }

    /**
     * Moves the touch trail with the finger; state 0 starts a touch, 1 moves it, and 2 or more
     * ends it.
     */
    public void emitTouch(CGPoint pos, int state)
    {
        if(state == 0)
        {
            // A new touch takes the other emitter, so the one that just ended keeps its live
            // particles fading while this one restarts.
            if(touchEmitterIndex == 1) touchEmitterIndex = 0;
            else touchEmitterIndex = 1;

            touchEmitters[touchEmitterIndex].setPosition(pos);
            touchEmitters[touchEmitterIndex].resetSystem();
        }

        // States 0 and 1 jump the emitter straight to the finger.
        if(state < 2)
        {
            touchEmitters[touchEmitterIndex].setPosition(pos);
        }
        else
        {
            // On release the emitter glides to the last point over 0.1 s, then stopTouchEmitter
            // stops emission; particles already out fade by their own life.
            CCSequence seq = CCSequence
                    .actions(CCMoveTo.action(0.1f, pos),
                             CCCallFuncN.action(this, "stopTouchEmitter"));

            touchEmitters[touchEmitterIndex].runAction(seq);
        }
    }

    /**
     * Despite the name, visible = false brings the list back (fade in, header docked at
     * scorePosition with baseScale) and visible = true fades the list out and moves the header to
     * a larger spot near the top.
     */
    public void setPanelVisible(boolean visible)
    {
        int opacity;
        CGPoint scorePos;

        int i = 0, count = MagicAlchemist.gridSteps.length;
        if(!visible)
        {
            opacity = 255;
            scorePos = scorePosition;
            scoreScale = baseScale;
        }
        else
        {
            // Header scale when the list is hidden: 0.55 in theme 2, 0.58 otherwise, times
            // contentScale; updateScore then settles back to this value after each pop.
            opacity = 0;

            if(game.theme == 4)
            {
            	scorePos = game.toScreenPoint(500, 940);
            }
            else
            {
            	scorePos = game.toScreenPoint(500, 920);
            }

            if(game.theme == 2)
            {
                scoreScale = 0.55f * game.contentScale;
            }
            else
            {
                scoreScale = 0.58f * game.contentScale;
            }
        }

        // Every row sprite, row label and the caption fade together over 0.6 s to the chosen
        // opacity.
        CCFadeTo fade;
        for(; i < count; i++)
        {
            fade = CCFadeTo.action(0.6f, opacity);
            items[i].sprite.runAction(fade);

            fade = CCFadeTo.action(0.6f, opacity);
            itemLabels[i].runAction(fade);
        }

        fade = CCFadeTo.action(0.6f, opacity);
        captionLabel.runAction(fade);

        // The header moves and scales at once over 1 s, its move eased with a bounce at the end.
        CCSpawn spawn = CCSpawn
                .actions(CCScaleTo.action(1.0f, scoreScale),
                         CCEaseBounceOut.action(CCMoveTo.action(1.0f, scorePos)));

        scoreLabel.runAction(spawn);
    }

    /**
     * Target of the fly label's CCCallFuncND; data is the Integer given to the action, the points
     * of that flight. It is also called directly when no fly label is free.
     */
    public void addPoints(Object sender, Object data)
    {
        Integer intVal = (Integer) data;
        points += intVal;
        updateScore();
    }

    /**
     * Shows the current points with a short pop: up to 1.75 times baseScale then back to
     * scoreScale, 0.2 s each. With contentScale 1 in theme 1 and the list shown, that is 0.4 to
     * 0.7 and back to 0.4.
     */
    public void updateScore()
    {
        CCSequence seq = CCSequence
                .actions(CCScaleTo.action(0.2f, baseScale * 1.75f),
                         CCScaleTo.action(0.2f, scoreScale));

        scoreLabel.runAction(seq);
        // The text is set at once while the pop plays on the new value.
        scoreLabel.setString(Integer.valueOf(points).toString());
    }

    /**
     * Particle show for a newly revealed list row: a galaxy burst on the row and the sun effect at
     * the alchemist figure of the game scene.
     */
    public void emitFromItem(int level)
    {
        // The galaxy burst only plays when the game's scaleFactor is exactly 1.0.
        if(game.scaleFactor == 1.0f)
        {
            galaxyEmitter.setPosition(items[level].posX, items[level].posY);
            galaxyEmitter.resetSystem();
        }

        if(game.theme == 4)
        {
            // Theme 4 uses a burst at the alchemist's position without moving it.
            sunEmitter.setPosition(MagicAlchemist.activity.gameScene.alchemist.getPosition());
        }
        else
        {
            // Other themes start the sun effect half the figure's width left of its centre and a
            // third of its height above it, then slide it right by one full width over 3 s at the
            // same height.
            CGPoint pos1 = CGPoint
                    .ccp(MagicAlchemist.activity.gameScene.alchemist.getPosition().x - MagicAlchemist.activity.gameScene.alchemist.getBoundingBox().size.width / 2.f,
                         MagicAlchemist.activity.gameScene.alchemist.getPosition().y + MagicAlchemist.activity.gameScene.alchemist.getBoundingBox().size.height / 3.f);

            CCMoveTo moveTo = CCMoveTo.action(3.0f,
                                    CGPoint.ccp(MagicAlchemist.activity.gameScene.alchemist.getPosition().x + MagicAlchemist.activity.gameScene.alchemist.getBoundingBox().size.width / 2.f,
                                                pos1.y));

            sunEmitter.setPosition(pos1);
            sunEmitter.runAction(moveTo);
        }

        // Restarting emission last makes the effect begin at the position just set.
        sunEmitter.resetSystem();
    }

    /**
     * Stops both touch trails at once, whichever is active.
     */
    public void stopTouchEmitters()
    {
        int i = 0;
        for(; i < 2; i++)
        {
            touchEmitters[i].stopSystem();
        }
    }

    /**
     * Starts the first of the four burst emitters that has no live particles at the tile of board
     * slot; when all four are busy, no burst is shown.
     */
    public void emitBurst(int slot)
    {
        int i = 0;
        for(; i < 4; i++)
        {
            if(burstEmitters[i].getParticleCount() > 0) continue;

            if(game.theme == 1)
            {
                // Theme 1 fades from palette entry 13 to the tile's own palette colour; theme 2
                // keeps the colours set at build time.
                burstEmitters[i].setPosition(game.board[slot].getPosition(false));
                burstEmitters[i].setStartColor(MagicAlchemist.palette[13]);
                burstEmitters[i].setEndColor(MagicAlchemist.palette[game.board[slot].type]);
            }
            else if(game.theme == 2)
            {
                burstEmitters[i].setPosition(game.board[slot].getPosition(false));
            }
            else if(game.theme == 3)
            {
                burstEmitters[i].setPosition(game.board[slot].getPosition(false));
                burstEmitters[i].setStartColor(MagicAlchemist.palette[game.board[slot].type - 1]);
                burstEmitters[i].setEndColor(MagicAlchemist.palette[game.board[slot].type]);
            }
            else if(game.theme == 4)
            {
                burstEmitters[i].setPosition(game.board[slot].getPosition(false));
                burstEmitters[i].setStartColor(MagicAlchemist.palette[game.board[slot].type]);
            }

            burstEmitters[i].resetSystem();
            break;
        }
    }

    /**
     * CCCallFuncND target run after activateItem's shrink; data is the row index as an Integer.
     */
    public void changeListObject(Object sender, Object data)
    {
        Integer i = (Integer) data;
        // Type 12 rows get the objekt_12 image; other hidden rows get updateTexture with an empty
        // name.
        if(items[i].type == 12)
        {
            items[i].updateTexture("objekt_12.png");
        }
        else
        {
            items[i].updateTexture("");
        }

        // Type 0 marks the row revealed, so the next activateItem for it only pulses.
        items[i].type = 0;

        CCScaleTo scale = CCScaleTo.action(0.25f, itemScale);
        items[i].sprite.runAction(scale);
    }

    /**
     * CCCallFuncN target at the end of a flight; sender is the fly label, and opacity 0 marks it
     * free for flyPoints.
     */
    public void clearFlyObject(Object sender)
    {
        CCBitmapFontAtlas node = (CCBitmapFontAtlas) sender;
        node.setOpacity(0);
    }

    /**
     * Acts on the explosion emitter of the score layer held by the game scene.
     */
    public void clearLastEmitter()
    {
        MagicAlchemist.activity.gameScene.scoreLayer.explosionEmitter.stopSystem();
    }

    /**
     * Theme 1 effects: a smoke explosion emitter, galaxy and sun emitters using the sun background
     * texture, and four each of meteor trails, smoke bursts and hidden fly labels.
     */
    public void buildSunEffects()
    {
        explosionEmitter = CCParticleExplosion.node();
        explosionEmitter.setPosition(0, 0);
        explosionEmitter.setGravity(game.scalePoint(0, 0));

        explosionEmitter.setTexture(CCTextureCache.sharedTextureCache()
                .addImage(game.quality + "/smoke_particle.png"));

        explosionEmitter.setStartSize(game.scaleValue(170));
        explosionEmitter.setEndSize(game.scaleValue(2));

        explosionEmitter.setSpeed(game.scaleValue(80));
        explosionEmitter.setSpeedVar(game.scaleValue(16));

        // The explosion runs without end once started and is stopped from outside through
        // clearLastEmitter.
        explosionEmitter.setDuration(-1f);
        explosionEmitter.setEmissionRate(80f);
        explosionEmitter.setLife(0.5f);
        explosionEmitter.setLifeVar(0.1f);

        explosionEmitter.setStartColor(new ccColor4F(0.75f, 0.5f, 0.0f, 0.9f));
        explosionEmitter.setStartColorVar(new ccColor4F(0.0f, 0.5f, 0.0f, 0.0f));

        explosionEmitter.setEndColor(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));
        explosionEmitter.setEndColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));

        explosionEmitter.setBlendAdditive(true);
        explosionEmitter.stopSystem();
        addChild(explosionEmitter);

        // A galaxy emitter has a 0.5 s duration, so each resetSystem gives one short burst.
        galaxyEmitter = CCParticleGalaxy.node();

        galaxyEmitter.setTexture(CCTextureCache.sharedTextureCache()
                .addImage(game.quality + "/backgrounds/background_sonne.png"));

        galaxyEmitter.setStartSize(game.scaleValue(40));
        galaxyEmitter.setEndSize(game.scaleValue(2));

        galaxyEmitter.setSpeed(game.scaleValue(64));
        galaxyEmitter.setSpeedVar(game.scaleValue(1));

        // A duration of 0.5 s makes emitFromItem's galaxy burst end by itself.
        galaxyEmitter.setDuration(0.5f);
        galaxyEmitter.setEmissionRate(60f);
        galaxyEmitter.setLife(1f);
        galaxyEmitter.setLifeVar(0.2f);

        galaxyEmitter.setStartColor(new ccColor4F(1.0f, 1.0f, 0.0f, 0.9f));
        galaxyEmitter.setStartColorVar(new ccColor4F(0.0f, 1.0f, 0.0f, 0.0f));

        galaxyEmitter.setEndColor(new ccColor4F(1.0f, 1.0f, 0.0f, 0.0f));
        galaxyEmitter.setEndColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));

        galaxyEmitter.setBlendAdditive(true);
        galaxyEmitter.stopSystem();
        addChild(galaxyEmitter);

        // Runs 3.5 s, a little longer than the 3 s slide in emitFromItem, so emission covers the
        // whole move.
        sunEmitter = CCParticleSun.node();
        sunEmitter.setGravity(game.scalePoint(0, -50));

        sunEmitter.setTexture(CCTextureCache.sharedTextureCache()
                .addImage(game.quality + "/backgrounds/background_sonne.png"));

        sunEmitter.setStartSize(game.scaleValue(50));
        sunEmitter.setEndSize(0);

        sunEmitter.setSpeed(game.scaleValue(17));
        sunEmitter.setSpeedVar(game.scaleValue(4));

        sunEmitter.setDuration(3.5f);
        sunEmitter.setEmissionRate(30f);
        sunEmitter.setLife(1f);
        sunEmitter.setLifeVar(0.2f);

        sunEmitter.setStartColor(new ccColor4F(1.0f, 1.0f, 1.0f, 0.9f));
        sunEmitter.setStartColorVar(new ccColor4F(1.0f, 1.0f, 1.0f, 0.0f));

        sunEmitter.setEndColor(new ccColor4F(1.0f, 1.0f, 1.0f, 0.0f));
        sunEmitter.setEndColorVar(new ccColor4F(1.0f, 1.0f, 1.0f, 0.0f));

        sunEmitter.setBlendAdditive(true);
        sunEmitter.setPositionType(0);
        sunEmitter.stopSystem();
        addChild(sunEmitter);

        // Meteor start colours are left unset here; flyPoints sets them per flight from the tile
        // type.
        int i = 0;
        for(; i < 4; i++)
        {
            meteorEmitters[i] = CCParticleMeteor.node();

            meteorEmitters[i].setGravity(game.scalePoint(100, -60));

            meteorEmitters[i].setTexture(CCTextureCache.sharedTextureCache()
                    .addImage(game.quality + "/backgrounds/background_sonne.png"));

            meteorEmitters[i].setStartSize(game.scaleValue(20));
            meteorEmitters[i].setEndSize(game.scaleValue(2));

            meteorEmitters[i].setSpeed(game.scaleValue(9));
            meteorEmitters[i].setSpeedVar(game.scaleValue(4));

            meteorEmitters[i].setDuration(1.5f);
            meteorEmitters[i].setEmissionRate(30f);
            meteorEmitters[i].setLife(0.8f);
            meteorEmitters[i].setLifeVar(0.3f);

            meteorEmitters[i].setStartColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));
            meteorEmitters[i].setEndColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));

            meteorEmitters[i].setBlendAdditive(true);
            meteorEmitters[i].setPositionType(0);
            meteorEmitters[i].stopSystem();
            addChild(meteorEmitters[i]);

            // Bursts emit for 0.25 s only, so getParticleCount drops to 0 soon after and emitBurst
            // can reuse them.
            burstEmitters[i] = CCParticleExplosion.node();
            burstEmitters[i].setGravity(game.scalePoint(0, 0));

            burstEmitters[i].setTexture(CCTextureCache.sharedTextureCache()
                    .addImage(game.quality + "/smoke_particle.png"));

            burstEmitters[i].setStartSize(game.scaleValue(200));
            burstEmitters[i].setEndSize(game.scaleValue(2));

            burstEmitters[i].setSpeed(game.scaleValue(80));
            burstEmitters[i].setSpeedVar(game.scaleValue(16));

            burstEmitters[i].setDuration(0.25f);
            burstEmitters[i].setEmissionRate(60f);
            burstEmitters[i].setLife(0.7f);
            burstEmitters[i].setLifeVar(0f);

            burstEmitters[i].setStartColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));
            burstEmitters[i].setEndColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));

            burstEmitters[i].setBlendAdditive(true);
            burstEmitters[i].stopSystem();
            addChild(burstEmitters[i]);

            // Fly labels start with a space as text and opacity 0, so they are free and invisible
            // until flyPoints uses them.
            flyLabels[i] = CCBitmapFontAtlas.bitmapFontAtlas(" ",game.quality + "/score.fnt");
            flyLabels[i].setOpacity(0);
            addChild(flyLabels[i]);
        }
    }

    /**
     * Moves the explosion emitter to the tile of board slot and restarts it on the layer held by
     * the game scene; it then runs until clearLastEmitter.
     */
    public void startExplosion(int slot)
    {
        explosionEmitter.setPosition(game.board[slot].getPosition(false));
        MagicAlchemist.activity.gameScene.scoreLayer.explosionEmitter.resetSystem();
    }

    /**
     * Theme 2 effects: leaf particles for the explosion, and meteor and burst emitters that spin
     * and scatter; the fly labels match the other themes.
     */
    public void buildLeafEffects()
    {
        explosionEmitter = CCParticleExplosion.node();
        explosionEmitter.setPosition(0, 0);
        explosionEmitter.setGravity(game.scalePoint(0, 0));

        explosionEmitter.setTexture(CCTextureCache.sharedTextureCache()
                .addImage(game.quality + "/leaf.png"));

        explosionEmitter.setStartSize(game.scaleValue(30));
        explosionEmitter.setStartSizeVar(game.scaleValue(30));
        explosionEmitter.setEndSize(game.scaleValue(60));
        explosionEmitter.setEndSizeVar(game.scaleValue(30));

        explosionEmitter.setSpeed(game.scaleValue(80));
        explosionEmitter.setSpeedVar(game.scaleValue(16));

        explosionEmitter.setDuration(-1f);
        explosionEmitter.setEmissionRate(80f);

        // Spin 180 plus or minus 90 and angle 180 plus or minus 180 send the leaves turning in
        // every direction.
        explosionEmitter.setStartSpin(180);
        explosionEmitter.setStartSpinVar(90);
        explosionEmitter.setEndSpin(180);
        explosionEmitter.setEndSpinVar(90);

        explosionEmitter.setAngle(180);
        explosionEmitter.setAngleVar(180);

        explosionEmitter.setLife(1f);
        explosionEmitter.setLifeVar(0.3f);

        explosionEmitter.setStartColor(new ccColor4F(1.0f, 1.0f, 1.0f, 1.0f));
        explosionEmitter.setStartColorVar(new ccColor4F(1.0f, 1.0f, 1.0f, 0.0f));

        explosionEmitter.setEndColor(new ccColor4F(0.5f, 0.0f, 0.0f, 0.0f));
        explosionEmitter.setEndColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));

        explosionEmitter.setBlendAdditive(true);
        explosionEmitter.stopSystem();
        addChild(explosionEmitter);

        galaxyEmitter = CCParticleGalaxy.node();

        galaxyEmitter.setTexture(CCTextureCache.sharedTextureCache()
                .addImage(game.quality + "/backgrounds/background_sonne.png"));

        galaxyEmitter.setStartSize(game.scaleValue(100));
        galaxyEmitter.setEndSize(game.scaleValue(10));

        galaxyEmitter.setSpeed(game.scaleValue(20));
        galaxyEmitter.setSpeedVar(game.scaleValue(1));

        galaxyEmitter.setDuration(0.5f);
        galaxyEmitter.setEmissionRate(10f);
        galaxyEmitter.setLife(1.7f);
        galaxyEmitter.setLifeVar(0.5f);

        galaxyEmitter.setStartColor(new ccColor4F(1.0f, 1.0f, 0.0f, 0.9f));
        galaxyEmitter.setStartColorVar(new ccColor4F(0.0f, 1.0f, 0.0f, 0.0f));

        galaxyEmitter.setEndColor(new ccColor4F(1.0f, 1.0f, 0.0f, 0.0f));
        galaxyEmitter.setEndColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));

        galaxyEmitter.setBlendAdditive(true);
        galaxyEmitter.stopSystem();
        addChild(galaxyEmitter);

        sunEmitter = CCParticleSun.node();

        sunEmitter.setGravity(game.scalePoint(0, -50));

        sunEmitter.setTexture(CCTextureCache.sharedTextureCache()
                .addImage(game.quality + "/backgrounds/background_sonne.png"));

        sunEmitter.setStartSize(game.scaleValue(50));
        sunEmitter.setEndSize(0);

        sunEmitter.setSpeed(game.scaleValue(17));
        sunEmitter.setSpeedVar(game.scaleValue(4));

        sunEmitter.setDuration(3.5f);
        sunEmitter.setEmissionRate(30f);
        sunEmitter.setLife(1f);
        sunEmitter.setLifeVar(0.2f);

        sunEmitter.setStartColor(new ccColor4F(1.0f, 1.0f, 1.0f, 0.9f));
        sunEmitter.setStartColorVar(new ccColor4F(1.0f, 1.0f, 1.0f, 0.0f));
        sunEmitter.setEndColor(new ccColor4F(1.0f, 1.0f, 1.0f, 0.0f));
        sunEmitter.setEndColorVar(new ccColor4F(1.0f, 1.0f, 1.0f, 0.0f));

        sunEmitter.setBlendAdditive(true);
        sunEmitter.setPositionType(0);
        sunEmitter.stopSystem();
        addChild(sunEmitter);

        // setup flying points
        int i = 0;
        // Trails sink under gravity, spin from -90 to 90, and fade to a half-transparent green end
        // colour.
        for(; i < 4; i++)
        {
            meteorEmitters[i] = CCParticleMeteor.node();
            meteorEmitters[i].setGravity(game.scalePoint(0, -100));

            meteorEmitters[i].setTexture(CCTextureCache.sharedTextureCache()
                    .addImage(game.quality + "/backgrounds/background_sonne.png"));

            meteorEmitters[i].setStartSize(game.scaleValue(30));
            meteorEmitters[i].setStartSizeVar(game.scaleValue(10));

            meteorEmitters[i].setEndSize(game.scaleValue(2));
            meteorEmitters[i].setEndSizeVar(game.scaleValue(2));

            meteorEmitters[i].setSpeed(game.scaleValue(1));
            meteorEmitters[i].setSpeedVar(game.scaleValue(2));

            meteorEmitters[i].setDuration(1.5f);
            meteorEmitters[i].setEmissionRate(30f);
            meteorEmitters[i].setLife(0.7f);
            meteorEmitters[i].setLifeVar(0.3f);

            meteorEmitters[i].setStartSpin(-90);
            meteorEmitters[i].setStartSpinVar(90);
            meteorEmitters[i].setEndSpin(90);
            meteorEmitters[i].setEndSpinVar(90);
            meteorEmitters[i].setAngle(180);
            meteorEmitters[i].setAngleVar(180);

            meteorEmitters[i].setStartColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));
            meteorEmitters[i].setEndColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));
            meteorEmitters[i].setEndColor(new ccColor4F(0.0f, 0.5f, 0.0f, 0.5f));
            meteorEmitters[i].setBlendAdditive(true);
            meteorEmitters[i].setPositionType(0);
            meteorEmitters[i].stopSystem();
            addChild(meteorEmitters[i]);

            // Unlike the other themes, these bursts have a white start colour of their own and
            // blend normally instead of additively.
            burstEmitters[i] = CCParticleExplosion.node();
            burstEmitters[i].setGravity(game.scalePoint(0, 0));

            burstEmitters[i].setTexture(CCTextureCache.sharedTextureCache()
                    .addImage(game.quality + "/smoke_particle.png"));

            burstEmitters[i].setStartSize(game.scaleValue(100));
            burstEmitters[i].setEndSize(game.scaleValue(2));

            burstEmitters[i].setSpeed(game.scaleValue(120));
            burstEmitters[i].setSpeedVar(game.scaleValue(16));

            burstEmitters[i].setStartSpin(180);
            burstEmitters[i].setStartSpinVar(90);
            burstEmitters[i].setEndSpin(180);
            burstEmitters[i].setEndSpinVar(90);

            burstEmitters[i].setAngle(180);
            burstEmitters[i].setAngleVar(180);

            burstEmitters[i].setDuration(0.25f);
            burstEmitters[i].setEmissionRate(30f);
            burstEmitters[i].setLife(0.7f);
            burstEmitters[i].setLifeVar(0f);

            burstEmitters[i].setStartColor(new ccColor4F(1.0f, 1.0f, 1.0f, 1.0f));
            burstEmitters[i].setStartColorVar(new ccColor4F(1.0f, 1.0f, 1.0f, 0.0f));
            burstEmitters[i].setEndColor(new ccColor4F(1.0f, 1.0f, 1.0f, 0.0f));
            burstEmitters[i].setEndColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));

            burstEmitters[i].setBlendAdditive(false);
            burstEmitters[i].stopSystem();
            addChild(burstEmitters[i]);

            flyLabels[i] = CCBitmapFontAtlas.bitmapFontAtlas(" ",game.quality + "/score.fnt");
            flyLabels[i].setOpacity(0);
            addChild(flyLabels[i]);
        }
    }

    /**
     * Theme 3 effects: rising smoke for the explosion, with smoke textured trails and bursts.
     */
    public void buildSmokeEffects()
    {
        explosionEmitter = CCParticleExplosion.node();
        explosionEmitter.setPosition(0, 0);
        explosionEmitter.setGravity(game.scalePoint(0, -6));

        explosionEmitter.setTexture(CCTextureCache.sharedTextureCache()
                .addImage(game.quality + "/smoke_particle.png"));

        explosionEmitter.setStartSize(game.scaleValue(110));
        explosionEmitter.setStartSizeVar(game.scaleValue(20));
        explosionEmitter.setEndSize(game.scaleValue(10));
        explosionEmitter.setEndSizeVar(game.scaleValue(5));

        explosionEmitter.setSpeed(game.scaleValue(100));
        explosionEmitter.setSpeedVar(game.scaleValue(40));

        explosionEmitter.setDuration(-1f);
        explosionEmitter.setEmissionRate(50f);

        // Angle 270 plus or minus 30 aims the smoke downward in a narrow fan, against the small
        // negative gravity.
        explosionEmitter.setAngle(270);
        explosionEmitter.setAngleVar(30);

        explosionEmitter.setLife(0.7f);
        explosionEmitter.setLifeVar(0.2f);

        explosionEmitter.setStartColor(new ccColor4F(1.0f, 1.0f, 1.0f, 1.0f));
        explosionEmitter.setStartColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));

        explosionEmitter.setEndColor(new ccColor4F(1.0f, 1.0f, 1.0f, 0.0f));
        explosionEmitter.setEndColorVar(new ccColor4F(0.2f, 0.2f, 0.2f, 0.0f));

        explosionEmitter.setBlendAdditive(true);
        explosionEmitter.stopSystem();
        addChild(explosionEmitter);

        galaxyEmitter = CCParticleGalaxy.node();

        galaxyEmitter.setTexture(CCTextureCache.sharedTextureCache()
                .addImage(game.quality + "/backgrounds/background_sonne.png"));

        galaxyEmitter.setStartSize(game.scaleValue(40));
        galaxyEmitter.setEndSize(game.scaleValue(2));
        galaxyEmitter.setSpeed(game.scaleValue(64));
        galaxyEmitter.setSpeedVar(game.scaleValue(1));
        galaxyEmitter.setDuration(0.5f);
        galaxyEmitter.setEmissionRate(60f);
        galaxyEmitter.setLife(1f);
        galaxyEmitter.setLifeVar(0.2f);
        galaxyEmitter.setStartColor(new ccColor4F(1.0f, 1.0f, 0.0f, 0.9f));
        galaxyEmitter.setStartColorVar(new ccColor4F(0.0f, 1.0f, 0.0f, 0.0f));
        galaxyEmitter.setEndColor(new ccColor4F(1.0f, 1.0f, 0.0f, 0.0f));
        galaxyEmitter.setEndColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));
        galaxyEmitter.setBlendAdditive(true);
        galaxyEmitter.stopSystem();
        addChild(galaxyEmitter);

        sunEmitter = CCParticleSun.node();

        sunEmitter.setGravity(game.scalePoint(0, -50));

        sunEmitter.setTexture(CCTextureCache.sharedTextureCache()
                .addImage(game.quality + "/backgrounds/background_sonne.png"));

        sunEmitter.setStartSize(game.scaleValue(50));
        sunEmitter.setEndSize(0);

        sunEmitter.setSpeed(game.scaleValue(17));
        sunEmitter.setSpeedVar(game.scaleValue(4));

        sunEmitter.setDuration(3.5f);
        sunEmitter.setEmissionRate(30f);
        sunEmitter.setLife(1f);
        sunEmitter.setLifeVar(0.2f);

        sunEmitter.setStartColor(new ccColor4F(1.0f, 1.0f, 1.0f, 0.9f));
        sunEmitter.setStartColorVar(new ccColor4F(1.0f, 1.0f, 1.0f, 0.0f));
        sunEmitter.setEndColor(new ccColor4F(1.0f, 1.0f, 1.0f, 0.0f));
        sunEmitter.setEndColorVar(new ccColor4F(1.0f, 1.0f, 1.0f, 0.0f));

        sunEmitter.setBlendAdditive(true);
        sunEmitter.setPositionType(0);
        sunEmitter.stopSystem();
        addChild(sunEmitter);

        // setup flying points
        int i = 0;
        // Trails drift right and fall under gravity of (40, -180).
        for(; i < 4; i++)
        {
            meteorEmitters[i] = CCParticleMeteor.node();
            meteorEmitters[i].setGravity(game.scalePoint(40, -180));

            meteorEmitters[i].setTexture(CCTextureCache.sharedTextureCache()
                    .addImage(game.quality + "/smoke_particle.png"));

            meteorEmitters[i].setStartSize(game.scaleValue(20));

            meteorEmitters[i].setEndSize(game.scaleValue(4));

            meteorEmitters[i].setSpeed(game.scaleValue(13));
            meteorEmitters[i].setSpeedVar(game.scaleValue(1));

            meteorEmitters[i].setDuration(1.5f);
            meteorEmitters[i].setEmissionRate(20f);
            meteorEmitters[i].setLife(0.9f);
            meteorEmitters[i].setLifeVar(0.5f);

            meteorEmitters[i].setStartColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));
            meteorEmitters[i].setEndColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));

            meteorEmitters[i].setBlendAdditive(true);
            meteorEmitters[i].setPositionType(0);
            meteorEmitters[i].stopSystem();
            addChild(meteorEmitters[i]);

            burstEmitters[i] = CCParticleExplosion.node();
            burstEmitters[i].setGravity(game.scalePoint(0, 0));

            burstEmitters[i].setTexture(CCTextureCache.sharedTextureCache()
                    .addImage(game.quality + "/smoke_particle.png"));

            burstEmitters[i].setStartSize(game.scaleValue(200));
            burstEmitters[i].setEndSize(game.scaleValue(2));

            burstEmitters[i].setSpeed(game.scaleValue(80));
            burstEmitters[i].setSpeedVar(game.scaleValue(16));

            burstEmitters[i].setDuration(0.25f);
            burstEmitters[i].setEmissionRate(80f);

            burstEmitters[i].setLife(0.7f);
            burstEmitters[i].setLifeVar(0f);

            burstEmitters[i].setStartColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));
            burstEmitters[i].setEndColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));

            burstEmitters[i].setBlendAdditive(true);
            burstEmitters[i].stopSystem();
            addChild(burstEmitters[i]);

            flyLabels[i] = CCBitmapFontAtlas.bitmapFontAtlas(" ",game.quality + "/score.fnt");
            flyLabels[i].setOpacity(0);
            addChild(flyLabels[i]);

        }
    }

    /**
     * Theme 4 effects: bat textured galaxy and sun emitters, no explosionEmitter at all, plus
     * trails and bursts. onEnter and onExit skip explosionEmitter for this theme.
     */
    public void buildBatEffects()
    {
        galaxyEmitter = CCParticleGalaxy.node();
        galaxyEmitter.setTexture(CCTextureCache.sharedTextureCache().addImage(game.quality + "/bat.png"));

        galaxyEmitter.setStartSize(game.scaleValue(60));
        galaxyEmitter.setEndSize(game.scaleValue(2));

        galaxyEmitter.setSpeed(game.scaleValue(64));
        galaxyEmitter.setSpeedVar(game.scaleValue(1));

        galaxyEmitter.setDuration(0.5f);
        galaxyEmitter.setEmissionRate(40f);

        galaxyEmitter.setLife(1f);
        galaxyEmitter.setLifeVar(0.2f);

        galaxyEmitter.setStartColor(new ccColor4F(1.0f, 0.2f, 0.8f, 0.9f));
        galaxyEmitter.setStartColorVar(new ccColor4F(0.0f, 0.2f, 0.5f, 0.0f));

        galaxyEmitter.setEndColor(new ccColor4F(1.0f, 0.0f, 0.0f, 0.0f));
        galaxyEmitter.setEndColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));

        galaxyEmitter.setBlendAdditive(false);
        galaxyEmitter.stopSystem();
        addChild(galaxyEmitter);

        // Here sunEmitter is an explosion of bats that grow from size 0 to 40 over 2 s, placed at
        // the alchemist by emitFromItem.
        sunEmitter = CCParticleExplosion.node();
        sunEmitter.setGravity(CGPoint.zero());

        sunEmitter.setTexture(CCTextureCache.sharedTextureCache().addImage(game.quality + "/bat.png"));

        sunEmitter.setStartSize(game.scaleValue(0));
        sunEmitter.setEndSize(game.scaleValue(40));

        sunEmitter.setSpeed(game.scaleValue(64));
        sunEmitter.setSpeedVar(game.scaleValue(4));

        sunEmitter.setDuration(2f);
        sunEmitter.setEmissionRate(30f);
        sunEmitter.setLife(0.7f);
        sunEmitter.setLifeVar(0.2f);

        sunEmitter.setStartColor(new ccColor4F(1.0f, 1.0f, 1.0f, 0.9f));
        sunEmitter.setStartColorVar(new ccColor4F(1.0f, 1.0f, 1.0f, 0.0f));

        sunEmitter.setEndColor(new ccColor4F(1.0f, 1.0f, 1.0f, 0.0f));
        sunEmitter.setEndColorVar(new ccColor4F(1.0f, 1.0f, 1.0f, 0.0f));

        sunEmitter.setBlendAdditive(false);
        sunEmitter.setPositionType(1);
        sunEmitter.stopSystem();
        addChild(sunEmitter);

        // setup flying points
        int i = 0;
        for(; i < 4; i++)
        {
            meteorEmitters[i] = CCParticleMeteor.node();
            meteorEmitters[i].setGravity(game.scalePoint(100, -60));

            meteorEmitters[i].setTexture(CCTextureCache.sharedTextureCache()
                    .addImage(game.quality + "/backgrounds/background_sonne.png"));

            meteorEmitters[i].setStartSize(game.scaleValue(20));
            meteorEmitters[i].setEndSize(game.scaleValue(2));

            meteorEmitters[i].setSpeed(game.scaleValue(9));
            meteorEmitters[i].setSpeedVar(game.scaleValue(4));

            meteorEmitters[i].setDuration(1.5f);
            meteorEmitters[i].setEmissionRate(30f);
            meteorEmitters[i].setLife(0.8f);
            meteorEmitters[i].setLifeVar(0.3f);

            meteorEmitters[i].setStartColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));

            meteorEmitters[i].setEndColor(new ccColor4F(1.0f, 0.0f, 0.0f, 0.0f));
            meteorEmitters[i].setEndColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));

            meteorEmitters[i].setBlendAdditive(false);
            meteorEmitters[i].setPositionType(0);
            meteorEmitters[i].stopSystem();
            addChild(meteorEmitters[i]);

            // Bursts start at size 0 and swell to 200 while flying out in all directions (angle 0
            // plus or minus 360), fading to transparent black.
            burstEmitters[i] = CCParticleExplosion.node();
            burstEmitters[i].setGravity(CGPoint.zero());

            burstEmitters[i].setTexture(CCTextureCache.sharedTextureCache()
                    .addImage(game.quality + "/smoke_particle.png"));

            burstEmitters[i].setStartSize(game.scaleValue(0));
            burstEmitters[i].setEndSize(game.scaleValue(200));

            burstEmitters[i].setSpeed(game.scaleValue(150));
            burstEmitters[i].setSpeedVar(game.scaleValue(50));

            burstEmitters[i].setDuration(0.25f);
            burstEmitters[i].setEmissionRate(100f);

            burstEmitters[i].setAngle(0);
            burstEmitters[i].setAngleVar(360);

            burstEmitters[i].setStartSpin(0);
            burstEmitters[i].setStartSpinVar(40);
            burstEmitters[i].setEndSpin(0);
            burstEmitters[i].setEndSpinVar(40);

            burstEmitters[i].setLife(0.7f);
            burstEmitters[i].setLifeVar(0);

            burstEmitters[i].setStartColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));

            burstEmitters[i].setEndColor(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));
            burstEmitters[i].setEndColorVar(new ccColor4F(0.0f, 0.0f, 0.0f, 0.0f));

            burstEmitters[i].setBlendAdditive(false);
            burstEmitters[i].stopSystem();
            addChild(burstEmitters[i]);

            flyLabels[i] = CCBitmapFontAtlas.bitmapFontAtlas(" ",game.quality + "/score.fnt");
            flyLabels[i].setOpacity(0);
            addChild(flyLabels[i]);

        }
    }

    /**
     * Re-arms every emitter's update on entering the scene and frees all fly labels.
     */
    @Override
    public void onEnter()
    {
        super.onEnter();

        // Unscheduling first keeps each emitter scheduled just once when the layer enters again.
        if(game.theme != 4)
        {
            explosionEmitter.unscheduleUpdate();
            explosionEmitter.scheduleUpdate();
        }

        // galaxyEmitter and sunEmitter exist for every theme, so they need no theme check.
        galaxyEmitter.unscheduleUpdate();
        galaxyEmitter.scheduleUpdate();

        sunEmitter.unscheduleUpdate();
        sunEmitter.scheduleUpdate();

        int i = 0;
        for(; i < 4; i++)
        {
            meteorEmitters[i].unscheduleUpdate();
            burstEmitters[i].unscheduleUpdate();

            meteorEmitters[i].scheduleUpdate();
            burstEmitters[i].scheduleUpdate();

            // Any label still in flight when the layer left is marked free again.
            flyLabels[i].setOpacity(0);
        }

        for(i = 0; i < 2; i++)
        {
            touchEmitters[i].unscheduleUpdate();
            touchEmitters[i].scheduleUpdate();
        }
    }

    /**
     * Stops the running emitters on leaving the scene; explosionEmitter is skipped for theme 4,
     * where it was never built.
     */
    @Override
    public void onExit()
    {
        super.onExit();

        if(game.theme != 4)
        {
            explosionEmitter.stopSystem();
        }

        sunEmitter.stopSystem();

        int i = 0;
        for(; i < 4; i++)
        {
            meteorEmitters[i].stopSystem();
            burstEmitters[i].stopSystem();
        }

        for(i = 0; i < 2; i++)
        {
            touchEmitters[i].stopSystem();
        }
    }

    /**
     * CCCallFuncND target: data is a board slot as an Integer. It moves the explosion emitter to
     * that tile without restarting it and plays the theme's sound: the move sound in themes 1 and
     * 4, the tile-type effect otherwise.
     */
    public void setLastEmitter(Object sender, Object data)
    {
        Integer slot = (Integer) data;
        explosionEmitter.setPosition(game.board[slot].getPosition(false));

        if(game.theme == 1)
        {
            MagicAlchemist.activity.playMoveSound();
        }
        else if(game.theme == 2)
        {
            MagicAlchemist.activity.playEffect2(game.board[slot].type, 0.2f);
        }
        else if(game.theme == 3)
        {
            MagicAlchemist.activity.playEffect2(game.board[slot].type, 0.0f);
        }
        else if(game.theme == 4)
        {
            MagicAlchemist.activity.playMoveSound();
        }
    }

    /**
     * CCCallFuncN target from emitTouch's release sequence; sender is the touch emitter that
     * finished moving.
     */
    public void stopTouchEmitter(Object sender)
    {
        CCParticleSystem emitter = (CCParticleSystem) sender;
        emitter.stopSystem();
    }
}
