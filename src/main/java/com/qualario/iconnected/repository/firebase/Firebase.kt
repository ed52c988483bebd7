/*
 * Loads firmware metadata from the Firebase Realtime Database and hands it to RestRequester.
 * Construction enables disk persistence, registers a listener on the "firmwares" node and
 * schedules the connection to go offline two minutes later. Each snapshot is flattened into a list
 * of its non-null entries, which replaces the requester's list, and then a received flag is set.
 * isDataReceived combines that flag with two others.
 */
package com.qualario.iconnected.repository.firebase

import android.os.Handler
import com.qualario.iconnected.repository.RestRequester
import com.qualario.iconnected.repository.firebase.model.FirmwareAtServer
import com.qualario.iconnected.repository.firebase.model.FirmwaresAtFirebase
import com.qualario.iconnected.utils.logger.Logger
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.koin.core.KoinComponent
import org.koin.core.inject

class Firebase : KoinComponent {

    private val logger: Logger by inject()
    private val restRequester: RestRequester by inject()

    private var licenseApiUrl: String? = null

    /**
     * Volatile so that a write from a listener callback is visible to isDataReceived callers on
     * any thread.
     */
    @Volatile
    private var firmwaresMetadataReceived = false
    @Volatile
    private var manualsMetadataReceived = false
    @Volatile
    private var urlReceived = false

    init {
        val database = FirebaseDatabase.getInstance()
        // Must come before any other use of this database instance, or Firebase rejects it.
        database.setPersistenceEnabled(true)
        manageRealTimeDb(database)
    }

    private fun manageRealTimeDb(database: FirebaseDatabase) {
        val mDatabase = database.reference
        acquireFirmwaresVersions(mDatabase)
        // 120000 ms is two minutes; after goOffline, listeners get no further server updates.
        closeDbConnectionAfter(database, 120000)
        if (licenseApiUrl == null || licenseApiUrl!!.isEmpty()) {
        }
    }

    private fun listenForLicenseApiUrl(mDatabase: DatabaseReference) {
        val tmp = mDatabase.child("licenseServerUrl")
        tmp.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {

                // A missing node gives null here, yet the URL is still marked as received.
                licenseApiUrl = dataSnapshot.getValue(String::class.java)
                urlReceived = true
            }

            override fun onCancelled(databaseError: DatabaseError) {
                // Only logs; urlReceived stays false.
                logger.e("databaseError $databaseError")
            }
        })
    }

    private fun acquireFirmwaresVersions(mDatabase: DatabaseReference) {
        val tmp = mDatabase.child("firmwares")
        tmp.addValueEventListener(object : ValueEventListener {
            // Runs with the current value and again on each change; a null snapshot value leaves
            // the previous list and flag untouched.
            override fun onDataChange(dataSnapshot: DataSnapshot) {

                dataSnapshot.getValue(FirmwaresAtFirebase::class.java)?.let {
                    // The order is fixed as ican, ion, mtipro, libpro, libproits, mtiproits;
                    // absent fields are skipped, so a snapshot with only ion and libpro gives a
                    // two-element list.
                    val firmwaresAtServerToAdd: MutableList<FirmwareAtServer> = mutableListOf()

                    if (it.ican != null)
                        firmwaresAtServerToAdd.add(it.ican!!)
                    if (it.ion != null)
                        firmwaresAtServerToAdd.add(it.ion!!)
                    if (it.mtipro != null)
                        firmwaresAtServerToAdd.add(it.mtipro!!)
                    if (it.libpro != null)
                        firmwaresAtServerToAdd.add(it.libpro!!)
                    if (it.libproits != null)
                        firmwaresAtServerToAdd.add(it.libproits!!)
                    if (it.mtiproits != null)
                        firmwaresAtServerToAdd.add(it.mtiproits!!)
                    // Replaces the requester's list rather than merging into it.
                    restRequester.setFirmwaresMetadata(firmwaresAtServerToAdd)
                    firmwaresMetadataReceived = true
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                // Only logs; firmwaresMetadataReceived keeps its previous value.
                logger.e("databaseError $databaseError")
            }
        })
    }

    /**
     * Requires all three flags; none is reset to false once set.
     */
    fun isDataReceived() = urlReceived && firmwaresMetadataReceived && manualsMetadataReceived

    private fun closeDbConnectionAfter(database: FirebaseDatabase, delay: Int) {
        // Handler() binds to the calling thread's Looper, so the constructor must run on a thread
        // that has one, such as the main thread.
        Handler().postDelayed({ database.goOffline() }, delay.toLong())
    }
}
