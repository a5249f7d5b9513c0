/*
 * Wrapper holding a list of MyTeamListBean entries in data.
 */
package com.member.bean;

import java.util.List;

public class MyTeamListDataBean {
	public List<MyTeamListBean> data;
}
