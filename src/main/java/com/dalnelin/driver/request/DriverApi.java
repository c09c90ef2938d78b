/*
 * Builds and sends each driver request to the backend. Every call starts from buildCommonParams
 * and then adds its own fields. It then passes a ServiceRequest tag, the full URL and the shared
 * encrypted flag to the inherited doTask. Most calls read the token from MyApplication.driverInfo,
 * so that object must be set before they run, or the call fails with a null dereference. Methods
 * that take a dialog return the same dialog unchanged.
 */
package com.dalnelin.driver.request;

import android.app.AlertDialog;
import android.content.Context;

import com.dalnelin.driver.MyApplication;
import com.dalnelin.driver.base.BaseAPI;
import com.dalnelin.driver.constant.ServiceRequest;
import com.dalnelin.driver.net.response.RequestParams;
import com.dalnelin.driver.update.callback.ResponseCallback;

public class DriverApi extends BaseAPI {


    /**
     * Read from the driver.baseUrl system property, falling back to the default; every path below
     * is appended to it.
     */
    protected final String baseUrl = System.getProperty("driver.baseUrl", "https://m.carhire.example/driverApp");

    /**
     * Host for the pages built by getH5Url; the driver.h5Host system property can override it.
     */
    protected final String h5Host = System.getProperty("driver.h5Host", "http://203.0.113.14");

    protected final String homePagePath = "/gethomepage";

    protected final String loginPath = "/driverlogin2";
    protected final String driverDetailPath = "/getdriverdetail2";
    protected final String orderListPath = "/getdriverorderlist2";
    protected final String orderDetailPath = "/getdriverorderdetail2";

    protected final String refuseOrderPath = "/refuseorder";
    protected final String acceptOrderPath = "/acceptorder";
    protected final String acceptUserPath = "/acceptuser";
    protected final String finishOrderPath = "/finishorder";
    protected final String sendJgIdPath = "/sendDriverJGID";
    protected final String scheduleListPath = "/getdriverschedule";
    protected final String createSchedulePath = "/createschedule";

    /**
     * Whether the responses come encrypted. Passed as the last doTask argument on every request,
     * so all calls here share one setting.
     */
    protected final boolean encrypted = false;

    public DriverApi(Context context) {
        super(context);
    }

    /**
     * Fetches the driver's details with the stored token under the tsLoginAuto tag; like login, it
     * sends appType 2 and the app version.
     */
    public AlertDialog loadDriverDetail(ResponseCallback callback, AlertDialog loadingDialog) {
        RequestParams params = buildCommonParams();
        params.putString("driverToken", MyApplication.driverInfo.getDriverToken());
        params.putString("appType", "2");
        params.putString("version", MyApplication.getVersionName());
        doTask(ServiceRequest.tsLoginAuto, baseUrl + driverDetailPath, 0, callback, params, 0, encrypted);
        return loadingDialog;
    }

    public AlertDialog loadOrderDetail(String orderNo, ResponseCallback callback, AlertDialog loadingDialog) {
        RequestParams params = buildCommonParams();
        params.putString("driverToken", MyApplication.driverInfo.getDriverToken());
        params.putString("orderNo", orderNo);
        doTask(ServiceRequest.tsGetOrderDetail, baseUrl + orderDetailPath, 0, callback, params, 0, encrypted);
        return loadingDialog;
    }

    /**
     * Sends the credentials with MyApplication.registrationId as jgID. Unlike most calls here, it
     * needs no stored token.
     */
    public AlertDialog login(String account, String password, ResponseCallback callback, AlertDialog loadingDialog) {
        RequestParams params = buildCommonParams();
        params.putString("loginName", account);
        params.putString("password", password);
        params.putString("jgID", MyApplication.registrationId);
        params.putString("appType", "2");
        params.putString("version", MyApplication.getVersionName());
        doTask(ServiceRequest.tsLogin, baseUrl + loginPath, 0, callback, params, 0, encrypted);
        return loadingDialog;
    }

    /**
     * Creates a fresh parameter set on each call with the platform Android, the app version and
     * the app source, so requests never share one parameter object.
     */
    protected RequestParams buildCommonParams(String... args) {
        RequestParams params = new RequestParams();
        params.putString("_f", "Android");
        params.putString("_v", MyApplication.getVersionName());
        params.putString("_p", MyApplication.getAppSource());
        return params;
    }

