// Stand-in for com.google.android.gms.tasks.Task (Play services tasks, not served): an operation that has
// already completed with its result.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public TResult getResult() {
        return result;
    }
}
