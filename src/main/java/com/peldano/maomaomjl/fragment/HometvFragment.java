/*
 * Shows a home list of TV titles as one RecyclerView: a banner carousel row, a fixed title row,
 * and then rows of three titles each. Two asynchronous GETs fetch the banner JSON and the list
 * JSON. Their callbacks pass each body to a Handler, which parses it into the shared lists
 * imgStrings, bannerMbs and bannerMbs2, stops the refresh indicator and rebinds the adapter.
 * Pull-to-refresh clears the lists and fetches again after a delay. Scrolling to the last row
 * fetches both again after a shorter delay, guarded by isLoading. The adapter reads the same
 * lists, so its row count and binding follow whatever the Handler last stored.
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

public class HometvFragment extends Fragment {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Banner entries, filled in the same loop and order as imgStrings, so a carousel page index
     * also picks the matching entry here.
     */
    private ArrayList<BannerMb> bannerMbs;
    /**
     * List entries, shown three per row starting at adapter position 2.
     */
    private ArrayList<BannerMb> bannerMbs2;
    /**
     * Carousel image URLs; while this is empty the adapter reports no rows at all.
     */
    ArrayList<String> imgStrings = new ArrayList<>();
    /**
     * Set by the scroll trigger and cleared by every handled message, including the first of the
     * two responses.
     */
    boolean isLoading;

    MyRecycleVierAdapter myRecycleVierAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_hometv, container, false);
        recyclerView = view.findViewById(R.id.rc_hometv);
        swipeRefreshLayout = view.findViewById(R.id.srl_tv);
        bannerMbs = new ArrayList<>();
        bannerMbs2 = new ArrayList<>();
        initview();
        return view;
    }

    private void initview() {
        // Posting runs setRefreshing after the view has been laid out, so the spinner shows during
        // the first fetch started at the end of this method.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refetch starts 2000 ms after the pull gesture; the spinner stays on until a
                // response message turns it off.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // All three lists are cleared before re-fetching, and the list is told,
                        // so no row binds data that is gone.
                        bannerMbs2.clear();
                        bannerMbs.clear();
                        imgStrings.clear();
                        myRecycleVierAdapter.notifyDataSetChanged();
                        initgetdata("getHomeTBan");
                        initgetdata("getHomeTv");
                    }
                }, 2000);
            }
        });

        // Kept final so the scroll listener below can ask it for the last visible position.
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
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Fires only when the last row is visible. For example, with 6 list items the
                // count is 6 / 3 + 2 = 4, so this holds when position 3 is visible.
                if (lastVisibleItemPosition + 1 == myRecycleVierAdapter.getItemCount()) {
                    boolean isRefreshing = swipeRefreshLayout.isRefreshing();
                    // While a pull refresh is running, scrolling starts no second fetch.
                    if (isRefreshing) {
                    } else if (!isLoading) {
                        isLoading = true;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Each response replaces its list, so nothing is repeated. The
                                // flag is reset when a response has been handled.
                                initgetdata("getHomeTBan");
                                initgetdata("getHomeTv");
                            }
                        }, 1000);
                    }
                }
            }
        });

        // First load. Rows stay empty until the banner response arrives, because getItemCount
        // returns 0 while imgStrings is empty.
        initgetdata("getHomeTBan");
        initgetdata("getHomeTv");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Passing null removes every pending delayed runnable and queued message, so none of them
        // runs after the fragment has left its activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends an asynchronous GET to the endpoint named by state. The body goes to the handler with
     * what = 1 for "getHomeTBan" and 2 for any other state. A failed call sends an empty body, so
     * the refresh indicator still stops.
     */
    private void initgetdata(final String state) {
        // A new client is built for each request.
        OkHttpClient client = new OkHttpClient();
        // The URL is the host plus the state name. For example, "getHomeTv" gives host +
        // "/exapi/c/getHomeTv.php".
        Request request = new Request.Builder().url(ApiConfig.host() + "/exapi/c/" + state + ".php").build();
        Call call = client.newCall(request);
        // OkHttp runs these callbacks on a background thread, so results go through the handler
        // rather than touching views here.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("this", "error************Hometv");
                // A what of 0 matches no case in handleMessage, so only the shared cleanup at its
                // end runs.
                handler.sendMessage(handler.obtainMessage(0, ""));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body string can be read only once, and it is read here before the message is
                // built.
                String s = response.body().string();
                Message msg = handler.obtainMessage();
                if (state.equals("getHomeTBan")) {
                    msg.what = 1;
                } else {
                    msg.what = 2;
                }
                msg.obj = s;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * handleMessage runs on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String bansJson = msg.obj.toString();
            JSONArray jsonArray = null;
            try {
                // On a parse exception jsonArray stays null, which sends the switch below to no
                // case.
                jsonArray = JSON.parseArray(bansJson);
            } catch (JSONException e) {
                Log.e("this", "not a list************Hometv");
            }
            // A what of 1 carries the banner array and 2 carries the list array, each replacing
            // what its list held. A body that is no array changes nothing. Either way, the refresh
            // indicator is then stopped and the whole list is rebound.
            switch (jsonArray == null ? 0 : msg.what) {
                case 1:
                    // Both lists are cleared and refilled in one loop, which keeps the carousel
                    // index aligned with bannerMbs.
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
                        // A state of "0" becomes the finished label. Any other value, such as
                        // "12", becomes the update prefix followed by "12".
                        if (jtemp2.getString("v_state").equals("0")) {
                            bannerMb.setV_state("完结");
                        } else {
                            bannerMb.setV_state("更新至" + jtemp2.getString("v_state"));
                        }
                        bannerMb.setV_spic(jtemp2.getString("v_spic"));
                        // Only list entries store v_pic, and rows load it as their image. The
                        // carousel uses v_spic through imgStrings.
                        bannerMb.setV_pic(jtemp2.getString("v_pic"));
                        bannerMbs2.add(bannerMb);
                    }
                    break;
            }
            // These three steps run for every message: success, a body that is no array, or a
            // failed call.
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            myRecycleVierAdapter.notifyDataSetChanged();

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MiStatInterface.recordPageStart(getActivity(), "主界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }

    private class MyRecycleVierAdapter extends RecyclerView.Adapter<MyViewHolder> {

        /**
         * These type values are the same numbers MyViewHolder takes as its i argument, so the
         * holder looks up the matching views.
         */
        private int TYPE_HEADER = 0;
        private int TYPE_TITLE = 1;
        private int TYPE_NORMAL = 2;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The holder stays null only for a type outside these three, and getItemViewType
            // returns none of those.
            MyViewHolder holder = null;
            if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_banner, parent, false);
                holder = new MyViewHolder(view, TYPE_HEADER);
            } else if (viewType == TYPE_TITLE) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_smalltitle, parent, false);
                holder = new MyViewHolder(view, TYPE_TITLE);
            } else if (viewType == TYPE_NORMAL) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_cannel, parent, false);
                holder = new MyViewHolder(view, TYPE_NORMAL);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            if (position == 0) {

                // The loader, image list and delay are set again on every bind, and start() then
                // restarts the carousel with the current imgStrings.
                holder.banner.setImageLoader(new GlideImageLoader());
                holder.banner.setImages(imgStrings);
                holder.banner.setDelayTime(5000);
                holder.banner.start();
                // Inside the listener, position is the carousel page index and hides the adapter
                // position. It indexes bannerMbs, which runs parallel to imgStrings.
                holder.banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        String bannersid = bannerMbs.get(position).getV_id();
                        Intent intent = new Intent(getActivity(), PlayActivity.class);
                        intent.putExtra("v_id", bannersid);
                        startActivity(intent);
                    }
                });
            } else if (position == 1) {
                // The title row clears its "more" text and shows a fixed heading.
                holder.tv_gomore.setText("");
                holder.tv_smalltitle.setText("电视剧推荐");
            } else {
                // The row at position p shows items 3(p-2) to 3(p-2)+2. For example, position 3
                // shows items 3, 4 and 5.
                holder.tv_name1.setText(bannerMbs2.get((position - 2) * 3).getV_name());
                holder.tv_name2.setText(bannerMbs2.get((position - 2) * 3 + 1).getV_name());
                holder.tv_name3.setText(bannerMbs2.get((position - 2) * 3 + 2).getV_name());
                holder.tv_des1.setText(bannerMbs2.get((position - 2) * 3).getV_state());
                holder.tv_des2.setText(bannerMbs2.get((position - 2) * 3 + 1).getV_state());
                holder.tv_des3.setText(bannerMbs2.get((position - 2) * 3 + 2).getV_state());
                Glide.with(HometvFragment.this).load(bannerMbs2.get((position - 2) * 3).getV_pic()).into(holder.imageView1);
                Glide.with(HometvFragment.this).load(bannerMbs2.get((position - 2) * 3 + 1).getV_pic()).into(holder.imageView2);
                Glide.with(HometvFragment.this).load(bannerMbs2.get((position - 2) * 3 + 2).getV_pic()).into(holder.imageView3);
                // Each listener keeps the position from bind time and reads the entry again from
                // bannerMbs2 when clicked, then opens PlayActivity with its v_id.
                holder.imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PlayActivity.class);
                        intent.putExtra("v_id", bannerMbs2.get((position - 2) * 3).getV_id());
                        startActivity(intent);
                    }
                });
                holder.imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PlayActivity.class);
                        intent.putExtra("v_id", bannerMbs2.get((position - 2) * 3 + 1).getV_id());
                        startActivity(intent);
                    }
                });
                holder.imageView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PlayActivity.class);
                        intent.putExtra("v_id", bannerMbs2.get((position - 2) * 3 + 2).getV_id());
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the carousel, 1 is the title, and every later position is a row of
            // three.
            return position == 0 ? TYPE_HEADER : (position == 1 ? TYPE_TITLE : TYPE_NORMAL);
        }

        @Override
        public int getItemCount() {
            // The count is 0 until banner images exist. After that it is the number of full
            // triples plus 2. For example, 8 items give 8 / 3 + 2 = 4 rows, and items 6 and 7 get
            // no row.
            return imgStrings.size() == 0 ? 0 : bannerMbs2.size() / 3 + 2;
        }

    }

    /**
     * Each holder looks up only the views for its own type and leaves the rest null, so binding
     * must use only the fields that match the row type.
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
        TextView tv_smalltitle;

        /**
         * @param itemView
         * @param i，i=0,为轮播类型
         * @param i 1，为标题
         * @param i 2 为图片类型
         */
        public MyViewHolder(View itemView, int i) {


            super(itemView);
            // The i values match the adapter's type constants: 0 for the carousel, 1 for the title
            // and anything else for a three-item row.
            if (i == 0) {
                banner = itemView.findViewById(R.id.banner);

            } else if (i == 1) {
                tv_gomore = itemView.findViewById(R.id.tv_gomore);
                tv_smalltitle = itemView.findViewById(R.id.tv_smalltitle);
            } else {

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

}
