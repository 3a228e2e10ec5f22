// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShareTheme (not on any registry).
package cn.sharesdk.onekeyshare;

/**
 * Look of the share sheet; the stand-in always uses Android's own.
 */
public enum OnekeyShareTheme {
	CLASSIC
}
