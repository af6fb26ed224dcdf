/*
 * Serializable enum of three usage levels; toString returns each constant's string value, and the
 * companion converts arbitrary values to and from the enum.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

@Serializable
enum class AccountAttributeUsage(val value: String) {

    
    OPTIONAL("OPTIONAL"),

    REQUIRED("REQUIRED"),

    EXCLUDED("EXCLUDED");


    override fun toString() : String {
        return value
    }


    companion object {


        /**
         * Returns null for null input and for any value that is not an AccountAttributeUsage.
         */
        fun encode(data : Any?) : String?  {
            if(data == null) {
                return null
            }

            return (data as? AccountAttributeUsage)?.toString()
        }

        fun decode(data : Any?) : AccountAttributeUsage? {
            if(data == null) {
                return null
            }

            // Matches either the constant itself or its string form ignoring case, so "required"
            // gives REQUIRED; anything else yields null.
            val value = data.toString().lowercase();

            for(v in AccountAttributeUsage.values()) {
                if(data == v) {
                    return v
                }

                if(value == v.toString().lowercase()) {
                    return v
                }
            }
            
            return null
        }
        
    }


}
