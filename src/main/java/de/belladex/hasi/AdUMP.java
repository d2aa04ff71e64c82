package de.belladex.hasi;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Consent state shared by the platforms. umpStatus is written by the consent callbacks and read by
 * the consent screen on the render thread.
 */
public abstract class AdUMP {
    public volatile AdHandler.UMPStatus umpStatus = AdHandler.UMPStatus.NOTSET;

    public final AtomicBoolean consentInfoUpdated = new AtomicBoolean(false);

    public AdHandler.UMPStatus getStatus() {
        return umpStatus;
    }

    /**
     * Reads one bit of an IABTCF string, where index 1 is the first character: "0101" has bits 2
     * and 4 set. A string too short for the index counts as not set.
     */
    public static boolean hasAttribute(int index, String tcfBits) {
        return tcfBits.length() >= index && tcfBits.charAt(index - 1) == '1';
    }
}
