/*
 * Decrypter whose decrypt returns the very array it is given.
 */
package com.qualario.itslib.mdt3.response

class FakeDecrypter : Decrypter {
    override fun decrypt(data: ByteArray): ByteArray {
        return data
    }
}
