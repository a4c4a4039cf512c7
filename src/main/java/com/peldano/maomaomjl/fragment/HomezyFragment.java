/*
 * Shows a home list whose first row is an image carousel, second row a fixed title, and remaining
 * rows three entries each, all filled from two HTTP endpoints. initgetdata issues each request on
 * OkHttp's background thread and passes the body to the main-thread handler. The handler parses it
 * with fastjson into the carousel lists (imgStrings, bannerMbs) or the entry list (bannerMbs2),
 * then tells the adapter. The adapter reads those same lists on every bind, so they are changed
 * only on the main thread. Loads start in initview, and run again on pull-to-refresh and when the
 * last row scrolls into view.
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

public class HomezyFragment extends Fragment{
    /**
     * Carousel entries; index i matches index i of imgStrings because both are filled in the same
     * loop, which the banner click relies on.
     */
    private ArrayList<BannerMb> bannerMbs;
    /**
     * Entries for the rows from position 2 on, read three at a time by the adapter.
     */
    private ArrayList<BannerMb> bannerMbs2;
    private RecyclerView recyclerView;
    /**
     * Image addresses fed to the banner; while this is empty, getItemCount reports no rows at all.
     */
    ArrayList<String> imgStrings = new ArrayList<>();
    MyRecycleVierAdapter myRecycleVierAdapter;
