/*
 * Builds the home tab as a RecyclerView with four fixed sections, each its own view type equal to
 * its position: a banner with two entry buttons, a horizontal category list, three recommended
 * tiles, and a weekly-update list. Section contents come from tabOneDown, lesson data from
 * tabOneAbove; both can be replaced through the setters. Taps inside nested lists start detail
 * activities directly, while the fixed buttons share one listener that routes by view id.
 * Activities are started with the new-task flag because the context used is not shown to be an
 * Activity.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.HomeInInfo;
import cn.cydario.android.meiyutong.assistant.entity.TabOneAbove;
import cn.cydario.android.meiyutong.operation.activity.JingDianHuiBenDetailActivity;
import cn.cydario.android.meiyutong.operation.activity.JingDianHuiBenFenLeiActivity;
import cn.cydario.android.meiyutong.operation.activity.LessonActivity;
import cn.cydario.android.meiyutong.operation.activity.ModuleListActivity;
import cn.cydario.android.meiyutong.operation.activity.ZhuTiHuiBenFenLeiActivity;
import cn.cydario.android.meiyutong.operation.activity.huiben.HuiBenActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.List;

public class TabOneAdapter extends RecyclerView.Adapter<TabOneAdapter.MyViewHolder> {

    private TabOneAbove tabOneAbove;
    /**
     * Source of every section's data; it is dereferenced on each bind without a null check, so it
     * has to be set before the list binds.
     */
    private HomeInInfo.ResultBean tabOneDown;
    private Context mContext;

    public TabOneAbove getTabOneAbove() {
        return tabOneAbove;
    }

    public void setTabOneAbove(TabOneAbove tabOneAbove) {
        this.tabOneAbove = tabOneAbove;
    }

    public HomeInInfo.ResultBean getTabOneHome() {
        return tabOneDown;
    }

    public void setTabOneHome(HomeInInfo.ResultBean tabOneDown) {
        this.tabOneDown = tabOneDown;
    }

    public TabOneAdapter(TabOneAbove tabOneAbove, HomeInInfo.ResultBean tabOneDown, Context context) {
        this.tabOneAbove = tabOneAbove;
        this.tabOneDown = tabOneDown;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // null_layout is only the fallback: view types are positions 0 to 3, so one of the cases
        // always replaces it.
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(AppApplication.mAppContext).inflate(R.layout.null_layout, parent, false));
        switch (viewType) {
            case 0:
                holder = new MyViewHolder(LayoutInflater.from(AppApplication.mAppContext).inflate(R.layout.item_tab_one_today, parent, false));
                break;
            case 1:
                holder = new MyViewHolder(LayoutInflater.from(AppApplication.mAppContext).inflate(R.layout.item_tab_one_fun, parent, false));
                break;
            case 2:
                holder = new MyViewHolder(LayoutInflater.from(AppApplication.mAppContext).inflate(R.layout.item_tab_one_recommend, parent, false));
                break;
            case 3:
                holder = new MyViewHolder(LayoutInflater.from(AppApplication.mAppContext).inflate(R.layout.item_tab_one_vioce, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Switching on position works only because getItemViewType returns the position and
        // getItemCount is fixed at 4.
        switch (position) {
            case 0:
                // The banner is built only when data exists, but the two entry buttons get their
                // listener either way.
                if (tabOneDown.getBanner() != null) {

                   final List<HomeInInfo.ResultBean.BannerBean> banner=tabOneDown.getBanner();
                    // Style 0, with a 3000 ms delay between pages; CustomViewHolder builds each
                    // page view.
                    holder.bannerToday.setBannerStyle(0)
                            .setPages(banner, new CustomViewHolder())
                            .setDelayTime(3000)
                            .start();

                    holder.bannerToday.setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void onBannerClick(List list, int position) {
                            Log.e("获取pid:","pid:"+banner.get(position).getPid());
                            // The toast is shown on every banner tap, before the pid is checked.
                            ShowToast.showCenter("正在下载");
                            String pid = banner.get(position).getPid();
                           // Only these four pids open HuiBenActivity; any other banner shows a
                           // toast instead.
                           if (pid.equals
                                   ("93cb1138d773485f8d97ee1023835d1b")||
                                   pid.equals("861023020e9e447f94090d16dc141f97")||
                                   pid.equals("923d55f9e3db4477ab2e07fc653a7dfb")||
                                   pid.equals("41cb2fa8f13c4786a51a638e4b3eb397")){
                               Intent intent = new Intent(mContext, HuiBenActivity.class);
                               intent.putExtra("id", pid);
                               // Started from mContext, so the new-task flag is set.
                               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                               mContext.startActivity(intent);
                           } else {
                               ShowToast.showCenter("敬请期待");
                           }

                        }
                    });
                }
                holder.huiben.setOnClickListener(listener);
                holder.kecheng.setOnClickListener(listener);
                break;
            case 1:
                // An empty or missing category list leaves this section without an adapter.
                if (tabOneDown.getSecondClass() != null && tabOneDown.getSecondClass().size() > 0) {
                    Recommend1Adapter adapter1 = new Recommend1Adapter(R.layout.item_recommond, tabOneDown.getSecondClass());
                    ShowRecyclerView.setRecyclerView(holder.recy_fenlei, ShowRecyclerView.HORIZONTAL, ShowRecyclerView.ANIM_SCALER, false, adapter1);
                    adapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(view.getContext(), ZhuTiHuiBenFenLeiActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The tid is read from the current secondClass list at click time, by
                            // the position the inner adapter reports.
                            intent.putExtra("id", tabOneDown.getSecondClass().get(position).getTid());
                            view.getContext().startActivity(intent);
                        }
                    });
                }
                break;
            case 2:
                if (tabOneDown.getHotRec() != null) {
                    // Reads indices 0, 1 and 2, so hotRec needs at least three entries when it is
                    // non-null.
                    ShowImage.showImage(tabOneDown.getHotRec().get(0).getImage(), holder.type1, 10);
                    ShowImage.showImage(tabOneDown.getHotRec().get(1).getImage(), holder.type2, 10);
                    ShowImage.showImage(tabOneDown.getHotRec().get(2).getImage(), holder.type3, 10);
                }
                // Listeners are attached even when hotRec is null; the listener checks hotRec
                // again before using it.
                holder.type1.setOnClickListener(listener);
                holder.type2.setOnClickListener(listener);
                holder.type3.setOnClickListener(listener);
                break;
            case 3:
                if (tabOneDown.getWeekUpdate() != null) {
                    VoiceAdapter adapter = new VoiceAdapter(R.layout.item_voice, tabOneDown.getWeekUpdate());
                    ShowRecyclerView.setRecyclerView(holder.recyVoice, ShowRecyclerView.VERTICAL, ShowRecyclerView.ANIM_SCALER, false, adapter);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(view.getContext(), JingDianHuiBenDetailActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("id", tabOneDown.getWeekUpdate().get(position).getPid());
                            view.getContext().startActivity(intent);
                        }
                    });
                }
                // The "more" link is looked up from the item view directly rather than held in
                // MyViewHolder.
                holder.itemView.findViewById(R.id.linear_more2).setOnClickListener(listener);
                break;
        }
    }

    /**
     * One listener shared by the lesson button, the three recommended tiles and the "more" link,
     * routed by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.kecheng:
                    if (tabOneAbove.getTabLesson() != null) {
                        // The lesson opens only when a lesson is present and getIsMilestone
                        // returns exactly 1; otherwise a bottom toast is shown.
                        if (tabOneDown.getIsMilestone() == 1) {
                            ActivityStart.addFlagStartTo(v.getContext(), LessonActivity.class, "lessonId", tabOneAbove.getTabLesson().getLessonId(), 0);
                        } else {
                            ShowToast.showBottom("您还不是迈尔顿学员哦！");
                        }
                    }

                    break;
                case R.id.linear_more2:
                    ActivityStart.addFlagStartTo(v.getContext(), ModuleListActivity.class, "type", 1, 0);
                    break;
                // The first tile only shows a toast; the second and third open the category screen
                // with the tid at hotRec index 1 and 2 respectively.
                case R.id.type1:
                    ShowToast.showBottom("敬请期待！");
                    break;
                case R.id.type2:
                    if (tabOneDown.getHotRec() != null) {
                        ActivityStart.addFlagStartTo(v.getContext(), JingDianHuiBenFenLeiActivity.class, "id", tabOneDown.getHotRec().get(1).getTid(), 0);
                    }
                    break;
                case R.id.type3:
                    if (tabOneDown.getHotRec() != null) {
                        ActivityStart.addFlagStartTo(v.getContext(), JingDianHuiBenFenLeiActivity.class, "id", tabOneDown.getHotRec().get(2).getTid(), 0);
                    }
                    break;
            }

        }
    };

    @Override
    public int getItemCount() {
        // Always four sections, whatever the data holds; empty data leaves a section unfilled
        // rather than removed.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Builds one banner page per BannerBean, inflating item_shouyebanner with no parent and
     * loading the image with the value 15.
     */
    class CustomViewHolder implements BannerViewHolder<HomeInInfo.ResultBean.BannerBean> {
        private ImageView iv;

        public CustomViewHolder() {

        }

        @Override
        public View createView(Context context, int position, HomeInInfo.ResultBean.BannerBean data) {
            View view=LayoutInflater.from(context).inflate(R.layout.item_shouyebanner,null);
            iv= view.findViewById(R.id.iv);
            ShowImage.showImage(data.getImage(),iv,15);

            return view;
        }

    }


    /**
     * Every layout is searched for every id; findViewById returns null for ids a layout lacks, so
     * each section may use only the fields from its own layout.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView kecheng;
        TextView huiben;
        Banner bannerToday;
        RecyclerView recy_fenlei;
        ImageView type1;
        ImageView type2;
        ImageView type3;
        RecyclerView recyVoice;

        private MyViewHolder(View itemView) {
            super(itemView);
            kecheng = itemView.findViewById(R.id.kecheng);
            huiben = itemView.findViewById(R.id.huiben);
            bannerToday = itemView.findViewById(R.id.banner_today);
            recy_fenlei = itemView.findViewById(R.id.recy_fenlei);
            type1 = itemView.findViewById(R.id.type1);
            type2 = itemView.findViewById(R.id.type2);
            type3 = itemView.findViewById(R.id.type3);
            recyVoice = itemView.findViewById(R.id.recy_voice);
        }
    }
}
