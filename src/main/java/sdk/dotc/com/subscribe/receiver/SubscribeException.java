/*
 * Wraps a SubscribeResult in a checked exception. Every constructor ends in the last one, which
 * uses the result's message as the exception message and keeps the result for getResult.
 */
package sdk.dotc.com.subscribe.receiver;

public class SubscribeException extends Exception {
    SubscribeResult result;


    public SubscribeException(int responseCode, String message){
        this(new SubscribeResult(responseCode, message));
    }

    public SubscribeException(int responseCode, String message, Exception e) {
        this(new SubscribeResult(responseCode, message), e);
    }

    public SubscribeException(SubscribeResult result){
        this(result, null);
    }

    public SubscribeException(SubscribeResult result, Exception e) {
        super(result.getMessage(), e);
        this.result = result;
    }

    public SubscribeResult getResult(){
        return result;
    }
}
