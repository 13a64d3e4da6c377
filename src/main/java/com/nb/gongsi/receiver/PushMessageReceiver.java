/*
 * Turns each JPush custom-message broadcast into an AddFriendEvent on the default EventBus,
 * carrying the message's title and text; broadcasts with any other action are ignored.
 */
package com.nb.gongsi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.nb.gongsi.event.AddFriendEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands JPush's custom messages to MainActivity as AddFriendEvent.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant means a null action gives false instead of throwing.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            EventBus.getDefault().post(new AddFriendEvent(
                    intent.getStringExtra(JPushInterface.EXTRA_TITLE),
                    intent.getStringExtra(JPushInterface.EXTRA_MESSAGE)));
        }
    }
}
