/*
 * Converts between the app's Session and the registration SessionSchema in both directions,
 * nesting the session fields in a SessionDataSchema inside the wrapper and reading them back out.
 */
package com.selrator.appex.registration.networking.convert

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.schema.registration.SessionDataSchema
import com.selrator.appex.core.api.schema.registration.SessionSchema

class SessionConverterImpl : SessionConverter {
    /**
     * A null groupId or modelName becomes an empty string, and enrolled is always true; the
     * wrapper gets 200 as its first argument and null as its third.
     */
    override fun toSchema(session: Session): SessionSchema = SessionDataSchema(
        orgId = session.orgId,
        userId = session.userId,
        deviceId = session.deviceId,
        groupId = session.groupId ?: "",
        modelName = session.modelName ?: "",
        mobileToken = session.mobileToken,
        refreshToken = session.refreshToken,
        enrolled = true
    ).let {
        SessionSchema(
            200,
            it,
            null
        )
    }

    /**
     * Throws when sessionData is null; groupId and modelName are copied as stored, so empty
     * strings from toSchema stay empty.
     */
    override fun toSession(schema: SessionSchema): Session = schema.sessionData?.let {
        Session(
            userId = it.userId,
            deviceId = it.deviceId,
            orgId = it.orgId,
            mobileToken = it.mobileToken,
            refreshToken = it.refreshToken,
            groupId = it.groupId,
            modelName = it.modelName
        )
    } ?: throw Exception("Session Data Schema is null")
}
