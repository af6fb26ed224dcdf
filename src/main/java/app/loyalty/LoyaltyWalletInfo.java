/*
 * Holds an immutable snapshot of a loyalty wallet: the points balance, a float progress value, the
 * points still needed for the next level, the expiring points and a count of added rewards. It
 * follows Kotlin data class conventions: a copy method, a mask-driven copy with defaults,
 * value-based equals and hashCode, and a toString that lists every field. Instances never change,
 * so changing a value means building a new instance through copy.
 */
package app.loyalty;

import org.jetbrains.annotations.NotNull;

public final class LoyaltyWalletInfo {
    private final int pointsBalance;
    /**
     * This field is compared and hashed below through Float.compare and Float.hashCode rather than
     * ==.
     */
    private final float pointsProgress;
    private final int pointsNeededForNextLevel;
    private final int expiringPoints;
    private final int addedRewardsCount;

    public LoyaltyWalletInfo(int pointsBalance, float pointsProgress, int pointsNeededForNextLevel, int expiringPoints, int addedRewardsCount) {
        this.pointsBalance = pointsBalance;
        this.pointsProgress = pointsProgress;
        this.pointsNeededForNextLevel = pointsNeededForNextLevel;
        this.expiringPoints = expiringPoints;
        this.addedRewardsCount = addedRewardsCount;
    }

    @NotNull
    public final LoyaltyWalletInfo copy(int pointsBalance, float pointsProgress, int pointsNeededForNextLevel, int expiringPoints, int addedRewardsCount) {
        return new LoyaltyWalletInfo(pointsBalance, pointsProgress, pointsNeededForNextLevel, expiringPoints, addedRewardsCount);
    }

    // Each set bit in mask replaces the matching argument with the source's current value.
    public static LoyaltyWalletInfo copy$default(LoyaltyWalletInfo source, int pointsBalance, float pointsProgress, int pointsNeededForNextLevel, int expiringPoints, int addedRewardsCount, int mask, Object handler) {
        // The bit for each parameter, in order, is 1 for balance, 2 for progress, 4 for needed, 8
        // for expiring and 16 for added rewards. For example, mask 0x1E with pointsBalance 50
        // keeps every field of the source except the balance, which becomes 50.
        if ((mask & 1) != 0) {
            pointsBalance = source.pointsBalance;
        }
        if ((mask & 2) != 0) {
            pointsProgress = source.pointsProgress;
        }
        float newPointsProgress = pointsProgress;
        if ((mask & 4) != 0) {
            pointsNeededForNextLevel = source.pointsNeededForNextLevel;
        }
        int newPointsNeededForNextLevel = pointsNeededForNextLevel;
        if ((mask & 8) != 0) {
            expiringPoints = source.expiringPoints;
        }
        int newExpiringPoints = expiringPoints;
        if ((mask & 0x10) != 0) {
            addedRewardsCount = source.addedRewardsCount;
        }
        // The result is always a new instance, even when the mask is 0x1F and every value comes
        // from the source.
        return source.copy(pointsBalance, newPointsProgress, newPointsNeededForNextLevel, newExpiringPoints, addedRewardsCount);
    }

    @Override
    @NotNull
    public String toString() {
        return "LoyaltyWalletInfo(pointsBalance=" + this.pointsBalance + ", pointsProgress=" + this.pointsProgress + ", pointsNeededForNextLevel=" + this.pointsNeededForNextLevel + ", expiringPoints=" + this.expiringPoints + ", addedRewardsCount=" + this.addedRewardsCount + ")";
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.pointsBalance);
        float progress = this.pointsProgress;
        // Folds the fields in declaration order with the usual multiplier of 31, so objects that
        // are equal under equals share a hash code; int overflow simply wraps.
        return (((((result * 31 + Float.hashCode(progress)) * 31 + Integer.hashCode(this.pointsNeededForNextLevel)) * 31 + Integer.hashCode(this.expiringPoints)) * 31 + Integer.hashCode(this.addedRewardsCount)));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LoyaltyWalletInfo)) {
            return false;
        }
        LoyaltyWalletInfo loyaltyWalletInfo = (LoyaltyWalletInfo)other;
        if (this.pointsBalance != loyaltyWalletInfo.pointsBalance) {
            return false;
        }
        // Because of Float.compare, two NaN progress values count as equal while 0.0f and -0.0f do
        // not, which matches what Float.hashCode produces.
        if (Float.compare(this.pointsProgress, loyaltyWalletInfo.pointsProgress) != 0) {
            return false;
        }
        if (this.pointsNeededForNextLevel != loyaltyWalletInfo.pointsNeededForNextLevel) {
            return false;
        }
        if (this.expiringPoints != loyaltyWalletInfo.expiringPoints) {
            return false;
        }
        return this.addedRewardsCount == loyaltyWalletInfo.addedRewardsCount;
    }

    public final int getPointsBalance() {
        return this.pointsBalance;
    }

    public final float getPointsProgress() {
        return this.pointsProgress;
    }

    public final int getPointsNeededForNextLevel() {
        return this.pointsNeededForNextLevel;
    }

    public final int getExpiringPoints() {
        return this.expiringPoints;
    }

    public final int getAddedRewardsCount() {
        return this.addedRewardsCount;
    }
}
