/*
 * Holds the decoded body of a photo search: the two counts and a list of Hit entries, one per
 * image. Gson fills the public fields from JSON keys of the same names. Each Hit carries image
 * URLs at several sizes, counters and the uploader name.
 */
package dm.ringtone.bestringtone.wallpaper.api;

import java.util.ArrayList;

public class PixabayPhotoResponse {

	public int totalHits;
	public int total;
	public ArrayList<Hit> hits;

	public PixabayPhotoResponse(int totalHits, int total, ArrayList<Hit> hits) {
		this.totalHits = totalHits;
		this.total = total;
		this.hits = hits;
	}

	/**
	 * Gson uses this constructor, so a body without a hits key leaves hits as an empty list
	 * instead of null.
	 */
	public PixabayPhotoResponse() {
		hits = new ArrayList<>();
	}

	public static class Hit {

		public String largeImageURL;
		public int likes;
		public int id;
		public int views;
		public int comments;
		public String pageURL;
		public String webformatURL;
		public int downloads;
		public String user;
		public String previewURL;

		/**
		 * Leaves user null; the constructor below also sets it.
		 */
		public Hit(String largeImageURL, int likes, int id, int views,
				   int comments, String pageURL,
				   String webformatURL, int downloads, String previewURL) {
			this.largeImageURL = largeImageURL;
			this.likes = likes;
			this.id = id;
			this.views = views;
			this.comments = comments;
			this.pageURL = pageURL;
			this.webformatURL = webformatURL;
			this.downloads = downloads;
			this.previewURL = previewURL;
		}

		public Hit(String largeImageURL, int likes, int id, int views,
				   int comments, String pageURL,
				   String webformatURL, int downloads, String previewURL, String user) {
			this.largeImageURL = largeImageURL;
			this.likes = likes;
			this.id = id;
			this.views = views;
			this.comments = comments;
			this.pageURL = pageURL;
			this.webformatURL = webformatURL;
			this.downloads = downloads;
			this.previewURL = previewURL;
			this.user = user;
		}

		/**
		 * Empty strings keep the URL fields non-null when the JSON omits them; FlickrModelLoader
		 * reads webformatURL.
		 */
		public Hit() {
			webformatURL = "";
			largeImageURL = "";
			previewURL = "";
		}
	}
}
