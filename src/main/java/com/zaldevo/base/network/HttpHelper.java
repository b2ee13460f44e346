/*
 * Sends HTTP requests through Apache HttpClient and runs asynchronous ones on a shared pool.
 * requestGet and postForm share one lazily built client and write their own timeouts into its
 * parameters before each request, so the last caller's values remain for the next. postMultipart
 * builds a new client on each call. getAsync and uploadAsync wrap a job in a ScormParseTask and
 * hand it to executor. The POST methods attach login fields taken from RequestConfig and from the
 * "learloginType" preference.
 */
package com.zaldevo.base.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.zaldevo.base.log.Logger;
import com.zaldevo.imooc.logic.coursedata.ScormParseTask;
import com.zaldevo.imooc.logic.preference.PreferenceReader;
import com.zaldevo.imooc.logic.utils.QueryUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
    /**
     * Default timeout in milliseconds, set to 30000 in the static block; obtainClient uses it when
     * options.getTimeout() returns 0.
     */
    private static int timeout = 0;
    private static HttpClient client;
    static String tag = "MCHttpClient";

    private static BlockingQueue workQueue;
    private static ThreadFactory threadFactory;
    public static Executor executor;

    static {
        HttpHelper.timeout = 30000;
        HttpHelper.workQueue = new LinkedBlockingQueue(10);
        HttpHelper.threadFactory = new NamedThreadFactory();
        // Runs up to 20 core threads, then queues up to 10 tasks, then adds threads up to 128, and
        // threads above core end after 1 s idle. Example: 35 tasks in flight at once give 20 core
        // threads, 10 queued tasks and 5 extra threads. The 139th concurrent task is rejected.
        HttpHelper.executor = new ThreadPoolExecutor(20, 128, 1, TimeUnit.SECONDS, HttpHelper.workQueue, HttpHelper.threadFactory);
    }

    /**
     * Builds the string "mukewang/<versionName> (Android <release>; <brand> <model>
     * Build/<id>),Network <type>".
     */
    private static String buildUserAgent(Context context) {
        // 应用程序版本
        PackageInfo packageInfo = null;
        PackageManager manager = context.getPackageManager();
        try {
            packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packageInfo.versionName;

        // 设备状态信息
        // 检查WIFI与2G/3G网络
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // The mobile NetworkInfo may be null on a device without that network type, and is then
        // counted as not connected.
        boolean mobile = networkInfo != null ? networkInfo.isConnectedOrConnecting() : false;

        NetworkStatus net = wifi ? NetworkStatus.MC_NETWORK_STATUS_WIFI : mobile ? NetworkStatus.MC_NETWORK_STATUS_WWAN : NetworkStatus.MC_NETWORK_STATUS_NONE;

        String netType = net == NetworkStatus.MC_NETWORK_STATUS_WWAN ? "2G/3G" : net == NetworkStatus.MC_NETWORK_STATUS_WIFI ? "WIFI" : "Unkonw";

        String brand = Build.BRAND + " " + Build.MODEL;

        String os = "Android " + Build.VERSION.RELEASE;

        String userAgent = String.format("%s/%s (%s; %s Build/%s),Network %s", "mukewang", version, os, brand, Build.ID, netType);

        return userAgent;
    }

    /**
     * Performs a blocking GET and returns the UTF-8 body on 200, or "" on any other status except
     * the stream redirect below.
     */
    public static String requestGet(RequestData request, RequestConfig options, Context context) throws IOException {
        String result = "";

        String userAgent = buildUserAgent(context);

        HttpClient client = obtainClient(context, options, userAgent);

        // These 3 s timeouts go into the shared client's parameters, so they replace what the
        // previous request set and stay until another call overwrites them.
        client.getParams().setIntParameter("http.socket.timeout", 3000);
        client.getParams().setParameter("http.connection.timeout", 3000);

        HttpGet httpGet = new HttpGet(request.url);
        HttpResponse response;
        response = client.execute(httpGet);

        consumeHeaders(response);

        int statusCode = response.getStatusLine().getStatusCode();

        if (statusCode == 200) {
            result = EntityUtils.toString(response.getEntity(), "UTF-8");
        } else if (statusCode == 302) {
            if (request.url.startsWith("http://stream.") && request.url.toLowerCase().contains(".json")) {
                httpGet.abort();

                Header redirect = response.getLastHeader("Location");
                String location = redirect.getValue();

                // The caller's RequestData is changed in place, so after the call returns
                // request.url holds the redirect target.
                request.url = location;

                return HttpHelper.requestGet(request, options, context);
            } else {
                System.out.println("请求返回状态不是200：" + statusCode);
            }
        }

        // Aborting gives the connection back to the shared manager even when the entity was not
        // read, as happens for non-200 replies.
        httpGet.abort();

        return result;
    }

    /**
     * Returns the one shared client and builds it on first use. Connection-manager wait, connect
     * and socket timeouts come from the first caller's options (0 means the 30000 ms default), and
     * later options are ignored. The client uses HTTP/1.1, UTF-8 content and Expect: 100-continue,
     * with redirects and stale checks off. Any Throwable during setup is swallowed and null is
     * returned.
     */
    private static HttpClient obtainClient(Context context, RequestConfig options, String userAgent) {
        HttpClient httpClient = null;

        try {
            if (HttpHelper.client == null) {
                HttpParams requestParams = new BasicHttpParams();
                ConnManagerParams.setTimeout(requestParams, (options.getTimeout() == 0 ? HttpHelper.timeout : options.getTimeout()));
                HttpConnectionParams.setConnectionTimeout(requestParams, (options.getTimeout() == 0 ? HttpHelper.timeout : options.getTimeout()));
                HttpConnectionParams.setSoTimeout(requestParams, (options.getTimeout() == 0 ? HttpHelper.timeout : options.getTimeout()));
                HttpProtocolParams.setUseExpectContinue(requestParams, true);
                HttpConnectionParams.setStaleCheckingEnabled(requestParams, false);
                HttpProtocolParams.setVersion(requestParams, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(requestParams, "UTF-8");
                HttpClientParams.setRedirecting(requestParams, false);
                HttpConnectionParams.setTcpNoDelay(requestParams, true);
                HttpConnectionParams.setSocketBufferSize(requestParams, 8192);

                SchemeRegistry schemeRegistry = new SchemeRegistry();

                Scheme scheme = new Scheme("http", PlainSocketFactory.getSocketFactory(), 80);
                schemeRegistry.register(scheme);

                Scheme scheme_ssl = new Scheme("https", SSLSocketFactory.getSocketFactory(), 443);
                schemeRegistry.register(scheme_ssl);

                ClientConnectionManager connManager = new ThreadSafeClientConnManager(requestParams, schemeRegistry);

                HttpHelper.client = new DefaultHttpClient(connManager, requestParams);

            }

            httpClient = HttpHelper.client;
        } catch (Throwable none) {
        }

        return httpClient;
    }

    private static void consumeHeaders(HttpResponse response) {
        Header[] headers = response.getAllHeaders();

        int length = headers.length;
    }

    /**
     * 提交POST Multipart请求
     */
    public static String postMultipart(RequestData request, RequestConfig options, Context context) throws IOException {
        String result = "";

        // A new client with 8 s timeouts, so nothing set in obtainClient, including disabled
        // redirects, applies here.
        DefaultHttpClient client = new DefaultHttpClient();

        client.getParams().setIntParameter("http.socket.timeout", 8000);
        client.getParams().setParameter("http.connection.timeout", 8000);

        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

        // 上传文件列表
        List fileUploads = request.fileParts;

        if (fileUploads != null) {
            for (Object fileUpload : fileUploads) {
                // Each file part must be a NameValuePair whose name is the form field and whose
                // value is a local file path; any other element fails the cast.
                NameValuePair pair = (NameValuePair) fileUpload;

                String path = pair.getValue();
                File file = new File(path);
                FileBody fileBody = new FileBody(file);
                entity.addPart(pair.getName(), fileBody);
            }
        }

        // 字符串参数
        List<NameValuePair> array = new ArrayList<NameValuePair>();

        if (request.url.startsWith("http://") || request.url.startsWith("https://")) {
            String loginType = options.getLoginType(context);
            array.add(new BasicNameValuePair("loginType", loginType));
            array.add(new BasicNameValuePair("params.loginType", loginType));
            array.add(new BasicNameValuePair("token", options.getToken(context, request.url)));
            String unTyxlLoginToken = PreferenceReader.read("learloginType", context).toString();
            array.add(new BasicNameValuePair("unTyxlLoginToken", unTyxlLoginToken));

            HttpPost httpPost = new HttpPost(request.url);

            // 设置通用鉴权参数
            array.add(new BasicNameValuePair("token", options.getToken(context, request.url)));

            // request.params must be non-null and its keys must be Strings; entries whose value is
            // null are left out.
            Set keys = request.params.keySet();

            for (Object key : keys) {
                if (request.params.get(key) != null) {
                    array.add(new BasicNameValuePair((String) key, request.params.get(key).toString()));
                }
            }

            // 添加字符串字段
            for (NameValuePair nvp : array) {
                StringBody body = new StringBody(nvp.getValue());
                entity.addPart(nvp.getName(), body);
            }

            httpPost.setEntity(entity);

            HttpResponse response = client.execute(httpPost);

            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == 200) {
                result = EntityUtils.toString(response.getEntity(), "UTF-8");
            } else {
                // Any status other than 200 raises a RuntimeException carrying the code, while
                // requestGet and postForm return "" instead.
                throw new RuntimeException("服务器错误" + statusCode);
            }
        }

        return result;
    }

    static String processResponse(String body) {
        return QueryUtils.checkResponse(body);
    }

    /**
     * Queues an HttpTask, whose background step calls postForm, so the request goes out as a form
     * POST. This returns at once, and the result arrives later through request.options.
     */
    public static void getAsync(RequestData request, RequestConfig options, Context context) {
        Logger.debug(HttpHelper.tag, "请求地址： " + request.url);

        HttpTask job = new HttpTask(request, options, context);

        new ScormParseTask(job).executeOnExecutor(HttpHelper.executor, 0);
    }

    public static void uploadAsync(RequestData request, RequestConfig options, Context context) {
        Logger.debug(HttpHelper.tag, "上传文件请求地址： " + request.url);

        UploadTask job = new UploadTask(request, options, context);

        new ScormParseTask(job).executeOnExecutor(HttpHelper.executor, 0);
    }

    /**
     * Form POST on the shared client with 15 s timeouts. Returns the UTF-8 body on 200, and "" on
     * any other status or on a null or non-http(s) URL.
     */
    static String postForm(RequestData request, RequestConfig options, Context context) throws IOException {
        String result = "";

        String userAgent = buildUserAgent(context);

        HttpClient client = obtainClient(context, options, userAgent);

        // The timeouts are written before the URL check, so even a rejected URL changes them for
        // the next request.
        client.getParams().setIntParameter("http.socket.timeout", 15000);
        client.getParams().setParameter("http.connection.timeout", 15000);

        List<NameValuePair> array = new ArrayList<NameValuePair>();

        if (request.url == null || !(request.url.startsWith("http://") || request.url.startsWith("https://"))) {
            return result;
        }

        HttpPost httpPost = new HttpPost(request.url);
        String loginType = options.getLoginType(context);
        array.add(new BasicNameValuePair("loginType", loginType));
        array.add(new BasicNameValuePair("params.loginType", loginType));
        String unTyxlLoginToken = PreferenceReader.read("learloginType", context).toString();
        array.add(new BasicNameValuePair("unTyxlLoginToken", unTyxlLoginToken));

        Set keys = request.params.keySet();

        for (Object key : keys) {
            if (request.params.get(key) != null) {
                array.add(new BasicNameValuePair((String) key, request.params.get(key).toString()));
            }
        }

        // file parameters
        List fileUpload = request.fileParts;

        // File entries are sent only as name and path text in the encoded form; no file content is
        // read.
        if (fileUpload != null && fileUpload.size() > 0) {
            for (Object o : fileUpload) {
                NameValuePair file = (NameValuePair) o;
                array.add(new BasicNameValuePair(file.getName(), file.getValue()));
            }

        }

        QueryUtils.prepareParams(request.url, array);

        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(array, "UTF-8");

        httpPost.setEntity(entity);

        HttpResponse response = client.execute(httpPost);

        consumeHeaders(response);

        int statusCode = response.getStatusLine().getStatusCode();

        if (statusCode == 200) {
            result = EntityUtils.toString(response.getEntity(), "UTF-8");
        }

        httpPost.abort();

        return result;
    }
}
