package com.brimemex.bb_modules.newstool;

/**
 * One news item: its id, header (title), content, date (milliseconds as text until the list
 * formats it), link and whether it has been read.
 */
public class NewsToolProfile {

	private final String id;
	private final String title;
	private final String content;
	/**
	 * Not final, since setDate replaces the millisecond text with a formatted date.
	 */
	private String date;
	private final String videoDownloadLink;
	/**
	 * True when read; stored as read = 1.
	 */
	private boolean isvisited;

	public NewsToolProfile(String id, String title, String content, String date, String videoDownloadLink, boolean isvisited) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.date = date;
		this.videoDownloadLink = videoDownloadLink;
		this.isvisited = isvisited;
	}

	/**
	 * A copy's date and read flag change apart from the original's.
	 */
	public NewsToolProfile(NewsToolProfile node) {
		this(node.id, node.title, node.content, node.date, node.videoDownloadLink, node.isvisited);
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * The item's link, opened when the item is clicked in an RSS feed.
	 */
	public String getVideoDownloadLink() {
		return videoDownloadLink;
	}

	public boolean isIsvisited() {
		return isvisited;
	}

	public void setIsvisited(boolean isvisited) {
		this.isvisited = isvisited;
	}
}
