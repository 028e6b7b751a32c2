/*
 * The three exit outcomes are separate methods, so an implementer must handle each one.
 */
package com.velvonex.common.interfaces;

/**
 * The game's listener for exit: the channel's exit dialog was confirmed or cancelled, or there is
 * no dialog and the game exits by itself.
 */
public interface ExitCallBackLister {

    void onExitSuccess();

    void onExitCancel();

    void onNotExitDialog();
}
