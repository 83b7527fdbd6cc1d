package com.dalvivex.hidephotovideo.widget.gesture;

/**
 * Holds the callback of GestureLockView.
 */
public class GestureListeners {

    /**
     * Events of a GestureLockView. A pattern is one character per node, '1' to '9' row by row.
     * Create mode calls onPatternStart, onPatternComplete and onPatternCleared; verify mode calls
     * onPatternEntered and then onPatternMatched or onPatternMismatched, and onPatternCleared.
     */
    public interface GestureLockCallback {

        /** A finger touched down on the pad (create mode). */
        default void onPatternStart() {
        }

        /** The finger lifted after linking at least one node (create mode). */
        default void onPatternComplete(String pattern) {
        }

        /** The drawn pattern was removed by clearPattern. */
        default void onPatternCleared() {
        }

        /** The finger lifted after linking at least one node (verify mode). */
        default void onPatternEntered(String pattern) {
        }

        /** The entered pattern equals the stored one (verify mode). */
        default void onPatternMatched() {
        }

        /** The entered pattern differs from the stored one (verify mode). */
        default void onPatternMismatched() {
        }
    }
}
