// Stand-in for Google Play services Tasks (not served): called once a task has completed.
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

public interface OnCompleteListener<TResult>
{
    void onComplete(@NonNull Task<TResult> task);
}
