/*
 * Extends the messaging Unity player activity so that a copy launched only to bring an existing
 * task forward closes at once, and so that every touch event reaches a touch-detection hook before
 * normal dispatch.
 */
package com.custom.unity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public class UnityPlayerActivity extends MessagingUnityPlayerActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The flag is tested after super.onCreate, so this copy is fully created before finish()
        // closes it.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        DetectTouchUtils.activityOnTouch(this,"com.google.firebase.messaging",ev);
        return super.dispatchTouchEvent(ev);
    }
}
