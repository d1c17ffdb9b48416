/*
 * Pairs a billing response code with a message; success means the code equals RESULT_OK.
 */
package sdk.dotc.com.subscribe.receiver;

import com.android.vending.billing.BillingService;

/**
 * The outcome of a billing operation: the billing service's response code and a message.
 */
public class SubscribeResult {

    private final int response;
    private final String message;

    public SubscribeResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * isSuccess and isFailure are exact opposites, so every other code, unknown ones included,
     * counts as a failure.
     */
    public boolean isSuccess() {
        return response == BillingService.RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // The code is included so a log line tells failures with the same message apart.
        return "SubscribeResult: " + message + " (response " + response + ")";
    }
}
