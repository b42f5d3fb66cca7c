/*
 * Binds CourseGameFragmentAdapterModel items to cards that show either a word image or its text,
 * and plays a one-shot smoke GIF on a card the first time its model is flagged for display. Models
 * with empty text are collapsed to GONE. On every bind, the model's display, hasPlay and showText
 * flags decide which of the image and text views is visible. When the GIF finishes, hasPlay is
 * set, the image is cleared and hidden, and the OnGifPlayEnd listener is notified. Clicks go to a
 * listener typed by CourseGameStudyFragmentItemAdapter.OnItemClick.
 */
package com.evraro.android.meiyutong.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.animation.SpringAnimation;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.model.CourseGameFragmentAdapterModel;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.evraro.android.meiyutong.utils.FontsUtils;
import com.msg.android.lib.core.annotation.template.AnnotationContextUtils;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

public class CourseGameFragmentItemAdapter extends RecyclerView.Adapter<CourseGameFragmentItemAdapter.ViewHolder> {


    /**
     * The constructor and setDatas replace this with the caller's own list, so later changes to
     * that list only show after a notify call.
     */
    private List<CourseGameFragmentAdapterModel> datas = new ArrayList<>();
    private Context context;
    private OnGifPlayEnd onGifPlayEnd;

    public CourseGameFragmentItemAdapter(Context context, List<CourseGameFragmentAdapterModel> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_course_game_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The cast requires the constructor's Context to be an Activity, or a ClassCastException
        // is thrown. holder.text is used on the next line, so this call has to come first.
        AnnotationContextUtils.initViewWithAnnotation((Activity) context, view, holder);
        FontsUtils.setComicSans(holder.text);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        final CourseGameFragmentAdapterModel model = datas.get(position);
        // TextUtils.isEmpty is true for both null and "", so such items are hidden and marked as
        // displayed without ever reaching the GIF branch.
        if (TextUtils.isEmpty(model.getText())) {
            holder.itemView.setVisibility(View.GONE);
            model.setDisplay(true);
        } else {


            // The picture load starts on every bind. The GIF branch below cancels it so the loaded
            // picture does not replace the smoke drawable.
            ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(model.getWordsImage()), holder.image);


            // Texts over 24 characters are split into four lines by complieText and get the
            // smaller size. For example, a 20-character text becomes three lines at size 15.
            if (model.getText().length() > 24) {
                holder.text.setTextSize(14);
            } else {
                holder.text.setTextSize(15);
            }
            // The text is set even when the image is the visible view, so switching to showText
            // later needs no rebind of the string.
            holder.text.setText(complieText(model.getText()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time, and the model is read from
                    // datas again when the click happens.
                    if (onItemClick != null) {
                        onItemClick.onItemClick(holder, position, datas.get(position));
                    }
                }
            });
            // A recycled holder may still be GONE from an empty-text item, so visibility is
            // restored on every bind.
            holder.itemView.setVisibility(View.VISIBLE);

