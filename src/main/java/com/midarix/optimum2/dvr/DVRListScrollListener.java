package com.midarix.optimum2.dvr;

/**
 * This interface is used in DVRListScrollView to create interaction between
 * parent and child
 *
 */

public interface DVRListScrollListener {
    // Method called when DVRListScrollView scrolls
    public void onScrollChanged(DVRListScrollView l, int x, int y, int oldx,
                                int oldy);
}
