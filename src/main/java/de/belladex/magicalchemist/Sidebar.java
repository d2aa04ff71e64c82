package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.Emitter;
import de.belladex.hasi.ExtendedGroup;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.LayoutUtils;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;

/**
 * The list of the twelve forms beside the playfield, form 1 at the top, each with the points it
 * scores. Forms not reached yet show form 13, the unknown form. A tap on the score cycles what the
 * list shows (Prefs.pointsListStatus); a fusion lights up the entry of its form, and a new form
 * flies into the list as the big object.
 */
public class Sidebar extends Group {

    /**
     * What the list shows; changeObjectListStatus goes on to the next one.
     */
    public enum PointsListStatus {
        IMAGES_AND_POINTS, IMAGES, NOTHING
    }

    /**
     * One entry of the list; data is the size of its object.
     */
    public static class Item {
        public final AlchemistObject object;
        public final ExtendedLabel points;
        public final float data;

        public Item(AlchemistObject object, ExtendedLabel points, float data) {
            this.object = object;
            this.points = points;
            this.data = data;
        }
    }

    public static final int FORMS = 12;
    public static final int UNKNOWN_FORM = 13;

    public final Singleton singleton = Singleton.getInstance();
    public final ScreenGameBase screen;
    public final Group objectList;
    /**
     * Highlight bar behind the entry of the last fused form.
     */
    public final Group infoGroup;
    public final Array<AlchemistObject> sidebarObjects = new Array<>(FORMS);
    public final Item[] items = new Item[FORMS];
    public final float baseScale = 1f;
    public final float entryHeight;
    /**
     * Waiting time before the next highlight, set by setDelay.
     */
    public float delay;
    private final Vector2 tmp = new Vector2();

    public Sidebar(ScreenGameBase screen) {
        this.screen = screen;
        PositionsLevel.PosValueWithSize rect = singleton.getPositions().getSidebar();
        setBounds(rect.pos().x, rect.pos().y, rect.size().x, rect.size().y);
        setTransform(false);
        setTouchable(Touchable.disabled);

        entryHeight = getHeight() / FORMS;
        final float objectSize = entryHeight * 0.9f;

        infoGroup = new Group();
        infoGroup.setTransform(false);
        infoGroup.setSize(getWidth(), entryHeight);
        ExtendedImage bar = new ExtendedImage(singleton.getAssets().getRegion("white"));
        bar.setSize(getWidth(), entryHeight);
        bar.setColor(1, 1, 1, 0.25f);
        infoGroup.addActor(bar);
        infoGroup.setVisible(false);
        addActor(infoGroup);

        objectList = new Group();
        objectList.setTransform(false);
        objectList.setSize(getWidth(), getHeight());
        addActor(objectList);

        final int[] scores = singleton.getPlayfieldData().getAlchemistScores();
        final float labelX = objectSize + entryHeight * 0.1f;
        for (int i = 0; i < FORMS; i++) {
            AlchemistObject object = AlchemistObject.obtain(objectSize, objectSize, objectSize, AlchemistObject.Choices.LIST, UNKNOWN_FORM, -1, 0, 0);
            objectList.addActor(object);
            sidebarObjects.add(object);

            ExtendedLabel label = ExtendedLabel.fitSize(SingletonAbstract.formatStringNumber(scores[i]), singleton.getFonts().getScoreTextStyle(), getWidth() - labelX, entryHeight * 0.8f, false);
            label.setPosition(labelX, entryY(i) + (entryHeight - label.getHeight()) / 2f);
            label.setTouchable(Touchable.disabled);
            objectList.addActor(label);

            items[i] = new Item(object, label, objectSize);
        }
        showForms();
        applyStatus();
    }

    private float entryY(int index) {
        return getHeight() - (index + 1) * entryHeight;
    }

    /**
     * Shows each reached form, the unknown form for the others.
     */
    public final void showForms() {
        final int maxForm = singleton.getPlayfieldData().getMaxform();
        for (int i = 0; i < FORMS; i++) {
            AlchemistObject object = items[i].object;
            int form = i + 1 <= maxForm ? i + 1 : UNKNOWN_FORM;
            if (object.formIndex != form || !object.isVisible()) {
                object.formIndex = form;
                object.changeTexture();
                object.setScreenPosition(tmp.set(0, entryY(i) + (entryHeight - items[i].data) / 2f));
                object.setVisible(true);
            }
        }
    }

