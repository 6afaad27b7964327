/*
 * Holds a strategy entry's game id, title, summary, image string and message, all as strings. It
 * is Parcelable so Android can pass it between components, and writeToParcel and the CREATOR must
 * handle the five strings in the same order.
 */
package com.bridetra.game.strategy.mode;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * 攻略活动详情的信息
 */
public class StrategyDetails implements Parcelable {
	private String gameId;
	private String strategyTitle;
	private String strategySummary;
	private String strategyImg;
	private String strategyMessage;
	
	public String getGameId() {
		return gameId;
	}
	
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getStrategyTitle() {
		return strategyTitle;
	}

	public void setStrategyTitle(String strategyTitle) {
		this.strategyTitle = strategyTitle;
	}

	public String getStrategySummary() {
		return strategySummary;
	}

	public void setStrategySummary(String strategySummary) {
		this.strategySummary = strategySummary;
	}

	public String getStrategyImg() {
		return strategyImg;
	}

	public void setStrategyImg(String strategyImg) {
		this.strategyImg = strategyImg;
	}

	public String getStrategyMessage() {
		return strategyMessage;
	}

	public void setStrategyMessage(String strategyMessage) {
		this.strategyMessage = strategyMessage;
	}
	@Override
	public int describeContents() {
		// Zero means the object carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// All five fields are strings, so if this order changed without the read order, values
		// would land in the wrong fields without any error.
		dest.writeString(gameId);
		dest.writeString(strategyTitle);
		dest.writeString(strategySummary);
		dest.writeString(strategyImg);
		dest.writeString(strategyMessage);
	}
	
	public static final Parcelable.Creator<StrategyDetails> CREATOR = new Creator<StrategyDetails>() {

		@Override
		public StrategyDetails createFromParcel(Parcel source) {
			// Fields are set directly on a fresh object rather than through the setters, and each
			// read consumes the next string written above.
			StrategyDetails strategy = new StrategyDetails();
			strategy.gameId = source.readString();
			strategy.strategyTitle = source.readString();
			strategy.strategySummary = source.readString();
			strategy.strategyImg = source.readString();
			strategy.strategyMessage = source.readString();
			return strategy;
		}

		@Override
		public StrategyDetails[] newArray(int size) {
			return new StrategyDetails[size];
		}
		
	};

}
