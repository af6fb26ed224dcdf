package com.solbetor.mobile.common;

/**
 * A row of a leaderboard (top spotters, leaderboard members) as TopSpotterRow shows it.
 */
public interface LeaderboardRowModel {
    String getMemberName();

    String getPhotoKey();

    String getScore();

    boolean isRankedInLeaderBoard();

    boolean isSpotterChamp();

    String totalPoints();
}
