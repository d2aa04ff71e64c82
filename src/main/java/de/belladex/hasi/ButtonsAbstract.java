/*
 * Builds and lays out scene2d widgets: image and label buttons, headline-and-comment text groups,
 * colour grids, option rows, scroll panes and pulsing border strips, and spreads rows or columns
 * of buttons across the safe screen area. Layout reads shared static metrics (bottomButtonSize,
 * edgeSpacing, scrollBounds, textBounds), whose defaults are zero, together with the screen values
 * in SingletonAbstract. The overloads funnel into a few full versions: buttons end in the
 * ExtendedButtonImage and ExtendedButtonLabel constructors, and text goes through createTextGroup
 * to createStandardHeadline and createStandardText. buildButtonGroup stacks actors with
 * actorsToTable, wraps them with buildScrollPane and pairs the pane with createBorderLayer. Colour
 * cells write selectedColor before calling their listener.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.concurrent.Callable;

/**
 * Base for the button factory. Each instance fetches the game's singleton once and shares one
 * purchase callback among the buttons it creates, while layout metrics are static and so common to
 * all instances. Subclasses must supply getHomeButton.
 */
public abstract class ButtonsAbstract {
    /**
     * Shared scroll and text areas that give x and width to buildScrollPane, buildButtonGroup,
     * getSeperator and the text builders. They start as zero-sized rectangles, so they need real
     * values before those builders run.
     */
    public static final Rectangle scrollBounds = new Rectangle(), textBounds = new Rectangle();
    /**
     * Default button edge length for most overloads. actorsToTable also adds it as extra bottom
     * room, and createStandardHeadline derives its font size from it.
     */
    public static float bottomButtonSize;
    public static float sideMargin;
    public static float gapSize;
    /**
     * In edge mode, distributeButtonRow keeps half of this spacing free at each side of the row.
     */
    public static float edgeSpacing;
    /**
     * Scratch vector for clampGroupX that saves an allocation; it is set before each use, so
     * earlier contents never matter.
     */
    public static final Vector2 tempVector = new Vector2();
    public final SingletonAbstract singleton;
    public final ButtonPurchaseCallable callback;
    /**
     * RGBA8888 value of the colour cell most recently released in a grid from
     * buildColorSelectGroup. It is written before the grid's listener is called, so the listener
     * can read it.
     */
    public int selectedColor;
    // the value of the sand material button (sand painting)
    public int sandValue;

    public ButtonsAbstract() {
        // Requires Gdx.app to be running with a GameAbstract as application listener; otherwise
        // the cast throws.
        singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
        // The buttons from getInAppPurchasesButton share this one callback with code 0.
        // getButtonScreenshot builds its own with code 1.
        callback = new ButtonPurchaseCallable(this, 0);
    }

    /**
     * Shifts a group horizontally so its content extent stays within minX..maxX in parent
     * coordinates. The extent is the union of the group's own box and its children's boxes:
     * groupMaxX ends as the left edge (0 or less) and groupMinX as the right edge (group width or
     * more). The left bound wins, because the right bound is checked only when the left edge did
     * not move the group.
     */
    public static void clampGroupX(Group group, float minX, float maxX) {
        float groupMinX = group.getWidth(), groupMaxX = 0;
        Vector2 local = tempVector;

        for (Actor actor : group.getChildren()) {
            // Left edge of the child in group coordinates. Only a value below the running left
            // edge replaces it, and the child's x is what gets stored.
            actor.localToParentCoordinates(local.set(0, 0));
            if (local.x < groupMaxX)
                groupMaxX = actor.getX();

            actor.localToParentCoordinates(local.set(actor.getWidth(), 0));
            if (local.x > groupMinX)
                groupMinX = local.x;
        }

        // Converts the left extent to parent space. Example: a group at x 10 with a child at -30
        // and minX 0 has its left edge at -20, so the group moves right by 20 to x 30.
        group.localToParentCoordinates(local.set(groupMaxX, 0));

        if (local.x < minX) {
            float diff = minX - local.x;
            group.setX(group.getX() + diff);
        } else {

            // Reached only when the left edge already fits. A right edge beyond maxX moves the
            // group left by the overshoot.
            group.localToParentCoordinates(local.set(groupMinX, 0));
            if (local.x > maxX) {
                float diff = maxX - local.x;
                group.setX(group.getX() + diff);
            }
        }
    }

