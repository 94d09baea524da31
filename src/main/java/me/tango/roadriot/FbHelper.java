/*
 * Keeps one Facebook event logger, created by init from an activity. init must run before
 * logPurchase, which sends the amount with the currency fixed to USD.
 */
package me.tango.roadriot;

import android.app.Activity;

import com.facebook.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FbHelper {
    private static AppEventsLogger mlogger = null;
    public static void init(final Activity activity){
        mlogger = AppEventsLogger.newLogger(activity);
    }

    public static void logPurchase(double amountInCents, String currency){
        mlogger.logPurchase(BigDecimal.valueOf(amountInCents), Currency.getInstance("USD"));
    }
}
