/*
 * Collects statistics from the login screens and uploads them in batches, driven by the what code
 * of each EventMessage passed to observerUpData. Code 1 stores one click tag and its time through
 * JHLoginPlugin.mEventDao. Code 2 copies user fields into the shared modelBean. Code 3 fills in
 * game, device and channel data from a Context, then uploads the pending clicks together with
 * modelBean's parts. User data therefore reaches the server only with a later code-3 upload, and
 * clicks pile up in the DAO until a code-3 upload succeeds.
 */
package com.velvonex.plugin.jhlogin.observer;

import android.content.Context;

import com.google.gson.Gson;
import com.velvonex.common.utils.MetaInfo;
import com.velvonex.plugin.jhlogin.JHLoginPlugin;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.plugin.jhlogin.commonbean.UserBean;
import com.velvonex.plugin.jhlogin.commonbean.dotstatistics.ChannelPlatformBean;
import com.velvonex.plugin.jhlogin.commonbean.dotstatistics.GamesBean;
import com.velvonex.plugin.jhlogin.commonbean.dotstatistics.RoleBean;
import com.velvonex.plugin.jhlogin.commonbean.dotstatistics.StatisticsModelBean;
import com.velvonex.plugin.jhlogin.config.AppConfig;
import com.velvonex.plugin.jhlogin.db.EventBean;
import com.velvonex.plugin.jhlogin.interfaces.ObserverListener;
import com.velvonex.plugin.jhlogin.net.bean.DeviceInfo;
import com.velvonex.plugin.jhlogin.net.request.RequestCallback;
import com.velvonex.plugin.jhlogin.net.request.VolleyRequestManager;
import com.velvonex.common.utils.ChannelConfigUtil;
import com.velvonex.base.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class VelvonexStatisticsObserver implements ObserverListener {

    /**
     * Kept across messages, so the user set by a code-2 message is reused by every later upload
     * until another code-2 message replaces it.
     */
    StatisticsModelBean modelBean = new StatisticsModelBean();
    List<EventBean> mBeanList = new ArrayList<>();

    @Override
    public void observerUpData(EventMessage eventMessage) {

        // Codes other than 1, 2 and 3 are ignored and change nothing.
        switch (eventMessage.what) {
            //接收到点击事件后更新数据
            case 1:
                onUpdateClick(eventMessage);
                break;
            //更新用户数据
            case 2:
                onUpdateUser(eventMessage);
                break;
            //更新设备等信息
            case 3:
                onUpdate(eventMessage);
                break;
            default:
                break;
        }

    }

    private void onUpdateClick(EventMessage eventMessage) {
        EventBean mEventBean = new EventBean();
        // obj must be non-null, since its toString is taken as the tag; ClickEvent constants pass
        // through unchanged.
        mEventBean.setEventTag(eventMessage.obj.toString());
        mEventBean.setClickTime(String.valueOf(System.currentTimeMillis()));
        JHLoginPlugin.mEventDao.add(mEventBean);
    }

    private void onUpdateUser(EventMessage<UserBean> eventMessage) {
        // Only these five fields are copied into a fresh bean, so no other field of the incoming
        // user is sent.
        UserBean mUserBean = new UserBean();
        mUserBean.setUserId(eventMessage.obj.getUserId());
        mUserBean.setOpenId(eventMessage.obj.getOpenId());
        mUserBean.setGender(eventMessage.obj.getGender());
        mUserBean.setBirth(eventMessage.obj.getBirth());
        mUserBean.setAge(eventMessage.obj.getAge());
        modelBean.setUser(mUserBean);

    }

    private void onUpdate(EventMessage eventMessage) {
        // obj must be a Context here; any other type throws ClassCastException at this cast.
        Context context = (Context) eventMessage.obj;

        GamesBean mGamesBean = new GamesBean();
        mGamesBean.setGameId(MetaInfo.getPackageId(context));
        mGamesBean.setGameName(DeviceInfo.getAppProcessName(context));
        mGamesBean.setGameVer(DeviceInfo.getGameVersion(context));
        modelBean.setGame(mGamesBean);
        modelBean.setDevice(DeviceInfo.getStatisticsDeviceBean(context));
        RoleBean mRoleBean = new RoleBean();
        mRoleBean.setRoleId("");
        mRoleBean.setRoleLevel("");
        mRoleBean.setRoleName("");
        mRoleBean.setRoleType("");
        mRoleBean.setServerId("");
        mRoleBean.setServerName("");
        ChannelPlatformBean mChannelPlatformBean = new ChannelPlatformBean();
        mChannelPlatformBean.setAdId(ChannelConfigUtil.getInstance().readMeta(context, "JH_CLONE_ID"));
        mChannelPlatformBean.setChannelId(MetaInfo.getChannelId(context));
        mChannelPlatformBean.setChannelVersion(AppConfig.CHANNEL_VERSION);
        modelBean.setChannelPlatform(mChannelPlatformBean);
        modelBean.setEvent("click");
        modelBean.setIsTest("test");
        modelBean.setDataVer("1.0");
        modelBean.setClientTimeZone("+08:00");
        modelBean.setClientTs(String.valueOf(System.currentTimeMillis()));
        // Takes the pending clicks from the DAO; the result replaces the list held from the
        // previous upload.
        mBeanList = JHLoginPlugin.mEventDao.prepareSendData();
        // This final reference lets the callback delete exactly the clicks sent in this request,
        // even if another code-3 message reassigns mBeanList before the response arrives.
        final List<EventBean> sentClicks = mBeanList;
        modelBean.setClicks(mBeanList);

        // The request body is this map, not modelBean itself; the TreeMap keeps the keys in sorted
        // order, and client_ts is read from the clock again here, so it can differ slightly from
        // the value stored in modelBean.
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("clicks", modelBean.getClicks());
        param.put("user", modelBean.getUser());
        param.put("game", modelBean.getGame());
        param.put("device", modelBean.getDevice());
        param.put("channel_platform", modelBean.getChannelPlatform());
        param.put("event", "click");
        param.put("is_test", "test");
        param.put("data_ver", "1.0");
        param.put("client_time_zone", "+08:00");
        param.put("client_ts", String.valueOf(System.currentTimeMillis()));
        Log.d("数据埋点请求数据", new Gson().toJson(modelBean));
        VolleyRequestManager manager = new VolleyRequestManager();
        manager.postTest("https://analysis.example/agent/log", param,
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object object) {

                        // The response text is parsed as a BaseBean only to read ret and msg.
                        BaseBean baseBean = new Gson().fromJson(object.toString(), BaseBean.class);
                        // The sent clicks are deleted only when ret is 1. Any other ret, or a
                        // request failure, keeps them; clicks stored meanwhile stay for the next upload.
                        if (baseBean.getRet() == 1) {
                            JHLoginPlugin.mEventDao.delete(sentClicks);
                            Log.d("数据埋点成功");
                        } else {
                            Log.d(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String message) {
                        Log.e(message);
                    }
                }
        );

    }
}
