package de.belladex.hasi;

/**
 * Type 0 checks the consent status again. Type 1 (after "E_AGAIN") opens the consent form again
 * first, then waits for its result.
 */
public final class ConsentFlowRunnable implements Runnable {
    public final ScreenConsentAbstract screen;
    public final int type;

    public ConsentFlowRunnable(ScreenConsentAbstract screen, int type) {
        this.screen = screen;
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                screen.continueAfterConsent();
                break;
            default:
                // showUMP sets the status to NOTSET first, so the check waits for the new result.
                screen.singleton.getAdHandler().showUMP();
                screen.continueAfterConsent();
        }
    }
}
