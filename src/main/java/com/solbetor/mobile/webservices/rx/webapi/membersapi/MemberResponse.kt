package com.solbetor.mobile.webservices.rx.webapi.membersapi

import com.solbetor.mobile.webservices.simplewebservices.queries.v3.LinkSocialToMemberQuery

/** The members service's answer to linking a social network to a member. */
typealias MemberResponse = LinkSocialToMemberQuery.ResponsePayload
