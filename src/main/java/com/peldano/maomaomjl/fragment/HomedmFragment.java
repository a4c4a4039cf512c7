/*
 * Shows a home feed: a rotating banner on top, a fixed title row, then rows of three tiles. Two
 * endpoints are requested asynchronously: getHomeDBan for the banner and getHomeDm for the tiles.
 * Each OkHttp callback posts the raw body to a main-thread Handler, tagged 1 or 2, which parses it
 * into BannerMb lists and refreshes the single adapter. Pull-to-refresh and reaching the end of
 * the list both schedule delayed reloads of both endpoints, and isLoading and the refresh spinner
 * keep scrolling from stacking reloads. Tile rows appear only once banner images have arrived, and
 * onDetach drops all queued handler work.
 */
package com.peldano.maomaomjl.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.peldano.maomaomjl.PlayActivity;
import com.peldano.maomaomjl.R;
import com.peldano.maomaomjl.utils.ApiConfig;
import com.peldano.maomaomjl.utils.BannerMb;
import com.peldano.maomaomjl.utils.GlideImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HomedmFragment extends Fragment {
    /**
     * Banner entries from getHomeDBan. Index n matches imgStrings, so a banner click at position n
     * finds its v_id here.
     */
    private ArrayList<BannerMb> bannerMbs;
    /**
     * Tile entries from getHomeDm, read three per list row; their v_state already holds display
     * text.
     */
    private ArrayList<BannerMb> bannerMbs2;
    /**
     * Image URLs handed to the Banner widget; whether it is empty also gates getItemCount.
     */
    ArrayList<String> imgStrings = new ArrayList<>();
    private RecyclerView recyclerView;
    MyRecycleVierAdapter myRecycleVierAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set when an end-of-list reload is scheduled, and cleared by the next message the handler
     * processes.
     */
    boolean isLoading;

    public HomedmFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_homedm, container, false);
        recyclerView = view.findViewById(R.id.rc_homedm);
        swipeRefreshLayout = view.findViewById(R.id.srl_dm);
        // These two lists are rebuilt whenever the view is created; imgStrings is created once
        // with the fragment and keeps its instance.
        bannerMbs = new ArrayList<>();
        bannerMbs2 = new ArrayList<>();
        initview();
        return view;
    }
    private void initview(){
        // Deferred with post, so the spinner is turned on through the view's queue rather than
        // during inflation; it stays on until the first response is handled.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After pulling, the fragment waits 2000 ms, then clears all three lists and tells
                // the list before reloading both endpoints, so no row binds data that is gone.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bannerMbs2.clear();
                        bannerMbs.clear();
                        imgStrings.clear();
                        myRecycleVierAdapter.notifyDataSetChanged();
                        initgetdata("getHomeDBan");
                        initgetdata("getHomeDm");
                    }
                }, 2000);
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        myRecycleVierAdapter = new MyRecycleVierAdapter();
        recyclerView.setAdapter(myRecycleVierAdapter);
            // Only onScrolled acts. RecyclerView also calls it with dx = dy = 0 after a layout
            // changes the visible range, so an end-of-list load can start without a swipe.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: 9 tiles give 5 rows, so a visible position 4 triggers a load. With no
                // rows, findLastVisibleItemPosition returns -1, and -1 + 1 also matches a count of
                // zero.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (lastVisibleItemPosition + 1 == myRecycleVierAdapter.getItemCount()) {
                    boolean isRefreshing = swipeRefreshLayout.isRefreshing();
                    // While a pull refresh or the first load shows the spinner, scroll-triggered
                    // loads are skipped.
                    if (isRefreshing) {
                        return;
                    }
                    // isLoading stops repeated scroll callbacks from scheduling another load until
                    // a response has been handled. Each response replaces its list.
                    if (!isLoading) {
                        isLoading = true;
                        // Posted through the same handler, so onDetach can cancel a reload that
                        // has not run yet.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initgetdata("getHomeDBan");
                                initgetdata("getHomeDm");
                            }
                        }, 1000);
                    }
                }
            }
        });
        // First load. The two replies may come back in either order, and whichever is handled
        // first turns the spinner off.
        initgetdata("getHomeDBan");
        initgetdata("getHomeDm");
    }

    /**
     * Created during field initialisation, so it binds to the main thread that constructs the
     * fragment; every response and every delayed reload passes through it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Parsing happens before the switch for every message. A body that is no JSON array
            // changes nothing; an array replaces what its list held.
            String bansJson = msg.obj.toString();
            JSONArray jsonArray = null;
            try {
                jsonArray = JSON.parseArray(bansJson);
            } catch (JSONException e) {
                Log.e("this", "not a list********HOmedmFragment");
            }
            // A null parse maps to 0 and falls to default, as does the what = 0 failure message,
            // so neither touches the lists. Example: a getHomeDm body that parses as an array
            // takes case 2.
            switch (jsonArray == null ? 0 : msg.what){
                case 1:
                    // Both lists are cleared and filled together, so index n in imgStrings and in
                    // bannerMbs is the same item.
                    imgStrings.clear();
                    bannerMbs.clear();
                    int len = jsonArray.size();
                    for(int i=0;i<len;i++){
                        JSONObject jtemp1 = jsonArray.getJSONObject(i);
                        BannerMb bannerMb = new BannerMb();
                        bannerMb.setV_id(jtemp1.getString("v_id"));
                        bannerMb.setV_name(jtemp1.getString("v_name"));
                        bannerMb.setV_state(jtemp1.getString("v_state"));
                        bannerMb.setV_spic(jtemp1.getString("v_spic"));
                        imgStrings.add(jtemp1.getString("v_spic"));
                        bannerMbs.add(bannerMb);
                    }
                    break;
                case 2:
                    // Replaced whole on each response; the adapter shows only full triples of it.
                    bannerMbs2.clear();
                    len = jsonArray.size();
                    for(int i=0;i<len;i++){
                        JSONObject jtemp2 = jsonArray.getJSONObject(i);
                        BannerMb bannerMb = new BannerMb();
                        bannerMb.setV_id(jtemp2.getString("v_id"));
                        bannerMb.setV_name(jtemp2.getString("v_name"));
                        // State is stored as display text: "0" becomes "完结", and any other value v
                        // becomes "更新至" + v, e.g. "24" gives "更新至24".
                        if (jtemp2.getString("v_state").equals("0")){
                            bannerMb.setV_state("完结");
                        } else {
                            bannerMb.setV_state("更新至"+jtemp2.getString("v_state"));
                        }
                        bannerMb.setV_spic(jtemp2.getString("v_spic"));
                        bannerMb.setV_pic(jtemp2.getString("v_pic"));
                        bannerMbs2.add(bannerMb);
                    }
                    break;
                    default:
                        break;
            }
            // These three steps run after every case, including failures and bodies that are not
            // arrays, so each handled message resets the scroll guard and the spinner.
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            // Rebinds all rows, and onBindViewHolder then reconfigures and restarts the banner.
            myRecycleVierAdapter.notifyDataSetChanged();
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops queued responses and pending delayed reload runnables on this handler, so none of
        // them runs after detaching.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the URL from the endpoint name, e.g. "getHomeDm" gives host +
     * "/exapi/c/getHomeDm.php", and fetches it on OkHttp's worker threads with a new client each
     * time.
     */
    private void initgetdata(final String state){
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(ApiConfig.host()+"/exapi/c/"+state+".php")
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("this", "error********HOmedmFragment");
                // An empty body still reaches the handler, so the spinner stops.
                handler.sendMessage(handler.obtainMessage(0, ""));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException{
                // Read on the worker thread. The raw text, whatever the HTTP status, goes to the
                // handler for parsing on the main thread.
                String s = response.body().string();
                Message msg = handler.obtainMessage();
                // Tag 1 for the banner endpoint; any other name gets tag 2, which the handler
                // treats as tile data.
                if(state.equals("getHomeDBan")){
                    msg.what = 1;
                }else {
                    msg.what = 2;
                }
                msg.obj = s;
                handler.sendMessage(msg);
            }
        });
    }
    /**
     * getItemViewType fixes the row types by position: 0 is the banner, 1 is the title, and 2 and
     * up are tile rows.
     */
    private class MyRecycleVierAdapter extends RecyclerView.Adapter<MyViewHolder>{
        private int TYPE_HEADER = 0;
        private int TYPE_TITLE = 1;
        private int TYPE_NORMAL = 2;
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // It stays null only for a type other than the three constants, and getItemViewType
            // returns none.
            MyViewHolder holder = null;
            if (i==TYPE_HEADER){
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_banner,viewGroup,false);
                holder = new MyViewHolder(view, TYPE_HEADER);
            }
            else if (i == TYPE_TITLE){
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_smalltitle,viewGroup,false);
                holder = new MyViewHolder(view, TYPE_TITLE);
            }
            else if (i==TYPE_NORMAL){
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_cannel,viewGroup,false);
                holder = new MyViewHolder(view, TYPE_NORMAL);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
            // Branches on position rather than on view type; getItemViewType keeps the two in
            // step.
            if (i==0){
                // On every bind the banner gets the current imgStrings and is started again,
                // showing each slide for 5000 ms.
                myViewHolder.banner.setImageLoader(new GlideImageLoader());
                myViewHolder.banner.setImages(imgStrings);
                myViewHolder.banner.setDelayTime(5000);
                myViewHolder.banner.start();
                myViewHolder.banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // The banner position indexes bannerMbs, which lines up because case 1
                        // fills bannerMbs in step with imgStrings.
                        String bannersid = bannerMbs.get(position).getV_id();
                        Intent intent = new Intent(getActivity(), PlayActivity.class);
                        intent.putExtra("v_id",bannersid);
                        startActivity(intent);
                    }
                });
            }
            else if (i==1){
                // Clears the more-link text; no click handling is set on the title row.
                myViewHolder.tv_gomore.setText("");
                myViewHolder.tv_smalltitle.setText("动漫推荐");
            }
            else {
                // Row i shows tiles (i-2)*3 to (i-2)*3+2, e.g. position 3 shows indices 3, 4 and
                // 5. getItemCount counts only full triples, so all three indices exist.
                myViewHolder.tv_name1.setText(bannerMbs2.get((i-2)*3).getV_name());
                myViewHolder.tv_name2.setText(bannerMbs2.get((i-2)*3+1).getV_name());
                myViewHolder.tv_name3.setText(bannerMbs2.get((i-2)*3+2).getV_name());
                myViewHolder.tv_des1.setText(bannerMbs2.get((i-2)*3).getV_state());
                myViewHolder.tv_des2.setText(bannerMbs2.get((i-2)*3+1).getV_state());
                myViewHolder.tv_des3.setText(bannerMbs2.get((i-2)*3+2).getV_state());

                Glide.with(HomedmFragment.this).load(bannerMbs2.get((i-2)*3).getV_pic()).into(myViewHolder.imageView1);
                Glide.with(HomedmFragment.this).load(bannerMbs2.get((i-2)*3+1).getV_pic()).into(myViewHolder.imageView2);
                Glide.with(HomedmFragment.this).load(bannerMbs2.get((i-2)*3+2).getV_pic()).into(myViewHolder.imageView3);

                // Each tile listener reads bannerMbs2 at click time, at indices computed from the
                // position captured at bind time.
                myViewHolder.imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), PlayActivity.class);
                        intent.putExtra("v_id", bannerMbs2.get((i-2)*3).getV_id());
                        startActivity(intent);
                    }
                });
                myViewHolder.imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), PlayActivity.class);
                        intent.putExtra("v_id", bannerMbs2.get((i-2)*3+1).getV_id());
                        startActivity(intent);
                    }
                });
                myViewHolder.imageView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), PlayActivity.class);
                        intent.putExtra("v_id", bannerMbs2.get((i-2)*3+2).getV_id());
                        startActivity(intent);
                    }
                });
            }
        }
        @Override
        public int getItemViewType(int position) {
            if (position==0){
                return TYPE_HEADER;
            }
            else if (position==1){
                return TYPE_TITLE;
            }
            else
                return TYPE_NORMAL;
        }
        @Override
        public int getItemCount() {
            // Zero rows until imgStrings has data, even if tiles have arrived. Otherwise the count
            // is banner plus title plus one row per full triple. Example: 10 tiles give 10/3 + 2 =
            // 5 rows, and the tenth tile is not shown.
            return imgStrings.size() == 0 ? 0:bannerMbs2.size()/3+2;
        }
    }
    /*
    三种条目类型共用一个ViewHolder
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The constructor looks up only the fields for the holder's own type; the others stay
         * null, and the binding for that position does not read them.
         */
        Banner banner;
        TextView tv_gomore;
        TextView tv_smalltitle;
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        TextView tv_name1;
        TextView tv_name2;
        TextView tv_name3;
        TextView tv_des1;
        TextView tv_des2;
        TextView tv_des3;
        /**
         * i is the view type from onCreateViewHolder; any value other than 0 or 1 takes the tile
         * lookups.
         */
        public MyViewHolder(View itemView,int i) {
            super(itemView);
            if (i==0){
                banner = itemView.findViewById(R.id.banner);
            }
            else if (i==1){
                tv_gomore = itemView.findViewById(R.id.tv_gomore);
                tv_smalltitle = itemView.findViewById(R.id.tv_smalltitle);
            }
            else{
                imageView1 = itemView.findViewById(R.id.iv_picc1);
                imageView2 = itemView.findViewById(R.id.iv_picc2);
                imageView3 = itemView.findViewById(R.id.iv_picc3);
                tv_name1 = itemView.findViewById(R.id.tv_namec1);
                tv_name2 = itemView.findViewById(R.id.tv_namec2);
                tv_name3 = itemView.findViewById(R.id.tv_namec3);
                tv_des1 = itemView.findViewById(R.id.tv_desc1);
                tv_des2 = itemView.findViewById(R.id.tv_desc2);
                tv_des3 = itemView.findViewById(R.id.tv_desc3);
            }
        }
    }
    /**
     * Starts the page-time record under "主界面"; onPause closes it.
     */
    @Override
    public void onResume() {
        super.onResume();
        //统计代码（ 需要手动埋点的Activity添加）
        MiStatInterface.recordPageStart(getActivity(), "主界面");
    }
    @Override
    public void onPause() {
        super.onPause();
        //统计代码（ 需要手动埋点的Activity添加）
        MiStatInterface.recordPageEnd();
    }

}
