/*
 * Builds a list in which each row shows a first-level title above its own three-column grid of
 * second-level entries. setList swaps in two index-aligned lists, the titles and the groups of
 * children, then refreshes. onBindViewHolder pairs the two lists by position and hands each group
 * to a fresh RightChildAdapter.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.JingDianHuiBenFenLeiInInfo;

import java.util.ArrayList;
import java.util.List;

public class RightAdapter extends RecyclerView.Adapter<RightAdapter.MyViewHolder> {

    private Context mcontext;
    /**
     * 存放所有的二级分类
     */

    private List<List<JingDianHuiBenFenLeiInInfo.ResultBean.DataBean.RightListBean>> rightlist =
            new ArrayList<>();
    /*
    * 左边的布局数据
    * */
    private List<JingDianHuiBenFenLeiInInfo.ResultBean.DataBean.LeftListBean> leftList = new ArrayList<>();

    /**
     * 构建右侧adapter
     */
    public RightAdapter(Context context) {
        this.mcontext = context;
    }

    /**
     * 传递数据
     */
    public void setList(List<JingDianHuiBenFenLeiInInfo.ResultBean.DataBean.LeftListBean> list,
                        List<List<JingDianHuiBenFenLeiInInfo.ResultBean.DataBean.RightListBean>> rightlist) {
        this.leftList = list;
        this.rightlist = rightlist;
        // Stores the caller's lists themselves, so later changes to them appear on the next bind.
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_right, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // leftList is read at the same position as rightlist, which sets the count, so leftList
        // needs at least as many entries as rightlist.
        holder.mname.setText(leftList.get(position).getTitle());
        // A new child adapter and grid manager are made on every bind, so a recycled row always
        // shows the group for its current position.
        RightChildAdapter adapter = new RightChildAdapter(mcontext, rightlist.get(position));
        GridLayoutManager manager = new GridLayoutManager(mcontext, 3);

        holder.mRecyclerView.setLayoutManager(manager);
        holder.mRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return rightlist.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mname;
        RecyclerView mRecyclerView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mname = (TextView) itemView.findViewById(R.id.name);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recycleview);
        }
    }
}
