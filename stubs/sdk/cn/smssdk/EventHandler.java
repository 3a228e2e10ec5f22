// Stand-in for the SMS verification SDK's cn.smssdk.EventHandler (not on any registry).
// The app subclasses it and overrides afterEvent (UserService).
package cn.smssdk;

/**
 * Receives the results of {@link SMSSDK} calls. The default callback does nothing.
 */
public class EventHandler {

	/**
	 * @param event  SMSSDK.EVENT_GET_VERIFICATION_CODE or SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE
	 * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
	 * @param data   always null here
	 */
	public void afterEvent(int event, int result, Object data) {
	}
}
