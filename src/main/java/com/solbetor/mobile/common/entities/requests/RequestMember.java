package com.solbetor.mobile.common.entities.requests;

import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;

/**
 * Class for basic requests involving a member id parameter.
 */
public class RequestMember extends BaseRequestPayload {

    /**
     * Member id carried by the payload; RequestMemberLogin inherits it.
     */
    private String memberId;

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

}
