/*
 * Lists the states an ad moves through, grouped by prefix into load states, play states and a
 * click event, with an unknown fallback.
 */
package me.elrania.baseadlibrary.ad.data;

/**
 * No values are attached, so ordinal() simply follows this declaration order.
 */
public enum EnumAdStatus {

    /**
     * 未知状态
     */
    AD_STATUS_UNKNOWN,
    /**
     * 广告未初始化
     */
    AD_STATUS_LOAD_NOT_INIT,
    /**
     * 广告开始加载
     */
    AD_STATUS_LOAD_START,
    /**
     * 广告正在加载中
     */
    AD_STATUS_LOAD_IS_LOADING,
    /**
     * 广告加载失败
     */
    AD_STATUS_LOAD_FAIL,
    /**
     * 广告加载完成可播放
     */
    AD_STATUS_LOAD_LOAD_READY,
    /**
     * 广告播放时未初始化
     */
    AD_STATUS_PLAY_NOT_INIT,
    /**
     * 广告播放异常
     */
    AD_STATUS_PLAY_PLAY_ERROR,
    /**
     * 广告开始播放
     */
    AD_STATUS_PLAY_START,
    /**
     * 广告正在播放
     */
    AD_STATUS_PLAY_IS_PLAYING,
    /**
     * 广告未准备好
     */
    AD_STATUS_PLAY_IS_NOT_READY,
    /**
     * 广告播放界面关闭
     */
    AD_STATUS_PLAY_CLOSED,
    /**
     * 广告播放完成
     */
    AD_STATUS_PLAY_COMPLETE,
    /**
     * 广告点击事件
     */
    AD_STATUS_CLICK_AD

}
