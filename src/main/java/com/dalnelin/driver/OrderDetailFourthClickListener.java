package com.dalnelin.driver;

import android.content.DialogInterface;

import com.dalnelin.driver.request.DriverApi;

class OrderDetailFourthClickListener implements DialogInterface.OnClickListener {
    final OrderDetailActivity orderDetailActivity;

    OrderDetailFourthClickListener(OrderDetailActivity paramOrderDetailActivity) {
        this.orderDetailActivity = paramOrderDetailActivity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // orderNo is read at click time, not when the listener is built. The request goes through
        // refuseOrder with the activity as callback target, and the dialog it returns replaces ad.
        OrderDetailActivity localOrderDetailActivity = this.orderDetailActivity;
        DriverApi localDriverApi = new DriverApi(this.orderDetailActivity.getApplicationContext());
        OrderDetailActivity localOrderDetailActivity2 = this.orderDetailActivity;
        OrderDetailActivity localOrderDetailActivity3 = this.orderDetailActivity;
        localOrderDetailActivity.ad = localDriverApi.refuseOrder(localOrderDetailActivity2.orderNo, localOrderDetailActivity3, localOrderDetailActivity3.getAlertDialog());
    }
}
