package com.alraren.watch.app.ui.watch.bean;

/**
 * 手表获取历史记录Bean
 */
public class WatchLocateHisResultBean {

}
