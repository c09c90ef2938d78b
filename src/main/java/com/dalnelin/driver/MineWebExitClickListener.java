package com.dalnelin.driver;

import android.content.DialogInterface;

/**
 * Calls exitDriver on the web activity whichever dialog button was pressed.
 */
class MineWebExitClickListener implements DialogInterface.OnClickListener {
    final MineWebActivity mineWebActivity;

    MineWebExitClickListener(MineWebActivity paramMineWebActivity) {
        this.mineWebActivity = paramMineWebActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.mineWebActivity.exitDriver();
    }
}
