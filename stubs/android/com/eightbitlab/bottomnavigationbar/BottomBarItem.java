// Stand-in for the eightbitlab BottomNavigationBar library's BottomBarItem, which no registry here
// serves: one tab's icon, with only what this app calls.
package com.eightbitlab.bottomnavigationbar;

public class BottomBarItem {
    final int iconResId;

    public BottomBarItem(int iconResId) {
        this.iconResId = iconResId;
    }
}
