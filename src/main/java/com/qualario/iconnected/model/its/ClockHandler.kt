/*
 * Advances a LiveData date by one second every second by reposting itself on a Handler.
 */
package com.qualario.iconnected.model.its

import android.os.Handler

import androidx.lifecycle.MutableLiveData

import com.qualario.iconnected.utils.addSeconds

import java.util.Date

class ClockHandler: Runnable {
     val date= MutableLiveData<Date>()
    val enabled=true

    /**
     * The no-argument Handler uses the constructing thread's Looper, so create this class on a
     * thread that has one.
     */
    var handler=Handler()

    init {
        handler.postDelayed(this,1000)
    }
    override fun run() {
        if (date.value!=null) {
            val d= addSeconds(date.value!!,1)
            if (d!=null) date.postValue(d!!)
        }
        if (enabled) handler.postDelayed(this,1000)
    }
}
