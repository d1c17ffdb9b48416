/*
 * Stand-in of the ad SDK's ad error (no ad network exists here). Carries the reason a load or show
 * failed.
 */
package mobi.melvono.nad;

public class a_2 {

    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    /**
     * The error message.
     */
    public String a() {
        return message;
    }
}
