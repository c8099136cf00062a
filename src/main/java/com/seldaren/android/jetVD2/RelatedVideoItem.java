/*
 * Immutable holder: the constructor stores all nine values once, and each getter returns its field
 * unchanged. Nothing is checked, so nulls and any numbers pass straight through.
 */
package com.seldaren.android.jetVD2;

/**
 * One video of a result list, as the feed describes it. The duration is already formatted.
 */
final class RelatedVideoItem
{
	private final String imageUrl;
	private final String videoId;
	private final String title;
	private final String description;
	private final String uploader;
	private final int viewCount;
	private final float rating;
	private final String duration;
	private final String dateAdded;
	
	/**
	 * The arguments are positional and seven of them are Strings, so swapping two of those
	 * compiles and quietly mislabels the item.
	 */
	RelatedVideoItem( String imageUrl, String videoId, String title, String description, String uploader,
			int viewCount, float rating, String duration, String dateAdded )
	{
		this.imageUrl = imageUrl;
		this.videoId = videoId;
		this.title = title;
		this.description = description;
		this.uploader = uploader;
		this.viewCount = viewCount;
		this.rating = rating;
		this.duration = duration;
		this.dateAdded = dateAdded;
	}
	
	final String getImageUrl()
	{
		return imageUrl;
	}
	
	final String getVideoId()
	{
		return videoId;
	}
	
	final String getTitle()
	{
		return title;
	}
	
	final String getDescription()
	{
		return description;
	}
	
	final String getUploader()
	{
		return uploader;
	}
	
	final int getViewCount()
	{
		return viewCount;
	}
	
	final float getRating()
	{
		return rating;
	}
	
	final String getDuration()
	{
		return duration;
	}
	
	final String getDateAdded()
	{
		return dateAdded;
	}
}
