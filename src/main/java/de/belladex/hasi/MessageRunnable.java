/*
 * Captures every argument of one message request so that the message can be shown later, when
 * run() is called, through the stage's createAndShowMessage.
 */
package de.belladex.hasi;

public final class MessageRunnable implements Runnable {
    public final float duration;
    public final String icon;
    public final MessageStageAbstract.ButtonStatus buttonStatus;
    public final String[] buttons;
    public final boolean closable;
    public final boolean modal;
    public final MessageStageAbstract stage;
    public final String text;
    public final float x;
    public final float y;

    public MessageRunnable(MessageStageAbstract stage, String text, float x, float y, MessageStageAbstract.ButtonStatus buttonStatus, String[] buttons, boolean closable, boolean modal, String icon, float duration) {
        this.stage = stage;
        this.text = text;
        this.x = x;
        this.y = y;
        this.buttonStatus = buttonStatus;
        this.buttons = buttons;
        this.closable = closable;
        this.modal = modal;
        this.icon = icon;
        this.duration = duration;
    }

    @Override
    public final void run() {
        // The captured values are passed in order, with -1 as the second argument and null for the
        // last two, so this runnable cannot set any of those three.
        this.stage.createAndShowMessage(this.text, -1.0f, this.x, this.y, this.buttonStatus, this.buttons, this.closable, this.modal, this.icon, this.duration, null, null);
    }
}
