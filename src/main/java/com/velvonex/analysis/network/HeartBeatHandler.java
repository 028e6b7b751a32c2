/*
 * Replaces any running heartbeat loop with a new one, using static state shared by the control
 * methods and the thread. start() interrupts a live loop, clears the stop flag, stores the content
 * and launches a new thread. That thread sends a HeartbeatTask and then sleeps 300000 ms (five
 * minutes), until stop() sets the flag or an interrupt cuts the sleep short.
 */
package com.velvonex.analysis.network;

import com.velvonex.base.utils.Log;

public class HeartBeatHandler {

    private HeartBeatHandler() {
    }

    private static boolean stop = false;
    private static RequestContent requestContent;
    private static HeartbeatThread heartbeatThread;

    public static void start(RequestContent content) {
        if (heartbeatThread != null && heartbeatThread.isAlive()) {
            Log.d("heartbeatThread.interrupt.....");
            heartbeatThread.interrupt();
            heartbeatThread = null;
        }
        // The flag is reset only after the old thread is interrupted, so that thread ends through
        // its interrupt rather than through the flag.
        stop = false;
        requestContent = content;
        heartbeatThread = new HeartbeatThread();
        heartbeatThread.start();
    }

    public static void stop() {
        stop = true;
        if (heartbeatThread != null) {
            heartbeatThread.interrupt();
            heartbeatThread = null;
        }
    }

    private static class HeartbeatThread extends Thread {
        @Override
        public void run() {
            while (!stop) {
                Log.d("循环心跳包....");
                HeartbeatTask heartbeatTask = new HeartbeatTask(requestContent);
                heartbeatTask.execute();
                try {
                    Thread.sleep(300000);// 心跳包发送的间隔
                } catch (InterruptedException e) {
                    Log.e(e.toString());
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }
}
