/*
 * Plain holder for one promoted app's id, name, image, logo URL, store link and description,
 * filled either in one call or field by field. The list adapter reads the name, logo URL and link
 * from it, and Glob keeps a list of these in Big_native.
 */
package com.valrerex.birthdayvideomaker.market;

public class InterAdsModel {
    String id;
    String app_name;
    String app_img;
    String img_logo_url;
    String app_link;
    String app_des;

    /**
     * Arguments go id, name, image, logo URL, link, description; swapping two of them still
     * compiles but fills the wrong fields.
     */
    public void setInterAdsModel(String app_id, String app_name, String app_img, String img_logo_url, String app_link, String app_des_text) {
        this.id=app_id;
        this.app_name=app_name;
        this.app_img=app_img;
        this.img_logo_url=img_logo_url;
        this.app_link=app_link;
        this.app_des=app_des_text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_img() {
        return app_img;
    }

    public void setApp_img(String app_img) {
        this.app_img = app_img;
    }

    public String getImg_logo_url() {
        return img_logo_url;
    }

    public void setImg_logo_url(String img_logo_url) {
        this.img_logo_url = img_logo_url;
    }

    public String getApp_link() {
        return app_link;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    /**
     * These accessors use the native_desc name yet read and write app_des, the same field
     * setInterAdsModel fills from app_des_text.
     */
    public String getNative_desc() {
        return app_des;
    }

    public void setNative_desc(String native_desc) {
        this.app_des = native_desc;
    }
}
