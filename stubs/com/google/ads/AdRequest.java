// Stand-in for the legacy AdMob SDK's AdRequest (ad service; not served): an empty ad request,
// and the error code of a failed load.
package com.google.ads;

public class AdRequest {
    public enum ErrorCode { NETWORK_ERROR }
}
