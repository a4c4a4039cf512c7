/*
 * Searches videos by keyword and lists the hits. Submitting text in the SearchView starts an
 * asynchronous OkHttp GET with the text as the key parameter. The callback thread only hands the
 * raw body to a main-thread Handler, which parses it with fastjson into PlayDtMb entries held in
 * playDtMbs and then refreshes the adapter. Each row shows a poster, name, credits and serial
 * state, and a tap opens PlayActivity with that row's v_id. Page start and end are reported to
 * MiStatInterface in onResume and onPause.
 */
package com.peldano.maomaomjl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.peldano.maomaomjl.utils.ApiConfig;
import com.peldano.maomaomjl.utils.PlayDtMb;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SearActivity extends AppCompatActivity {

    private RecyclerView rc_search;
    private SearchView searchView;
    MyRecycleViewAdapter myRecycleViewAdapter;
    /**
     * Backing list shared by the Handler, which refills it, and the adapter, which reads it; both
     * run on the main thread.
     */
    ArrayList<PlayDtMb> playDtMbs = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sear);
        rc_search = findViewById(R.id.rc_search);
        searchView = findViewById(R.id.sr_search);
        // Shows a submit button, so a query can be sent by tap as well as by the keyboard action.
        searchView.setSubmitButtonEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rc_search.setLayoutManager(layoutManager);
        myRecycleViewAdapter = new MyRecycleViewAdapter();
        rc_search.setAdapter(myRecycleViewAdapter);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Each submit starts a new request; responses are handled in arrival order, and
                // the last one handled decides the list.
                initgetdata(s);
                // Returning true marks the submit as handled by this listener, so the SearchView
                // does not apply its default submit action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // False leaves typing to the SearchView's default handling; no request is made per
                // keystroke.
                return false;
            }
        });
    }

    private void initgetdata(final String query){
        // A new client is built on every search.
        OkHttpClient client = new OkHttpClient();
        // the search text is passed as an encoded query parameter
        HttpUrl url = HttpUrl.parse(ApiConfig.host() + "/exapi/search.php").newBuilder()
                .addQueryParameter("key", query)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = client.newCall(request);
        // enqueue runs the call on OkHttp's worker threads, so both callbacks below run off the
        // main thread.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Only a log entry: the list and the screen stay as they were, and no toast is
                // shown.
                Log.e("this", "error*******************");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException{
                // The body is read once, here on the worker thread; any HTTP status, not just
                // success, reaches the handler.
                String s = response.body().string();
                Log.e("success", "**********"+s+"请求数据成功");
                // The Handler moves the text to the main thread, where views may be touched; what
                // = 1 is the only case the handler acts on.
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = s;
                handler.sendMessage(msg);
            }
        });
    }
    /**
     * Created during field initialisation, so it binds to the thread constructing the activity,
     * the main thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Cleared before parsing, so a failed or empty result leaves no rows from the
                    // previous search.
                    playDtMbs.clear();
                    String bansJson = msg.obj.toString();
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = JSON.parseArray(bansJson);
                    } catch (JSONException e) {
                        // On a parse error jsonArray stays null; the log entry is the only other
                        // effect.
                        Log.e("this", "not a list*******************");
                    }
                    // An empty array, or a body that is no array (an error page, say), shows a
                    // toast and leaves the list empty.
                    if (bansJson == null||jsonArray==null||jsonArray.size()==0){
                        Toast.makeText(SearActivity.this,"没有搜到相关影片，确定输入信息正确再次尝试",Toast.LENGTH_LONG)
                                .show();
                        break;
                    }
                    int len = jsonArray.size();
                    for(int i=0;i<len;i++){
                        JSONObject jtemp1 = jsonArray.getJSONObject(i);
                        PlayDtMb playDtMb = new PlayDtMb();
                        // Each hit copies six string fields; a key missing from the object gives
                        // null in the entry.
                        playDtMb.setV_id(jtemp1.getString("v_id"));
                        playDtMb.setV_name(jtemp1.getString("v_name"));
                        playDtMb.setV_actor(jtemp1.getString("v_actor"));
                        playDtMb.setV_director(jtemp1.getString("v_director"));
                        playDtMb.setV_pic(jtemp1.getString("v_pic"));
                        playDtMb.setV_state(jtemp1.getString("v_state"));
                        playDtMbs.add(playDtMb);
                    }
                    break;
                default:
                    break;
            }
            // Runs for every message, including the empty case that breaks out early, so the
            // cleared list is shown.
            myRecycleViewAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Starts the page-time record for the search page; onPause ends it, so the two calls must stay
     * paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        //统计代码（ 需要手动埋点的Activity添加）
        MiStatInterface.recordPageStart(this, "搜索");
    }
    @Override
    public void onPause() {
        super.onPause();
        //统计代码（ 需要手动埋点的Activity添加）
        MiStatInterface.recordPageEnd();
    }

    /**
     * Renders playDtMbs with a single row layout; adapter positions index straight into the list.
     */
    private class MyRecycleViewAdapter extends RecyclerView.Adapter<MyViewHolder>{
        private int TYPE_NORMAL = 1;
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_searchone,viewGroup,false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
            // Glide loads the poster from v_pic asynchronously into the recycled image view.
            Glide.with(SearActivity.this.getBaseContext()).load(playDtMbs.get(i).getV_pic()).into(myViewHolder.imageView);
            // A new listener is set on every bind. It reads the entry at the position captured
            // now, and notifyDataSetChanged rebinds the row with a fresh one.
            myViewHolder.ll_sr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SearActivity.this,PlayActivity.class);
                    intent.putExtra("v_id",playDtMbs.get(i).getV_id());
                    startActivity(intent);
                }
            });
            myViewHolder.tv_srname.setText(playDtMbs.get(i).getV_name());
            // Example: director A and actor B give "导演:A  主演:B".
            myViewHolder.tv_sractor.setText("导演:"+playDtMbs.get(i).getV_director()+"  主演:"+playDtMbs.get(i).getV_actor());
            // v_state "0" is shown as finished; any other value is shown as the episode reached,
            // e.g. "12" gives "连载:更新至12".
            if (playDtMbs.get(i).getV_state().equals("0")){
                myViewHolder.tv_srstate.setText("连载:完结");
            } else{
                myViewHolder.tv_srstate.setText("连载:更新至"+playDtMbs.get(i).getV_state());
            }
            // Only a fixed label is set; no description text is bound.
            myViewHolder.tv_srdes.setText("简介：");
        }

        @Override
        public int getItemCount() {
            // Both branches give the list size, so an empty list gives no rows.
            return playDtMbs.size() == 0 ? 0:playDtMbs.size();
        }
        @Override
        public int getItemViewType(int position) {
            // Always TYPE_NORMAL; onCreateViewHolder ignores its view-type argument.
            return TYPE_NORMAL;
        }
    }

    /**
     * Caches the row's views from item_searchone once per inflated row, so binding skips the
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_sr;
        ImageView imageView;
        TextView tv_srname;
        TextView tv_sractor;
        TextView tv_srstate;
        TextView tv_srdes;
        public MyViewHolder(View view) {
            super(view);
            ll_sr = view.findViewById(R.id.ll_sr);
            imageView = view.findViewById(R.id.iv_srimg);
            tv_srname = view.findViewById(R.id.tv_srname);
            tv_sractor = view.findViewById(R.id.tv_sractordir);
            tv_srstate = view.findViewById(R.id.tv_srstate);
            tv_srdes = view.findViewById(R.id.tv_srdes);
        }
    }
}
