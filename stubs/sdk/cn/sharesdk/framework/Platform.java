// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (not on any registry).
// The stand-in has a single platform: Android's own share sheet.
package cn.sharesdk.framework;

/**
 * A place content is shared to.
 */
public class Platform {

	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The content of one share, which a ShareContentCustomizeCallback may change before it is sent.
	 */
	public static class ShareParams {

		private String title;
		private String text;
		private String url;
		private String imagePath;
		private String imageUrl;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getImagePath() {
			return imagePath;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}
}
