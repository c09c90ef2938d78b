/*
 * Dialog button handler that calls exitDriver on its MineWebActivity, whatever button index it
 * receives.
 */
package com.dalnelin.driver;

import android.content.DialogInterface;

class MineWebExitClickListener implements DialogInterface.OnClickListener {
    final MineWebActivity mineWebActivity;

    MineWebExitClickListener(MineWebActivity mineWebActivity) {
        this.mineWebActivity = mineWebActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.mineWebActivity.exitDriver();
    }
}
