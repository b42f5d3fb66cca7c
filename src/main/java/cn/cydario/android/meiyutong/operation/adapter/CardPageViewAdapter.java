/*
 * Pages through word cards, each page showing an image with its English and Chinese words. One
 * view per card is inflated up front and kept for the adapter's lifetime; instantiateItem fills
 * and attaches the view at that index, and destroyItem detaches it again.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.entity.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPageAdapter
 * 卡片详情
 */

public class CardPageViewAdapter extends PagerAdapter{
    private List<Card> cardList;
    /**
     * Matches cardList index for index and is sized once in the constructor, so the card list must
     * not change size afterward.
     */
    private List<View> viewList;

    public CardPageViewAdapter(List<Card> cards, Activity activity) {
        this.cardList = cards;
        this.viewList = new ArrayList<>();
        LayoutInflater inflater = activity.getLayoutInflater();
        for (int i = 0; i < cards.size(); i++) {
            View view = inflater.inflate(R.layout.item_viewpage_card, null);
            viewList.add(view);
        }
    }

    @Override
    public int getCount() {
        return cardList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        Card card = cardList.get(position);
        ImageView img = (ImageView) view.findViewById(R.id.img_card);
        TextView en = (TextView) view.findViewById(R.id.tv_en);
        TextView zh = (TextView) view.findViewById(R.id.tv_ch);
        ShowImage.fadeShowImage(card.getImage(), img, 1);
        en.setText(card.getWordEn());
        zh.setText(card.getWordZh());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The same view object is reattached if the page comes back, so it must be removed here
        // first.
        View view = viewList.get(position);
        container.removeView(view);
    }

    public View getMyView(int position) {
        return viewList.get(position);
    }

    public Card getCardByPosition(int position) {
        return cardList.get(position);
    }
}
