/*
 * Builds a home screen of movies from two lists fetched over HTTP: a banner carousel and a grid of
 * three movies per row. Tapping any entry opens PlayActivity with that entry's v_id. Each fetch
 * runs on an OkHttp background thread and hands the raw body to a Handler on the fragment's
 * creating thread. There it is parsed into the matching list, the refresh spinner stops, the
 * loading flag clears and the adapter redraws. Fetches start from initview, from pull-to-refresh
 * after two seconds, and from scrolling to the last row after one second, and onDetach drops any
 * of these still queued in the Handler.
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

public class HomemovieFragment extends Fragment {


    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    MyRecycleVierAdapter myRecycleVierAdapter;
    /**
     * Banner entries, index-aligned with imgStrings because both are appended together for each
     * banner object; a banner click position indexes this list.
     */
    private ArrayList<BannerMb> bannerMbs;
    /**
     * Movie entries, shown three per grid row from adapter position 2 onward.
     */
    private ArrayList<BannerMb> bannerMbs2;
    /**
     * Banner image URLs handed to the carousel; while this is empty, getItemCount reports no rows
     * at all, so the movie grid also waits for the banner response.
     */
    ArrayList<String> imgStrings = new ArrayList<>();
    /**
     * Set when scrolling reaches the last row and cleared in handleMessage; while true, further
     * end-of-list scrolls start no new fetch.
     */
    boolean isLoading;

    public HomemovieFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homemovie, container, false);

        recyclerView = view.findViewById(R.id.rc_homemovie);
        swipeRefreshLayout = view.findViewById(R.id.srl_movie);
        // The lists are created before initview because initview builds the adapter and starts the
        // fetches whose results fill them.
        bannerMbs = new ArrayList<>();
        bannerMbs2 = new ArrayList<>();



        initview();



        return view;
    }

    private void initview() {

        // Posted so the spinner is switched on after the layout is attached; it stays on until the
        // first handled response calls setRefreshing(false).
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refetch is queued on the Handler with a two-second delay, so onDetach can
                // cancel it along with other pending work.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // All three lists are cleared before refetching, and the list is told,
                        // so no row binds data that is gone.
                        bannerMbs2.clear();
                        bannerMbs.clear();
                        imgStrings.clear();
                        myRecycleVierAdapter.notifyDataSetChanged();
                        initgetdata("getHomeMBan");
                        initgetdata("getHomeMovie");
                    }
                }, 2000);
            }
        });



        // Kept final so the scroll listener can ask it for the last visible row.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        myRecycleVierAdapter = new MyRecycleVierAdapter();
        recyclerView.setAdapter(myRecycleVierAdapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                // With no rows this returns RecyclerView.NO_POSITION (-1), and -1 + 1 equals a
                // count of 0, so the check also passes on an empty list; with 5 rows it passes
                // once row 4 is visible.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if(lastVisibleItemPosition + 1 == myRecycleVierAdapter.getItemCount()) {
                    // A pull-to-refresh in progress already refetches both lists, so the
                    // end-of-list load is skipped rather than sending the requests twice.
                    boolean isRefreshing = swipeRefreshLayout.isRefreshing();
                    if (isRefreshing) {
                    } else if (!isLoading) {
                        isLoading = true;
                        // isLoading is set before this delayed runnable is queued, so repeated
                        // scroll callbacks queue it only once per load.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                    // Each response replaces its list, so nothing is repeated. The
                                    // flag is reset when a response has been handled.
                                    initgetdata("getHomeMBan");
                                    initgetdata("getHomeMovie");
                            }
                        }, 1000);
                    }
                }
            }
        });

        // Initial load: both endpoints are requested at once and may answer in either order; each
        // answer touches only its own list.
        initgetdata("getHomeMBan");
        initgetdata("getHomeMovie");



    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Passing null removes every pending runnable and message, including delayed refetches and
        // responses not yet handled.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * 初始化数据部分
     */

        private void initgetdata(final String state) {

            // A new client is built for each request. The URL is the host plus /exapi/c/ plus the
            // state plus .php, so "getHomeMovie" requests host/exapi/c/getHomeMovie.php.
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(ApiConfig.host()+"/exapi/c/"+state+".php").build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    Log.e("this","error**************HomemovieFragment");
                    // An empty body still reaches the handler, so the spinner stops.
                    handler.sendMessage(handler.obtainMessage(0, ""));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read here on OkHttp's background thread; only the string is
                    // passed on, and all parsing and view work happen in the Handler.
                    String s = response.body().string();
                    Message msg = handler.obtainMessage();
                    // The endpoint name picks the message code: getHomeMBan maps to 1, and any
                    // other name, here only getHomeMovie, maps to 2.
                    if (state.equals("getHomeMBan")){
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
         * Created without a Looper argument, so it binds to the looper of the thread that
         * constructs the fragment; handleMessage, the delayed runnables and all adapter updates
         * run there.
         */
        private Handler handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what=1 carries the banner array and what=2 the movie array. Both are parsed as a
                // JSON array of objects, each replacing what its list held. A body that is no
                // array changes nothing.
                String bansJson = msg.obj.toString();
                JSONArray jsonArray = null;
                try {
                    jsonArray = JSON.parseArray(bansJson);
                } catch (JSONException e) {
                    Log.e("this","not a list**************HomemovieFragment");
                }
                // A failed parse leaves jsonArray null and forces the value 0, which matches no
                // case, so neither list changes but the flag, spinner and redraw below still run.
                switch (jsonArray == null ? 0 : msg.what){
                    case 1:
                        imgStrings.clear();
                        bannerMbs.clear();
                        // Each object adds its v_spic both to the banner record and to imgStrings,
                        // keeping the two lists the same length and order.
                        int len = jsonArray.size();
                        for (int i = 0; i < len; i++) {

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
                        bannerMbs2.clear();
                        int len2 = jsonArray.size();
                        for (int i = 0; i < len2; i++) {
                            JSONObject jtemp2 = jsonArray.getJSONObject(i);
                            BannerMb bannerMb = new BannerMb();
                            bannerMb.setV_id(jtemp2.getString("v_id"));
                            bannerMb.setV_name(jtemp2.getString("v_name"));
                                // The status text is built here rather than at bind time: "0"
                                // becomes the fixed label 完结, and any other value, say "12",
                                // becomes 更新至12.
                                if (jtemp2.getString("v_state").equals("0")){
                                    bannerMb.setV_state("完结");
                                }else {
                                    bannerMb.setV_state("更新至"+jtemp2.getString("v_state"));
                                }
                            bannerMb.setV_spic(jtemp2.getString("v_spic"));
                            // Only movies keep v_pic, which the grid loads as its cover; banners
                            // use v_spic for their carousel images.
                            bannerMb.setV_pic(jtemp2.getString("v_pic"));
                            bannerMbs2.add(bannerMb);
                        }
                        break;
                }

                // Runs for every message, failures included, so the first of the two responses to
                // arrive already reopens end-of-list loading.
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                myRecycleVierAdapter.notifyDataSetChanged();
            }
        };








    /**
     * Lays out row 0 as the banner carousel, row 1 as a title row, and every later row as three
     * movies side by side.
     */
    private class MyRecycleVierAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private int TYPE_HEADER=0;
        private int TYPE_TITLE=1;
        private int TYPE_NORMAL=2;
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType only returns the three types tested below, so every branch that can
            // be reached leaves a holder.
            MyViewHolder viewHolder=null;
            if(viewType==TYPE_HEADER){
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_banner,parent,false);

                viewHolder = new MyViewHolder(view,TYPE_HEADER);
            }else if (viewType==TYPE_TITLE){
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_smalltitle,parent,false);
                viewHolder = new MyViewHolder(view,TYPE_TITLE);
            }else if(viewType==TYPE_NORMAL){
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_cannel,parent,false);
                viewHolder =new MyViewHolder(view,TYPE_NORMAL);
            }


            return viewHolder;

        }

        @Override
        public void onBindViewHolder(MyViewHolder holder,  final int position) {
            if (position == 0) {
                // The carousel is reconfigured and restarted on each bind of row 0, reading
                // imgStrings as it is at that moment, with five seconds between slides.
                holder.banner.setImageLoader(new GlideImageLoader());
                holder.banner.setImages(imgStrings);
                holder.banner.setDelayTime(5000);
                holder.banner.start();

                holder.banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // The carousel position indexes bannerMbs, which holds the same entries in
                        // the same order as the images shown.
                        String bannersid = bannerMbs.get(position).getV_id();
                        Intent intent = new Intent(getActivity(),PlayActivity.class);
                        intent.putExtra("v_id",bannersid);
                        startActivity(intent);
                    }
                });

            } else if (position == 1){
                holder.tv_gomore.setText("");
            } else {

                ///position -2倍 +0+1+2个就是格子下的内容
                holder.tv_name1.setText(bannerMbs2.get((position - 2)*3).getV_name());
                holder.tv_name2.setText(bannerMbs2.get((position - 2)*3 + 1 ).getV_name());
                holder.tv_name3.setText(bannerMbs2.get((position - 2)*3 + 2 ).getV_name());

                holder.tv_des1.setText(bannerMbs2.get((position - 2)*3).getV_state());
                holder.tv_des2.setText(bannerMbs2.get((position - 2)*3 + 1).getV_state());
                holder.tv_des3.setText(bannerMbs2.get((position - 2)*3 + 2).getV_state());

                // position*3 - 6 equals (position - 2)*3, so the images come from the same three
                // entries as the texts; for position 3 that is entries 3, 4 and 5.
                Glide.with(HomemovieFragment.this).load(bannerMbs2.get((position)*3 - 6).getV_pic()).into(holder.imageView1);
                Glide.with(HomemovieFragment.this).load(bannerMbs2.get((position)*3 - 5).getV_pic()).into(holder.imageView2);
                Glide.with(HomemovieFragment.this).load(bannerMbs2.get((position)*3 - 4).getV_pic()).into(holder.imageView3);


                // Each listener captures the position it was bound with and reads that entry's
                // v_id from bannerMbs2 at tap time.
                holder.imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),PlayActivity.class);
                        intent.putExtra("v_id",bannerMbs2.get((position - 2)*3).getV_id());
                        startActivity(intent);
                    }
                });
                holder.imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),PlayActivity.class);
                        intent.putExtra("v_id",bannerMbs2.get((position - 2)*3 + 1).getV_id());
                        startActivity(intent);
                    }
                });
                holder.imageView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),PlayActivity.class);
                        intent.putExtra("v_id",bannerMbs2.get((position - 2)*3 + 2).getV_id());
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {

            // Only the row position decides the type: 0 is the header, 1 the title and every other
            // position a grid row.
            return position==0?TYPE_HEADER:position==1?TYPE_TITLE:TYPE_NORMAL;
        }

        @Override
        public int getItemCount() {
            // Integer division drops an incomplete group: with 10 movies the count is 10 / 3 + 2 =
            // 5, so rows 2 to 4 show entries 0 to 8 and entry 9 gets no row. While no banner image
            // has arrived the count is 0 even if movies are loaded.
            return imgStrings.size() == 0 ? 0 : (bannerMbs2.size() / 3 + 2);
        }
    }


    /**
     * Holds the views for one of the three row types; the constructor looks up only the views of
     * its own type, so the other fields stay null and must not be used for that row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        TextView tv_name1;
        TextView tv_name2;
        TextView tv_name3;
        TextView tv_des1;
        TextView tv_des2;
        TextView tv_des3;
        Banner banner;
        TextView tv_gomore;




        public MyViewHolder(View itemView, int i) {
            super(itemView);

            if (i == 0){
                banner = itemView.findViewById(R.id.banner);

            }else if(i == 1){
                tv_gomore = itemView.findViewById(R.id.tv_gomore);
            }else {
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
     * 小米统计 fragment
     */
    @Override
    public void onResume() {
        super.onResume();
        // Marks the start of this page for the statistics SDK; onPause closes it with
        // recordPageEnd, pairing the two calls once per visible period.
        MiStatInterface.recordPageStart(getActivity(), "主界面");
    }
    @Override
    public void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
}
