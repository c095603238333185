// Stand-in for Play services' task listener (see com/google/firebase/iid/FirebaseInstanceId.java).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
