// Stand-in for the outside channel SDK's account listener (prj.chameleon, not served).
package prj.chameleon.channelapi.cbinding;

/**
 * Told when the user logs out from the channel's own screens.
 */
public interface AccountActionListener {

    void onAccountLogout();
}
