package consent;

/** Stand-in for the consent SDK's update listener. */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdateSuccess();

    void onConsentInfoUpdateFailure(String msg);
}
