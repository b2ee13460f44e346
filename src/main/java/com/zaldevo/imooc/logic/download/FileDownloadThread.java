/*
 * Downloads one URL by HTTP GET into a .tmp file in AppConstants.DOWNLOAD_DIR. Start, progress and
 * completion go to an optional DownloadListener, while a stopped download, a non-200 status and an
 * exception each send a different empty Handler message. stopDownload may be called from another
 * thread, and the read loop checks its volatile flag after each chunk. On completion the .tmp file
 * is renamed to the target name.
 */
package com.zaldevo.imooc.logic.download;

import android.os.Environment;
import android.os.Handler;

import com.zaldevo.imooc.logic.config.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载线程
 * 
 */
public class FileDownloadThread extends Thread {
	private String url;
	private String fileName;
	private Handler handler;
	private DownloadListener listener;
	private volatile boolean stopRequested = false;
	/**
	 * run() returns at once while this is set, and it is cleared at the end of run().
	 */
	private boolean running = false;
	
	public FileDownloadThread(String url,String fileName,Handler handler){
		this.url = url;
		this.fileName = fileName;
		this.handler = handler;
	}

	/**
	 * 停止下载
	 */
	public void stopDownload(){
		this.stopRequested = true;
		this.running = false;
	}
	public void setListener(DownloadListener listener){
		this.listener = listener;
	}
	protected boolean isRunning(){
		return this.running;
	}
	public void run(){
		if(this.running)return;
		this.running = true;
		InputStream inputStream= null;
		FileOutputStream fileOutput = null;
		HttpURLConnection conn = null;
		try {
			// With external storage not mounted, nothing is downloaded and neither listener nor
			// handler hears anything.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//如果挂载了SD卡
				//建立文件保存目录
				File dirFile = new File(AppConstants.DOWNLOAD_DIR);
				if(dirFile.exists()){
					dirFile.delete();
				}
				dirFile.mkdir();
				
				String realFileName = dirFile.getAbsolutePath() + File.separator + fileName;
				String tmpFileName = dirFile.getAbsolutePath() + File.separator + fileName +".tmp";
				URL urlObject = new URL(this.url);
				int fileSize = 0;
				int totleSize = 0;
				byte[] buffer = new byte[8*1024];
				//在本地建立临时文件用于保存下载的内容
				File tempFile = new File(dirFile,fileName +".tmp");
				fileOutput = new FileOutputStream(tempFile);
				conn = (HttpURLConnection) urlObject.openConnection();
				conn.setRequestMethod("GET");
				// Requesting identity encoding keeps the body uncompressed, so the content length
				// describes the bytes actually read.
				conn.setRequestProperty("Accept-Encoding", "identity");
				conn.setConnectTimeout(30*1000);//设置连接超时时间
				conn.connect();
				if(conn.getResponseCode() == 200){
					fileSize = conn.getContentLength();
					// A non-positive length, such as -1 when none is sent, is replaced by a fixed
					// default so listeners get a positive total.
					fileSize = (fileSize>0)?fileSize:8477790;//如果取不到文件长度，就默认取8477790长度
					inputStream = conn.getInputStream();	
					int currentSize = 0;
					if(listener!=null){
						listener.onStart(fileSize);
					}
					while((currentSize=inputStream.read(buffer, 0, buffer.length))!=-1){
						fileOutput.write(buffer, 0, currentSize);
						totleSize +=currentSize;
						if(listener!=null){
							// Progress is reported after each chunk of up to 8 KB and names the
							// final file, although the bytes are written to the .tmp file.
							listener.onProgress(fileSize, totleSize, realFileName);
						}
						if(this.stopRequested){
							break;
						}
					}
					File fileTmp = new File(realFileName);
					// An existing file with the real name is deleted only when the download was
					// not stopped.
					if(!this.stopRequested && fileTmp.exists()){
						//删除已存在的同名文件
						fileTmp.delete();
					}
					// A stopped download keeps the .tmp file, clears the flag and sends message 2
					// instead of renaming the file.
					if(this.stopRequested){
						this.stopRequested = false;
						if(handler!=null){
							handler.sendEmptyMessage(2);
						}
					}else{
						fileTmp = new File(tmpFileName);
						if(fileTmp.exists()){
							fileTmp.renameTo(new File(realFileName));
						}
						if(listener!=null){
							listener.onFinish(realFileName);
						}
					}
				}else{
					// A status other than 200 sends message 4, and any exception sends message 3.
					if(handler!=null){
						handler.sendEmptyMessage(4);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(handler!=null){
				handler.sendEmptyMessage(3);
			}
		}finally{
			//关闭流
			if(inputStream!=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fileOutput!=null){
				try {
					fileOutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(conn!=null){
				conn.disconnect();
			}
		}
		// running is cleared only after the streams and connection have been closed.
		this.running = false;
	}
	
}
