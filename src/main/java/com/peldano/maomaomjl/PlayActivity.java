/*
 * Fetches one title from getPlay.php using the v_id extra. The response is handed from the OkHttp
 * background thread to a main-thread Handler. That Handler fills playDtMb and the episode list,
 * shows the text fields and starts playing episode ix. The episode and share dialogs call back
 * into the public methods to read the list, the index and the name, and to switch episodes.
 */
package com.peldano.maomaomjl;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peldano.maomaomjl.fragment.PlayDatadialogFragment;
import com.peldano.maomaomjl.fragment.SharedialogFragment;
import com.peldano.maomaomjl.utils.ApiConfig;
import com.peldano.maomaomjl.utils.DataToplay;
import com.peldano.maomaomjl.utils.PlayDtMb;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Play screen: loads the title given by the v_id extra, shows its details and plays the current
 * episode. The episode and share dialogs read their data from here.
 */
public class PlayActivity extends AppCompatActivity {

    private VideoView videoView;
    private TextView tv_playname, tv_playdirector, tv_playactor, tv_playstate, tv_playdes;
    PlayDtMb playDtMb = new PlayDtMb();
    ArrayList<DataToplay> dataToplays = new ArrayList<>();
    /**
     * Current episode index. It starts at 0, is changed only by changeix and is read by the
     * Handler when the data arrives.
     */
    private int ix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        videoView = findViewById(R.id.vv_play);
        tv_playname = findViewById(R.id.tv_playname);
        tv_playdirector = findViewById(R.id.tv_playdirector);
        tv_playactor = findViewById(R.id.tv_playactor);
        tv_playstate = findViewById(R.id.tv_playstate);
        tv_playdes = findViewById(R.id.tv_playdes);
        // Both dialogs are framework DialogFragments, so they go through the framework manager.
        findViewById(R.id.bt_episodes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PlayDatadialogFragment().show(getFragmentManager(), "episodes");
            }
        });
        findViewById(R.id.bt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SharedialogFragment().show(getFragmentManager(), "share");
            }
        });
        initgetdata(getIntent().getStringExtra("v_id"));
    }

    private void initgetdata(String v_id) {
        OkHttpClient client = new OkHttpClient();
        // The host from ApiConfig plus the path, with v_id added as a URL-encoded query parameter.
        HttpUrl url = HttpUrl.parse(ApiConfig.host() + "/exapi/getPlay.php").newBuilder()
                .addQueryParameter("v_id", v_id)
                .build();
        // OkHttp runs these callbacks off the main thread, so views are not touched here.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged; the screen keeps its empty fields and nothing plays.
                Log.e("this", "error***************Play");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                // The whole body is read into a string here, on the background thread, before it
                // is passed on.
                msg.obj = response.body().string();
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and handleMessage may update views. msg.what is not checked.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jtemp = JSON.parseObject(msg.obj.toString());
            if (jtemp == null) {
                return;
            }
            playDtMb.setV_id(jtemp.getString("v_id"));
            playDtMb.setV_name(jtemp.getString("v_name"));
            playDtMb.setV_director(jtemp.getString("v_director"));
            playDtMb.setV_actor(jtemp.getString("v_actor"));
            playDtMb.setV_state(jtemp.getString("v_state"));
            playDtMb.setV_des(jtemp.getString("v_des"));
            playDtMb.setV_pic(jtemp.getString("v_pic"));
            // Cleared first so that a second response replaces the episodes instead of appending
            // duplicates.
            dataToplays.clear();
            JSONArray plays = jtemp.getJSONArray("v_play");
            // A missing v_play array gives null, and the guard then skips the loop and leaves the
            // list empty.
            for (int i = 0; plays != null && i < plays.size(); i++) {
                JSONObject play = plays.getJSONObject(i);
                dataToplays.add(new DataToplay(play.getString("name"), play.getString("url")));
            }
            tv_playname.setText(playDtMb.getV_name());
            tv_playdirector.setText("导演:" + playDtMb.getV_director());
            tv_playactor.setText("主演:" + playDtMb.getV_actor());
            // A v_state of "0" shows as finished; any other value is shown as the latest episode,
            // for example "12" gives "连载:更新至12".
            tv_playstate.setText("0".equals(playDtMb.getV_state()) ? "连载:完结" : "连载:更新至" + playDtMb.getV_state());
            tv_playdes.setText("简介：" + playDtMb.getV_des());
            // Playback starts only when there is at least one episode, since getOnRuseme indexes
            // the list directly.
            if (!dataToplays.isEmpty()) {
                getOnRuseme(ix);
            }
        }
    };

    public int gettheix() {
        return ix;
    }

    /**
     * Returns the live list itself, so a caller sees later reloads and any change it makes reaches
     * this activity.
     */
    public ArrayList<DataToplay> getDataToplays() {
        return dataToplays;
    }

    /**
     * Plays episode position.
     */
    public void getOnRuseme(int position) {
        // position must lie between 0 and size minus 1. This does not update ix, so callers also
        // call changeix to keep gettheix in step.
        videoView.setVideoURI(Uri.parse(dataToplays.get(position).getUrl()));
        videoView.start();
    }

    public void changeix(int ix) {
        this.ix = ix;
    }

    /**
     * Null until the first response has been handled.
     */
    public String getVname() {
        return playDtMb.getV_name();
    }
}
