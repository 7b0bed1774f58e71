package com.alteza.sharedpayments;

/**
 * Implemented by the game (an AndroidJavaProxy) and handed to StartPurchaseCommand.
 */
public interface IUnityAndroidStartPurchaseHandler
{
    void startInAppPurchaseSuccess();
    void startInAppPurchaseError(int responseCode, String debugMessage);
}
