package com.alteza.sharedpayments;

/**
 * Implemented by the game (an AndroidJavaProxy) and handed to GetSkuDetailsCommand.
 */
public interface IUnityAndroidSkuDetailsHandler
{
    void skuDetailsResponse(String skuDetailsJson);
    void skuDetailsError(int responseCode, String debugMessage);
}