    /**
     * Maps page ids 0 to 3 to pages under h5Host; any other id returns null, so callers must check
     * the result.
     */
    public String getH5Url(int id) {
        String url = null;
        switch (id) {
            case 0:
                url = h5Host + "/APP_Driver/driver.html";
                break;
            case 1:
                url = h5Host + "/APP_Driver/guest.html";
                break;
            case 2:
                url = h5Host + "/APP_Driver/howtojoy.html";
                break;
            case 3:
                url = h5Host + "/APP_Driver/introduction.html";
                break;
        }
        return url;
    }

    /**
     * Requests one page of 10 orders; pageNum and orderType are passed through unchanged, and no
     * dialog is involved.
     */
    public void loadOrderList(int pageNum, int orderType, ResponseCallback callback) {
        RequestParams params = buildCommonParams();
        params.putString("driverToken", MyApplication.driverInfo.getDriverToken());
        params.putInt("pageNum", pageNum);
        params.putInt("pageSize", 10);
        params.putInt("orderType", orderType);
        doTask(ServiceRequest.tsGetOrderList, baseUrl + orderListPath, 0, callback, params, 0, encrypted);
    }

    /**
     * Sends only the common fields, so it works without a stored driver.
     */
    public void loadHomePage(ResponseCallback callback) {
        RequestParams params = buildCommonParams();
        doTask(ServiceRequest.tsLogo, baseUrl + homePagePath, 0, callback, params, 0, encrypted);
    }

    /**
     * Sends driverId and jgId without a token and passes no callback to doTask.
     */
    public void setJgId(String driverId, String jgId) {
        RequestParams params = buildCommonParams();
        params.putString("driverId", driverId);
        params.putString("jgId", jgId);
        doTask(ServiceRequest.tsSetJGID, baseUrl + sendJgIdPath, 0, null, params, 0, encrypted);
    }

    public AlertDialog loadSchedule(ResponseCallback callback, AlertDialog loadingDialog) {
        RequestParams params = buildCommonParams();
        params.putString("driverToken", MyApplication.driverInfo.getDriverToken());
        doTask(ServiceRequest.tsGetSchedule, baseUrl + scheduleListPath, 0, callback, params, 0, encrypted);
        return loadingDialog;
    }

    /**
     * Refuse, accept, accept-user and finish all send the token plus orderNo; they differ only in
     * request tag and path.
     */
    public AlertDialog refuseOrder(String orderId, ResponseCallback callback, AlertDialog loadingDialog) {
        RequestParams params = buildCommonParams();
        params.putString("driverToken", MyApplication.driverInfo.getDriverToken());
        params.putString("orderNo", orderId);
        doTask(ServiceRequest.tsRefuseOrder, baseUrl + refuseOrderPath, 0, callback, params, 0, encrypted);
        return loadingDialog;
    }

    public AlertDialog acceptOrder(String orderId, ResponseCallback callback, AlertDialog loadingDialog) {
        RequestParams params = buildCommonParams();
        params.putString("driverToken", MyApplication.driverInfo.getDriverToken());
        params.putString("orderNo", orderId);
        doTask(ServiceRequest.tsAcceptOrder, baseUrl + acceptOrderPath, 0, callback, params, 0, encrypted);
        return loadingDialog;
    }

    public AlertDialog acceptOrderUser(String orderId, ResponseCallback callback, AlertDialog loadingDialog) {
        RequestParams params = buildCommonParams();
        params.putString("driverToken", MyApplication.driverInfo.getDriverToken());
        params.putString("orderNo", orderId);
        doTask(ServiceRequest.tsAcceptOrderUser, baseUrl + acceptUserPath, 0, callback, params, 0, encrypted);
        return loadingDialog;
    }

    public AlertDialog finishOrder(String orderId, ResponseCallback callback, AlertDialog loadingDialog) {
        RequestParams params = buildCommonParams();
        params.putString("driverToken", MyApplication.driverInfo.getDriverToken());
        params.putString("orderNo", orderId);
        doTask(ServiceRequest.tsFinishOrder, baseUrl + finishOrderPath, 0, callback, params, 0, encrypted);
        return loadingDialog;
    }

    /**
     * days is sent as-is in the schedule field; the caller decides its format.
     */
    public AlertDialog createSchedule(String days, ResponseCallback callback, AlertDialog loadingDialog) {
        RequestParams params = buildCommonParams();
        params.putString("driverToken", MyApplication.driverInfo.getDriverToken());
        params.putString("schedule", days);
        doTask(ServiceRequest.tsCreateSchedule, baseUrl + createSchedulePath, 0, callback, params, 0, encrypted);
        return loadingDialog;
    }

}
