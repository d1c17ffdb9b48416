package com.belvemex.photo.editor.android.subscribe.iab;

import sdk.dotc.com.subscribe.receiver.SubscribeResult;

/**
 * Exception thrown when something went wrong with in-app billing. An IabException has an
 * associated IabResult (an error). To get the IAB result that caused this exception to be thrown,
 * call {@link #getResult()}.
 */
public class IabException extends Exception {
    /**
     * Every constructor sets this field, so getResult returns the IabResult that was passed in or
     * built at construction.
     */
    SubscribeResult result;

    public IabException(SubscribeResult r) {
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new SubscribeResult(response, message));
    }

    /**
     * The exception message is taken from r, so r must not be null here. The cause may be null.
     */
    public IabException(SubscribeResult r, Exception cause) {
        super(r.getMessage(), cause);
        result = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new SubscribeResult(response, message), cause);
    }

    /**
     * Returns the IAB result (error) that this exception signals.
     */
    public SubscribeResult getResult() {
        return result;
    }
}
