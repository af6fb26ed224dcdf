package com.solbetor.mobile.webservices.rx.webapi.config

/** The image-precache answer's payload, as the v3 query reads it. */
typealias ImagePrecacheResponse = com.solbetor.mobile.webservices.simplewebservices.queries.v3.ImagePrecacheQuery.ResponsePayload
