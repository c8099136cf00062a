package com.seldaren.android.jetVD2;

/**
 * One format row of the download list: its address, its label and its icon.
 */
final class DownloadOption
{
	private final String url;
	private final String label;
	private final int iconResource;
	
	DownloadOption( String url, String label, int iconResource )
	{
		this.url = url;
		this.label = label;
		this.iconResource = iconResource;
	}
	
	final String getUrl()
	{
		return url;
	}
	
	final String getLabel()
	{
		return label;
	}
	
	final int getIconResource()
	{
		return iconResource;
	}
}
