package com.dalnelin.driver;

import android.content.DialogInterface;

import com.dalnelin.driver.request.DriverApi;

class OrderDetailFirstClickListener implements DialogInterface.OnClickListener {
    final OrderDetailActivity orderDetailActivity;

    OrderDetailFirstClickListener(OrderDetailActivity paramOrderDetailActivity) {
        this.orderDetailActivity = paramOrderDetailActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // orderNo is read at click time, not when the listener is built. The request goes through
        // acceptOrder with the activity as callback target, and the dialog it returns replaces ad.
        OrderDetailActivity localOrderDetailActivity = this.orderDetailActivity;
        DriverApi localDriverApi = new DriverApi(this.orderDetailActivity.getApplicationContext());
        OrderDetailActivity localOrderDetailActivity2 = this.orderDetailActivity;
        OrderDetailActivity localOrderDetailActivity3 = this.orderDetailActivity;
        localOrderDetailActivity.ad = localDriverApi.acceptOrder(localOrderDetailActivity2.orderNo, localOrderDetailActivity3, localOrderDetailActivity3.getAlertDialog());
    }
}
