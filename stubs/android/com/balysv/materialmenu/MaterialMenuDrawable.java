// Stand-in for the material-menu library's MaterialMenuDrawable, which no registry here serves:
// only the IconState enum, the one part of it this app calls.
package com.balysv.materialmenu;

public final class MaterialMenuDrawable {

    /**
     * The shapes MaterialMenuView can show.
     */
    public enum IconState {
        /**
         * The library also has X and CHECK.
         */
        BURGER, ARROW
    }

    private MaterialMenuDrawable() {
    }
}
