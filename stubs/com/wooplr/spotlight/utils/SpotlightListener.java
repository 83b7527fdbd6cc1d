/* Small replacement for the Spotlight library (com.wooplr:Spotlight, not on Maven Central), written from the
 * callers: told the usage id when a spotlight is dismissed. */
package com.wooplr.spotlight.utils;

public interface SpotlightListener {
    void onUserClicked(String usageId);
}
