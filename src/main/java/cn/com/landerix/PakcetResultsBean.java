/*
 * Carries a packet result and its session id between Android components as a Parcelable.
 * writeToParcel and CREATOR must handle the fields in the same order.
 */
package cn.com.landerix;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广播中 PACKET_RESULTS 的内容：结果（PACKET_RESULTS 或 PACKET_RESULTS_TIMEOUT）和会话id
 */
public class PakcetResultsBean implements Parcelable {
	private String results;
	private String sessionId;
	/**
	 * Left at 0 when the two-argument constructor is used.
	 */
	private int id;

	public PakcetResultsBean(String results, String sessionId) {
		this.results = results;
		this.sessionId = sessionId;
	}

	public PakcetResultsBean(String results, String sessionId, int id) {
		this(results, sessionId);
		this.id = id;
	}

	public String getResults() {
		return results;
	}

	public String getSessionId() {
		return sessionId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order results, sessionId, id must match createFromParcel; Java evaluates constructor
		// arguments left to right, so the reads line up.
		dest.writeString(results);
		dest.writeString(sessionId);
		dest.writeInt(id);
	}

	public static final Parcelable.Creator<PakcetResultsBean> CREATOR = new Parcelable.Creator<PakcetResultsBean>() {
		@Override
		public PakcetResultsBean createFromParcel(Parcel source) {
			return new PakcetResultsBean(source.readString(), source.readString(), source.readInt());
		}

		@Override
		public PakcetResultsBean[] newArray(int size) {
			return new PakcetResultsBean[size];
		}
	};
}