    /**
     * Places buttons evenly along a horizontal line by interpolating between a start and an end x,
     * and shrinks them if their combined width does not fit. -1 is a sentinel: offsetX -1 means no
     * extra shift, and rightX -1 means using the screen width within the layout margin and safe
     * insets. For y, -1 means 0 and 0 means the bottom safe inset. With edges set, the first and
     * last buttons sit at the ends; otherwise the row is inset at both ends by an eighth of a
     * step.
     */
    public static void distributeButtonRow(float offsetX, float rightX, float y, boolean edges, ExtendedButton... buttons) {
        Array<ExtendedButton> array = new Array<>(true, buttons.length);


        int i;
        int n = buttons.length;
        // Null entries are skipped, so callers can pass optional buttons. Each kept button is made
        // visible.
        for (i = 0; i < n; i++) {
            ExtendedButton actor = buttons[i];
            if (actor != null) {
                array.add(actor);
                actor.setVisible(true);
            }
        }
        // Nothing to place. Returning here also keeps peek() and first() below from working on an
        // empty array.
        if (array.size == 0) return;

        float shiftX = offsetX != -1 ? offsetX : 0;
        // endX is the left edge of the last button, so the row's right edge lands on rightX.
        float endX = rightX - array.peek().getWidth();

        // Half the amount by which the screen is wider than the layout. It centres the row within
        // the layout area.
        float margin = (SingletonAbstract.screenWidth - SingletonAbstract.layoutWidth) / 2.0f;
        float leftX;
        float edgeOffset;
        if (rightX == -1) {
            float width = SingletonAbstract.screenWidth - SingletonAbstract.safeInsetRight - margin;
            edgeOffset = edges ? edgeSpacing / 2 : 0;
            leftX = SingletonAbstract.safeInsetLeft + edgeOffset + margin;
            // Example with edges: screenWidth 1000, layoutWidth 800, zero insets, edgeSpacing 40
            // and a last button 100 wide give margin 100, leftX 120 and endX 780.
            endX = width - edgeOffset - array.peek().getWidth();
        } else {
            edgeOffset = 0;
            // With an explicit rightX, the row starts at x 0 and no edge spacing applies.
            leftX = 0;
        }
        float maxWidth = endX - leftX;
        // Maps the y sentinels: -1 places the row at 0, and 0 lifts it above the bottom safe
        // inset. Any other value is used as given.
        if (y == -1) {
            y = 0;
        } else if (y == 0) {
            y = SingletonAbstract.safeInsetBottom;
        }

        // adjust start and end coordinates
        Vector2 start = new Vector2(leftX, y);
        Vector2 end = new Vector2(endX, y);


        Vector2 local = new Vector2();

        // Half a unit counts as the gap between neighbouring buttons.
        float x = SingletonAbstract.unit / 2;
        // buttonsWidth is the sum of max widths plus gaps, minus the last button's width, matching
        // maxWidth, which also leaves the last button out. Three buttons of max width 100 with x
        // 20 give 360 - 100 - 20 = 240.
        float buttonsWidth = -array.peek().getWidth() - x;
        for (i = 0; i < array.size; i++)
            buttonsWidth += array.get(i).getMaxWidth() + x;
        float scale;
        //scale buttons down
        if (buttonsWidth > maxWidth) {
            // Example: maxWidth 200 against 240 gives a scale of about 0.83. Start and end then
            // move outward by half the width each end button loses, about 8.3 for a 100-wide
            // button.
            scale = maxWidth / buttonsWidth;
            float xx = array.first().getWidth();
            start.x -= ((xx - xx * scale) / 2f);
            xx = array.peek().getWidth();
            end.x += ((xx - xx * scale) / 2f);

        } else {
            scale = 1;
        }
        // now update every actor's position

        float interval, origin;
        n = array.size;
        // interval is the number of steps between start and end, and origin is the slot offset of
        // the first button. Button i sits at fraction (i + origin) / interval.
        if (edges) {
            interval = n - 1; // divide the coordinates into parts

            origin = 0; // start offset
            // A single edge-mode button gets fraction 1 and is placed at the end point.
            if (n == 1) {
                origin = 1; // start offset
                interval = n;
            }
        } else {
            // The inset is symmetric. For 3 buttons the fractions are 0.125/2.25, 1.125/2.25 and
            // 2.125/2.25, about 0.06, 0.5 and 0.94. A single button lands at 0.5, the centre.
            interval = n - .75f; // divide the coordinates into parts

            origin = .125f; // start offset
        }

        float step = 1f / interval; // step per item
        for (i = 0; i < array.size; i++) {
            ExtendedButton actor = array.get(i);
            local.set(start); // get coordinates along vector
            local.lerp(end, (i + origin) * step);
            actor.setPosition(local.x, local.y);
            // The fit factor multiplies the button's current scale rather than replacing it.
            actor.setButtonScale(actor.getButtonScale() * scale);
        }

        // Keeps the first and last buttons between the edge offset and the row's right end. The
        // cast throws at runtime if an ExtendedButton is not a Group.
        clampGroupX((Group) array.first(), edgeOffset, end.x + array.peek().getWidth());
        clampGroupX((Group) array.peek(), edgeOffset, end.x + array.peek().getWidth());

        // shift the whole row by the given offset
        for (i = 0; i < array.size; i++) {
            ExtendedButton actor = array.get(i);
            actor.setX(actor.getX() + shiftX);
        }
    }

    /**
     * Inset row without extra shift, with its last button ending at rightX.
     */
    public static void distributeButtons(float rightX, float y, ExtendedButton... buttons) {
        distributeButtonRow(-1, rightX, y, false, buttons);
    }

    /**
     * Edge-to-edge row across the screen, resting on the bottom safe inset.
     */
    public static void distributeButtonsEdges(ExtendedButton... buttons) {
        distributeButtonRow(-1, -1, 0, true, buttons);
    }

    public static void distributeButtons(float offsetX, float rightX, float y, ExtendedButton... buttons) {
        distributeButtonRow(offsetX, rightX, y, false, buttons);
    }

    /**
     * Edge-to-edge row across the screen at y, using the same y sentinels as distributeButtonRow.
     */
    public static void distributeButtonsEdges(float y, ExtendedButton... buttons) {
        distributeButtonRow(-1, -1, y, true, buttons);
    }

