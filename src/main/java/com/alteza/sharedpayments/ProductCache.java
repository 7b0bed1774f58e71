/*
 * Holds the last successful ProductDetails query result, so a purchase can later find details by
 * product ID.
 */
package com.alteza.sharedpayments;

import android.util.Log;

import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductCache {
    private List<ProductDetails> productCache = new ArrayList<>();

    /**
     * Linear search that compares IDs lowercased with Locale.ROOT, so "Coins" matches "coins";
     * returns the first match or null.
     */
    public ProductDetails get( String productId )
    {
        for( ProductDetails productDetails : productCache )
        {
            if( productDetails.getProductId().toLowerCase( Locale.ROOT).equals( productId.toLowerCase( Locale.ROOT) ) )
                return productDetails;
        }
        return null;
    }

    /**
     * Logs the IDs, then keeps the given list itself, replacing the previous one.
     */
    public void set( List<ProductDetails> productCache )
    {
        StringBuilder builder = new StringBuilder();

        for (ProductDetails productDetails : productCache)
        {
            builder.append(productDetails.getProductId());
            builder.append(",");
        }

        Log.d("Unity", "Cached ProductDetails : "+productCache.size() +" - "+builder.toString());
        this.productCache = productCache;
    }
}
