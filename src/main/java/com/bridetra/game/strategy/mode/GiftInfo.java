/*
 * Holds a game gift pack's name, content text and two counts. It lets Android pass the pack
 * between components as a Parcel by writing the four fields and reading them back in the same
 * order.
 */
package com.bridetra.game.strategy.mode;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * 游戏礼包的信息
 */
public class GiftInfo implements Parcelable{
	private String bagName;
	private String bagContent;
	private int bagTotal;
	private int bagSurplus;
	 
	public String getBagName() {
		return bagName;
	}
	 
	public void setBagName(String bagName) {
		this.bagName = bagName;
	}
	 
	public String getBagContent() {
		return bagContent;
	}
	 
	public void setBagContent(String bagContent) {
		this.bagContent = bagContent;
	}
	 
	public int getBagTotal() {
		return bagTotal;
	}
	 
	public void setBagTotal(int bagTotal) {
		this.bagTotal = bagTotal;
	}
	 
	public int getBagSurplus() {
		return bagSurplus;
	}
	 
	public void setBagSurplus(int bagSurplus) {
		this.bagSurplus = bagSurplus;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here must match the reads in createFromParcel, because a Parcel is read
		// by position; reordering one side scrambles the values.
		dest.writeString(bagName);
		dest.writeString(bagContent);
		dest.writeInt(bagTotal);
		dest.writeInt(bagSurplus);
	}
	 
	/**
	 * Android looks up this static CREATOR field to rebuild objects and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<GiftInfo> CREATOR = new Creator<GiftInfo>()
	{

		@Override
		public GiftInfo createFromParcel(Parcel source) {
			GiftInfo giftInfo = new GiftInfo();
			giftInfo.bagName = source.readString();
			giftInfo.bagContent = source.readString();
			giftInfo.bagTotal = source.readInt();
			giftInfo.bagSurplus = source.readInt();
			return giftInfo;
		}

		@Override
		public GiftInfo[] newArray(int size) {
			return new GiftInfo[size];
		}
		 
	};
}
