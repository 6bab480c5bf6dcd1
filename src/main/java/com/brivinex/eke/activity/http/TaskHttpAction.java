/*
 * Names the task endpoints for boss and sales roles: boss-side paths sit under /boss/ and
 * sales-side paths under /sales/. Each constant stores a path, the POST method and a false session
 * flag, which the getters return and getUrl joins to the host. BOSS_QUERY_TASK_LIST and
 * SALES_MANAGER_QUERY_TASK_LIST share the file name queryTaskListOfBoss.json and differ only in
 * that prefix.
 */
package com.brivinex.eke.activity.http;

import com.android.volley.Request;
import com.qiakr.lib.manager.http.HttpAction;

public enum TaskHttpAction implements HttpAction {

    // BOSS端 创建任务
    BOSS_CREATE_BOSS_TASK("/boss/createBossTask.json", Request.Method.POST, false),
    // 修改任务
    BOSS_UPDATE_TASK("/boss/updateTask.json", Request.Method.POST, false),
    // BOSS端 查询各级任务
    BOSS_QUERY_TASK_LIST("/boss/queryTaskListOfBoss.json", Request.Method.POST, false),
    // 店长查看发出的任务列表
    SALES_MANAGER_QUERY_TASK_LIST("/sales/queryTaskListOfBoss.json", Request.Method.POST, false),
    // BOSS端 查看后台的任务列表
    BOSS_GET_MANAGE_TASK_INFO("/boss/getManageTaskInfo.json", Request.Method.POST, false),
    // 销售员 查看任务列表
    SALES_QUERY_TASK_LIST_OS_SALES("/sales/queryTaskListOfSales.json", Request.Method.POST, false),
    // 获取所有的超时任务
    SALES_GET_OVER_TIME_TASK_LIST("/sales/getOvertimeTaskList.json", Request.Method.POST, false),
    SALES_COMPLETE_TASK("/sales/completeTask.json", Request.Method.POST, false),
    SALES_GET_FLASH_SALE_FOR_CUSTOMER("/sales/getFlashsaleForCustomer.json", Request.Method.POST, false),

    //获取boss对应门店的任务
    BOSS_GET_BOSS_STORE_LIST("/boss/getBossStoreList.json",Request.Method.POST,false),
    //根据门店id获取任务
    BOSS_SALES_LIST_OF_STORE("/boss/salesListOfStore.json",Request.Method.POST,false),
    //获取大boss对应的门店和销售根据名字搜索
    BOSS_GET_BOSS_STORE_LIST_BY_NAME("/boss/getBossStoreListBySalesName.json",Request.Method.POST,false),
     /**
      * Shares the /boss/salesListOfStore start of BOSS_SALES_LIST_OF_STORE's path but ends in
      * AndSalesName, so the two are separate endpoints.
      */
     BOSS_SALES_LIST_OF_STORE_BY_NAME("/boss/salesListOfStoreAndSalesName.json",Request.Method.POST,false),
    /**
     * Append new entries above this semicolon to keep existing ordinals.
     */
    ;

    TaskHttpAction(String value, int httpMethod, boolean isSessionRequest){
        this.mValue = value;
        this.mIsSessionRequest = isSessionRequest;
        this.mHttpMethod = httpMethod;
    }

    private String mValue;
    private int mHttpMethod;
    private boolean mIsSessionRequest;

    @Override
    public int getHttpMethod(){
        return mHttpMethod;
    }

    @Override
    public boolean isSessionRequest() {
        return mIsSessionRequest;
    }

    @Override
    public int getRetryCount() {
        return 0;
    }

    private static final String BASE_URL = "https://server.example";

    @Override
    public String getUrl(){
        // Concatenation only: SALES_COMPLETE_TASK gives the host plus /sales/completeTask.json.
        return BASE_URL + mValue;
    }
}
