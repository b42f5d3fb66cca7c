/*
 * Shows one image page per song in a ViewPager, reusing a view inflated for each song when the
 * adapter is built. instantiateItem fills the stored view for a position with that song's picture
 * and attaches it to the container. destroyItem detaches that same view, and getMyView lets
 * callers reach a page's view by index.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 音乐ViewPage播放
 */
public class MusicPageViewAdapter extends PagerAdapter{
    private List<Song> songList;
    private List<View> viewList;

    public MusicPageViewAdapter(List<Song> songList, Activity context) {
        this.songList = songList;
        viewList = new ArrayList<>();
        LayoutInflater layoutInflater = context.getLayoutInflater();
        // One view is made per song present at construction, and positions index both lists, so
        // the song list must keep this size for getCount and viewList to stay aligned.
        for (int i = 0; i < songList.size(); i++){
            View v = layoutInflater.inflate(R.layout.item_music_img, null);
            viewList.add(v);
        }
    }

    @Override
    public int getCount() {
        return songList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so a plain identity check is
        // the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        ImageView imgView = (ImageView) view.findViewById(R.id.page_view_img);
        ShowImage.fadeShowImage(songList.get(position).getPicRadio(), imgView, 118);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position));
    }

    public View getMyView(int index){
        return viewList.get(index);
    }
}
