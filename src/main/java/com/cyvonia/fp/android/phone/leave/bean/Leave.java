package com.cyvonia.fp.android.phone.leave.bean;

import java.io.Serializable;

/**
 * A leave: who, from when to when, why, and its state (0 待审批, 1 已通过, 2 已驳回).
 */
public class Leave implements Serializable {
	public static final int STATE_WAIT = 0;
	public static final int STATE_PASS = 1;
	public static final int STATE_REJECT = 2;

	public String id;
	public String name;
	public long startTime;
	public long endTime;
	public String reason;
	public int state;
	public String rejectReason;
}
