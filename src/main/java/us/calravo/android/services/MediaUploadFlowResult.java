/*
 * Outcome of one MediaUploadFlow run. A success holds the uploaded model, a failure holds the
 * throwable, and a cancellation sets canceled and keeps its cause.
 */
package us.calravo.android.services;

import moe.banana.jsonapi2.Resource;

public class MediaUploadFlowResult {
    private Resource model;
    protected Throwable exception;
    protected Boolean canceled = false;

    public MediaUploadFlowResult(Resource model) {
        this.model = model;
    }

    public Resource getModel() {
        return this.model;
    }

    public static MediaUploadFlowResult canceled(Throwable cause) {
        MediaUploadFlowResult result = new MediaUploadFlowResult(null);
        result.canceled = true;
        result.exception = cause;
        return result;
    }

    public static MediaUploadFlowResult succeeded(Resource model) {
        return new MediaUploadFlowResult(model);
    }

    public static MediaUploadFlowResult failed(Throwable exception) {
        MediaUploadFlowResult result = new MediaUploadFlowResult(null);
        result.exception = exception;
        return result;
    }

    /**
     * Checks only exception. A canceled result counts as unsuccessful because canceled() stores
     * its cause, and MediaUploadFlow always passes a non-null cause.
     */
    public boolean isSuccessful() {
        return (this.exception == null);
    }

    public Throwable getException() {
        return exception;
    }
}
