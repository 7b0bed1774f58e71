/*
 * Holds the last successful SkuDetails query result, so a later purchase can find details by ID.
 */
package com.alteza.sharedpayments;

import android.util.Log;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class SkuCache
{
    private List<SkuDetails> skuCache = new ArrayList<>();

    /**
     * Case-insensitive linear search that lowercases with the default locale; returns the first
     * match, or null.
     */
    public SkuDetails get( String productId )
    {
        for( SkuDetails skuDetails : skuCache )
        {
            if( skuDetails.getSku().toLowerCase().equals( productId.toLowerCase() ) )
                return skuDetails;
        }
        return null;
    }

    /**
     * Logs the given list's IDs, then replaces the stored list with it.
     */
    public void set( List<SkuDetails> skuCache )
    {
        StringBuilder builder = new StringBuilder();
        for (SkuDetails skuDetails : skuCache)
        {
            builder.append(skuDetails.getSku());
            builder.append(",");
        }
        Log.d("Unity", "Cached SkuDetails : "+skuCache.size() +" - "+builder.toString());
        this.skuCache = skuCache;
    }
}
