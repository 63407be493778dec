package com.calbedor.usedcar.funcmodule.im.chat;

import android.content.Context;

import com.calbedor.usedcar.funcmodule.im.util.ImChatActions;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

/**
 * Opens the IM chat with the dealer of a car: the conversation with the car's IM user, its title
 * carrying the car so the chat sends the car card.
 */
public class ImChatLauncher {

    public static void open(Context context, CarInfoBean carInfo) {
        if (context == null || carInfo == null) {
            return;
        }
        ImChatActions.startCarConversation(context, carInfo);
    }
}
