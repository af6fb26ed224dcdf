package com.solbetor.mobile.common.interfaces

/** Marks the models the REST services send and answer (`common.webservices.apis`). */
interface ApiModel
