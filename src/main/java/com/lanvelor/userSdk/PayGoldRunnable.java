/*
 * Carries one in-game currency purchase from the game into the SDK's pay call. UserSdk.payGold
 * parses the order JSON on the caller's thread, builds this object from the extracted values and
 * posts it to the UI thread. run then copies the fields into a PayParams, logs them and starts
 * payment with the current Cocos2d-x activity. The SDK's success or failure result becomes
 * UserSdkHelper.onPaySuc or onPayFail, each called with 0 and an empty message.
 */
package com.lanvelor.userSdk;

import android.util.Log;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.lssuedsdk.LWSDK;
import com.prinodor.lssuedsdk.bean.params.PayParams;

import org.cocos2dx.lib.Cocos2dxHelper;

class PayGoldRunnable implements Runnable {

	private final String vip;
	private final String productNumber;
	private final String orderId;
	private final String serverId;
	private final String serverName;
	private final String playerId;
	private final String playerName;
	/**
	 * Read by payGold with getInt as a whole number; run multiplies it by 100 before handing it to
	 * the SDK.
	 */
	private final int price;
	private final String goldName;
	private final String goodsId;
	private final String notifyUrl;
	private final int playerLevel;

	PayGoldRunnable(String vip, String productNumber, String orderId, String serverId,
			String serverName, String playerId, String playerName, int price,
			String goldName, String goodsId, String notifyUrl, int playerLevel) {

		this.vip = vip;
		this.productNumber = productNumber;
		this.orderId = orderId;
		this.serverId = serverId;
		this.serverName = serverName;
		this.playerId = playerId;
		this.playerName = playerName;
		this.price = price;
		this.goldName = goldName;
		this.goodsId = goodsId;
		this.notifyUrl = notifyUrl;
		this.playerLevel = playerLevel;

	}

	@Override
	public void run() {
		PayParams payParams = new PayParams();

		payParams.setRoleVipLevel(vip);
		payParams.setProductNumber(productNumber);
		payParams.setGorder(orderId);
		payParams.setServerID(serverId);
		payParams.setServerName(serverName);
		payParams.setRoleID(playerId);
		payParams.setRoleName(playerName);
		// The SDK receives price times 100, so a price of 6 is sent as 600; the log line below
		// prints the same scaled value.
		payParams.setMoney(price * 100);
		payParams.setRate(500);
		// The description is a fixed string prefix followed by the currency name, and the log
		// repeats that same prefix.
		payParams.setProductDesc("\u7490\ue15d\u62f1" + goldName);
		payParams.setProductId(goodsId);
		payParams.setProductName(goldName);
		payParams.setNotifyUrl(notifyUrl);
		// Concatenating with "" turns the int into its decimal text, so level 12 is sent as "12".
		payParams.setRoleLevel(playerLevel + "");

		Log.d("User", "payGoods: orderId=" + orderId + ",serverId=" + serverId
				+ ",playerId=" + playerId + ",playerName=" + playerName
				+ ",price=" + price * 100 + ",goldName=\u7490\ue15d\u62f1" + goldName
				+ ",goodsId=" + goodsId + ",goldName=" + goldName
				+ ",notifyUrl=" + notifyUrl + ",productNumber=" + productNumber);
		
		LWSDK.getInstance().pay(Cocos2dxHelper.getActivity(), payParams,
				new LWCallBackListener() {
					@Override
					public void onSuccess(Object o) {

						// The SDK's result object, failure code and message are not passed on, so
						// the game learns only whether payment succeeded.
						UserSdkHelper.onPaySuc(0, "");
					}

					@Override
					public void onFailure(int code, String msg) {
						UserSdkHelper.onPayFail(0, "");
					}
				});
	}
}
