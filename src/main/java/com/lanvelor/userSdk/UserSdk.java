/*
 * Static bridge between the Cocos2d-x game and the SDK, reaching the SDK through
 * LWSDK.getInstance() and the activity from Cocos2dxHelper. The host activity forwards its
 * lifecycle events here. onCreate also initialises the SDK and registers the account listener
 * through which login results and the logout signal reach UserSdkHelper. Calls from the game carry
 * JSON strings that most methods parse on the calling thread into SDK parameter objects, then post
 * the SDK call to the UI thread with runOnUiThread. payGold and quit2 hand that work to
 * PayGoldRunnable and ReportRoleAndQuit, and getInfo reports the channel constants and feature
 * flags back to the game.
 */
package com.lanvelor.userSdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.lssuedsdk.LWSDK;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSdk {

	private static final String TAG = "User";
	/**
	 * The channel identifiers and platform name are read only by getInfo, which sends them to the
	 * game as strings; the account listener in onCreate declares its own local channel that hides
	 * this field.
	 */
	private static final String channel = "31";
	private static final String subChannel = "0";
	private static final String pfName = "VELVONEX";

	/**
	 * These flags are reported unchanged by getInfo, and nothing in this class branches on them.
	 */
	private static final boolean isDebugMode = false;
	private static final boolean isPayGoods = true;
	private static final boolean isPayGold = true;
	private static final boolean isSdkLogin = true;
	private static final boolean isCustomQuit = true;

	/**
	 * SDK初始化
	 * 
	 * @param savedInstanceState
	 */
	public static void onCreate(Bundle savedInstanceState) {

		// 启动闪屏页
		LWSDK.getInstance().startSplashFragment(Cocos2dxHelper.getActivity(),
				true);

		// 初始化sdk
		LWSDK.getInstance().init(Cocos2dxHelper.getActivity(),
				new LWCallBackListener() {
					// Init success and failure are only logged under the lwsdk tag; neither result
					// is forwarded to the game.
					@Override
					public void onSuccess(Object o) {
						Log.d("lwsdk", o.toString());
					}

					@Override
					public void onFailure(int code, String msg) {
						Log.d("lwsdk", "code = " + code + "msg = " + msg);
					}
				});

		// 转发activity生命周期
		LWSDK.getInstance().onCreate(Cocos2dxHelper.getActivity(),
				savedInstanceState);

		// 监听账号登录状态回调
		LWSDK.getInstance().setAccountCallBackLister(
				Cocos2dxHelper.getActivity(), new LWCallBackListener() {
					// Every login result the SDK delivers arrives through this onSuccess, because
					// login passes a null listener of its own.
					@Override
					public void onSuccess(Object object) {
						try {
							// The result's toString must be JSON text; if parsing fails, the
							// exception is printed and onLogin is not called.
							JSONObject jsonObject = new JSONObject(
									object.toString());
							String channel = "";
							String authroizeCode = jsonObject
									.optString("authorize_code");
							String xx_game_id = jsonObject
									.optString("xx_game_id");
							String ext_info = jsonObject.optString("ext_info");
							jsonObject.optString("xx_game_secret");// 不需要使用

							channel = jsonObject
									.optString("channel");
							// The authorize code is passed as both the second and the third
							// argument, and the last argument is the local channel read from the
							// result, not the static constant.
							UserSdkHelper.onLogin(0, authroizeCode,
									authroizeCode, ext_info, xx_game_id,
									channel);

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int code, String msg) {
						// Only code 104 is forwarded, as a logout; every other failure code ends
						// here without telling the game.
						if (code == 104) {// 通知游戏登出
							UserSdkHelper.onLogout(0, "");
						}
					}
				});

	}

	/**
	 * Each lifecycle forwarder calls the SDK method of the same name with the current Cocos2d-x
	 * activity and does nothing else, so the SDK sees only the events the host activity passes on.
	 */
	public static void onStart() {
		LWSDK.getInstance().onStart(Cocos2dxHelper.getActivity());
	}

	public static void onRestart() {
		LWSDK.getInstance().onRestart(Cocos2dxHelper.getActivity());
	}

	public static void onResume() {
		LWSDK.getInstance().onResume(Cocos2dxHelper.getActivity());
	}

	public static void onPause() {
		LWSDK.getInstance().onPause(Cocos2dxHelper.getActivity());
	}

	public static void onStop() {
		LWSDK.getInstance().onStop(Cocos2dxHelper.getActivity());
	}

	public static void onDestroy() {
		LWSDK.getInstance().onDestroy(Cocos2dxHelper.getActivity());
	}

	/**
	 * The focus flag goes to the SDK unchanged.
	 */
	public static void onWindowFocusChanged(boolean hasFocus) {
		LWSDK.getInstance().onWindowFocusChanged(Cocos2dxHelper.getActivity(),
				hasFocus);
	}

	/**
	 * The request code, result code and intent go to the SDK untouched, so it can pick out results
	 * meant for its own screens.
	 */
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		LWSDK.getInstance().onActivityResult(Cocos2dxHelper.getActivity(),
				requestCode, resultCode, data);
	}

	public static void onNewIntent(Intent intent) {
		LWSDK.getInstance().onNewIntent(Cocos2dxHelper.getActivity(), intent);
	}

	/**
	 * The four ints are passed unchanged to UserSdkHelper, whose onLogin, onLogout, onPaySuc and
	 * onPayFail carry the SDK results back to the game.
	 */
	public static void registerLuaFunc(int onLogin, int onSwitch, int onPay,
			int onLogout) {
		UserSdkHelper.registerLuaFunc(onLogin, onSwitch, onPay, onLogout);
	}

	public static void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull
			int[] grantResults) {
		// The permission arrays go to the SDK as received, with no filtering here.
		LWSDK.getInstance().onRequestPermissionsResult(
				Cocos2dxHelper.getActivity(), requestCode, permissions,
				grantResults);
	}

	/**
	 * 初始化信息回调到游戏
	 */
	public static String getInfo() {
		// The JSON keys match the field names, and the flags stay JSON booleans, for example
		// "isDebugMode":false.
		JSONObject jsonObj = new JSONObject();

		// info stays null, and null is returned, only if a put throws JSONException.
		String info = null;
		try {
			jsonObj.put("channel", channel);
			jsonObj.put("subChannel", subChannel);
			jsonObj.put("pfName", pfName);
			jsonObj.put("isSdkLogin", isSdkLogin);
			jsonObj.put("isPayGoods", isPayGoods);
			jsonObj.put("isPayGold", isPayGold);
			jsonObj.put("isCustomQuit", isCustomQuit);
			jsonObj.put("isDebugMode", isDebugMode);
			info = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 登录
	 */
	public static void login() {
		// login passes a null listener, so its outcome reaches the game only through the account
		// listener that onCreate registers.
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LWSDK.getInstance().login(Cocos2dxHelper.getActivity(), null);
			}
		});
	}

	/**
	 * 切换账号
	 */
	public static void switchAccount() {
		// Posted like login, so this method returns to the game without waiting for the SDK call.
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LWSDK.getInstance().switchAccount(Cocos2dxHelper.getActivity());
			}
		});
	}

	/**
	 * 账号登陆回调
	 */
	public static void loginRsp(
			String data) {

		return;
	}

	/**
	 * 支付，只打印参数
	 * 
	 * @param data
	 *            json 格式的商品及角色信息
	 */
	public static void payGoods(String data) {
		try {

			// Every key is required: a missing one, or a price, serverId or playerLevel that is
			// not numeric, throws JSONException, which is printed before the log line is reached.
			JSONObject jsonObject = new JSONObject(data);
			String orderId = jsonObject.getString("orderId");
			double price = jsonObject.getDouble("price");
			String notifyUrl = jsonObject.getString("notifyUrl");
			String ext = jsonObject.getString("ext");

			String goodsId = jsonObject.getString("goodsId");
			String goodsName = jsonObject.getString("goodsName");
			String userId = jsonObject.getString("userId");
			int serverId = jsonObject.getInt("serverId");
			String serverName = jsonObject.getString("serverName");
			String playerId = jsonObject.getString("playerId");
			String playerName = jsonObject.getString("playerName");
			int playerLevel = jsonObject.getInt("playerLevel");

			// No SDK call and no pay callback follow, so the game gets nothing back from this
			// method.
			Log.d(TAG, "payGoods: orderId=" + orderId + ",price=" + price
					+ ",notifyUrl=" + notifyUrl + ",ext=" + ext + ",goodsId="
					+ goodsId + ",goodsName=" + goodsName + ",userId=" + userId
					+ ",serverId=" + serverId + ",serverName=" + serverName
					+ ",playerId=" + playerId + ",playerName=" + playerName
					+ ",playerLevel=" + playerLevel);

		} catch (JSONException e) {
			e.printStackTrace();

		}

	}

	/**
	 * 元宝支付，在UI线程提交给SDK
	 * 
	 * @param data
	 *            json 格式的订单、商品及角色信息
	 */
	public static void payGold(String data) {

		try {
			JSONObject jsonObject = new JSONObject(data);
			// Unlike payGoods, which reads a double, this price is read as an int; PayGoldRunnable
			// later scales it by 100.
			int price = jsonObject.getInt("price");
			String vip = jsonObject.getString("vip");

			String orderId = jsonObject.getString("orderId");
			// ratio, ext, userId and appName are read and discarded, but getDouble and getString
			// still throw when any is missing, which cancels the payment.
			jsonObject.getDouble("ratio");
			String notifyUrl = jsonObject.getString("notifyUrl");
			jsonObject.getString("ext");
			String goldName = jsonObject.getString("goldName");
			String goodsId = jsonObject.getString("goodsId");
			jsonObject.getString("userId");
			// serverId must be a JSON number and is turned into text for PayParams, so 7 becomes
			// "7".
			String serverId = String.valueOf(jsonObject.getInt("serverId"));
			String serverName = jsonObject.getString("serverName");
			String playerId = jsonObject.getString("playerId");
			String playerName = jsonObject.getString("playerName");
			jsonObject.getString("appName");

			int playerLevel = jsonObject.getInt("playerLevel");
			String productNumber = jsonObject.getString("productNumber");

			// Only the finished runnable is posted, so a JSONException above means neither the SDK
			// pay call nor either pay callback happens.
			Cocos2dxHelper.getActivity().runOnUiThread(
					new PayGoldRunnable(vip, productNumber, orderId, serverId,
							serverName, playerId, playerName, price, goldName,
							goodsId, notifyUrl, playerLevel));

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 角色创建上报
	 * 
	 * @param data
	 */
	public static void notifyCreateRole(final String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			// notifyCreateRole, notifyEnterGame, notifyLevelChange, notifyRoleCreatePage,
			// notifyonServerPage and ReportRoleAndQuit read the same keys and fill GameRoleParams
			// the same way; they differ only in the report type. Keys read and discarded here must
			// still be present.
			jsonObject.getString("userId");
			jsonObject.getString("sceneId");
			jsonObject.getString("processId");

			final String roleId = jsonObject.getString("playerId");
			final String roleTime = jsonObject.getString("roleTime");
			// The catch below handles only JSONException, so a roleTime, uplevelTime or currency
			// that is not a decimal int throws NumberFormatException on to the caller.
			final int _roleTime = Integer.parseInt(roleTime);
			final String uplevelTime = jsonObject.getString("uplevelTime");
			final int _uplevelTime = Integer.parseInt(uplevelTime);

			final String roleName = jsonObject.getString("playerName");
			final String level = jsonObject.getString("playerLevel");

			final String serverId = jsonObject.getString("serverId");
			final String serverName = jsonObject.getString("serverName");

			final String balance = jsonObject.getString("balance");
			final String vip = jsonObject.getString("vip");
			final String currency = jsonObject.getString("currency");
			final int _currency = Integer.parseInt(currency);
			jsonObject.getString("power");

			final GameRoleParams gameRoleParams = new GameRoleParams();
			// Report type 3 here; notifyEnterGame uses 4, notifyLevelChange 5,
			// notifyRoleCreatePage 2, notifyonServerPage 1, and the quit2 report 6.
			gameRoleParams.setReportType(3);
			gameRoleParams.setRoleId(roleId);
			gameRoleParams.setRoleName(roleName);
			gameRoleParams.setRoleLevel(level);
			gameRoleParams.setRoleUnionName(balance);
			gameRoleParams.setServerId(serverId);
			gameRoleParams.setServerName(serverName);
			gameRoleParams.setRoleCreateTime(_roleTime);
			gameRoleParams.setRoleVipLevel(vip);
			gameRoleParams.setRoleUpLevelTime(_uplevelTime);
			gameRoleParams.setRoleBalance(_currency);

			// gameRoleParams is final so the posted runnable can capture it; when the caller is
			// not on the UI thread, the submit runs after this method has returned.
			Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LWSDK.getInstance().submitRoleInfo(
							Cocos2dxHelper.getActivity(), gameRoleParams);
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 角色进入游戏上报
	 * 
	 * @param data
	 */
	public static void notifyEnterGame(String data) {

		try {
			// Same parsing as notifyCreateRole, so a missing key prints the JSONException and
			// sends no report.
			JSONObject jsonObject = new JSONObject(data);
			jsonObject.getString("userId");
			jsonObject.getString("sceneId");
			jsonObject.getString("processId");

			final String roleId = jsonObject.getString("playerId");
			final String roleTime = jsonObject.getString("roleTime");
			final int _roleTime = Integer.parseInt(roleTime);
			final String uplevelTime = jsonObject.getString("uplevelTime");
			final int _uplevelTime = Integer.parseInt(uplevelTime);

			final String roleName = jsonObject.getString("playerName");
			final String level = jsonObject.getString("playerLevel");

			final String serverId = jsonObject.getString("serverId");
			final String serverName = jsonObject.getString("serverName");

			final String balance = jsonObject.getString("balance");
			final String vip = jsonObject.getString("vip");
			final String currency = jsonObject.getString("currency");
			final int _currency = Integer.parseInt(currency);
			jsonObject.getString("power");

			final GameRoleParams gameRoleParams = new GameRoleParams();
			// Type 4 is the only value that sets this report apart from the other notify methods.
			gameRoleParams.setReportType(4);
			gameRoleParams.setRoleId(roleId);
			gameRoleParams.setRoleName(roleName);
			gameRoleParams.setRoleLevel(level);
			gameRoleParams.setRoleUnionName(balance);
			gameRoleParams.setServerId(serverId);
			gameRoleParams.setServerName(serverName);
			gameRoleParams.setRoleCreateTime(_roleTime);
			gameRoleParams.setRoleVipLevel(vip);
			gameRoleParams.setRoleUpLevelTime(_uplevelTime);
			gameRoleParams.setRoleBalance(_currency);

			Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LWSDK.getInstance().submitRoleInfo(
							Cocos2dxHelper.getActivity(), gameRoleParams);
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return;
	}

	/**
	 * 其他上报
	 * 
	 * @param data
	 */
	public static void notifyOther(String data) {

		return;
	}

	/**
	 * 游戏角色等级变化上报
	 * 
	 * @param data
	 */
	public static void notifyLevelChange(String data) {

		try {
			// Same parsing as notifyCreateRole; a missing key skips the report.
			JSONObject jsonObject = new JSONObject(data);
			jsonObject.getString("userId");
			jsonObject.getString("sceneId");
			jsonObject.getString("processId");

			final String roleId = jsonObject.getString("playerId");
			final String roleTime = jsonObject.getString("roleTime");
			final int _roleTime = Integer.parseInt(roleTime);
			final String uplevelTime = jsonObject.getString("uplevelTime");
			final int _uplevelTime = Integer.parseInt(uplevelTime);

			final String roleName = jsonObject.getString("playerName");
			final String level = jsonObject.getString("playerLevel");

			final String serverId = jsonObject.getString("serverId");
			final String serverName = jsonObject.getString("serverName");

			final String balance = jsonObject.getString("balance");
			final String vip = jsonObject.getString("vip");
			final String currency = jsonObject.getString("currency");
			final int _currency = Integer.parseInt(currency);
			jsonObject.getString("power");

			final GameRoleParams gameRoleParams = new GameRoleParams();
			// Type 5 is the only difference from the other role reports.
			gameRoleParams.setReportType(5);
			gameRoleParams.setRoleId(roleId);
			gameRoleParams.setRoleName(roleName);
			gameRoleParams.setRoleLevel(level);
			gameRoleParams.setRoleUnionName(balance);
			gameRoleParams.setServerId(serverId);
			gameRoleParams.setServerName(serverName);
			gameRoleParams.setRoleCreateTime(_roleTime);
			gameRoleParams.setRoleVipLevel(vip);
			gameRoleParams.setRoleUpLevelTime(_uplevelTime);
			gameRoleParams.setRoleBalance(_currency);

			Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LWSDK.getInstance().submitRoleInfo(
							Cocos2dxHelper.getActivity(), gameRoleParams);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建角色页面上报
	 * 
	 * @param data
	 */
	public static void notifyRoleCreatePage(String data) {
		try {
			// Same parsing as notifyCreateRole, so even the role creation page report needs
			// playerId, roleTime and the other role keys present.
			JSONObject jsonObject = new JSONObject(data);
			jsonObject.getString("userId");
			jsonObject.getString("sceneId");
			jsonObject.getString("processId");

			final String roleId = jsonObject.getString("playerId");
			final String roleTime = jsonObject.getString("roleTime");
			final int _roleTime = Integer.parseInt(roleTime);
			final String uplevelTime = jsonObject.getString("uplevelTime");
			final int _uplevelTime = Integer.parseInt(uplevelTime);

			final String roleName = jsonObject.getString("playerName");
			final String level = jsonObject.getString("playerLevel");

			final String serverId = jsonObject.getString("serverId");
			final String serverName = jsonObject.getString("serverName");

			final String balance = jsonObject.getString("balance");
			final String vip = jsonObject.getString("vip");
			final String currency = jsonObject.getString("currency");
			final int _currency = Integer.parseInt(currency);
			jsonObject.getString("power");

			final GameRoleParams gameRoleParams = new GameRoleParams();
			// Type 2 is the only difference from the other role reports.
			gameRoleParams.setReportType(2);
			gameRoleParams.setRoleId(roleId);
			gameRoleParams.setRoleName(roleName);
			gameRoleParams.setRoleLevel(level);
			gameRoleParams.setRoleUnionName(balance);
			gameRoleParams.setServerId(serverId);
			gameRoleParams.setServerName(serverName);
			gameRoleParams.setRoleCreateTime(_roleTime);
			gameRoleParams.setRoleVipLevel(vip);
			gameRoleParams.setRoleUpLevelTime(_uplevelTime);
			gameRoleParams.setRoleBalance(_currency);

			Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LWSDK.getInstance().submitRoleInfo(
							Cocos2dxHelper.getActivity(), gameRoleParams);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 服务器页面上报
	 * 
	 * @param data
	 */
	public static void notifyonServerPage(String data) {
		try {
			// Same parsing as notifyCreateRole; every role key must be present for the server page
			// report too.
			JSONObject jsonObject = new JSONObject(data);
			jsonObject.getString("userId");
			jsonObject.getString("sceneId");
			jsonObject.getString("processId");

			final String roleId = jsonObject.getString("playerId");
			final String roleTime = jsonObject.getString("roleTime");
			final int _roleTime = Integer.parseInt(roleTime);
			final String uplevelTime = jsonObject.getString("uplevelTime");
			final int _uplevelTime = Integer.parseInt(uplevelTime);

			final String roleName = jsonObject.getString("playerName");
			final String level = jsonObject.getString("playerLevel");

			final String serverId = jsonObject.getString("serverId");
			final String serverName = jsonObject.getString("serverName");

			final String balance = jsonObject.getString("balance");
			final String vip = jsonObject.getString("vip");
			final String currency = jsonObject.getString("currency");
			final int _currency = Integer.parseInt(currency);
			jsonObject.getString("power");

			final GameRoleParams gameRoleParams = new GameRoleParams();
			// Type 1 is the only difference from the other role reports.
			gameRoleParams.setReportType(1);
			gameRoleParams.setRoleId(roleId);
			gameRoleParams.setRoleName(roleName);
			gameRoleParams.setRoleLevel(level);
			gameRoleParams.setRoleUnionName(balance);
			gameRoleParams.setServerId(serverId);
			gameRoleParams.setServerName(serverName);
			gameRoleParams.setRoleCreateTime(_roleTime);
			gameRoleParams.setRoleVipLevel(vip);
			gameRoleParams.setRoleUpLevelTime(_uplevelTime);
			gameRoleParams.setRoleBalance(_currency);

			Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LWSDK.getInstance().submitRoleInfo(
							Cocos2dxHelper.getActivity(), gameRoleParams);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void showFCM() {
	}

	/**
	 * 退出游戏
	 */
	public static void quit() {
		// Exits through the SDK without sending role data; quit2 submits the role report first.
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				LWSDK.getInstance().exit(Cocos2dxHelper.getActivity());
			}
		});
	}

	/**
	 * 退出游戏,提交角色数据。并关闭游戏
	 */
	public static void quit2(String data) {
		// Parsing happens inside ReportRoleAndQuit on the UI thread. A NumberFormatException from
		// the integer fields is therefore caught there, not raised in the caller.
		Cocos2dxHelper.getActivity().runOnUiThread(new ReportRoleAndQuit(data));
	}

	public static void roleOut() {
		// Asks the SDK to switch roles on the UI thread; no role data is sent and no callback is
		// registered here.
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LWSDK.getInstance()
						.switchRoles(Cocos2dxHelper.getActivity());
			}
		});
	}

	/**
	 * 用户信息回调到SDK
	 * 
	 * @param data
	 *            "{"token":"token","account":"123456","userName":"test"}"
	 * 
	 */
	public static void initUserInfo(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			// All three keys are required, and a missing one prints the JSONException and skips
			// the SDK call.
			final String token = jsonObject.getString("token");
			final String userID = jsonObject.getString("account");
			final String userName = jsonObject.getString("userName");

			// The value under "account" is passed to the SDK as the user ID, together with the
			// token and user name captured in finals for the posted runnable.
			Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LWSDK.getInstance().initUserInfo(
							Cocos2dxHelper.getActivity(), token, userID,
							userName);
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
