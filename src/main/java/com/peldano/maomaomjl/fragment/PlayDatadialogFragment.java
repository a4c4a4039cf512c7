/*
 * Bottom dialog that lists the hosting PlayActivity's entries in a five-column grid and lets the
 * user pick one. onCreateView reads the selected index and the entry list from the activity, so
 * the dialog works only when shown from PlayActivity. onStart then pins the window to the bottom
 * at full width with a transparent background. Tapping an entry reports its position to the
 * activity through getOnRuseme and changeix and closes the dialog.
 */
package com.peldano.maomaomjl.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.peldano.maomaomjl.GridSpacingItemDecoration;
import com.peldano.maomaomjl.PlayActivity;
import com.peldano.maomaomjl.R;
import com.peldano.maomaomjl.utils.DataToplay;

import java.util.ArrayList;

public class PlayDatadialogFragment extends DialogFragment {

    ArrayList<DataToplay> dataToplays = new ArrayList<>();
    private RecyclerView mRecylerView;
    private GridApter myAdapter;
    /**
     * Position drawn with the pressed style; taken from the activity when the view is created.
     */
    private int ix;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.fragment_play_datadialog, container, false);
        ix = ((PlayActivity) getActivity()).gettheix();
        dataToplays = ((PlayActivity) getActivity()).getDataToplays();
        mRecylerView = v.findViewById(R.id.rec_play);
        int spanCount = 5;
        int spacing = 1;//item之间间隔的像素
        boolean includeEdge = false;//是否需要边缘间隔
        // One-pixel gaps between cells and none on the outer edges.
        mRecylerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        mRecylerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));//每行5个的网格LayoutManager
        myAdapter = new GridApter(getActivity(), true);
        mRecylerView.setAdapter(myAdapter);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the dialog to the bottom of the screen across the full width; the transparent
        // background leaves only the layout's own drawing visible.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    public class GridApter extends RecyclerView.Adapter<GridApter.ListHolder> {
        Context context;
        boolean flag;
        public GridApter(Context context, boolean flag) {
            this.context = context;
            this.flag = flag;
        }
        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, null, false);
            return new ListHolder(view);
        }

        @Override
        public void onBindViewHolder(ListHolder holder, final int position) {

            // Only the entry matching ix gets the pressed style; a reused row gets its own back.
            if (position == ix) {
                holder.tv_view.setBackgroundResource(R.drawable.buttonstyledown);
            } else {
                holder.tv_view.setBackground(holder.background);
            }
            holder.tv_view.setText("" + dataToplays.get(position).getName());
            holder.tv_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PlayActivity) getActivity()).getOnRuseme(position);
                    // The activity is told of the new position first; ix and changeix then record
                    // it as the selection before the dialog closes.
                    ix = position;
                    ((PlayActivity) getActivity()).changeix(ix);

                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {

            return dataToplays.size();
        }
        class ListHolder extends RecyclerView.ViewHolder {
            Button tv_view;
            /**
             * Captured once when the holder is created, before any bind changes the button's
             * background.
             */
            Drawable background;
            public ListHolder(View itemView) {
                super(itemView);
                tv_view = itemView.findViewById(R.id.tv_playnumber);
                background = tv_view.getBackground();
            }
        }
    }
}
