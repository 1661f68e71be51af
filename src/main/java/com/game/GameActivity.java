package com.game;

import android.app.Activity;

import app.sdk.core.channel.ChannelReader;

/**
 * 游戏宿主 Activity：启动页 AppActivity 的基类。
 */
public class GameActivity extends Activity {

    public String getChannel() {
        return ChannelReader.getInstance().getChannel(this);
    }
}
