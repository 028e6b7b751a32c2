package com.velvonex.junhaisdkapi.listener;

/**
 * 游戏退出监听
 * 如果有退出弹窗，则弹出退出弹窗，根据游戏通过玩家选择来进行游戏退出
 * 一般游戏都会自带退出弹窗，那么可回调onNotExitDialog(), 进行游戏退出
 */
public interface ExitCallBackLister {

    /**
     * 退出dialog 确认点击
     */
    void onExitDialogSuccess();

    /**
     * 退出dialog 取消点击
     */
    void onExitDialogCancel();

    /**
     * 无弹出退出dialog,直接退出游戏
     */
    void onNotExitDialog();
}
