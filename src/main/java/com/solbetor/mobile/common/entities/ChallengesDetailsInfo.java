/*
 * Builds a display list of header and challenge rows and keeps parallel lists for moving between a
 * row position and a challenge position, plus one transition name per challenge. Rows must be
 * added in display order through addHeaderRow and addChallengeRow, which keep these lists in step.
 * clear empties them together. The whole structure is Parcelable so it can be handed to another
 * screen.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.entities.responses.v3.WsChallenge;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChallengesDetailsInfo implements Parcelable {
    @SuppressWarnings("UnusedDeclaration")
    public static final Creator<ChallengesDetailsInfo> CREATOR = new Creator<ChallengesDetailsInfo>() {
        @Override
        public ChallengesDetailsInfo createFromParcel(Parcel source) {
            return new ChallengesDetailsInfo(source);
        }

        @Override
        public ChallengesDetailsInfo[] newArray(int size) {
            return new ChallengesDetailsInfo[size];
        }
    };

    /**
     * challengeRows holds every row. challenges, transitionNames and indicesToMapChallengesToRows
     * hold one entry per challenge row, and indicesToMapRowsToChallenges holds one entry per row.
     */
    private List<BaseChallengesRow> challengeRows;
    private List<WsChallenge> challenges;
    private List<String> transitionNames;
    private List<Integer> indicesToMapRowsToChallenges;
    private List<Integer> indicesToMapChallengesToRows;

    public ChallengesDetailsInfo() {
        challenges = new ArrayList<>();
        challengeRows = new ArrayList<>();
        transitionNames = new ArrayList<>();
        indicesToMapRowsToChallenges = new ArrayList<>();
        indicesToMapChallengesToRows = new ArrayList<>();
    }

    /**
     * Appends to five lists at once. Example: after addHeaderRow(h) and then two calls with prefix
     * "ch_", rows are [h, c0, c1], row-to-challenge indices are [-1, 0, 1], challenge-to-row
     * indices are [1, 2] and transition names are ["ch_0", "ch_1"].
     */
    public void addChallengeRow(ChallengeRow row, String namePrefix) {
        challengeRows.add(row);
        challenges.add(row.getChallenge());
        // Locale.US keeps the index digits in ASCII whatever locale the device uses.
        transitionNames.add(String.format(Locale.US, "%s%d", namePrefix, challenges.size() - 1));
        indicesToMapRowsToChallenges.add(challenges.size() - 1);
        indicesToMapChallengesToRows.add(challengeRows.size() - 1);
    }

    /**
     * A header has no challenge, so only the row list grows, and the row-to-challenge index gets
     * -1.
     */
    public void addHeaderRow(HeaderRow row) {
        challengeRows.add(row);
        indicesToMapRowsToChallenges.add(-1);
    }

    public void clear() {
        challengeRows.clear();
        indicesToMapRowsToChallenges.clear();

        challenges.clear();
        transitionNames.clear();
        indicesToMapChallengesToRows.clear();
    }

    public List<BaseChallengesRow> getChallengeRows() {
        return challengeRows;
    }

    public List<WsChallenge> getChallenges() {
        return challenges;
    }

    public List<Integer> getIndicesToMapChallengesToRows() {
        return indicesToMapChallengesToRows;
    }

    public List<Integer> getIndicesToMapRowsToChallenges() {
        return indicesToMapRowsToChallenges;
    }

    public List<String> getTransitionNames() {
        return transitionNames;
    }

    /**
     * Replaces only the challenge list; the row, name and index lists are left unchanged.
     */
    public void setChallenges(List<WsChallenge> challenges) {
        this.challenges = challenges;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.challengeRows);
        dest.writeList(this.challenges);
        dest.writeStringList(this.transitionNames);
        dest.writeList(this.indicesToMapRowsToChallenges);
        dest.writeList(this.indicesToMapChallengesToRows);
    }

    /**
     * Reads in the same order writeToParcel wrote. Rows come back as their concrete row classes
     * because writeList records each Parcelable element's class.
     */
    protected ChallengesDetailsInfo(Parcel in) {
        this.challengeRows = new ArrayList<>();
        in.readList(this.challengeRows, BaseChallengesRow.class.getClassLoader());
        this.challenges = new ArrayList<>();
        in.readList(this.challenges, WsChallenge.class.getClassLoader());
        this.transitionNames = new ArrayList<>();
        in.readStringList(this.transitionNames);
        this.indicesToMapRowsToChallenges = new ArrayList<>();
        in.readList(this.indicesToMapRowsToChallenges, Integer.class.getClassLoader());
        this.indicesToMapChallengesToRows = new ArrayList<>();
        in.readList(this.indicesToMapChallengesToRows, Integer.class.getClassLoader());
    }
}
