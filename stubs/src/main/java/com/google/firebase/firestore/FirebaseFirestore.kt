// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore is not served here).
// Only the members the app calls (firebaseservices/firestore/FirestoreService.kt). Documents are
// maps kept in memory for the life of the process; tasks complete at once.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import java.util.concurrent.ConcurrentHashMap

class FirebaseFirestore private constructor() {
    internal val documents = ConcurrentHashMap<String, Map<String, Any?>>()

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    companion object {
        private val shared by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = shared
    }
}

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()

class CollectionReference internal constructor(private val db: FirebaseFirestore, val path: String) {
    fun document(documentPath: String): DocumentReference = DocumentReference(db, "$path/$documentPath")
}

class DocumentReference internal constructor(private val db: FirebaseFirestore, val path: String) {
    /** Replaces the document with [data], which must be a map of field names to values. */
    fun set(data: Any): Task<Void?> {
        // Only maps are stored. Firestore's set also takes plain objects and maps their properties
        // to fields.
        val fields = data as? Map<*, *>
            ?: return Tasks.forException(IllegalArgumentException("Only maps are kept by this stand-in"))
        db.documents[path] = fields.entries.associate { it.key.toString() to it.value }
        return Tasks.forResult(null)
    }

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(db.documents[path]))
}

class DocumentSnapshot internal constructor(private val fields: Map<String, Any?>?) {
    fun exists(): Boolean = fields != null

    fun get(field: String): Any? = fields?.get(field)
}
