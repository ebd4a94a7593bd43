/*
 * Hosts a UnityPlayer view as the activity's whole content, creating a new one in each onCreate.
 */
package com.zennerel.match.design.cn;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * 主页面：Unity 播放器的视图
 */
public class UnityPlayerActivity extends Activity {
    /**
     * Kept in a field so code in the same package can reach the view after setup.
     */
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
