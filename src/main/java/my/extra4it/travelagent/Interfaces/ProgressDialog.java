/*
 * Declares two no-argument callbacks, one to open and one to close a progress display.
 */
package my.extra4it.travelagent.Interfaces;

public interface ProgressDialog {

    void onOpenProgress();
    void onCloseProgress();
}
