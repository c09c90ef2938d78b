package com.dalnelin.driver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On every broadcast, reloads wv_rules with the QR code URL from driverInfo. driverInfo must be
 * non-null.
 */
class MineWebQrReceiver extends BroadcastReceiver {
    final MineWebActivity mineWebActivity;

    MineWebQrReceiver(MineWebActivity paramMineWebActivity) {
        super();
        this.mineWebActivity = paramMineWebActivity;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        this.mineWebActivity.wv_rules.loadUrl(MyApplication.driverInfo.getQrCode());
    }
}
