/*
 * Broadcast receiver that ignores the broadcast's contents and asks its MainActivity to open
 * LogoActivity through openActForResult, tagged with LaunchPage.LOGO.
 */
package com.dalnelin.driver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalnelin.driver.constant.LaunchPage;

class MainLogoReceiver extends BroadcastReceiver {
    final MainActivity mainActivity;

    MainLogoReceiver(MainActivity mainActivity) {
        super();
        this.mainActivity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent broadcast) {

        Intent intent = new Intent(context, LogoActivity.class);
        this.mainActivity.openActForResult(intent, LaunchPage.LOGO);
    }
}
