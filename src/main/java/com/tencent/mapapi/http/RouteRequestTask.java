/*
 * Fetches a route URL on an AsyncTask background thread and hands a listener on the UI thread a
 * success flag, the raw body bytes and the charset named in the content type. doInBackground
 * resolves the URL through Config and sets a 5 s connect timeout and a 30 s read timeout. It adds
 * an HTTP proxy when MapNetworkState reports cmwap, then reads the whole body. onPostExecute
 * reports taskCode, result, responseData and charset. MapNetworkState.appContext must be set,
 * otherwise the cmwap check gives false and no proxy is used.
 */
package com.tencent.mapapi.http;

import android.os.AsyncTask;

import com.tencent.map.location.network.NetworkState;
import com.tencent.sc.config.Config;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 路线规划请求线程
 * 
 * 
 */
public class RouteRequestTask extends AsyncTask<String, Void, Boolean> {

	public interface RouteRequestListener {
		
		/**
		 * 请求结果回调
		 * @param taskCode 任务标号（任务提交时传入）
		 * @param result 请求是否成功
		 * @param data 请求返回的正文数据
		 * @param charset 编码方式
		 */
		public void onResult(int taskCode, boolean result, byte[] data, String charset);
		
	}

	/**
	 * Must not be null, because onPostExecute calls it without a check.
	 */
	private RouteRequestListener listener;
	
	private int taskCode;	
	/**
	 * Stays null unless a 200 body was read in full. charset is already set once a 200 arrives, so
	 * a read that fails afterwards reports a charset with null data.
	 */
	private byte[] responseData;
	private String charset;
	
	/**
	 * 具备回调功能的构造函数
	 * 
	 * @param taskCode 任务标号
	 * @param listener 结果回调
	 */
	public RouteRequestTask(int taskCode, RouteRequestListener listener) {
		this.taskCode = taskCode;
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(String... param) {
		
		HttpClient httpClient = null;
		try {
			// Only the first parameter is used. Any exception from here on, including one from a
			// missing parameter, ends in false.
			String httpUrl = Config.resolve(param[0]);
			
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			
	        // 判断是否要使用cmwap代理方式
	        boolean isCmWap = MapNetworkState.isCmwap();
	        if (isCmWap) {
	        	HttpHost proxy = new HttpHost("10.0.0.172", 80);
	        	httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
	        }			
	        
	        httpClient = new DefaultHttpClient(httpParams);
	        HttpGet get = new HttpGet(httpUrl);
	        HttpResponse response = httpClient.execute(get);
			// Any status other than 200 falls through to false without reading the body.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	            HttpEntity entity = response.getEntity();            
	            // A response without a Content-Type header throws here and is reported as a
	            // failure.
	            String contentType = entity.getContentType().getValue();
	            charset = parseCharset(contentType);
	            
	            // 判断是否要使用cmwap代理方式
	            if (isCmWap && NetworkState.isWmlContent(contentType)) {
	            	// When a cmwap connection returned a WML page, the same request is sent once
	            	// more. If that retry is not 200, the first response's entity is read, and
	            	// charset still comes from the first content type.
	            	response = httpClient.execute(get);
	            	if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	            		entity = response.getEntity();
	            	}
	            }
				InputStream is = entity.getContent();
				byte[] data = new byte[0];
				try {
				int len, total = 0;
				byte[] data_atime = new byte[1024];
				// Each chunk of up to 1024 bytes is appended by allocating a new array of the
				// running total. The loop stops at the first read that returns no bytes.
				do {
					len = is.read(data_atime);
					if (len > 0) {
						total += len;
						byte[] temp = new byte[total];
						System.arraycopy(data, 0, temp, 0, data.length);
						System.arraycopy(data_atime, 0, temp, data.length, len);
						data = temp;
					}
				} while (len > 0);
				} finally {
				is.close();
				}
				
				responseData = data;
				return true;
			}
		} catch (Exception e) {
		} finally {
			// Once a client exists, its connection manager is shut down on every path, whether the
			// request succeeded or failed.
			if (httpClient != null) httpClient.getConnectionManager().shutdown();
		}
		
		return false;
	}

	@Override
    protected void onPostExecute(Boolean result) {
		listener.onResult(taskCode, result, responseData, charset);			
    }

    private static String parseCharset(String contentType) {
        // GBK is used when there is no content type or it has no charset parameter. For example,
        // "text/html; charset=UTF-8" splits into " charset" and "UTF-8", which trims to UTF-8.
        String codingType = "GBK";  // 默认为GBK
        if (contentType != null) {
            String[] segs = contentType.split(";");
            for (String seg : segs) {
                if (seg.contains("charset")) {
                    String[] nv = seg.split("=");
                    if (nv.length > 1) {
                        codingType = nv[1].trim();
                    }
                    // Only the first segment that mentions charset is used, even when it has no
                    // value.
                    break;
                }
            }
        }
        return codingType;
    }
}
