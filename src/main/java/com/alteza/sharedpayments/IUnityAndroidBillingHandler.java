package com.alteza.sharedpayments;

/**
 * Implemented by the game (an AndroidJavaProxy) and handed to BillingManager.
 */
public interface IUnityAndroidBillingHandler
{
    void disconnected();
    void setupFinished(int responseCode, String debugMessage);
    void purchasesUpdated(int responseCode, String debugMessage, String purchasesJson);
}