    /**
     * Stacks actors into a column between bottomY and topY, with the first actor at the bottom,
     * and scales them down when their total height exceeds the room. Each non-null actor gets the
     * visible flag, and nulls are skipped. x is screenCenter/2 minus half the actor's width, so
     * passing a full width centres each actor within it.
     */
    public static <T extends Actor> void distributeButtonsVertical(float screenCenter, float topY, float bottomY, boolean visible, T... inputArray) {
        Array<Actor> array = new Array<>(true, inputArray.length);

        int n = inputArray.length;
        for (int i = 0; i < n; i++) {
            T actor = inputArray[i];
            if (actor != null) {
                array.add(actor);
                actor.setVisible(visible);
            }
        }
        if (array.size == 0) return;

        float allHeight = 0;
        for (Actor a : array)
            allHeight += a.getHeight();
        // The room excludes half the top actor's height. Example: topY 1000, bottomY 100 and a
        // 100-tall top actor give 850, so five 200-tall actors (1000 in total) scale by 0.85.
        float maxHeight = topY - bottomY - array.peek().getHeight() / 2;

        float scale;
        if (allHeight > maxHeight) {
            scale = maxHeight / allHeight;
        } else {
            scale = 1;
        }
        Vector2 start = new Vector2(0, bottomY);
        // The end point puts the top actor's scaled height just below topY.
        Vector2 end = new Vector2(0, topY - array.peek().getHeight() * scale);

        Vector2 local = new Vector2();
        float origin = 0;
        float interval = array.size - 1; // divide the coordinates into parts


        float step = 1 / interval; // step per item
        for (int i = 0; i < array.size; i++) {
            Actor actor = array.get(i);
            // Half the height lost to scaling, which is subtracted from y below.
            float h = (actor.getHeight() - actor.getHeight() * scale) / 2f;
            local.set(start); // get coordinates along vector
            local.lerp(end, (i + origin) * step);
            actor.setPosition(screenCenter / 2f - actor.getWidth() / 2f, local.y - h);
            // ExtendedButton keeps its own button scale, while other actors use the scene2d scale.
            // Both multiply the current value.
            if (actor instanceof ExtendedButton)
                ((ExtendedButton) actor).setButtonScale(((ExtendedButton) actor).getButtonScale() * scale);
            else
                actor.setScale(actor.getScaleX() * scale);
        }
    }

    public static float getBottomButtonSize() {
        return bottomButtonSize;
    }

    /**
     * Listener for an actor inside a scroll pane. Returning true from touchDown claims the touch
     * so that drags reach touchDragged, which calls cancel on the pane to stop its scrolling while
     * this actor is dragged.
     */
    public static InputListener getScrollpaneStopListener(final ScrollPane scrollPane) {
        return new InputListener() {

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                scrollPane.cancel();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        };
    }

    /**
     * Stacks actors top-down into a group of the given width, with the first actor highest and
     * each one using its height plus gapY. The height is 2 units plus all actor heights and gaps,
     * raised to at least settingsHeight, plus bottomButtonSize when isBottomButton is set; the
     * leftover space stays at the bottom. Example: unit 20, two 50-tall actors and gap 10 give
     * 160, with the actors at y 100 and 40.
     */
    public Group actorsToTable(Array<Actor> actors, float actorOffsetX, float gapY, float width, float settingsHeight, boolean isBottomButton) {
        float finalHeight = SingletonAbstract.unit * 2;
        for (Actor actor : actors) {
            finalHeight += (actor.getHeight() + gapY);
        }

        if (finalHeight < settingsHeight)
            finalHeight = settingsHeight;

        if (isBottomButton) {
            finalHeight += bottomButtonSize;
        }

        Group group = new Group();
        group.setBounds(0, 0, width, finalHeight);
        // Children are drawn without a transform matrix, so the group itself cannot be rotated or
        // scaled.
        group.setTransform(false);

        float heightCounter = finalHeight;
        for (Actor actor : actors) {
            heightCounter -= (actor.getHeight() + gapY);

            // The offset adds to the actor's existing x, so running this twice on the same actors
            // shifts them twice.
            actor.setPosition(actor.getX() + actorOffsetX, heightCounter);
            group.addActor(actor);
        }

        return group;
    }

    public final Actor[] buildButtonGroup(float maxFinalHeight, Array<Actor> actors) {
        // The bottom area is the bottom button row plus the bottom safe inset. The pane gets no
        // black background and the table no extra bottom room.
        return buildButtonGroup(maxFinalHeight, bottomButtonSize + SingletonAbstract.safeInsetBottom, actors, false, false);
    }

