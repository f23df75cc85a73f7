/*
 * Observer told a new keyboard height together with an orientation value.
 */
package com.cj.showshow;

public interface IKeyboardHeightObserver {
    void onKeyboardHeightChanged(int height, int orientation);
}
