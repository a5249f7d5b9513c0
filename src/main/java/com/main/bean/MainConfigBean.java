/*
 * Main configuration that holds config, button and banner objects plus a list of menu entries.
 */
package com.main.bean;

import java.util.List;

public class MainConfigBean {


    public ConfigBean config;
    public BtnBean btn;
    public BannerBean banner;
    public List<MenuBean> menu;


}
