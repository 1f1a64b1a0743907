// Stand-in for Google Play services' RuntimeExecutionException (com.google.android.gms.tasks) in this build:
// what Task.getResult() throws when the task failed.
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
