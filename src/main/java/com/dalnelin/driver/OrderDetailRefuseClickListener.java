/*
 * Dialog button handler that, for any button index, calls refuseOrder on a new DriverApi for the
 * activity's current orderNo. It passes along the activity and its alert dialog.
 */
package com.dalnelin.driver;

import android.content.DialogInterface;

import com.dalnelin.driver.request.DriverApi;

class OrderDetailRefuseClickListener implements DialogInterface.OnClickListener {
    final OrderDetailActivity orderDetailActivity;

    OrderDetailRefuseClickListener(OrderDetailActivity orderDetailActivity) {
        this.orderDetailActivity = orderDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DriverApi driverApi = new DriverApi(this.orderDetailActivity.getApplicationContext());
        // ad is overwritten with the dialog that DriverApi returns.
        this.orderDetailActivity.ad = driverApi.refuseOrder(this.orderDetailActivity.orderNo, this.orderDetailActivity, this.orderDetailActivity.getAlertDialog());
    }
}