    /**
     * Stacks the given groups upward from y 0 in one table sized to the widest group and the total
     * height, then wraps it in a pane of width by height with fading scrollbars.
     */
    public final ScrollPane buildColorSelectBox(float width, float height, Group... actors) {
        Group table = new Group();


        float height2 = 0;
        float width2 = 0;
        for (Group actor : actors) {
            actor.setPosition(0, height2);
            table.addActor(actor);
            height2 += actor.getHeight();

            if (actor.getWidth() > width2) {
                width2 = actor.getWidth();
            }
        }

        table.setBounds(0, 0, width2, height2);

        BaseDrawable backgroundImage = new TextureRegionDrawable(singleton.getAssets().getRegion("button_sand"));

        // Stick the table in a ScrollPane
        ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
        // The knob uses the sand button image, at least one scaled unit in each direction.
        backgroundImage.setMinWidth(SingletonAbstract.unitScaled);
        backgroundImage.setMinHeight(SingletonAbstract.unitScaled);
        scrollStyle.vScrollKnob = backgroundImage;

        ScrollPane scrollPane = new ScrollPane(table, scrollStyle);
        scrollPane.setBounds(0, 0, width, height);
        // An axis is disabled when the pane is larger than the content along it, since there is
        // nothing to scroll there.
        boolean scrollx = scrollPane.getWidth() > table.getWidth();
        boolean scrolly = scrollPane.getHeight() > table.getHeight();
        scrollPane.setScrollingDisabled(scrollx, scrolly);
        scrollPane.setVariableSizeKnobs(false);
        scrollPane.setFadeScrollBars(true);
        scrollPane.setScrollbarsOnTop(true);

        // With touch-focus cancelling off, cells keep receiving their touch events when the pane
        // starts scrolling, so a drag can still end in a colour selection.
        scrollPane.setCancelTouchFocus(false);
        scrollPane.setTouchable(Touchable.enabled);
        // Scrollbars fade out over 1 second after a 1 second delay.
        scrollPane.setupFadeScrollBars(1, 1);
        return scrollPane;
    }

    public final ScrollPane buildColorSelectBoxWithMaxWidth(float maxWidth, float height, Group... actors) {

        ScrollPane pane = buildColorSelectBox(maxWidth, height, actors);
        return pane;
    }

    /**
     * Derives the rows and cell size from a total width. Example: 10 colours, 4 columns and width
     * 200 give ceil(2.5) = 3 rows of 50-wide cells.
     */
    public final Group buildColorSelectGroup(Array<Color> colorArray, float cellSizeW, int columns, Callable<Boolean> changeColorListener) {
        int rows = MathUtils.ceil(colorArray.size / (float) columns);
        return buildColorSelectGroup(colorArray, cellSizeW / columns, columns, rows, changeColorListener);
    }

