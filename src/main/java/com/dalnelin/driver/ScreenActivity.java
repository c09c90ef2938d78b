/*
 * Splash screen that posts ScreenJumpTask once, 2500 ms after creation, through a Handler on the
 * creating thread.
 */
package com.dalnelin.driver;

import android.os.Bundle;
import android.os.Handler;

import com.dalnelin.driver.base.BaseAct;

public class ScreenActivity extends BaseAct {

    private final int millisecond = 2500;//定时

    /**
     * True between onResume and onStop. If it is false when the task fires, no jump happens and
     * nothing reschedules it.
     */
    boolean isAlive;//页面是否存活

    @Override
    public void onCreateAct(Bundle savedInstanceState) {
        super.onCreateAct(savedInstanceState);
        setLayout(R.layout.activity_screen);
        new Handler().postDelayed(new ScreenJumpTask(this), millisecond);
    }

    @Override
    public void onResume() {
        super.onResume();
        isAlive = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isAlive = false;
    }
}
