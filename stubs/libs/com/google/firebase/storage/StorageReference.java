// Stand-in for Firebase Storage (com.google.firebase:firebase-storage, not served here):
// StorageReference, a path in the store (see FirebaseStorage for where objects are kept).
// Members the app calls: child, getName, putBytes, putFile(Uri), putFile(Uri, StorageMetadata),
// getDownloadUrl.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {

    private final FirebaseStorage storage;
    /** Segments joined by '/', no leading or trailing slash; "" is the root. */
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** A reference below this one; slashes in the argument make deeper levels, as in the library. */
    public StorageReference child(String pathString) {
        if (pathString == null) {
            throw new IllegalArgumentException("childName cannot be null or empty");
        }
        StringBuilder normalized = new StringBuilder();
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (normalized.length() > 0) {
                normalized.append('/');
            }
            normalized.append(segment);
        }
        if (normalized.length() == 0) {
            throw new IllegalArgumentException("childName cannot be null or empty");
        }
        return new StorageReference(storage, path.isEmpty() ? normalized.toString() : path + "/" + normalized);
    }

    /** The last path segment ("" for the root). */
    public String getName() {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    public UploadTask putBytes(byte[] bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException("bytes cannot be null");
        }
        return new UploadTask(this, bytes, null, null);
    }

    public UploadTask putFile(Uri uri) {
        return putFile(uri, null);
    }

    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        if (uri == null) {
            throw new IllegalArgumentException("uri cannot be null");
        }
        return new UploadTask(this, null, uri, metadata);
    }

    /** The URL the object is served at, or a failed task if nothing is stored here. */
    public Task<Uri> getDownloadUrl() {
        File file;
        try {
            file = file();
        } catch (IllegalArgumentException e) {
            return Tasks.forException(e);
        }
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location."));
        }
        StringBuilder url = new StringBuilder(storage.downloadBase()).append("/storage");
        for (String segment : path.split("/")) {
            url.append('/').append(Uri.encode(segment));
        }
        return Tasks.forResult(Uri.parse(url.toString()));
    }

    /** The file that holds this object. */
    File file() {
        if (path.isEmpty()) {
            throw new IllegalArgumentException("The root of the store holds no object");
        }
        File file = storage.storageDir();
        for (String segment : path.split("/")) {
            if (segment.equals(".") || segment.equals("..")) {
                throw new IllegalArgumentException("Invalid path segment: " + segment);
            }
            file = new File(file, segment);
        }
        return file;
    }
}
