package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okio.buffer
import okio.source
import java.io.File

/*
 * Stand-in for Firebase Realtime Database (not served): the database is a local JSON file (the
 * system property firebase.database.file, by default stubs/firebase/database.json). Listeners get
 * the node at their path on the main thread; nodes are mapped to classes with Moshi.
 */

class DatabaseError(val message: String) {
    override fun toString() = "DatabaseError($message)"
}

interface ValueEventListener {
    fun onDataChange(dataSnapshot: DataSnapshot)
    fun onCancelled(databaseError: DatabaseError)
}

class DataSnapshot internal constructor(private val file: File, private val path: List<String>) {
    fun <T> getValue(valueType: Class<T>): T? {
        JsonReader.of(file.source().buffer()).use { reader ->
            for (name in path) {
                if (reader.peek() != JsonReader.Token.BEGIN_OBJECT) return null
                reader.beginObject()
                var found = false
                while (!found && reader.hasNext()) {
                    if (reader.nextName() == name) found = true else reader.skipValue()
                }
                if (!found) return null
            }
            return FirebaseDatabase.moshi.adapter(valueType).fromJson(reader)
        }
    }
}

class DatabaseReference internal constructor(private val database: FirebaseDatabase, private val path: List<String>) {
    fun child(pathString: String) = DatabaseReference(database, path + pathString.split('/'))

    /**
     * This posts one call to the main thread and never another. Real Firebase calls the listener
     * again on each later change at the path.
     */
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        Handler(Looper.getMainLooper()).post {
            if (database.online) {
                if (database.file.canRead()) listener.onDataChange(DataSnapshot(database.file, path))
                else listener.onCancelled(DatabaseError("cannot read ${database.file}"))
            }
        }
        return listener
    }
}

class FirebaseDatabase private constructor(internal val file: File) {
    internal var online = true
    private var persistenceEnabled = false

    val reference: DatabaseReference
        get() = DatabaseReference(this, emptyList())

    /**
     * The flag is only stored here and is never read, unlike Firebase, which then keeps data on
     * disk.
     */
    fun setPersistenceEnabled(isEnabled: Boolean) {
        persistenceEnabled = isEnabled
    }

    fun goOffline() {
        online = false
    }

    companion object {
        internal val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        private var instance: FirebaseDatabase? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseDatabase = instance
            ?: FirebaseDatabase(File(System.getProperty("firebase.database.file", "stubs/firebase/database.json"))).also { instance = it }
    }
}
