/*
 * Holds one incidence record: its Int date, type byte and byte arrays.
 */
package com.qualario.itslib.mdt3.response.its

data class IncidenceRecord(val date: Int, val type: Byte, val data: Array<ByteArray> = arrayOf())
