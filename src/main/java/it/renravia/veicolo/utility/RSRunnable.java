/*
 * Carries a JSON response and a success flag to a delegate, calling onSuccess or onFailure with
 * the same object when run. The delegate must be set first; running with none set throws
 * NullPointerException.
 */
package it.renravia.veicolo.utility;

import org.json.JSONObject;

public class RSRunnable implements Runnable {

    public interface RSRunnableDelegate {
        void onSuccess(JSONObject result);
        void onFailure(JSONObject error);
    }

    private JSONObject json;

    private boolean isSuccess = false;

    private RSRunnableDelegate delegate;

    @Override
    public void run() {
        // The flag defaults to false, so if setSuccess is never called the result goes to
        // onFailure.
        if (isSuccess) {
            delegate.onSuccess(json);
        } else {
            delegate.onFailure(json);
        }
    }

    /**
     * May stay null, in which case run hands null to the delegate.
     */
    public void setJsonResponse(JSONObject json) {
        this.json = json;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    void setDelegateMethods(RSRunnableDelegate delegateMethods) {
        delegate = delegateMethods;
    }
}
