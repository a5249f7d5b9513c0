package com.member.bean;

/**
 * One team member: account, grade name and registration time.
 */
public class MyTeamListBean {
    public String acctname;
    public String sy_name;
    public String sy_created;
}
