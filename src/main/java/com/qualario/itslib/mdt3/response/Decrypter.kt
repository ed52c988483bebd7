package com.qualario.itslib.mdt3.response

/**
 * Decrypts the encrypted block of the ITS state and record responses.
 */
interface Decrypter {
    fun decrypt(data: ByteArray): ByteArray
}
