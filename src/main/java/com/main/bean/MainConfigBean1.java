/*
 * Main configuration with the config, button and banner objects but no menu list.
 */
package com.main.bean;

public class MainConfigBean1 {

    public ConfigBean config;
    public BtnBean btn;
    public BannerBean banner;

}
