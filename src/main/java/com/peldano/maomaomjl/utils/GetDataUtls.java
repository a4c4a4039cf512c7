package com.peldano.maomaomjl.utils;

import android.os.Handler;
import android.os.Looper;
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

    public void getdatafromweb(String state){
        String status[] = new String[]{"banners","movies","tvs","dms", "zy"};
        String param[]=new String[]{""};
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(ApiConfig.host() + "/exapi/"+state+".php")
                .build();

        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("this","error*******************");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("success","**********"+result+"请求数据成功");
                // the callback runs on a worker thread without a looper
                Handler handler = new Handler(Looper.getMainLooper());
                Message msg = handler.obtainMessage();
                msg.obj = result;
                handler.sendMessage(msg);

            }
        });
    }
}
