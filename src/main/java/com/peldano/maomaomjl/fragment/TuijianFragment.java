/*
 * Shows a home list of recommendations: one banner row, then alternating title rows and
 * six-picture grid rows for up to four sections. initView wires a pull-to-refresh listener and a
 * scroll-to-end listener, and both clear the shared lists and restart initgetdata. initgetdata
 * fetches five endpoints one after another with OkHttp and hands each body to the handler. The
 * handler parses the JSON array, fills imgStrings and bannerMbs for the banner or appends to
 * bannerMbs2 for the sections, stops the refresh spinner and makes the adapter redraw. The adapter
 * derives its row count and each row's data from the sizes of those lists, and isLoading marks a
 * chain in progress.
 */
package com.peldano.maomaomjl.fragment;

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
import com.peldano.maomaomjl.MainActivity;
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

public class TuijianFragment extends Fragment{
    /**
     * Set while a request chain runs. It is volatile so that writes from OkHttp's callback threads
     * are seen by the scroll listener.
     */
    volatile boolean isLoading;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Banner image addresses, filled in the same loop as bannerMbs, so banner page i matches entry
     * i of bannerMbs. While it is empty the adapter reports no rows at all.
     */
    ArrayList<String> imgStrings=new ArrayList<>();
    /**
     * bannerMbs holds the banner entries. bannerMbs2 holds every section entry in the order of the
     * getHomeMovie, getHomeTv, getHomeDm and getHomeZy responses, and grid rows read it six at a
     * time.
     */
    private ArrayList<BannerMb> bannerMbs,bannerMbs2;
    MyRecycleVierAdapter myRecycleVierAdapter ;
    /**
     * Title row p reads index (p-1)/2, so position 1 reads index 0 and position 7 reads index 3.
     */
    String[] smtitles={"电影","电视剧","动漫","综艺",""};
    public TuijianFragment() {
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_tuijian,container,false);
        recyclerView= view.findViewById(R.id.rc_home);
        swipeRefreshLayout= view.findViewById(R.id.srl_tuijian);
        // Both lists are created before initView, which starts the first request whose handler
        // messages add to them.
        bannerMbs=new ArrayList<>();
        bannerMbs2=new ArrayList<>();
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with recordPageEnd in onPause, so the statistics SDK records the time the page is
        // visible.
        MiStatInterface.recordPageStart(getActivity(), "主界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops pending delayed reloads and queued response messages so they do not update views
        // after the fragment leaves its activity.
        handler.removeCallbacksAndMessages(null);
    }

