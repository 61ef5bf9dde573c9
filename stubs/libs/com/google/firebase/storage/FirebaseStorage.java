// Stand-in for Firebase Storage (com.google.firebase:firebase-storage, not served here).
// Objects are files: an object at "Images/SIA/x.jpg" is the file Images/SIA/x.jpg under the folder
// in system property "storage.dir" (default: <java.io.tmpdir>/storage). Download URLs are
// <backend.url>/storage/<path> (system property "backend.url", default http://127.0.0.1:8089, each
// path segment URL-encoded); the backend stand-in serves GET /storage/** from the same folder.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    static final String STORAGE_DIR_PROPERTY = "storage.dir";
    static final String BACKEND_URL_PROPERTY = "backend.url";
    static final String DEFAULT_BACKEND_URL = "http://127.0.0.1:8089";

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** The root of the store. */
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** The folder the objects live in, read at each use so a test can point it elsewhere. */
    File storageDir() {
        String dir = System.getProperty(STORAGE_DIR_PROPERTY);
        if (dir == null || dir.isEmpty()) {
            dir = new File(System.getProperty("java.io.tmpdir"), "storage").getPath();
        }
        return new File(dir);
    }

    /** The base of download URLs, without a trailing slash. */
    String downloadBase() {
        String base = System.getProperty(BACKEND_URL_PROPERTY);
        if (base == null || base.isEmpty()) {
            base = DEFAULT_BACKEND_URL;
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }
}
