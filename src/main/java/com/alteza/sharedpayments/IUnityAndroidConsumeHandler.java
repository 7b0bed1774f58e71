package com.alteza.sharedpayments;

/**
 * Implemented by the game (an AndroidJavaProxy) and handed to ConsumePurchaseCommand.
 */
public interface IUnityAndroidConsumeHandler
{
    void consumeSuccess(String purchaseToken);
    void consumeError(int responseCode, String debugMessage);
}
