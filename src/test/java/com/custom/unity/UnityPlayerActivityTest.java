/*
 * Checks UnityPlayerActivity under Robolectric: a normal launch keeps it running in the app's
 * package, a relaunch flagged as brought to front finishes straight away, and touch dispatch
 * returns whatever the view tree reports.
 */
package com.custom.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest
{
    @Test
    public void launchRunsAndFrontBroughtRelaunchFinishes()
    {
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        assertFalse(activity.isFinishing());
        // The package name is the test application's, the same one the game example's launch
        // intent names.
        assertEquals("com.zalnezo.away.beauty", activity.getPackageName());

        Intent relaunch = new Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Only create() runs here, so the activity has already decided to finish during onCreate
        // when the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT.
        assertTrue(Robolectric.buildActivity(UnityPlayerActivity.class, relaunch).create().get().isFinishing());
    }

    @Test
    public void touchReturnsNormalDispatchResult()
    {
        // A touch on the empty content is taken by no view, so dispatch returns false; a decor that takes
        // touches makes it true.
        UnityPlayerActivity plain = Robolectric.setupActivity(UnityPlayerActivity.class);
        // A down event at (160, 300) with down and event time 0 and no meta state.
        assertFalse(plain.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 300, 0)));
        UnityPlayerActivity taking = Robolectric.setupActivity(UnityPlayerActivity.class);
        // The decor's listener returns true, so it consumes the touch before dispatch reaches the
        // empty content.
        taking.getWindow().getDecorView().setOnTouchListener((v, event) -> true);
        assertTrue(taking.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 300, 0)));
    }
}
