/*
 * Subclasses the Umeng share callback activity and adds no behaviour of its own.
 */
package com.calbedor.usedcar;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
