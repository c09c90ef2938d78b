package com.dalnelin.driver.interfaces;

import android.view.View;

/**
 * Lets an adapter hand its row views to the activity, whose @ClickMethod handlers then get their
 * clicks by view id.
 */
public interface OnClick {
    void setClick(View view);

    void setClick(int id, View parent);
}
