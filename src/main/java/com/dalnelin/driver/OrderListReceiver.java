/*
 * On each broadcast, rebuilds the order list screen from the shared driver profile. It attaches a
 * new adapter and scroll listener, shows an update dialog when the profile's vstatus is 2 or 3,
 * and then calls goGet to fetch orders. The load-more listener, scroll listener and update
 * callbacks it creates all reach the activity through its orderListActivity field.
 */
package com.dalnelin.driver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalnelin.driver.adapter.LoadMoreListener;
import com.dalnelin.driver.bean.DriverProfile;
import com.dalnelin.driver.interfaces.OnClick;
import com.dalnelin.driver.net.AppUpdater;

class OrderListReceiver extends BroadcastReceiver {
    final OrderListActivity orderListActivity;

    OrderListReceiver(OrderListActivity orderListActivity) {
        super();
        this.orderListActivity = orderListActivity;
    }

    @Override
    public void onReceive(Context context, Intent broadcast) {
        this.orderListActivity.driver = MyApplication.driverInfo;
        OrderListLoadMoreListener loadMoreListener = new OrderListLoadMoreListener(this);
        // Each broadcast builds a fresh adapter and listeners, replacing those attached by earlier
        // broadcasts.
        this.orderListActivity.adapter = new OrderListActivityAdapter(this, this.orderListActivity, this.orderListActivity.driver, loadMoreListener);
        this.orderListActivity.lv_orderlist.setAdapter(this.orderListActivity.adapter);
        this.orderListActivity.lv_orderlist.setOnScrollListener(new OrderListScrollListener(this));
        if (orderListActivity.driver.getVstatus() > 0) {
            // Status 2 passes false with a callback whose cancel does nothing. Status 3 passes
            // true with a callback that closes the order list. Other values show no dialog.
            switch (orderListActivity.driver.getVstatus()) {
                case 2:
                    new AppUpdater(orderListActivity, new OrderListUpdateCancelCallback(this)).showUpdateDialog(false, orderListActivity.driver.getDescription(), orderListActivity.driver.getDownloadUrl());
                    break;
                case 3:
                    new AppUpdater(orderListActivity, new OrderListUpdateExitCallback(this)).showUpdateDialog(true, orderListActivity.driver.getDescription(), orderListActivity.driver.getDownloadUrl());
                    break;
                default:
                    break;
            }
        }
        // Runs after any update dialog has been requested, whatever the status.
        this.orderListActivity.goGet();
    }

    /**
     * OrderListAdapter's constructor inflates its rows through getContext() before a subclass's
     * own fields are set, so the context comes from the enclosing receiver, which is set first.
     */
    class OrderListActivityAdapter extends com.dalnelin.driver.adapter.OrderListAdapter {
        final OrderListReceiver listReceiver;

        OrderListActivityAdapter(OrderListReceiver listReceiver, OnClick listener, DriverProfile profile, LoadMoreListener callback) {
            super(listener, profile, callback);
            this.listReceiver = listReceiver;
        }

        @Override
        public Context getContext() {
            return OrderListReceiver.this.orderListActivity.getApplicationContext();
        }
    }
}
