// Stand-in for the outside channel SDK's SdkInfo (not served).
package com.ijunhai.sdk.common.util;

/**
 * The channel SDK's ids; the game id is read from the manifest meta-data CHANNEL_SDK_GAME_ID
 * when the channel SDK is initialised.
 */
public class SdkInfo {

    private static final SdkInfo INSTANCE = new SdkInfo();
    private String gameId;

    public static SdkInfo getInstance() {
        return INSTANCE;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
