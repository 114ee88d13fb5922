/*
 * Acts as a trampoline for widget clicks. On creation it hands its launch intent, with itself as
 * context, to the click router, then finishes at once so no screen stays up.
 */
package com.calderio.balalaper.widget.clickhandle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import unnamed.ClickRouter;

public final class WidgetHandleClickProxyActivity extends Activity {
    public static final Companion companion = new Companion();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent proxyIntent = getIntent();
        // Routing is skipped when there is no launch intent, but the activity still finishes
        // below.
        if (proxyIntent != null) {
            ClickRouter.INSTANCE.route(this, proxyIntent);
        }
        // Runs whether or not routing happened, so the activity never stays on screen.
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to a live instance is only reported to the analytics helper;
        // routing happens only in onCreate.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    public static final class Companion {
    }
}
