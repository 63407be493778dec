package com.calbedor.usedcar.funcmodule.push;

/**
 * The name the launch page uses for the push helpers; logPush and decodeUnicode are those of
 * {@link PushMessageHandler}, reached through this name.
 */
public class PushGCMHelper extends PushMessageHandler {
}
