/*
 * Plain holder for one game's icon URL, name, download URL and package size, filled through
 * setters such as those GameResult calls.
 */
package com.bridetra.game.strategy.mode;

/*
 * 游戏的信息
 */
public class GameInfo {
	private String imgURL;
	private String gameName;
	private String downloadURL;
	/**
	 * GameResult never sets this field, so parsed games keep it null.
	 */
	private String packageSize;
	 
	public String getImgURL() {
		return imgURL;
	}
	
	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}
	
	public String getGameName() {
		return gameName;
	}
	
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	
	public String getDownloadURL() {
		return downloadURL;
	}
	
	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}
	
	public String getPackageSize() {
		return packageSize;
	}
	
	public void setPackageSize(String packageSize) {
		this.packageSize = packageSize;
	}

	/**
	 * Joins all four fields into one string, and any unset field appears as null.
	 */
	@Override
	public String toString() {
		return "GameInfo [imgURL=" + imgURL + ", gameName=" + gameName
				+ ", downloadURL=" + downloadURL + ", packageSize="
				+ packageSize + "]";
	}
	 
}
