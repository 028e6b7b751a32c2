/*
 * Reports a role's data to the SDK, then closes the game through the SDK's exit call.
 * UserSdk.quit2 posts this to the UI thread with the raw JSON string, so parsing runs there. The
 * report uses type 6, while the notify methods in UserSdk build the same fields with types 1 to 5.
 * The inner submit is posted from the UI thread, and Activity.runOnUiThread then runs it at once,
 * so the role report reaches the SDK before exit is called.
 */
package com.lanvelor.userSdk;

import com.prinodor.lssuedsdk.LWSDK;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

class ReportRoleAndQuit implements Runnable {

	private final String data;

	ReportRoleAndQuit(String data) {

		this.data = data;
	}

	@Override
	public void run() {

		try {
			JSONObject jsonObject = new JSONObject(data);
			// userId, sceneId and processId are read and discarded, but getString still throws
			// JSONException when any is missing, which skips the report but not the exit.
			jsonObject.getString("userId");
			jsonObject.getString("sceneId");
			jsonObject.getString("processId");

			final String roleId = jsonObject.getString("playerId");
			final String roleTime = jsonObject.getString("roleTime");
			// roleTime, uplevelTime and currency arrive as JSON strings and must hold decimal
			// ints: "1500" parses to 1500, while "15.0" or a value beyond int range throws
			// NumberFormatException.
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
			gameRoleParams.setReportType(6);
			gameRoleParams.setRoleId(roleId);
			gameRoleParams.setRoleName(roleName);
			gameRoleParams.setRoleLevel(level);
			// The balance text fills the union name slot, while the parsed currency below becomes
			// the role balance.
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
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Reached after a JSONException or a NumberFormatException too, so a bad payload still
		// exits.
		LWSDK.getInstance().exit(Cocos2dxHelper.getActivity());
	}
}
