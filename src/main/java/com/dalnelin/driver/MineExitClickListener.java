/*
 * Dialog button handler that calls exitDriver on its MineActivity, whatever button index it
 * receives.
 */
package com.dalnelin.driver;

import android.content.DialogInterface;

class MineExitClickListener implements DialogInterface.OnClickListener {
    final MineActivity mineActivity;

    MineExitClickListener(MineActivity mineActivity) {
        this.mineActivity = mineActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.mineActivity.exitDriver();
    }
}
