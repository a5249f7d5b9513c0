package com.member.bean;

/**
 * A membership list row.
 */
public class MemberBean {
}