private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       View view =  inflater.inflate(R.layout.fragment_homezy, container, false);
        recyclerView = view.findViewById(R.id.rc_homezy);
        swipeRefreshLayout = view.findViewById(R.id.srl_zy);
        bannerMbs = new ArrayList<>();
        bannerMbs2 = new ArrayList<>();

        initview();
        return view;
    }
    /**
     * Set by the scroll listener before a delayed reload and cleared by handleMessage, so one
     * visit to the list end schedules one reload.
     */
    boolean isLoading;
    /**
     * Created on the main thread, so handleMessage runs there and may touch views. what 1 carries
     * the banner JSON array and what 2 carries the list array. Each replaces what its list held, so
     * fetching again repeats nothing. A body that is no array changes nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String bansJson = msg.obj.toString();
            JSONArray jsonArray = null;
            try {
                jsonArray = JSON.parseArray(bansJson);
            } catch (JSONException e) {
                Log.e("this", "not a list**************Homezy");
            }
            // A body that did not parse, or a what other than 1 or 2 (the failure message uses 0),
            // matches no case and only reaches the indicator and adapter updates below.
            switch (jsonArray == null ? 0 : msg.what) {
                case 1:
                    imgStrings.clear();
                    bannerMbs.clear();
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
                        // v_state "0" becomes the finished label; any other value, say "12",
                        // becomes "更新至12".
                        if (jtemp2.getString("v_state").equals("0")) {
                            bannerMb.setV_state("完结");
                        } else {
                            bannerMb.setV_state("更新至" + jtemp2.getString("v_state"));
                        }
                        bannerMb.setV_spic(jtemp2.getString("v_spic"));
                        bannerMb.setV_pic(jtemp2.getString("v_pic"));
                        bannerMbs2.add(bannerMb);
                    }
                    break;
            }
            // Runs for every message, so whichever of the two requests answers first stops the
            // refresh indicator and releases isLoading.
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            myRecycleVierAdapter.notifyDataSetChanged();
        }


    };

    private void initview() {
//加载swipeRefreshLayout跟recyclerview
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The lists are cleared only inside the delayed runnable, so the old rows stay
                // visible for the 2 s delay. The list is told at once, and the fresh responses
                // then fill it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bannerMbs2.clear();
                        bannerMbs.clear();
                        imgStrings.clear();
                        myRecycleVierAdapter.notifyDataSetChanged();
                        initgetdata("getHomeZBan");
                        initgetdata("getHomeZy");

                    }
                }, 2000);

            }
        });

        // Final so the scroll listener below can ask it for the last visible position.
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
                //最后一个可见的ITEM时才加载
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // True when the last row is on screen: with 5 items, a last visible position of 4
                // gives 4 + 1 == 5.
                if (lastVisibleItemPosition + 1 == myRecycleVierAdapter.getItemCount()) {
                    // No reload is scheduled while the indicator is on, which covers the initial
                    // load and a pull-to-refresh still waiting for its responses.
                    boolean isRefreshing = swipeRefreshLayout.isRefreshing();
                    if (isRefreshing) {
                        return;
                    }
                    // isLoading stays set until a response has been handled, and each response
                    // replaces its list, so the entries are not repeated.
                    if (!isLoading) {
                        isLoading = true;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initgetdata("getHomeZBan");
                                initgetdata("getHomeZy");
                            }
                        }, 1000);

                    }
                }
            }
        });


        // First load; the banner request is queued first, but the two responses may arrive in
        // either order.
        initgetdata("getHomeZBan");
        initgetdata("getHomeZy");


    }

    /**
     * state is the endpoint name. "getHomeZBan" is routed as what 1 and any other name as what 2.
     * On failure an empty body is sent as what 0, so this request still stops the refresh
     * indicator.
     */
    private void initgetdata(final String state) {
        // A new client is built per call; the request is queued and its callbacks run off the main
        // thread.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(ApiConfig.host() + "/exapi/c/" + state + ".php")
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("this", "error**************Homezy");
                handler.sendMessage(handler.obtainMessage(0, ""));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the callback thread; the text is handed to handler so parsing and view
                // updates happen on the main thread.
                String s = response.body().string();

                // obtainMessage takes a message from the pool with this handler already set as its
                // target.
                Message msg = handler.obtainMessage();

                if (state.equals("getHomeZBan")) {
                    msg.what = 1;
                } else {
                    msg.what = 2;
                }
                msg.obj = s;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops queued responses and pending delayed reloads, so none of them touch the views or
        // adapter after the fragment leaves its activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with recordPageEnd in onPause, so each visible span of this page is recorded.
        MiStatInterface.recordPageStart(getActivity(), "主界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }

    /**
     * Holds the views for one of the three row kinds; only the fields of the kind passed to the
     * constructor are looked up, and the rest stay null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        Banner banner;
        TextView tv_gomore;
        TextView tv_smalltitle;

        ImageView imageView1, imageView2, imageView3;
        TextView tv_name1, tv_name2, tv_name3;
        TextView tv_des1, tv_des2, tv_des3;

        /**
         * i is the view type from onCreateViewHolder: 0 for the banner, 1 for the title, anything
         * else for a three-entry row.
         */
        public MyViewHolder(View itemView, int i) {
            super(itemView);
            if (i == 0) {
                banner = itemView.findViewById(R.id.banner);
            } else if (i==1) {

                tv_gomore = itemView.findViewById(R.id.tv_gomore);
                tv_smalltitle = itemView.findViewById(R.id.tv_smalltitle);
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
     * Row 0 is the carousel and row 1 the title; each row n from 2 on shows entries 3(n-2) to
     * 3(n-2)+2 of bannerMbs2.
     */
    private class MyRecycleVierAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private int TYPE_HEADER = 0;
        private int TYPE_TITLE = 1;
        private int TYPE_NORMAL = 2;


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = null;
            if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_banner, parent, false);
                holder = new MyViewHolder(view, TYPE_HEADER);
             } else if (viewType == TYPE_TITLE) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_smalltitle, parent, false);
                holder = new MyViewHolder(view, TYPE_TITLE);
            }else if (viewType == TYPE_NORMAL){
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_cannel, parent, false);
                holder = new MyViewHolder(view, TYPE_NORMAL);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Binding the header hands the banner the current imgStrings and restarts it, so a
            // rebind after new data shows the new images.
            if (position == 0) {
                holder.banner.setImageLoader(new GlideImageLoader());
                //设置图片集合
                holder.banner.setImages(imgStrings);
                holder.banner.setDelayTime(5000);
                //banner设置方法全部调用完毕时最后调用
                holder.banner.start();
                holder.banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // The carousel index selects the bannerMbs entry at the same index for its
                        // v_id.
                        String bannersid = bannerMbs.get(position).getV_id();
                        Intent intent = new Intent(getActivity(), PlayActivity.class);
                        intent.putExtra("v_id", bannersid);
                        startActivity(intent);
                    }
                });
            }else if(position == 1){
                holder.tv_gomore.setText("");
                holder.tv_smalltitle.setText("综艺推荐");
            } else {

                // The row at position 4 reads indices 6, 7 and 8; getItemCount keeps every bound
                // row within the list.
                holder.tv_name1.setText(bannerMbs2.get((position -2) * 3).getV_name());
                holder.tv_name2.setText(bannerMbs2.get((position -2) * 3 + 1).getV_name());
                holder.tv_name3.setText(bannerMbs2.get((position -2) * 3 + 2).getV_name());

                holder.tv_des1.setText(bannerMbs2.get((position -2) * 3).getV_state());
                holder.tv_des2.setText(bannerMbs2.get((position -2) * 3 + 1).getV_state());
                holder.tv_des3.setText(bannerMbs2.get((position -2) * 3 + 2).getV_state());

                Glide.with(HomezyFragment.this).load(bannerMbs2.get((position -2) * 3).getV_pic()).into(holder.imageView1);
                Glide.with(HomezyFragment.this).load(bannerMbs2.get((position -2) * 3 + 1).getV_pic()).into(holder.imageView2);
                Glide.with(HomezyFragment.this).load(bannerMbs2.get((position -2) * 3 + 2).getV_pic()).into(holder.imageView3);


                // Each listener captures this bind's position, so a click opens the entry at that
                // same index.
                holder.imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PlayActivity.class);
                        intent.putExtra("v_id", bannerMbs2.get((position -2) * 3).getV_id());
                        startActivity(intent);
                    }
                });
                holder.imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PlayActivity.class);
                        intent.putExtra("v_id", bannerMbs2.get((position -2) * 3 + 1).getV_id());
                        startActivity(intent);
                    }
                });
                holder.imageView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PlayActivity.class);
                        intent.putExtra("v_id", bannerMbs2.get((position -2) * 3 + 2).getV_id());
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }else if(position == 1){
                return TYPE_TITLE;
            } else {
                return TYPE_NORMAL;
            }
        }

        @Override
        public int getItemCount() {
            // No rows appear until banner images are present, even if the entry list has already
            // arrived. After that, the count is whole groups of three plus the two fixed rows: 10
            // entries give 10 / 3 + 2 = 5 rows, and entry 9 is not shown.
            if (imgStrings.size() == 0) {
                return 0;
            } else {
                return bannerMbs2.size() / 3 + 2;
            }
        }

    }
}