    public void initView(){
        // Only index 0 is used here, because initgetdata requests the other endpoints itself.
        final String[] getHomes={"getHomeBan","getHomeMovie","getHomeTv","getHomeDm","getHomeZy"};
        // Posted to the view's queue so the spinner turns on once the view is attached. The
        // handler turns it off on the first response message.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });//下滑刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload waits 2000 ms, and the spinner stays visible during that time.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // All three lists are cleared before the chain restarts, so a refresh
                        // replaces the data instead of appending to it. The list is told, so no
                        // row binds data that is gone.
                        bannerMbs2.clear();
                        bannerMbs.clear();
                        imgStrings.clear();
                        myRecycleVierAdapter.notifyDataSetChanged();
                        // Set before the chain starts so the scroll listener does not begin a
                        // second chain while this one runs.
                        isLoading=true;
                        initgetdata(getHomes[0]);
                    }
                },2000);
            }
        });
        final LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());//设置布局
        recyclerView.setLayoutManager(layoutManager);
         myRecycleVierAdapter=new MyRecycleVierAdapter();
        recyclerView.setAdapter(myRecycleVierAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {//上拉加载
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Matches when the last row is on screen. With no rows the manager reports -1
                // (RecyclerView.NO_POSITION), so -1+1 equals a count of 0 and the check also
                // passes on an empty list.
                int lastVisibleItemPosition=layoutManager.findLastVisibleItemPosition();//查找当前显示项的位置
                if(lastVisibleItemPosition+1==myRecycleVierAdapter.getItemCount()) {
                    boolean isRefreshing = swipeRefreshLayout.isRefreshing();//判断是否已经下拉刷新
                    if (isRefreshing) {
                    } else {
                        // isLoading keeps repeated scroll callbacks from posting several reloads
                        // while one is pending; it is reset when the chain ends.
                        if (!isLoading) {
                            isLoading = true;
                            // Waits 1000 ms before clearing and reloading.
                            handler.postDelayed(new Runnable() {//延迟加载
                                @Override
                                public void run() {
                                    // The chain refills the lists, so they are cleared first, as
                                    // on a refresh.
                                    bannerMbs2.clear();
                                    bannerMbs.clear();
                                    imgStrings.clear();
                                    myRecycleVierAdapter.notifyDataSetChanged();
                                    initgetdata(getHomes[0]);//请求数据
                                }
                            }, 1000);
                        }
                    }
                }
            }
        });
        // The first load starts while isLoading is still false.
        initgetdata(getHomes[0]);
    }
    private class MyRecycleVierAdapter extends RecyclerView.Adapter<MyViewHolder>{
        /**
         * These values match the int that the MyViewHolder constructor checks: 0 for the banner, 1
         * for a title, and any other value for a grid.
         */
        private int TYPE_HEADER=0;
        private int TYPE_TITLE=1;//小标题&更多
        private int TYPE_NORMAL=2;//图片区域
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//创建视图
            // Stays null only for a type outside the three that getItemViewType returns.
            MyViewHolder holder=null;
            if(viewType==TYPE_HEADER){
                View view=LayoutInflater.from(getContext()).inflate(R.layout.item_banner,parent,false);
                holder=new MyViewHolder(view,TYPE_HEADER);
            }else if(viewType==TYPE_TITLE){
                View view=LayoutInflater.from(getContext()).inflate(R.layout.item_smalltitle,parent,false);
                holder=new MyViewHolder(view,TYPE_TITLE);
            }else if(viewType==TYPE_NORMAL){
                View view=LayoutInflater.from(getContext()).inflate(R.layout.item_smallpic,parent,false);
                holder=new MyViewHolder(view,TYPE_NORMAL);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {//绑定视图数据
            if(position ==0){
                // The banner is set up only when images exist. With none, getItemCount returns 0,
                // so this row is not bound.
                if(!(imgStrings==null || imgStrings.size()==0)) {
                    holder.banner.setImageLoader(new GlideImageLoader());
                    holder.banner.setImages(imgStrings);
                    holder.banner.setDelayTime(5000);//设置轮播时间
                    holder.banner.start();
                    // The click position is the banner page index. It indexes bannerMbs because
                    // the two lists are filled together.
                    holder.banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {//设置点击事件
                            String bansid = bannerMbs.get(position).getV_id();
                            Intent intent = new Intent(getActivity(), PlayActivity.class);
                            intent.putExtra("v_id", bansid);
                            startActivity(intent);
                        }
                    });
                }
            }else if(position%2==1){
                // Odd positions are title rows, for example position 3 shows smtitles[1] followed
                // by 推荐.
                holder.tv_smalltitle.setText(smtitles[(position-1)/2]+"推荐");
               holder.tv_gomore.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // Maps title index 0 to 3 onto goOtherFragment 1 to 4. The cast requires
                       // the host activity to be a MainActivity.
                       switch ((position-1)/2){
                           case 0:
                               ((MainActivity)getActivity()).goOtherFragment(1);
                               break;
                           case 1:
                               ((MainActivity)getActivity()).goOtherFragment(2);
                               break;
                           case 2:
                               ((MainActivity)getActivity()).goOtherFragment(3);
                               break;
                           case 3:
                               ((MainActivity)getActivity()).goOtherFragment(4);
                               break;
                           default:
                               break;
                       }
                   }
               });

            }else{
                // Even positions from 2 on are grids, and each reads six consecutive entries
                // starting at (position/2-1)*6. Position 2 uses entries 0–5, position 4 uses 6–11
                // and position 8 uses 18–23.
                holder.tv_des1.setText(bannerMbs2.get((position/2-1)*6).getV_state());
                holder.tv_des2.setText(bannerMbs2.get((position/2-1)*6+1).getV_state());
                holder.tv_des3.setText(bannerMbs2.get((position/2-1)*6+2).getV_state());
                holder.tv_des4.setText(bannerMbs2.get((position/2-1)*6+3).getV_state());
                holder.tv_des5.setText(bannerMbs2.get((position/2-1)*6+4).getV_state());
                holder.tv_des6.setText(bannerMbs2.get((position/2-1)*6+5).getV_state());
                holder.tv_name1.setText(bannerMbs2.get((position/2-1)*6).getV_name());
                holder.tv_name2.setText(bannerMbs2.get((position/2-1)*6+1).getV_name());
                holder.tv_name3.setText(bannerMbs2.get((position/2-1)*6+2).getV_name());
                holder.tv_name4.setText(bannerMbs2.get((position/2-1)*6+3).getV_name());
                holder.tv_name5.setText(bannerMbs2.get((position/2-1)*6+4).getV_name());
                holder.tv_name6.setText(bannerMbs2.get((position/2-1)*6+5).getV_name());

                // Glide.with(this fragment) ties each image load to the fragment's lifecycle.
                Glide.with(TuijianFragment.this).load(bannerMbs2.get((position/2-1)*6).getV_pic()).into(holder.imageView1);
                Glide.with(TuijianFragment.this).load(bannerMbs2.get((position/2-1)*6+1).getV_pic()).into(holder.imageView2);
                Glide.with(TuijianFragment.this).load(bannerMbs2.get((position/2-1)*6+2).getV_pic()).into(holder.imageView3);
                Glide.with(TuijianFragment.this).load(bannerMbs2.get((position/2-1)*6+3).getV_pic()).into(holder.imageView4);
                Glide.with(TuijianFragment.this).load(bannerMbs2.get((position/2-1)*6+4).getV_pic()).into(holder.imageView5);
                Glide.with(TuijianFragment.this).load(bannerMbs2.get((position/2-1)*6+5).getV_pic()).into(holder.imageView6);

                // Each listener captures the final position, and a tap opens PlayActivity with the
                // v_id of the matching grid entry.
                holder.imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PlayActivity.class);
                        intent.putExtra("v_id",bannerMbs2.get((position/2-1)*6).getV_id());
                        startActivity(intent);
                    }
                });
                holder.imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PlayActivity.class);
                        intent.putExtra("v_id",bannerMbs2.get((position/2-1)*6+1).getV_id());
                        startActivity(intent);
                    }
                });
                holder.imageView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PlayActivity.class);
                        intent.putExtra("v_id",bannerMbs2.get((position/2-1)*6+2).getV_id());
                        startActivity(intent);
                    }
                });
                holder.imageView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PlayActivity.class);
                        intent.putExtra("v_id",bannerMbs2.get((position/2-1)*6+3).getV_id());
                        startActivity(intent);
                    }
                });
                holder.imageView5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PlayActivity.class);
                        intent.putExtra("v_id",bannerMbs2.get((position/2-1)*6+4).getV_id());
                        startActivity(intent);
                    }
                });
                holder.imageView6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PlayActivity.class);
                        intent.putExtra("v_id",bannerMbs2.get((position/2-1)*6+5).getV_id());
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the banner, odd positions are titles and the remaining even positions
            // are grids.
            return position==0? TYPE_HEADER:position%2==1?TYPE_TITLE:TYPE_NORMAL;
        }

        @Override
        public int getItemCount() {
            // No banner images gives 0 rows and banner data alone gives 1. Each further step of
            // six section entries adds a title and grid pair, up to 9 rows. For example, 14
            // entries fall under 18 and give 5 rows: banner, title, grid, title, grid.
            return (imgStrings.size()==0)?0:(bannerMbs2.size()==0)?1:(bannerMbs2.size()<12)?3:(bannerMbs2.size()<18)?5:(bannerMbs2.size()<24)?7:9;//设置数据个数
        }
    }

    /**
     * A holder looks up only the views of its own type, and the fields for the other types stay
     * null. Binding therefore relies on the holder type matching the position.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        Banner banner;
        TextView tv_gomore,tv_smalltitle;
        ImageView imageView1,imageView2,imageView3,imageView4,imageView5,imageView6;
        TextView tv_des1,tv_des2,tv_des3,tv_des4,tv_des5,tv_des6;
        TextView tv_name1,tv_name2,tv_name3,tv_name4,tv_name5,tv_name6;
        public MyViewHolder(View itemView,int i) {
            super(itemView);
            // i carries the same view type value that onCreateViewHolder passes in.
            if(i==0){
                banner= itemView.findViewById(R.id.banner);
            }else if(i==1){
                tv_smalltitle= itemView.findViewById(R.id.tv_smalltitle);
                tv_gomore= itemView.findViewById(R.id.tv_gomore);
            }else{
                tv_name1= itemView.findViewById(R.id.tv_name1);
                tv_des1= itemView.findViewById(R.id.tv_des1);
                imageView1= itemView.findViewById(R.id.iv_pic1);
                tv_name2= itemView.findViewById(R.id.tv_name2);
                tv_des2= itemView.findViewById(R.id.tv_des2);
                imageView2= itemView.findViewById(R.id.iv_pic2);
                tv_name3= itemView.findViewById(R.id.tv_name3);
                tv_des3 = itemView.findViewById(R.id.tv_des3);
                imageView3= itemView.findViewById(R.id.iv_pic3);
                tv_name4= itemView.findViewById(R.id.tv_name4);
                tv_des4= itemView.findViewById(R.id.tv_des4);
                imageView4= itemView.findViewById(R.id.iv_pic4);
                tv_name5= itemView.findViewById(R.id.tv_name5);
                tv_des5= itemView.findViewById(R.id.tv_des5);
                imageView5= itemView.findViewById(R.id.iv_pic5);
                tv_name6= itemView.findViewById(R.id.tv_name6);
                tv_des6= itemView.findViewById(R.id.tv_des6);
                imageView6= itemView.findViewById(R.id.iv_pic6);
            }
        }
    }
    /**
     * Fetches one endpoint asynchronously. state sets the URL path, so getHomeMovie gives host()
     * plus /exapi/getHomeMovie.php, and in onResponse it also picks the message type and the next
     * request.
     */
    private void initgetdata(final String state){
        // A new client is built for each request in the chain.
        OkHttpClient client=new OkHttpClient();
        Request request=new Request.Builder().url(ApiConfig.host()+"/exapi/"+state+".php").build();
        Call call=client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("this","error***************Tuijian");
                isLoading=false;
                // An empty body still reaches the handler, so the spinner stops.
                handler.sendMessage(handler.obtainMessage(0, ""));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read whatever the HTTP status is, so a non-JSON error body reaches
                // the handler and is caught there.
                String s=response.body().string();
                Message msg=handler.obtainMessage();
                // Message type 1 sends the banner response to the banner lists, and type 2 is used
                // for all four section endpoints.
                if(state.equals("getHomeBan")){
                    msg.what=1;
                }else{msg.what=2;
                }
                msg.obj=s;
                // The message is sent before the next request starts. Messages therefore queue in
                // request order, and sections append to bannerMbs2 in the order the grid offsets
                // expect.
                handler.sendMessage(msg);
                // Each response starts the next request, so one call with getHomeBan loads all
                // five lists in turn. A failure ends the chain, and the later sections are not
                // requested. Once the chain ends, another load may start.
                switch (state){
                    case "getHomeBan":
                        initgetdata("getHomeMovie");
                        break;
                    case "getHomeMovie":
                        initgetdata("getHomeTv");
                        break;
                    case "getHomeTv":
                        initgetdata("getHomeDm");
                        break;
                    case "getHomeDm":
                        initgetdata("getHomeZy");
                        break;
                    default:
                        // Reached after getHomeZy, the last endpoint.
                        isLoading=false;
                }
            }
        });
    }
    /**
     * A Handler built with no arguments uses the looper of the thread that creates the fragment.
     * The view updates below therefore run there rather than on OkHttp's threads.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj is always a String here: the response body, or an empty string from onFailure.
            String bansJson=msg.obj.toString();
            JSONArray jsonArray=null;
            try {
                jsonArray=JSON.parseArray(bansJson);
            } catch (JSONException e) {
                // A body that is no JSON array (an error page, say) adds nothing.
                Log.e("this","not a list***************Tuijian");
            }
            // A null array maps to 0, which matches no case, so nothing is added. The spinner and
            // adapter are still updated below.
            switch (jsonArray==null?0:msg.what){
                case 1:
                    int len=jsonArray.size();
                    for(int i=0;i<len;i++){
                        JSONObject jtemp1=jsonArray.getJSONObject(i);
                        BannerMb bannerMb=new BannerMb();
                        bannerMb.setV_id(jtemp1.getString("v_id"));
                        bannerMb.setV_name(jtemp1.getString("v_name"));
                        bannerMb.setV_state(jtemp1.getString("v_state"));
                        bannerMb.setV_spic(jtemp1.getString("v_spic"));
                        // The banner image address goes both into the entry and into imgStrings,
                        // keeping the two lists aligned by index.
                        imgStrings.add(jtemp1.getString("v_spic"));
                        bannerMbs.add(bannerMb);
                    }
                    break;
                case 2:
                    int len2=jsonArray.size();
                    for(int i=0;i<len2;i++) {
                        JSONObject jtemp2 = jsonArray.getJSONObject(i);
                        BannerMb bannerMb2=new BannerMb();
                        bannerMb2.setV_id(jtemp2.getString("v_id"));
                        bannerMb2.setV_name(jtemp2.getString("v_name"));
                        // A state of "0" is shown as 完结 and any other value gets the 更新至 prefix,
                        // so "12" becomes 更新至12.
                        if(jtemp2.getString("v_state").equals("0")){
                            bannerMb2.setV_state("完结");
                        }else{
                            bannerMb2.setV_state("更新至"+jtemp2.getString("v_state"));
                        }
                        bannerMb2.setV_spic((jtemp2.getString("v_spic")));
                        bannerMb2.setV_pic((jtemp2.getString("v_pic")));
                        bannerMbs2.add(bannerMb2);
                    }

            }
            // Every message, including a failure, ends the spinner and recounts rows. The list
            // therefore grows section by section as the chain proceeds.
            swipeRefreshLayout.setRefreshing(false);//刷新收回
            myRecycleVierAdapter.notifyDataSetChanged();//通知更新数据
        }
    };

}
