// Stand-in for Unity's player, which is not rebuilt here: Unity sets currentActivity to the game's running Activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    /**
     * The field is null until a test assigns it, which every test here does first.
     */
    public static Activity currentActivity;
}