            // There are three states. Displayed and not yet played plays the GIF. Displayed and
            // already played hides both views. Not displayed shows the text if showText is set,
            // otherwise the picture.
            if (model.isDisplay()) {
                if (!model.isHasPlay()) {
                    ImageLoader.getInstance().cancelDisplayTask(holder.getImage());
                    holder.image.setVisibility(View.VISIBLE);
                    holder.text.setVisibility(View.GONE);
                    // A new GifDrawable is decoded from the smoke resource on each such bind. It
                    // is set to play one loop at half speed.
                    final GifDrawable drawable = getGifDrawabel(R.mipmap.smoke);
                    drawable.setSpeed(0.5f);
                    drawable.setLoopCount(1);
                    holder.image.setImageDrawable(drawable);


                    drawable.addAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationCompleted(int loopNumber) {
                            // hasPlay is set first, so a later bind of this model takes the
                            // already-played branch instead of replaying the smoke.
                            model.setHasPlay(true);
                            // With a loop count of 1, loopNumber 0 is the end of the single
                            // playthrough.
                            if (loopNumber == 0) {
                                drawable.setSpeed(2f);
                                drawable.pause();
                                drawable.reset();
                                // A holder bound again to a picture must not draw the recycled GIF.
                                if (holder.image.getDrawable() == drawable) {
                                    holder.image.setImageDrawable(null);
                                }
                                // A recycled GifDrawable cannot be drawn, which is why the
                                // holder's image is detached from it before this call when it
                                // still shows it.
                                drawable.recycle();
                                // INVISIBLE keeps the card's space, matching the already-played
                                // branch so the layout does not shift.
                                holder.image.setVisibility(View.INVISIBLE);
                                holder.text.setVisibility(View.GONE);
                            }
                            // The listener runs on every completion callback, not only when
                            // loopNumber is 0.
                            if (onGifPlayEnd != null) {
                                onGifPlayEnd.onGifPlayEnd();
                            }
                        }
                    });

                } else {
                    holder.image.setVisibility(View.INVISIBLE);
                    holder.text.setVisibility(View.GONE);
                }
            } else if (model.isShowText()) {

                holder.image.setVisibility(View.GONE);
                holder.text.setVisibility(View.VISIBLE);
            } else {

                holder.image.setVisibility(View.VISIBLE);
                holder.text.setVisibility(View.GONE);
            }
        }


    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @UISet
        private View back;

        @UISet
        private ImageView image;
        @UISet
        private TextView text;
        SpringAnimation springAnimation;

        public ViewHolder(View view) {
            super(view);
        }

        public View getBack() {
            return back;
        }

        public void setBack(View back) {
            this.back = back;
        }

        public ImageView getImage() {
            return image;
        }

        public void setImage(ImageView image) {
            this.image = image;
        }

        public TextView getText() {
            return text;
        }

        public void setText(TextView text) {
            this.text = text;
        }

        public SpringAnimation getSpringAnimation() {
            return springAnimation;
        }

        public void setSpringAnimation(SpringAnimation springAnimation) {
            this.springAnimation = springAnimation;
        }
    }

    public List<CourseGameFragmentAdapterModel> getDatas() {
        return datas;
    }

    public void setDatas(List<CourseGameFragmentAdapterModel> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * The listener type comes from CourseGameStudyFragmentItemAdapter. Because it is raw here, the
     * holder passed to it is this adapter's ViewHolder.
     */
    private CourseGameStudyFragmentItemAdapter.OnItemClick onItemClick;

    public CourseGameStudyFragmentItemAdapter.OnItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(CourseGameStudyFragmentItemAdapter.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }


    /**
     * Returns null when the resource cannot be read as a GIF, because the IOException is only
     * printed.
     */
    private GifDrawable getGifDrawabel(int res) {
        GifDrawable drawable = null;
        try {
            drawable = new GifDrawable(context.getResources(), res);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }


    public OnGifPlayEnd getOnGifPlayEnd() {
        return onGifPlayEnd;
    }

    public void setOnGifPlayEnd(OnGifPlayEnd onGifPlayEnd) {
        this.onGifPlayEnd = onGifPlayEnd;
    }

    // Breaks the text into lines of 8 characters, for texts up to 30 characters
    private String complieText(String text) {
        // For example, a 20-character text becomes characters 0–7, 8–15 and 16–19 on three lines.
        // Texts of 8 or fewer characters, or more than 30, are returned unchanged.
        try {
            if (text.length() > 8 && text.length() <= 16) {
                return text.substring(0, 8) + "\n" + text.substring(8, text.length());
            } else if (text.length() > 16 && text.length() <= 24) {
                return text.substring(0, 8) + "\n" + text.substring(8, 16) + "\n" + text.substring(16, text.length());
            } else if (text.length() > 24 && text.length() <= 30) {
                return text.substring(0, 8) + "\n" + text.substring(8, 16) + "\n" + text.substring(16, 24) + "\n" + text.substring(24, text.length());
            } else {
                return text;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;

    }

    /**
     * Called each time the smoke GIF reports that its animation completed.
     */
    public interface OnGifPlayEnd {
        void onGifPlayEnd();
    }
}
