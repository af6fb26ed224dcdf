package com.selrator.appex.registration.encryption.data

import java.security.Key

/**
 * Holds the [Key]s for encryption and decryption
 *
 * @property encryptKey key used for encryption
 * @property decryptKey key used for decryption
 */
class Keys(val encryptKey: Key, val decryptKey: Key)
