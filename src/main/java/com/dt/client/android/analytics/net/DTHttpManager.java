/*
 * Uploads stored analytics events to the collect server in batches, one request at a time.
 * pushEvent checks the static isLoading flag, then isAllowPushFlag checks the context, device id
 * and network and loads up to DTConstant.PUSH_CUT_NUMBER rows from the database into the shared
 * list. sendEventToServer converts those rows into EventBeans, wraps them in a signed JSON
 * envelope via getRequest, and posts it asynchronously with OkHttp. On success the sent rows are
 * deleted through DTPushEventService and the event counter and failure count reset; on failure the
 * failure count rises and loadingEnd clears the flag and restarts the timed push.
 */
package com.dt.client.android.analytics.net;

import android.content.Context;
import android.text.TextUtils;

import com.dt.client.android.analytics.bean.DTEventBean;
import com.dt.client.android.analytics.bean.DataBean;
import com.dt.client.android.analytics.bean.EventBean;
import com.dt.client.android.analytics.bean.MsgBean;
import com.dt.client.android.analytics.bean.PostToServerBean;
import com.dt.client.android.analytics.config.DTConstant;
import com.dt.client.android.analytics.db.DTDBManager;
import com.dt.client.android.analytics.events.DTEventManager;
import com.dt.client.android.analytics.events.DTPushEventService;
import com.dt.client.android.analytics.events.EventDecorator;
import com.dt.client.android.analytics.utils.DTDeviceUtils;
import com.dt.client.android.analytics.utils.DTEventUtils;
import com.dt.client.android.analytics.utils.DTLogger;
import com.dt.client.android.analytics.utils.DTMD5Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class       DTHttpManager {
    private static final String TAG = "DTEvent-->";
    private OkHttpClient mOkClient;
    private static volatile DTHttpManager httpManager;
    /**
     * Batch most recently read by isAllowPushFlag; pushEvent passes this list to
     * sendEventToServer.
     */
    public List<DTEventBean> list=null;
    /**
     * Size of the batch currently in flight; when the server answers with a Result of 1, it tells
     * delEvents how many stored events to remove.
     */
    public  int delCounts=0;

    /**
     * Static and volatile so the check in pushEvent sees a request started on another thread; set
     * in sendEventToServer and cleared in loadingEnd.
     */
    private static volatile boolean isLoading;  //同一时间只执行一条push

    private DTHttpManager() {
        initClient();
    }

    /**
     * Double-checked locking: the volatile field lets another thread see the fully built instance
     * without taking the lock.
     */
    public static  DTHttpManager  getInstance() {
        if (httpManager == null) {
            synchronized (DTHttpManager.class){
                if (httpManager == null) {
                    httpManager = new DTHttpManager();
                }
            }
        }
        return httpManager;
    }



    private PostToServerBean generatePostToServerBean(List<EventBean> beans) {
        PostToServerBean postToServerBean = new PostToServerBean();

        MsgBean msgBean = new MsgBean();
        msgBean.setVersion("1");
        msgBean.setEvents(beans);
        // The message is serialized once, so the signed text is exactly the string placed in msg.
        String msgBeanString = DTEventUtils.Object2Json(msgBean);

        postToServerBean.setTopic("ANALYSE");
        postToServerBean.setMsg(msgBeanString);

        postToServerBean.setSign(getSignFromMsg(msgBeanString));
        return postToServerBean;
    }

    private String getSignFromMsg(String msg) {
        // Long messages are signed over their first and last 64 characters only: a 200-character
        // message hashes characters 0-63 plus 136-199, while one of 128 characters or fewer is
        // hashed whole.
        if(msg.length() > 128) {
            return DTMD5Utils.sha256(msg.substring(0, 64) + msg.substring(msg.length() - 64));
        } else {
            return DTMD5Utils.sha256(msg);
        }
    }


    private EventBean parseEventBeanFromDTEventBean(DTEventBean dtEventBean) {
        EventBean eventBean = new EventBean();
        eventBean.setSessionid(dtEventBean.getSessionid());
        eventBean.setUserid(String.valueOf(dtEventBean.getUserid()));
        eventBean.setCountry(dtEventBean.getCountry());

        // Rows saved before a device id was known fall back to the current DEVICE_ID.
        if(TextUtils.isEmpty(dtEventBean.getDeviceid())){
            eventBean.setDeviceid(DTConstant.DEVICE_ID);
        }else{
            eventBean.setDeviceid(dtEventBean.getDeviceid());
        }

        eventBean.setIsp(dtEventBean.getIsp());
        eventBean.setIdfa(dtEventBean.getIdfa());
        eventBean.setAppName(dtEventBean.getAppName());
        eventBean.setOsType(dtEventBean.getOsType());
        eventBean.setBid(dtEventBean.getBid());
        eventBean.setOsVersion(dtEventBean.getOsVersion());
        eventBean.setAppVersion(dtEventBean.getAppVersion());
        eventBean.setTimestamp(dtEventBean.getTimestamp());
        // Data was stored as a JSON string; parsing it back makes it a nested object instead of an
        // escaped string in the upload.
        eventBean.setData(DTEventUtils.parseObject(dtEventBean.getData(), DataBean.class));
        return eventBean;
    }

    private List<EventBean> parseEventBeanFromDTEventBeanList(List<DTEventBean> mEventList) {
        List<EventBean> eventBeanList = new ArrayList<>();
        for (DTEventBean temp: mEventList) {
            eventBeanList.add(parseEventBeanFromDTEventBean(temp));
        }
        return eventBeanList;
    }

    public boolean getIsLoading() {
        return isLoading;
    }

    /**
     * 获取http 请求实体对象
     * @param beans 需要上传的事件
     * @return Request
     */
    public Request getRequest(List<EventBean> beans) {

        MediaType contentType = MediaType.parse("application/json;charset=UTF-8");
        // If building or serializing the envelope throws, the request is still built, with this
        // empty body.
        String bodyString = "";
        try {
            PostToServerBean postToServerBean = generatePostToServerBean(beans); //获取需要序列化为json的自定义数据类。
            bodyString = DTEventUtils.Object2Json(postToServerBean);//转json
            DTLogger.logWrite(TAG, "上传的组装数据json：" + bodyString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(contentType, bodyString);
        return new Request.Builder().url(DTConstant.COLLECT_URL).post(requestBody).build();
    }

    /**
     *  okhttp 超时、重试设置
     */
    public void initClient() {
        if (mOkClient == null) {
            // OkHttp retries failed connections itself, and each connect, read and write phase
            // gets 30 seconds.
            mOkClient = new OkHttpClient().newBuilder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        // Calling initClient again keeps the existing client but replaces list with a new empty
        // one.
        list = new ArrayList<>();
    }

    public boolean isAllowPushFlag() {
        Context context = DTEventManager.getInstance().getContext();
        if(context == null){
            DTLogger.logWrite(TAG," DTEventManager.getContext() is null!");
            return false;
        }
        if (TextUtils.isEmpty(DTConstant.DEVICE_ID)) {
            DTLogger.logWrite(TAG, "DEVICE_ID 为空,  上传数据取消");
            return false;
        }
        if (!DTDeviceUtils.isNetworkConnected(context)) {
            DTLogger.logWrite(TAG, "没有网络! 上传数据取消");
            return false;
        }
        try {
            if (list == null)
                list = new ArrayList<>();
            else
                list.clear();
            // Reads up to PUSH_CUT_NUMBER rows starting at offset 0; if the query throws, list
            // stays empty after the clear above, and the check below rejects the push.
            list = DTDBManager.getDatabase().eventsDao().queryDatas(0, DTConstant.PUSH_CUT_NUMBER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null || list.size() == 0) {
            DTLogger.logWrite(TAG, "数据库 数据为空 上传数据取消");
            return false;
        }
        if (DTConstant.DEVELOP_MODE) {
            for (DTEventBean temp : list) {
                DTLogger.logWrite(TAG, "上传的数据 : " + temp.getData());
            }
        }
        return true;
    }

    /**
     * 网络请求结束处理。
     */
    public void loadingEnd() {
        isLoading = false;
        DTPushEventService.getSingleInstance().startTimePushEvent();
    }

    public synchronized void pushEvent(int type) {

        DTLogger.logWrite(TAG, "开始上传数据 ==> type "+ DTEventUtils.getEventNameByTye(type));
        // Only one request runs at a time; a call made during an upload returns at once and is not
        // queued.
        if (DTHttpManager.getInstance().getIsLoading()) {//如果有队列在执行
            DTLogger.logWrite(TAG, "正在push上传数据 暂停上传");
            return;
        }

        if (!isAllowPushFlag()) {

            // When type is 3 and list still holds rows from an earlier read, loadingEnd restarts
            // the timed push; list keeps its old rows when one of the checks before the query
            // fails.
            if (type == 3) {
                if(list!=null&&list.size()>0)
                    loadingEnd();
                else
                    DTLogger.logWrite(TAG, " time 状态 " + DTPushEventService.getSingleInstance().isHasTimePushTime());
            } else
                DTLogger.logWrite(TAG, " time 状态 " + DTPushEventService.getSingleInstance().isHasTimePushTime());
            return;
        }
        DTLogger.logWrite("DTEvent", "ThreadName " + Thread.currentThread().getName()+"pushEvent");
        sendEventToServer(list);
    }


    public void sendEventToServer(List<DTEventBean> DTEventBeanList) {

        // The flag is set before any early return so that concurrent pushEvent calls back off;
        // each early exit below calls loadingEnd to clear it again.
        isLoading = true;
        delCounts = 0;
        // The timed push is cancelled while the request runs and is restarted by loadingEnd.
        DTPushEventService.getSingleInstance().cancelTimePushEvent();
        List<EventBean> beansList = parseEventBeanFromDTEventBeanList(DTEventBeanList);
        if (beansList.size() == 0) {
            loadingEnd();
            return;
        }
        if (mOkClient == null) {
            initClient();
            if (mOkClient == null) {
                loadingEnd();
                return;
            }
        }
        DTLogger.logWrite(TAG, "开始请求 域名："+DTConstant.COLLECT_URL);
        // Set just before enqueueing, because the callback runs later on an OkHttp thread and
        // needs the count of what was actually sent.
        delCounts = beansList.size();
        mOkClient.newCall(getRequest(beansList)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DTEventManager.getInstance().addPushEventFailTimes(); // 增加失败计数
                DTLogger.logWrite(TAG, "-上传打点数据失败" + e.toString());
                loadingEnd();

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response != null&&response.body()!=null) {
                        JSONObject jo = new JSONObject(response.body().string());
                        // optInt gives 0 when Result is missing or not a number, so only an
                        // explicit 1 counts as success.
                        if (jo.optInt("Result") == 1) {
                            DTLogger.logWrite(TAG, "上传打点数据成功==》" + jo.toString());
                            DTEventManager.getInstance().setLastTimePushEvent(System.currentTimeMillis()); //成功之后，记录当前时间
                            DTPushEventService.getSingleInstance().delEvents(delCounts);
                            EventDecorator.clearEventNum();//数据库缓存数量清零。
                            DTEventManager.getInstance().clearPushEventFailTimes();//重置失败计数
                        } else {
                            DTLogger.logWrite(TAG, "上传打点数据失败");
                            DTEventManager.getInstance().addPushEventFailTimes(); //增加失败计数
                            loadingEnd(); //上传失败，
                        }
                    } else {
                        DTLogger.logWrite(TAG, "上传打点数据失败");
                        DTEventManager.getInstance().addPushEventFailTimes(); // 增加失败计数
                        loadingEnd(); //上传失败，
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    DTEventManager.getInstance().addPushEventFailTimes(); // 增加失败计数
                    loadingEnd(); //上传失败，

                }
            }
        });
    }


}
