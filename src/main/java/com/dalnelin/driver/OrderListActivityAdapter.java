package com.dalnelin.driver;

import android.content.Context;

import com.dalnelin.driver.adapter.LoadMoreListener;
import com.dalnelin.driver.bean.DriverProfile;
import com.dalnelin.driver.interfaces.OnClick;

class OrderListActivityAdapter extends com.dalnelin.driver.adapter.OrderListAdapter {
    final OrderListReceiver listReceiver;

    OrderListActivityAdapter(OrderListReceiver paramOrderListReceiver, OnClick paramOnClick, DriverProfile paramUserProfile, LoadMoreListener paramLoadMoreListener) {
        super(paramOnClick, paramUserProfile, paramLoadMoreListener);
        this.listReceiver = paramOrderListReceiver;
    }

    @Override
    public Context getContext() {
        return this.listReceiver.orderListActivity.getApplicationContext();
    }
}
