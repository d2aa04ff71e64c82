// Stand-in for the legacy AdMob SDK's AdRequest (ad service; not served): an empty ad request.
package com.google.ads;

public class AdRequest {
    public enum ErrorCode { NO_FILL }
}
