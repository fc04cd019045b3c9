// Stand-in for Firebase messaging's activity for Unity, which is not served from a registry here.
// A plain subclass of the Unity player activity.
package com.google.firebase;

import com.unity3d.player.UnityPlayerActivity;

public class MessagingUnityPlayerActivity extends UnityPlayerActivity {
}
