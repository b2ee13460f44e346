package com.jalnorio.net.upload;

import android.os.AsyncTask;

import com.zaldevo.base.network.NetworkUtils;
import com.zaldevo.base.network.RequestData;
import com.zaldevo.imooc.ui.mymooc.MoocApplication;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * execute(filePath, url, token): multipart upload of a local image to url, with the token as a
 * form field. The reply is not read.
 */
public class ImageUploadTask extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... args) {
        List<BasicNameValuePair> fileParts = new ArrayList<BasicNameValuePair>();
        fileParts.add(new BasicNameValuePair("file", args[0]));
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", args[2]);
        RequestData data = new RequestData();
        data.url = args[1];
        data.fileParts = fileParts;
        data.params = params;
        NetworkUtils.upload(data, MoocApplication.getContext());
        return null;
    }
}
