/*
 * Feeds the left-hand RecyclerView with LeftListBean entries, showing each title and marking one
 * checked row. The list starts empty, and setList replaces it whole and refreshes every row. The
 * checked index lives in mCheckedPosition and is read on each bind, so a change made through
 * setmCheckedPosition only shows once rows are rebound, for example after a notify call. Row taps
 * are passed to the OnItemLeftClckListener as a layout position.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.JingDianHuiBenFenLeiInInfo;

import java.util.ArrayList;
import java.util.List;

public class LeftAdapter extends RecyclerView.Adapter<LeftAdapter.MyViewHolder>{
    private Context mcontext;
    private List<JingDianHuiBenFenLeiInInfo.ResultBean.DataBean.LeftListBean> list = new ArrayList<>();
    /**
     * Index of the highlighted row. It starts at 0, so the first row is checked until it is set
     * otherwise.
     */
    int mCheckedPosition = 0;
    private  OnItemLeftClckListener onItemLeftClckListener;

    public LeftAdapter( Context mcontext) {
        this.mcontext = mcontext;
    }

    public int getmCheckedPosition() {
        return mCheckedPosition;
    }

    public void setmCheckedPosition(int mCheckedPosition) {
        this.mCheckedPosition = mCheckedPosition;
    }

    public void setList(List<JingDianHuiBenFenLeiInInfo.ResultBean.DataBean.LeftListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_left, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.left_name.setText(list.get(position).getTitle());
        // The checked row shows the iv marker and black text. Every other row hides the marker
        // with INVISIBLE, which keeps its space, and uses the text colour, so recycled holders are
        // always reset.
        if ( mCheckedPosition==position) {
            holder.iv.setVisibility(View.VISIBLE);
            holder.left_name.setTextColor(mcontext.getColor(R.color.black));
        } else {
            holder.left_name.setTextColor(mcontext.getColor(R.color.text));
            holder.iv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemLeftClckListener(OnItemLeftClckListener onItemLeftClckListener) {
        this.onItemLeftClckListener = onItemLeftClckListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout mlayout;
        private final ImageView iv;
        private final TextView left_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            mlayout = (RelativeLayout) itemView.findViewById(R.id.layout);
            iv = (ImageView) itemView.findViewById(R.id.iv);
            left_name = (TextView) itemView.findViewById(R.id.left_name);
          // Reads getLayoutPosition at click time rather than storing a position at bind time, so
          // the index matches the row as it is currently laid out.
          itemView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                  onItemLeftClckListener.onItemLeftClck(getLayoutPosition());

              }
          });

        }
    }



    public interface OnItemLeftClckListener{
        public  void onItemLeftClck(int position);
    }
}
