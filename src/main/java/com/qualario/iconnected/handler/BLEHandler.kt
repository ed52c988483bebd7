/*
 * Device-independent BLE transport: adapter state, connect feeding received bytes into a subject,
 * raw writes, disconnect.
 */
package com.qualario.iconnected.handler

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

interface BLEHandler {
    fun stateChanges(): Observable<BLEState>
    fun connect(mac: String, recvPublisher: PublishSubject<ByteArray>): Observable<Boolean>
    fun send(raw: ByteArray)
    fun disconnect()
}
