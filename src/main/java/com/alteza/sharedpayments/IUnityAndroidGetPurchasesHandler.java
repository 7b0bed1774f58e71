package com.alteza.sharedpayments;

/**
 * Implemented by the game (an AndroidJavaProxy) and handed to GetPurchasesCommand.
 */
public interface IUnityAndroidGetPurchasesHandler
{
    void queryPurchasesResult(String purchasesJson);
    void queryPurchasesError(int responseCode, String debugMessage);
}
