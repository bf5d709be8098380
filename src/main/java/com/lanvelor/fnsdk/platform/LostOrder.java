package com.lanvelor.fnsdk.platform;

import java.io.Serializable;

/** A paid order whose notify has not yet reached the game server. */
public class LostOrder implements Serializable {
	private static final long serialVersionUID = 1L;

	public String roleId;
	public String money;
	public String orderId;
	public String serverId;
	public String callbackInfo;
	/** The millisecond the order was made: its identity */
	public long time;
	public int tryCnt;

	@Override
	public String toString() {
		return "LostOrder[orderId=" + orderId + ", money=" + money + ", serverId=" + serverId + ", roleId=" + roleId
				+ ", callbackInfo=" + callbackInfo + ", time=" + time + ", tryCnt=" + tryCnt + "]";
	}
}
