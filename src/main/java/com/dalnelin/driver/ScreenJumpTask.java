/*
 * Delayed job that opens MainActivity and closes the splash, but only if the splash has not been
 * stopped since it resumed.
 */
package com.dalnelin.driver;

import android.content.Intent;

class ScreenJumpTask implements Runnable {

    final ScreenActivity screenActivity;

    ScreenJumpTask(ScreenActivity screenActivity) {
        this.screenActivity = screenActivity;
    }

    @Override
    public void run() {
        if (!this.screenActivity.isAlive) {
            return;
        }
        Intent intent = new Intent(this.screenActivity.getApplicationContext(), MainActivity.class);

        // Any extras from the splash's launching intent are forwarded to MainActivity.
        if (this.screenActivity.getIntent().getExtras() != null) {
            intent.putExtras(this.screenActivity.getIntent().getExtras());
        }
        this.screenActivity.openAct(intent);
        this.screenActivity.closeAct();
    }
}
