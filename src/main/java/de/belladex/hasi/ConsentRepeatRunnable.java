package de.belladex.hasi;

/**
 * "Start anyway" countdown. Type 0 runs once a second and shows the seconds left after the start
 * text (repeatCount down to 1). Type 1 runs at the end and starts play, also when the message's
 * OK closed it meanwhile.
 */
public final class ConsentRepeatRunnable implements Runnable {
    public final ScreenConsentAbstract screen;
    public final MessageGroup messageBox;
    public final String startText;
    public final int type;
    /**
     * Ticks run so far; one instance runs for every tick of the repeat.
     */
    public int ticks;

    public ConsentRepeatRunnable(ScreenConsentAbstract screen, MessageGroup messageBox, String startText, int type) {
        this.screen = screen;
        this.messageBox = messageBox;
        this.startText = startText;
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                messageBox.messageLabel.setText(startText + " " + (screen.repeatCount - ticks));
                ticks++;
                break;
            default:
                screen.singleton.getMessageBox().hide(messageBox);
                screen.startGame();
        }
    }
}