    /**
     * Lays colour cells row by row from the top left, wrapping after columns cells. Each cell is a
     * tinted white image; on touch-up it records its colour in selectedColor and then calls
     * changeColorListener.
     */
    public final Group buildColorSelectGroup(Array<Color> colorArray, float cellSize, int columns, int rows, Callable<Boolean> changeColorListener) {
        Group table = new Group();
        table.setBounds(0, 0, columns * cellSize, rows * cellSize);


        int posX = 0;
        int h = 1;

        for (Color color : colorArray) {
            Image image = new Image(singleton.getAssets().getRegion("white"));
            // Row h counts from the top, so with 3 rows of 50 the first row is at y 100. Each cell
            // is one unit smaller than its slot, which leaves a gap between cells.
            image.setBounds(posX * cellSize, table.getHeight() - h * cellSize, cellSize - 1, cellSize - 1);
            image.setColor(color);
            image.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    try {
                        selectedColor = Color.rgba8888(color);
                        changeColorListener.call();
                    } catch (Exception e) {
                        SingletonAbstract.errorMessage("touchUpCall: " + e);
                    }

                }
            });


            table.addActor(image);
            posX++;
            if (posX >= columns) {
                posX = 0;
                h++;
            }
        }
        return table;
    }

    /**
     * Builds a scroll pane in vertical
     *
     * @param actor          the actor that needs to be scrolled
     * @param bottomY        bottom position of scroll area
     * @param height         of the scroll pane
     * @param blackBackGround if to paint background in black
     * @return scroll pane
     */
    public ScrollPane buildScrollPane(Actor actor, float bottomY, float height, boolean blackBackGround) {
        // x and width come from the shared scrollBounds.
        return buildScrollPane(actor, scrollBounds.x, bottomY, scrollBounds.width, height, blackBackGround);
    }

    /**
     * Builds a non-touchable group that covers bottomBoxHeight up to maxFinalHeight across the
     * safe width, with one background strip straddling its top edge and one at its bottom. Outside
     * FORKIDS the strips are 1.5 units high and the bottom one is centred on the edge; both pulse
     * between alpha 1 and 0.8 every 1.6 seconds, with the bottom one 0.3 seconds behind. In
     * FORKIDS the strips are one unit high, half a unit narrower and static, and the bottom one
     * sits on the edge.
     */
    public final Group createBorderLayer(float maxFinalHeight, float bottomBoxHeight) {
        float height = maxFinalHeight - bottomBoxHeight;


        float width = SingletonAbstract.safeWidth;
        float thinPicHeight = SingletonAbstract.unit * 1.5f;
        float v = thinPicHeight / 2;
        // Both strips start at the default size and are resized below, once the FORKIDS values are
        // chosen.
        Image topImage = createBackgroundImage(width, thinPicHeight);
        Image bottomImage = createBackgroundImage(width, thinPicHeight);
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
            thinPicHeight = SingletonAbstract.unit;
            width = SingletonAbstract.safeWidth - (thinPicHeight / 2);
            v = 0;
        }
        topImage.setSize(width, thinPicHeight);
        topImage.setPosition(SingletonAbstract.safeWidth / 2 - topImage.getWidth() / 2, height - topImage.getHeight() / 2);
        bottomImage.setSize(width, thinPicHeight);
        bottomImage.setPosition(topImage.getX(), -v);

        Group group = new Group();
        group.setTransform(false);
        group.setBounds(SingletonAbstract.safeInsetLeft, bottomBoxHeight, SingletonAbstract.safeWidth, height);
        group.setName("BORDERLAYER");
        // Disabled touch means the strips never intercept input.
        group.setTouchable(Touchable.disabled);

        group.addActor(topImage);
        group.addActor(bottomImage);
        if (SingletonAbstract.gameVersion != SingletonAbstract.GameVersions.FORKIDS) {
            topImage.addAction(Actions.forever(Actions.sequence(
                    Actions.alpha(0.8f, 0.8f, Interpolation.sineOut),
                    Actions.alpha(1f, 0.8f, Interpolation.sineOut)
            )));
            bottomImage.addAction(Actions.sequence(Actions.delay(0.3f), Actions.forever(Actions.sequence(
                    Actions.alpha(0.8f, 0.8f, Interpolation.sineOut),
                    Actions.alpha(1f, 0.8f, Interpolation.sineOut)
            ))));
        }
        return group;
    }

    public final ExtendedButtonImage createImageButton(final String imageName) {
        return createImageButton(imageName, bottomButtonSize, null);
    }

    /**
     * Uses the empty nothing region as background instead of button_clear, and has no callback.
     */
    public final ExtendedButtonImage createImageButtonSimple(final String imageName, float buttonSize) {
        SingletonAbstract singleton = this.singleton;
        return createImageButton(singleton.getAssets().getRegion(imageName), singleton.getAssets().getRegion("nothing"), buttonSize, null);
    }

    public final ExtendedButtonLabel createLabelButton(String key) {
        return createLabelButton(key, bottomButtonSize, null);
    }

    public final ExtendedButtonLabel createLabelButtonFontscale(String key, float fontScale, Callable<Boolean> callback) {
        // Label button at the bottom button size with the standard style, the given maximum font
        // scale, no right padding and the clear background.
        return createLabelButton(key, bottomButtonSize, fontScale, 0, singleton.getFonts().getStandardTextStyle(), singleton.getAssets().getRegion("button_clear"), callback);
    }

    public final ExtendedLabel createStandardHeadline(String key, boolean center) {
        return createStandardHeadline(key, 1, 0, center);
    }

    public final ExtendedLabel createStandardText(String key, float fontScale, float padding) {
        return createStandardText(key, textBounds.width - padding, fontScale, padding, false);
    }

    public Group createTextForButton(String text, float helpButtonOffset, boolean isTextBold, boolean headline, boolean longText) {
        return createTextForButton(text, helpButtonOffset, 1, isTextBold, headline, longText);
    }

    public Group createTextGroup(String textFromLocal, boolean withComment, boolean moreFontscale) {
        // Headline text group across the textBounds width at scale 1, with no x padding and
        // comment scale 1. withComment fills the two_thirds switch and moreFontscale the longText
        // switch.
        return createTextGroup(textFromLocal, ButtonsAbstract.textBounds.width, 1, 0, false, withComment, moreFontscale, 1);
    }

    public Group createTextGroupWithClearText(String textFromLocal, float mainFontscale, boolean withComment, boolean moreFontscale) {
        // Same layout as createTextGroup, but the main line is clear text at mainFontscale.
        return createTextGroup(textFromLocal, ButtonsAbstract.textBounds.width, mainFontscale, 0, true, withComment, moreFontscale, 1);
    }

    /**
     * Builds a bold headline group from text, with option buttons below it: one per '#'-separated
     * entry in toogle, each an empty-image button with its label to the right. Options are laid
     * out in rows that wrap when the next slot would pass the headline group's width. Each
     * button's callable gets its index and the shared button array.
     */
    public final Group createToogleButton(String text, String toogle, float width) {

        Group textGroup = createTextForButton(text, 0, true, true, false);
        String[] strings = toogle.split("#");
        // Centres the comment line if the text group has one.
        ExtendedLabel labelGroup = (ExtendedLabel) textGroup.findActor("comment");
        if (labelGroup != null) {
            labelGroup.setAlignment(Align.center);

        }

        float finalWidth = textGroup.getWidth();
        float offsetY = 1;
        float offsetX = 0;
        float max = 0;
        int rows = 1;
        ExtendedButtonImage[] toggleButtons = new ExtendedButtonImage[strings.length];


        for (int i = 0; i < strings.length; i++) {
            // The array is passed before it is filled, but it is one shared object, so the
            // callable sees every button once the loop ends.
            ExtendedButtonImage actor = toggleButtons[i] = createImageButton("nothing", width, new ChoiceParentalCallable(i, 0, toggleButtons));
            actor.setWidth(actor.getWidth() + (SingletonAbstract.unit / 4f));
            actor.setName("toogle" + i);
            float scaleNormal = singleton.getFonts().getClearFontScale();
            ExtendedLabel buttonLabel = new ExtendedLabel(strings[i], singleton.getFonts().getClearTextStyle(), scaleNormal, false);
            buttonLabel.setAlignment(Align.left);
            buttonLabel.setColor(singleton.getAssets().getTextColor());
            buttonLabel.setTouchable(Touchable.disabled);
            // The label sits to the right of the button, vertically centred on it. The button then
            // grows to the label's height if the label is taller.
            buttonLabel.setPosition(toggleButtons[i].getWidth(), (toggleButtons[i].getHeight() / 2) - (buttonLabel.getHeight() / 2));
            toggleButtons[i].addActor(buttonLabel);

            float newX = toggleButtons[i].getWidth() + buttonLabel.getWidth();

            if (newX > max) {
                max = newX;
            }

            toggleButtons[i].setHeight(Math.max(toggleButtons[i].getHeight(), buttonLabel.getHeight()));
        }

        Group group = new Group();
        group.setTransform(false);
        group.addActor(textGroup);

        // Each slot is the widest button-and-label pair plus half a unit, so all options share one
        // column width.
        float step = SingletonAbstract.unit / 2f + max;
        for (int i = 0; i < strings.length; i++) {
            // Wraps to a new row. offsetY is only a row counter here and becomes a real y in the
            // final loop.
            if (offsetX + max > finalWidth) {
                offsetX = 0;
                offsetY++;
                rows++;
            }
            toggleButtons[i].setPosition(offsetX, offsetY);
            group.addActor(toggleButtons[i]);
            offsetX += step;

        }

        float h = textGroup.getHeight();
        // Every row is taken as tall as the first button.
        h += ((toggleButtons[0].getHeight()) * rows);
        group.setSize(finalWidth, h);

        textGroup.setPosition(0, h - textGroup.getHeight());
        // offsetY holds the row number until here
        for (int i = 0; i < strings.length; i++) {
            // Turns the row number into a y below the text group. Example: a 40-tall text group,
            // 30-tall buttons and two rows give height 100, with the text at y 60, row 1 at y 30
            // and row 2 at y 0.
            toggleButtons[i].setY(textGroup.getY() - (toggleButtons[i].getHeight() * toggleButtons[i].getY()));
        }
        return group;
    }

    /**
     * Stretches a nine-patch to the given size: border in FORKIDS, slider_background otherwise.
     */
    public final ExtendedImage createBackgroundImage(float width, float height) {

        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
            return new ExtendedImage(singleton.getAssets().getNinePatch("border", width, height));
        } else
            return new ExtendedImage(singleton.getAssets().getNinePatch("slider_background", width, height));
    }

    public ExtendedButtonImage getButtonScreenshot(float size) {
        // Goes through the singleton's button factory and uses a callable with code 1 instead of
        // the shared one.
        return singleton.getButtons().createImageButton("button_screenshot", size, new ButtonPurchaseCallable(this, 1));
    }

    public ExtendedButton getInAppPurchasesButton() {
        float buttonSize = getBottomButtonSize();
        // The listed versions get the button_buy image button, and any other version gets a label
        // button with the localised menu_inapppurchases text. Both use the instance callback.
        if (SingletonAbstract.gameVersion != SingletonAbstract.GameVersions.FORKIDS
                && SingletonAbstract.gameVersion != SingletonAbstract.GameVersions.CLASSIC
                && SingletonAbstract.gameVersion != SingletonAbstract.GameVersions.XMAS
                && SingletonAbstract.gameVersion != SingletonAbstract.GameVersions.SHUFFLE
                && SingletonAbstract.gameVersion != SingletonAbstract.GameVersions.HALLOWEEN
                && SingletonAbstract.gameVersion != SingletonAbstract.GameVersions.SPRINGTIME
                && SingletonAbstract.gameVersion != SingletonAbstract.GameVersions.UNDERTHESEA) {
            return singleton.getButtons().createLabelButton(singleton.getLocalString("menu_inapppurchases"), buttonSize, callback);
        }
        return singleton.getButtons().createImageButton("button_buy", buttonSize, callback);
    }

    public abstract ExtendedButton getHomeButton();

    /**
     * Half-unit strip at the textBounds width, placed 0.75 units below y 0 and half transparent.
     * In FORKIDS it is opaque, unblended and unit/1.25 tall.
     */
    public final ExtendedImage getSeperator() {
        ExtendedImage image;
        float width = textBounds.width;
        image = createBackgroundImage(width, SingletonAbstract.unit / 2);
        image.setBounds(0, -SingletonAbstract.unit / 2 - SingletonAbstract.unit / 4, width, SingletonAbstract.unit / 2);
        image.values.setBlend(true);
        image.getColor().a = 0.5f;
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS) {
            image.values.setBlend(false);
            image.getColor().a = 1f;
            image.setHeight(SingletonAbstract.unit / 1.25f);
        }
        image.setName("SEPERATOR");
        return image;
    }

    public final Actor[] buildButtonGroup(float maxFinalHeight, float bottomHeight, Array<Actor> actors, boolean visible, boolean addBottomButton) {
        Rectangle rect = ButtonsAbstract.textBounds;
        // x and width come from textBounds, and the height is what lies above bottomHeight.
        return buildButtonGroup(rect.x, bottomHeight, rect.width, maxFinalHeight - bottomHeight, actors, visible, addBottomButton);
    }

    /**
     * Builds a vertical-only scroll pane with a fixed-size scroll_button knob of at least 1.5 by
     * 4.5 units and scrollbars that stay visible. blackBackGround adds a black pane background.
     */
    public ScrollPane buildScrollPane(Actor actor, float x, float y, float width, float height, boolean blackBackGround) {
        BaseDrawable backgroundImage = new TextureRegionDrawable(singleton.getAssets().getRegion("scroll_button"));
        // Stick the table in a ScrollPane
        ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
        backgroundImage.setMinWidth(SingletonAbstract.unit * 1.5f);
        backgroundImage.setMinHeight(SingletonAbstract.unit * 4.5f);
        scrollStyle.vScrollKnob = backgroundImage;
        if (blackBackGround) {
            scrollStyle.background = new TextureRegionDrawable(singleton.getAssets().getRegion("black"));
        }

        ScrollPane scrollPane = new ScrollPane(actor, scrollStyle);

        scrollPane.setBounds(x, y, width, height);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setVariableSizeKnobs(false);
        scrollPane.setFadeScrollBars(false);

        // Children keep touch focus when the pane starts scrolling, so their listeners still see
        // touchUp.
        scrollPane.setCancelTouchFocus(false);
        scrollPane.setTouchable(Touchable.enabled);

        return scrollPane;
    }

    public final ExtendedButtonImage createImageButton(final String imageName, float buttonSize) {
        SingletonAbstract singleton = this.singleton;
        return createImageButton(singleton.getAssets().getRegion(imageName), singleton.getAssets().getRegion("button_clear"), buttonSize, null);
    }

    public final ExtendedButtonLabel createLabelButton(String key, float buttonSize) {
        return createLabelButton(key, buttonSize, null);
    }

    public final ExtendedButtonLabel createLabelButtonFontscale(String key, float fontScale, Label.LabelStyle style, Callable<Boolean> callback) {
        return createLabelButton(key, bottomButtonSize, fontScale, 0, style, singleton.getAssets().getRegion("button_clear"), callback);
    }

    public final ExtendedLabel createStandardHeadline(String key, float fontScale, float padding, boolean center) {
        return createStandardHeadline(key, textBounds.width - padding, fontScale, padding, center);
    }

    public final ExtendedLabel createStandardText(String key, float width, float fontScale, float padding, boolean center) {

        Label.LabelStyle style = singleton.getFonts().getClearTextStyle();
        float textSize = fontScale;
        // The key is shown as given, without lookup. The width is reduced by padding, and
        // fontScale multiplies the clear font scale. The name comment is how text groups find it.
        ExtendedLabel label = new ExtendedLabel(key, style, width - padding, 0, textSize * singleton.getFonts().getClearFontScale(), true, Align.left);
        label.setColor(singleton.getAssets().getTextColor());
        label.setAlignment(center ? Align.center : Align.left);
        label.setTouchable(Touchable.disabled);
        label.setName("comment");
        return label;
    }

    /**
     * Arguments map by position into createTextGroup: twoThirds becomes the font scale,
     * helpButtonOffset the x padding, longText the clear-text switch, headline the two_thirds
     * switch and isTextBold the longText switch. Afterwards the group is at least helpButtonOffset
     * tall, and the main label is moved to its top.
     */
    public Group createTextForButton(String text, float helpButtonOffset, float twoThirds, boolean isTextBold, boolean headline, boolean longText) {
        Group group = createTextGroup(text, twoThirds, helpButtonOffset, longText, headline, isTextBold, 1);
        ExtendedLabel label = (ExtendedLabel) group.findActor("label");

        ExtendedLabel comment = (ExtendedLabel) group.findActor("comment");
        float newGroupHeight = Math.max(helpButtonOffset, group.getHeight());
        if (headline) {
            // With headline, the height is the label plus the taller of the comment and the
            // offset.
            newGroupHeight = label.getHeight() + Math.max(helpButtonOffset, comment.getHeight());
        }
        group.setHeight(newGroupHeight);
        label.setPosition(0, newGroupHeight - label.getHeight());
        if (isTextBold) {
            label.setAlignment(Align.center);
        }
        if (helpButtonOffset > 0) {
            comment.setX(comment.getX() + helpButtonOffset);
            // A comment shorter than the offset is placed beside it. Example: offset 60 and a
            // 20-tall comment give y 30 - 8 = 22.
            if (comment.getHeight() < helpButtonOffset)
                comment.setY((helpButtonOffset / 2f) - (comment.getHeight() / 2.5f));

        }

        return group;
    }

    public Group createTextGroup(String text, float width, float fontScale, boolean withComment, boolean moreFontscale) {
        return createTextGroup(text, width, fontScale, 0, false, withComment, moreFontscale, 1);
    }

    public final ExtendedLabel createStandardHeadline(String key, float width, float fontScale, float padding, boolean center) {

        // The font size scales with the bottom button size. Example: bottomButtonSize 110,
        // fontScale 1 and unitRatio 1 give 50.
        float textSize = (bottomButtonSize / 2.2f) * fontScale * SingletonAbstract.unitRatio;
        Label.LabelStyle style = singleton.getFonts().getStandardTextStyle();
        // Unlike createStandardText, the key passes through getStringVersion with the style before
        // it is shown.
        String text = singleton.getStringVersion(key, style);
        ExtendedLabel label = new ExtendedLabel(text, style, width - padding, textSize, 1, false);
        label.setColor(singleton.getAssets().getHeadlineColor());
        label.setAlignment(center ? Align.center : Align.left);
        label.setName("label");
        label.setTouchable(Touchable.disabled);
        label.fitFontSize();
        return label;
    }

    public Group createTextGroup(String text, float fontScale, float xPadding, boolean clearText, boolean two_thirds, boolean longText, float commentFontScale) {
        return createTextGroup(text, textBounds.width, fontScale, xPadding, clearText, two_thirds, longText, commentFontScale);
    }

    /**
     * Builds the content table from actors, wraps it in a vertical scroll pane and returns that
     * pane followed by a border layer spanning bottomHeight to bottomHeight + height. In FORKIDS
     * and MINDSENSUS the pane is 1.5 units shorter, starts one unit above bottomHeight and leaves
     * half a unit free under the top. Example: height 500 and unit 20 give a 470-tall pane
     * starting at bottomHeight + 20.
     */
    public final Actor[] buildButtonGroup(float x, float bottomHeight, float width, float height, Array<Actor> actors, boolean visible, boolean addBottomButton) {
        float heightScroll;
        float yPosScroll;
        if (SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.MINDSENSUS) {
            float unit = SingletonAbstract.unit;
            heightScroll = height - 1.5f * unit;
            yPosScroll = height - heightScroll - unit / 2 + bottomHeight;
        } else {
            heightScroll = height;
            yPosScroll = bottomHeight;
        }

        // x becomes the actors' x offset, one unit the gap, and the band height the table's
        // minimum height.
        Group group = actorsToTable(actors, x, SingletonAbstract.unit, width, height, addBottomButton);
        // The visible flag is forwarded as the pane's black-background switch.
        ScrollPane pane = buildScrollPane(group, yPosScroll, heightScroll, visible);
        return new Actor[]{pane, createBorderLayer(bottomHeight + height, bottomHeight)};
    }

    public final ExtendedButtonImage createImageButton(final String imageName, Callable<Boolean> callback) {
        return createImageButton(imageName, bottomButtonSize, callback);
    }

    public ExtendedButtonLabel createLabelButton(final String key, float buttonSize, Callable<Boolean> callback) {
        return createLabelButton(key, buttonSize, singleton.getFonts().getStandardTextStyle(), callback);
    }

    public Group createTextGroup(String text, float width, float fontScale, float xPadding, boolean clearText, boolean two_thirds, boolean longText, float commentFontScale) {

        Group group = new Group();
        group.setTransform(false);
        // Only a single '#' splits the text into main line and comment. Example: 'Title#Sub' gives
        // both parts, 'A#B#C' becomes 'ABC', and 'Title' keeps an empty comment.
        String[] strings = text.split("#");
        if (strings.length != 2) {
            strings = new String[]{text.replace("#", ""), ""};
        }
        // With two_thirds the main label has no inset; otherwise it is inset by half a unit plus
        // xPadding.
        float xOff = two_thirds ? 0 : SingletonAbstract.unit / 2 + xPadding;
        Actor mainLabel;
        // longText is passed as the main label's centre flag. A clear-text label is renamed to
        // label, so callers find the main line under that name either way.
        if (clearText) {
            mainLabel = createStandardText(strings[0], width, fontScale, xOff, longText);
            mainLabel.setName("label");
        } else
            mainLabel = createStandardHeadline(strings[0], width, fontScale, xOff, longText);

        float secondaryX = xPadding > 0 ? SingletonAbstract.unit / 2 + xPadding : 0;
        Actor secondaryLabel = createStandardText(strings[1], width, commentFontScale, secondaryX, false);

        // An empty comment is hidden and sized to zero so it adds no height.
        if (strings[1].isEmpty()) {
            secondaryLabel.setVisible(false);
            secondaryLabel.setSize(0, 0);
        }

        float h = mainLabel.getHeight();
        h += secondaryLabel.getHeight();
        // The comment sits at y 0 with the main label directly above it. A centred (longText) main
        // label drops the x inset.
        mainLabel.setPosition(longText ? 0 : xOff, h - mainLabel.getHeight());
        secondaryLabel.setPosition(secondaryX - xPadding, 0);
        group.setSize(width, h);
        group.addActor(mainLabel);
        group.addActor(secondaryLabel);

        return group;
    }

    public final ExtendedButtonImage createImageButton(final float buttonSize, Callable<Boolean> callback) {
        SingletonAbstract singleton = this.singleton;
        // Button with the empty nothing image on the clear background.
        return createImageButton(singleton.getAssets().getRegion("nothing"), singleton.getAssets().getRegion("button_clear"), buttonSize, callback);
    }

    /**
     * Common path for label buttons: passes 0 for fontMaxScale and paddingRight, with the clear
     * background.
     */
    public final ExtendedButtonLabel createLabelButton(String key, float buttonSize, Label.LabelStyle style, Callable<Boolean> callback) {
        return createLabelButton(key, buttonSize, 0, 0, style, singleton.getAssets().getRegion("button_clear"), callback);
    }

    /**
     * Overridable path that loads the named region and pairs it with the clear background.
     */
    public ExtendedButtonImage createImageButton(final String imageName, float buttonSize, Callable<Boolean> callback) {
        SingletonAbstract singleton = this.singleton;
        return createImageButton(singleton.getAssets().getRegion(imageName), singleton.getAssets().getRegion("button_clear"), buttonSize, callback);
    }

    public final ExtendedButtonLabel createLabelButton(String key, Callable<Boolean> callback) {
        return createLabelButton(key, bottomButtonSize, callback);
    }

    public final ExtendedButtonImage createImageButton(TextureAtlas.AtlasRegion imageSrc, TextureAtlas.AtlasRegion backgroundImage, float buttonSize, Callable<Boolean> callback) {
        return new ExtendedButtonImage(imageSrc, backgroundImage, buttonSize, callback);
    }

    public ExtendedButtonLabel createLabelButton(String key, float buttonSize, float fontMaxScale, float paddingRight, Label.LabelStyle sourceStyle, TextureAtlas.AtlasRegion backgroundImage, Callable<Boolean> callback) {

        return new ExtendedButtonLabel(key, buttonSize, fontMaxScale, paddingRight, sourceStyle, backgroundImage, callback);
    }
}
