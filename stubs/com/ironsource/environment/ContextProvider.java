/* Stand-in for part of the IronSource ads SDK that the project calls; see README. */
package com.ironsource.environment;

import android.content.Context;

/** Holds the application context that IronSource.init hands over. */
public class ContextProvider {
    private static final ContextProvider instance = new ContextProvider();
    private Context applicationContext;

    public static ContextProvider getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void updateAppContext(Context context) {
        applicationContext = context == null ? null : context.getApplicationContext();
    }
}
