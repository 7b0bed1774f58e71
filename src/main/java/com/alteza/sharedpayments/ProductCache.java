package com.alteza.sharedpayments;

import android.util.Log;

import com.android.billingclient.api.e_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductCache {
    private List<e_2> productCache = new ArrayList<>();

    /**
     * Matching ignores case under Locale.ROOT. The first match wins and a miss returns null.
     * productId must not be null.
     */
    public e_2 get( String productId )
    {
        for( e_2 ObjcProductDetails : productCache )
        {
            if( ObjcProductDetails.c().toLowerCase( Locale.ROOT).equals( productId.toLowerCase( Locale.ROOT) ) )
                return ObjcProductDetails;
        }
        return null;
    }

    /**
     * Keeps the caller's list itself and drops the previous one, so later changes to that list
     * show up here.
     */
    public void set( List<e_2> productCache )
    {
        StringBuilder builder = new StringBuilder();

        for (e_2 ObjcProductDetails : productCache)
        {
            builder.append(ObjcProductDetails.c());
            builder.append(",");
        }

        Log.d("Unity", "Cached ProductDetails : "+productCache.size() +" - "+builder.toString());
        this.productCache = productCache;
    }
}
