package com.zaldevo.imooc.logic.download;

/**
 * 下载回调监听
 *
 */
public interface DownloadListener {

    /**
     * 下载开始
     * @param totalSize : 整体大小
     */
    void onStart(int totalSize);
    /**
     * 下载进度告知
     * @param totalSize : 整体大小
     * @param downloadSize :已下载大小
     * @param file : 文件
     */
    void onProgress(int totalSize,int downloadSize, String file);
    /**
     * 下载完成
     * @param file : 文件
     */
    void onFinish(String file);

}
