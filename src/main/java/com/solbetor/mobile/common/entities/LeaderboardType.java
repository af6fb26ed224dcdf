/*
 * Two leaderboard kinds, each storing a string equal to its own constant name.
 */
package com.solbetor.mobile.common.entities;

public enum LeaderboardType {
    POINTS("POINTS"),
    PRICE_REPORTS("PRICE_REPORTS");

    private String leaderboardType;

    LeaderboardType(String leaderboardType) {
        this.leaderboardType = leaderboardType;
    }
}
