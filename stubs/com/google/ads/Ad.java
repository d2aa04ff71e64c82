// Stand-in for the legacy AdMob SDK's Ad (ad service; not served): what a listener is told about.
package com.google.ads;

public interface Ad {
}
