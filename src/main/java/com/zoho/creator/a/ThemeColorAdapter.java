/*
 * Binds a list of color integers to a RecyclerView of colored circles and shows a tick on the one
 * equal to the current color. A click on a circle is only forwarded, with its holder and position,
 * to a listener set from outside. Selection changes solely through setSelectedThemeColor, and the
 * ticks reflect it only once rows are rebound.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.manageengine.creator.a.R;

import java.util.List;

public class ThemeColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Integer> mthemeColorList;
    private LayoutInflater inflater;
    private Context mcontext = null;
    private GradientDrawable themeColorDrawable;
    private Integer mCurrentThemeColor;
    private OnItemClickListener mOnItemClickListener;

    ThemeColorAdapter(Context context, List<Integer> themeColorList, Integer currentColor) {
        this.mcontext = context;
        this.mthemeColorList = themeColorList;
        this.mCurrentThemeColor = currentColor;
        themeColorDrawable = new GradientDrawable();
        themeColorDrawable.mutate();
        themeColorDrawable.setShape(GradientDrawable.OVAL);
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.themecolor_view, parent, false);
        return new ThemeColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeColorViewHolder themeColorViewHolder = (ThemeColorViewHolder) holder;
        // The row background is mutated before recoloring so its drawable state is not shared with
        // other rows using the same layout background.
        GradientDrawable drawable = (GradientDrawable) themeColorViewHolder.circleView.getBackground();
        drawable.mutate();
        drawable.setColor(mthemeColorList.get(position));
        // Boxed Integers are compared with equals, so matching is by value. A null current color
        // would throw here.
        if (mCurrentThemeColor.equals(mthemeColorList.get(position))) {
            themeColorViewHolder.tickImageView.setVisibility(View.VISIBLE);
        } else {
            themeColorViewHolder.tickImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mthemeColorList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Only stores the value; visible ticks change once the caller rebinds the rows.
     */
    public void setSelectedThemeColor(Integer selectedThemeColor) {
        this.mCurrentThemeColor = selectedThemeColor;
    }

    class ThemeColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View circleView;
        public ProximaNovaTextView tickImageView;

        public ThemeColorViewHolder(View view) {
            super(view);
            circleView = view.findViewById(R.id.theme_color_circle);
            tickImageView = (ProximaNovaTextView) view.findViewById(R.id.theme_tick_imageview);
            circleView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition may be NO_POSITION (-1) for a holder no longer bound, and
                // that value is passed through unchanged.
                mOnItemClickListener.onItemClick(this, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ThemeColorViewHolder holder, int position);
    }
}
