package com.dalnelin.driver;

import android.content.DialogInterface;

/**
 * Calls exitDriver whichever dialog button was pressed.
 */
class MineExitClickListener implements DialogInterface.OnClickListener {
    final MineActivity mineActivity;

    MineExitClickListener(MineActivity paramMineActivity) {
        this.mineActivity = paramMineActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.mineActivity.exitDriver();
    }
}
