/*
 * Builds a leaderboard excerpt of up to three rows around the signed-in member and drives
 * LeaderboardDelegate to show it. Each non-null member update shows and animates the view. For the
 * member's own profile it then stores the leaderboard in the view model, finds the member's
 * position, picks neighbouring rows and redraws them; any other profile hides the view. Both click
 * handlers pass that stored leaderboard to the listener, so they see whatever the last own-profile
 * update saved.
 */
package com.solbetor.mobile.profile.profileloggedin.leaderboard

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.entities.responses.v2.WsLeaderboard
import com.solbetor.mobile.common.entities.responses.v2.WsLeaderboardMember
import com.solbetor.mobile.common.entities.responses.v3.WsMember

class LeaderboardPresenter(private val leaderboardDelegate: LeaderboardDelegate,
                           private val leaderboardViewModel: LeaderboardViewModel,
                           private val lifecycleOwner: LifecycleOwner,
                           private val listener: LeaderboardView.LeaderboardViewListener?) : DefaultLifecycleObserver {

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        leaderboardViewModel.member.observe(lifecycleOwner, Observer {
            // Null emissions are skipped. Show and animate run before the profile check, so a
            // foreign profile is shown and then hidden within the same update.
            it?.let { (currentMember, isOwnMemberProfile) ->
                leaderboardDelegate.show()
                leaderboardDelegate.animateTopSpotters()
                handleMemberProfile(isOwnMemberProfile, currentMember)
            }
        })
    }

    /**
     * Returns the first position whose memberId matches ignoring case, or -1 when the member is
     * absent or the list is empty.
     */
    private fun findOwnIndex(members: List<WsLeaderboardMember>, memberId: String): Int {
        for (i in members.indices) {
            if (members[i].memberId.equals(memberId, ignoreCase = true)) {
                return i
            }
        }
        return -1
    }

    /**
     * Chooses rows by own position. An index of -1 gives an empty list, and 0 to 2 give the first
     * three (fewer if the list is shorter). Otherwise the result is one above, self and one below:
     * index 5 of 10 gives 4, 5, 6. When self is last, it is two above and self: index 9 of 10
     * gives 7, 8, 9.
     */
    private fun buildDisplayList(members: List<WsLeaderboardMember>, ownMemberIndex: Int): MutableList<WsLeaderboardMember> {
        val orderedMembers: MutableList<WsLeaderboardMember> = ArrayList(3)
        when {
            ownMemberIndex == -1 -> Unit
            ownMemberIndex == 0 ||
                    ownMemberIndex == 1 ||
                    ownMemberIndex == 2 -> for (i in 0..2) {
                // show the first three members
                if (members.size > i) {
                    orderedMembers.add(members[i])
                }
            }
            ownMemberIndex + 1 < members.size -> {
                // Display: 1 above, this member, and 1 below
                orderedMembers.add(0, members[ownMemberIndex - 1])
                orderedMembers.add(1, members[ownMemberIndex])
                orderedMembers.add(2, members[ownMemberIndex + 1])
            }
            else -> {
                // This member is last in the list
                // Display: 2 above, and this member
                orderedMembers.add(0, members[ownMemberIndex - 2])
                orderedMembers.add(1, members[ownMemberIndex - 1])
                orderedMembers.add(2, members[ownMemberIndex])
            }
        }
        return orderedMembers
    }

    private fun updateView(members: List<WsLeaderboardMember>, ownMemberIndex: Int) {
        // Existing rows are removed first so that each update replaces the list instead of
        // appending to it.
        leaderboardDelegate.clearTopSpotters()
        if (ownMemberIndex == -1) {
            showUnrankedState()
        } else {
            showRankedMembers(members, ownMemberIndex)
        }
    }

    private fun handleMemberProfile(isOwnMemberProfile: Boolean, member: WsMember) {
        if (isOwnMemberProfile) {
            // Saved so onOwnRowClicked and onLeaderboardButtonClicked can hand it to the listener
            // later.
            leaderboardViewModel.leaderboard = member.leaderboard
            loadLeaderboard(member.leaderboard, member.generalInfo.memberId)
        } else {
            leaderboardDelegate.hide()
        }
    }

    private fun loadLeaderboard(leaderboard: WsLeaderboard?, memberId: String) {
        if (leaderboard == null) {
            leaderboardDelegate.hide()
            return
        }
        val members = leaderboard.members
        // find own index in the list
        val ownMemberIndex = findOwnIndex(members, memberId)
        updateView(buildDisplayList(members, ownMemberIndex), ownMemberIndex)
    }

    private fun markChamp(ownMemberIndex: Int, member: WsLeaderboardMember) {
        // ranked at top
        if (ownMemberIndex == 0) {
            // member is champ
            member.setChamp(true)
        }
    }

    /**
     * Unranked state hides the emptyStateText view and the row list, leaving only the header
     * visible.
     */
    private fun showUnrankedState() {
        leaderboardDelegate.hideEmptyState()
        leaderboardDelegate.showTopSpotterHeader()
        leaderboardDelegate.hideTopSpotterList()
    }

    private fun showRankedMembers(members: List<WsLeaderboardMember>, ownMemberIndex: Int) {
        // Show the top 3 rankings around
        leaderboardDelegate.showEmptyState()
        leaderboardDelegate.hideTopSpotterHeader()

        populateRows(members, ownMemberIndex)
    }

    private fun populateRows(members: List<WsLeaderboardMember>, ownMemberIndex: Int) {
        leaderboardDelegate.showTopSpotterList()

        // Rows are added in list order, so the display order matches the order buildDisplayList
        // produced.
        for (i in members.indices) {
            val member = members[i]
            // Only the first displayed row can be marked champ, and only when own index is 0,
            // meaning the member tops the board.
            if (i == 0) {
                markChamp(ownMemberIndex, member)
            }
            // Every displayed row gets the member's 1-based rank: own index 5 sets 6 on all three
            // rows.
            member.ownerIndex = ownMemberIndex + 1

            // load views
            leaderboardDelegate.setUpTopSpotterView(member)
        }
    }

    fun onOwnRowClicked() {
        // Row taps are tracked with source "App" before opening. The button path below skips
        // tracking. The leaderboard passed on is null until an own-profile update with a
        // leaderboard arrives.
        listener?.onTrackClick2("App")
        listener?.onLeaderboardOpened(leaderboardViewModel.leaderboard)
    }

    fun onLeaderboardButtonClicked() {
        listener?.onLeaderboardOpened(leaderboardViewModel.leaderboard)
    }


}
