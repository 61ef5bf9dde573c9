// Stand-in for Firebase Storage (com.google.firebase:firebase-storage, not served here):
// the progress listener of an upload.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
