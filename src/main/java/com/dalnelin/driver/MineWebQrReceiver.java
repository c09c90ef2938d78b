/*
 * On any broadcast, loads the string returned by the shared driver profile's getQrCode as a URL
 * into the MineWebActivity's wv_rules web view.
 */
package com.dalnelin.driver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MineWebQrReceiver extends BroadcastReceiver {
    final MineWebActivity mineWebActivity;

    MineWebQrReceiver(MineWebActivity mineWebActivity) {
        super();
        this.mineWebActivity = mineWebActivity;
    }

    @Override
    public void onReceive(Context context, Intent broadcast) {
        this.mineWebActivity.wv_rules.loadUrl(MyApplication.driverInfo.getQrCode());
    }
}
