/*
 * Maps a game's id and version between JSON and Java, with Gson filling the fields through their
 * serialized keys.
 */
package com.velvonex.common.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Holds game_id and game_version as strings. Each stays null when absent.
 */
public class GameBean {

    /**
     * Renaming a field keeps the JSON form, but changing an annotation key changes it.
     */
    @SerializedName("game_version")
    private String gameVersion;
    @SerializedName("game_id")
    private String gameId;

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public String getGameId() {
        return gameId;
    }
}
