// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (not on any registry).
// show() hands the content to Android's own share sheet (ACTION_SEND in a chooser).
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import cn.sharesdk.framework.Platform;

/**
 * Collects the content of a share and shows the share sheet.
 */
public class OnekeyShare {

	/** the one platform of the stand-in */
	public static final String PLATFORM_NAME = "AndroidShare";

	private OnekeyShareTheme theme;
	private boolean ssoDisabled;
	private String title;
	private String titleUrl;
	private String text;
	private String url;
	private String siteUrl;
	private String site;
	private String imageUrl;
	private String imagePath;
	private ShareContentCustomizeCallback callback;

	public void setTheme(OnekeyShareTheme theme) {
		this.theme = theme;
	}

	public void disableSSOWhenAuthorize() {
		this.ssoDisabled = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	/**
	 * Lets the callback change the content, then starts a chooser for an ACTION_SEND intent:
	 * subject = title, text = text and url (else a remote image's address), and a local image as
	 * EXTRA_STREAM.
	 */
	public void show(Context context) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setText(text);
		sp.setUrl(url);
		sp.setImagePath(imagePath);
		sp.setImageUrl(imageUrl);
		if (callback != null) {
			callback.onShare(new Platform(PLATFORM_NAME), sp);
		}

		Intent send = new Intent(Intent.ACTION_SEND);
		send.putExtra(Intent.EXTRA_SUBJECT, sp.getTitle());
		String body = sp.getText() == null ? "" : sp.getText();
		if (sp.getUrl() != null && sp.getUrl().length() > 0) {
			body = body + " " + sp.getUrl();
		} else if (sp.getImageUrl() != null && sp.getImageUrl().length() > 0) {
			// a bare remote image: the chooser carries its address
			body = body + " " + sp.getImageUrl();
		}
		send.putExtra(Intent.EXTRA_TEXT, body);
		if (sp.getImagePath() != null && sp.getImagePath().length() > 0) {
			send.setType("image/*");
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sp.getImagePath())));
		} else {
			send.setType("text/plain");
		}

		Intent chooser = Intent.createChooser(send, site);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
