/*
 * Implements the library's Decrypter by padding input with zero bytes to a 16-byte multiple, then
 * AES-ECB decrypting it with a key from a string literal, so 20 input bytes return 32.
 */
package com.qualario.iconnected.utils

import com.qualario.itslib.mdt3.response.Decrypter
import java.io.ByteArrayOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class JavaDecrypter : Decrypter {

	override fun decrypt(data: ByteArray): ByteArray {
		val input = ByteArrayOutputStream()
		input.write(data, 0, data.size)
		// Zero-pad to the AES block size
		while (input.size() % 16 != 0) {
			input.write(0)
		}
		val inputData = input.toByteArray()
		input.close()
		val pass = "REPLACE_WITH_KEY".toByteArray()
		val key = SecretKeySpec(pass, "AES")
		val cipher = Cipher.getInstance("AES/ECB/NoPadding")
		cipher.init(Cipher.DECRYPT_MODE, key)
		return cipher.doFinal(inputData)
	}
}
