/*
 * Wraps a cached String with the app version code and an expiry time, both taken when the object
 * is built. isNowBean reports whether the entry was made by the running app version; it does not
 * look at expireTime, which callers read through getExpireTime.
 */
package com.dalnelin.driver.cache;

import android.content.Context;

import com.dalnelin.driver.app.AppEnvironment;
import com.dalnelin.driver.base.BaseBean;

public class VersionedCache extends BaseBean {
    private String data;
    private int versionCode;
    private long expireTime;

    public VersionedCache(Context context, String data) {
        this.data = data;
        versionCode = AppEnvironment.getVersionCode(context);
        //  7天的过期时间
        expireTime = (System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000L);
    }

    public String getData() {
        return data;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isNowBean(Context context) {
        return versionCode == AppEnvironment.getVersionCode(context);
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
