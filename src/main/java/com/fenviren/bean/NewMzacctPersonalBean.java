/*
 * Plain holder for one personal entry of an account: order, image, link and name, all as strings.
 * Sorting by sequence needs numeric parsing first.
 */
package com.fenviren.bean;

public class NewMzacctPersonalBean {

    /**
     * id
     */
    public String id;
    /**
     * 序号
     */
    public String sequence;
    /**
     * 商户ID
     */
    public String acct_id;
    /**
     * 图片
     */
    public String img;

    public String moduleselect;
    /**
     * 地址
     */
    public String url;
    /**
     * 名字
     */
    public String name;
    public String mz_acctid;
    public String created;
}
