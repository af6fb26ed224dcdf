/*
 * IllegalStateException for a telematics id missing among prefill properties.
 */
package com.mirefen.partnersdk.exceptions

class RootPartnerTelematicsIdNotSetException :
    IllegalStateException("The driver's telematics id has not been set as a prefill property")
