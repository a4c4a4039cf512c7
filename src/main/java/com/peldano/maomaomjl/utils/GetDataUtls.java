/*
 * Fetches a list from the server in the background and hands the raw response text to the caller's
 * Handler. getdatafromweb builds the URL from ApiConfig.host() and the state argument, then queues
 * the request on OkHttp. The Handler then receives exactly one message: the body text on success,
 * or an empty string on failure.
 */
package com.peldano.maomaomjl.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetDataUtls {

    public void GetDataUtls(){

    }

    public void getdatafromweb(String state, final Handler handler){
        String status[] = new String[]{"banners","movies","tvs","dms", "zy"};
        String param[]=new String[]{""};
        OkHttpClient client = new OkHttpClient();
        // For example, state "movies" requests ApiConfig.host() + "/exapi/movies.php". The state
        // value is inserted into the path without escaping.
        Request request = new Request.Builder()
                .url(ApiConfig.host() + "/exapi/"+state+".php")
                .build();

        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("this","error*******************");
                // An empty body tells the caller that no data came.
                handler.sendMessage(handler.obtainMessage(0, ""));
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs for any HTTP status, so an error page's body arrives just like data.
                // string() reads the whole body into memory.
                String result = response.body().string();
                Log.e("success","**********"+result+"请求数据成功");
                // the callback runs on a worker thread, so the body goes to the caller's handler
                Message msg = handler.obtainMessage();
                msg.obj = result;
                handler.sendMessage(msg);

            }
        });
    }
}
