/*
 * Write-only payload fragment. Gson reads the fields directly and writes them as game_id,
 * game_name and game_ver, and by default leaves out any that are still null.
 */
package com.velvonex.plugin.jhlogin.commonbean.dotstatistics;

import com.google.gson.annotations.SerializedName;

/**
 * The game part of the click statistics upload.
 */
public class GamesBean {

    @SerializedName("game_id")
    private String gameId;
    @SerializedName("game_name")
    private String gameName;
    @SerializedName("game_ver")
    private String gameVer;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameVer(String gameVer) {
        this.gameVer = gameVer;
    }
}
