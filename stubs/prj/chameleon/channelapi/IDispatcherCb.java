// Stand-in for the outside channel SDK's result callback (prj.chameleon, not served).
package prj.chameleon.channelapi;

import org.json.JSONObject;

/**
 * The channel SDK's answer to a call: a result code and its data.
 */
public interface IDispatcherCb {

    void onFinished(int retCode, JSONObject data);
}
