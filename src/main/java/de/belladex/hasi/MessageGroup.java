package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * One message box on the message stage: a full-screen dimmer and the panel with frame, title,
 * message, close button and the buttons added by addButton. MessageStageAbstract lays the panel
 * out for each message. The message stage's initGraphics supplies the version's frame (border),
 * the band behind the title (headlineBackground) and the corners; frame and underline are the
 * same actors under the names the layout uses, and headlineLabel is titleLabel.
 */
public class MessageGroup extends Group {
    public final SingletonAbstract singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
    public final Group panel = new Group();
    public final Image dimmer;
    public ExtendedLabel titleLabel, headlineLabel;
    public final ExtendedLabel messageLabel;
    public ExtendedButtonLabel closeButton;
    public ExtendedImage border, frame;
    public Image headlineBackground, underline, cornerTopLeft, cornerBottomRight;
    public float textScale = 1;

    public MessageGroup(Label.LabelStyle style, float maxWidth, float maxGlyphScale) {
        setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        // Only the children take touches, so an open message without dimmer leaves the rest of the
        // screen usable.
        setTouchable(Touchable.childrenOnly);
        dimmer = new Image(singleton.getAssets().getRegion("black"));
        dimmer.setBounds(0, 0, getWidth(), getHeight());

        titleLabel = headlineLabel = new ExtendedLabel("XXX", style, maxWidth, 0, maxGlyphScale, false, Align.center);
        titleLabel.setColor(singleton.getAssets().getHeadlineColor());
        titleLabel.setTouchable(Touchable.disabled);
        float margin = SingletonAbstract.unitScaled * 2;
        messageLabel = new ExtendedLabel("", singleton.getFonts().getClearTextStyle(), maxWidth - 2 * margin, singleton.getFonts().getClearFontScale());
        messageLabel.setColor(singleton.getAssets().getTextColor());
        messageLabel.setTouchable(Touchable.disabled);
        messageLabel.setX(margin);
        createCloseButton(ButtonsAbstract.bottomButtonSize / 2);

        singleton.getMessageBox().initGraphics(this, maxWidth, style);
        // initGraphics may replace the headline label.
        titleLabel = headlineLabel;
        frame = border;
        underline = headlineBackground;

        panel.setBounds((getWidth() - maxWidth) / 2, 0, maxWidth, SingletonAbstract.unit * 6);
        panel.setTouchable(Touchable.enabled);
        panel.addActor(frame);
        if (cornerTopLeft != null) panel.addActor(cornerTopLeft);
        if (cornerBottomRight != null) panel.addActor(cornerBottomRight);
        panel.addActor(underline);
        panel.addActor(titleLabel);
        panel.addActor(messageLabel);
        panel.addActor(closeButton);
        addActor(dimmer);
        addActor(panel);
    }

    /**
     * Without a runnable the parameter goes to the current screen's messageReceiver; with one, the
     * runnable runs and the message closes.
     */
    public ExtendedButtonLabel addButton(String text, String parameter, Runnable runnable) {
        ExtendedButtonLabel button = singleton.getButtons().createLabelButton(text,
                runnable == null ? new ButtonCallable(0, this, parameter) : new ButtonCallable(1, this, runnable));
        panel.addActor(button);
        return button;
    }

    /**
     * Called while the message is built (by initGraphics); the constructor then adds the last one
     * created to the panel.
     */
    public void createCloseButton(float size) {
        createCloseButton(size, null);
    }

    public void createCloseButton(Label.LabelStyle style) {
        createCloseButton(ButtonsAbstract.bottomButtonSize / 2, style);
    }

    private void createCloseButton(float size, Label.LabelStyle style) {
        closeButton = new ExtendedButtonLabel("X", size, 0, 0, style, null, new MenuCallable(this, 1));
        closeButton.setVisible(false);
    }

    /**
     * Fades out and leaves the stage; pending delayed actions of this message are dropped.
     */
    public void hide() {
        clearActions();
        setTouchable(Touchable.disabled);
        addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.removeActor()));
    }
}
