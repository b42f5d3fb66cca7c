/*
 * Shows one group of second-level entries as tiles, each with a title in the vista_black font and
 * an image loaded by Glide. Tapping a tile opens JingDianHuiBenDetailActivity. RightAdapter
 * creates one instance per group and passes in the list, which is used directly. The click
 * listener is installed once per view holder and looks up the item by the holder's current adapter
 * position when tapped.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.JingDianHuiBenFenLeiInInfo;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.activity.JingDianHuiBenDetailActivity;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class RightChildAdapter extends RecyclerView.Adapter<RightChildAdapter.MyViewHolder> {

    private Context mcontext;
    private List<JingDianHuiBenFenLeiInInfo.ResultBean.DataBean.RightListBean> listChild;

    public RightChildAdapter(Context context, List<JingDianHuiBenFenLeiInInfo.ResultBean.DataBean.RightListBean> list) {
        this.mcontext = context;
        this.listChild = list;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.rigth_item_child, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TextChoose.setTextFont(holder.mtitle, TextChoose.vista_black,
                TextChoose.subString(listChild.get(position).getTitle(), 10, true));
        // Glide is tied to the application context rather than mcontext, with request options
        // taken from ShowImage.options.
        Glide.with(AppApplication.mAppContext).load(listChild.get(position).getImage()).apply(ShowImage.options).into(holder.mIamge);

    }

    @Override
    public int getItemCount() {
        return listChild.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView mIamge;
        TextView mtitle;
        public MyViewHolder(View view) {
            super(view);
            mIamge = (RoundedImageView) view.findViewById(R.id.image);
            mtitle = (TextView) view.findViewById(R.id.title);
            // Installing the listener in the constructor gives each holder exactly one listener,
            // not a new one per bind.
            initListener(view);
        }

        /**
         * 开放点击事件
         * @param view 当前控件
         */
        private void initListener(View view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the id comes from whichever item
                    // the holder currently shows. It is passed to ActivityStart.startTo under the
                    // key "id".
                    ActivityStart.startTo(mcontext, JingDianHuiBenDetailActivity.class, "id",
                            listChild.get(getAdapterPosition()).getId());
                }
            });
        }
    }
}
