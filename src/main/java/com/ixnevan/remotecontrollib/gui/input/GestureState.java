package com.ixnevan.remotecontrollib.gui.input;

// Gesture states of the touch listeners
enum GestureState
{
    /**
     * Shared by both listeners; their timer tasks also set it to NONE.
     */
    NONE,
    
    LEFT_CLICK_PENDING,
    LEFT_CLICK_PERFORMED,
    LEFT_DOUBLE_CLICK_PERFORMED,
    RIGHT_CLICK,
    
    DOUBLE_TAB,
    MARK,
    SCROLL,
    PINCH,
    MOVE,
    HOVER
}
