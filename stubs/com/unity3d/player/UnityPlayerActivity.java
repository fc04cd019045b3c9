// Stand-in for the Unity engine's player activity, which the engine's own library brings in the
// real app. A plain Activity, so that the game's activity can run without the engine.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