    public final void applyStatus() {
        objectList.setVisible(Prefs.pointsListStatus != PointsListStatus.NOTHING);
        for (Item item : items)
            item.points.setVisible(Prefs.pointsListStatus == PointsListStatus.IMAGES_AND_POINTS);
    }

    /**
     * Goes on to the next list status: images and points, images only, nothing.
     */
    public void changeObjectListStatus() {
        PointsListStatus[] statuses = PointsListStatus.values();
        Prefs.pointsListStatus = statuses[(Prefs.pointsListStatus.ordinal() + 1) % statuses.length];
        applyStatus();
    }

    public void setObjectAlpha(AlchemistObject object, float alpha) {
        object.setAlpha(alpha);
        for (Item item : items) {
            if (item.object == object)
                item.points.getColor().a = alpha;
        }
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }

    /**
     * Lights up the entry of the fused form. A new form is revealed in the list and, while the big
     * object is switched on (Prefs.boVisible), flies from the fused object into its entry.
     */
    public void highlightInfoObject(int form, AlchemistObject fused, boolean newForm) {
        final float wait = delay;
        delay = 0;
        if (form < 1 || form > FORMS) return;
        final Item item = items[form - 1];

        if (newForm) showForms();

        // highlight bar, list emitter and sound, only while the list can be seen
        if (isVisible() && objectList.isVisible()) {
            infoGroup.clearActions();
            infoGroup.setY(entryY(form - 1));
            infoGroup.getColor().a = 0;
            infoGroup.addAction(Actions.sequence(Actions.delay(wait), Actions.show(), Actions.fadeIn(0.2f), Actions.delay(1f), Actions.fadeOut(0.5f), Actions.hide()));

            LayerEmitter layerEmitter = screen.getLayerEmitter();
            int free = SingletonAbstract.getFreeActor(layerEmitter.listEmitters);
            if (free == -1) free = layerEmitter.addListEmitter();
            Emitter emitter = layerEmitter.listEmitters.get(free);
            Vector2 center = item.object.localToStageCoordinates(tmp.set(item.data / 2f, item.data / 2f));
            emitter.setPosition(center.x, center.y);
            emitter.addAction(Actions.sequence(Actions.delay(wait), ExtendedActions.actionStartEmitter(emitter)));
            singleton.getSounds().playListFusionSound(form);
        }

        BigObject bigObject = screen.getBigObject();
        if (newForm && singleton.getPrefs().boVisible && bigObject != null && isVisible()) {
            AlchemistObject bigForm = bigObject.objects.get(0);
            ExtendedGroup group = bigObject.groups.get(0);
            float groupSize = LayoutUtils.normalPosition(singleton).x;
            bigForm.formIndex = form;
            bigForm.changeTexture();
            bigForm.setScreenPosition(tmp.setZero());
            bigForm.setVisible(true);

            Vector2 start = fused.localToStageCoordinates(tmp.set(fused.size / 2f, fused.size / 2f));
            group.clearActions();
            group.setScale(1);
            group.setRotation(0);
            group.setOrigin(Align.center);
            group.setPosition(start.x - groupSize / 2f, start.y - groupSize / 2f);
            group.setVisible(true);

            Vector2 target = item.object.localToStageCoordinates(new Vector2(item.data / 2f, item.data / 2f)).sub(groupSize / 2f, groupSize / 2f);
            Vector2 middle = new Vector2(SingletonAbstract.screenWidth / 2f - groupSize / 2f, SingletonAbstract.screenHeight / 2f - groupSize / 2f);
            Vector2[] path = new Vector2[]{middle, new Vector2(target.x, middle.y), target};
            bigObject.animate(bigForm, group, path, item.data / groupSize);
        }
    }

    /**
     * Shows or hides the list as the playfield zooms (LayerScore decides how).
     */
    public void zoom(float duration) {
        showForms();
        Action[] actions = screen.getLayerScore().showOnSidebar(duration);
        if (actions[0] != null) addAction(actions[0]);
    }

    public void dispose() {
        singleton.getAssets().objectPool.freeAll(sidebarObjects);
        sidebarObjects.clear();
    }
}
