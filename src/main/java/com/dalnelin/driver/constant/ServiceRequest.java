/*
 * Named identifiers for service calls covering login, orders, driver schedules and an ID report.
 */
package com.dalnelin.driver.constant;

public enum ServiceRequest {
    tsLogin, tsLogo, tsLoginAuto, tsGetOrderList, tsGetOrderDetail,
    tsRefuseOrder,
    tsAcceptOrder, tsAcceptOrderUser, tsFinishOrder,
    //    司机出行日程
    tsGetSchedule, tsCreateSchedule,
    tsSetJGID//    上报极光ID
}
