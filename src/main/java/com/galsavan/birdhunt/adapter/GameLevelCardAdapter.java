/*
 * Shows a list of Level objects in a RecyclerView, one card per level inflated from item_level.
 * Each bind first resets the card to defaults (zero-star image, "0", lock shown), then sets the
 * star image, level number and lock visibility from that level. A click is passed to an optional
 * CallBack with the bound position and its level. The list is kept by reference, so the item count
 * follows its current size.
 */
package com.galsavan.birdhunt.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavan.birdhunt.R;
import com.galsavan.birdhunt.engine.Level;
import com.galsavan.birdhunt.utils.CommonTools;

import java.util.List;

public class GameLevelCardAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Level> levels;

    public GameLevelCardAdapter(Context context, List<Level> list) {
        this.context = context;
        levels = list;
    }

    /**
     * callback for click item
     */
    public interface CallBack {
        /**
         * Receives the position captured when the card was bound, plus the level read from the
         * list at click time.
         */
        void onClickItem(int position, Level level);
    }

    /**
     * Null until setCallback is called; clicks are ignored while it is null.
     */
    private CallBack callBack;

    public void setCallback(CallBack callback) {
        callBack = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType) {
        // Passing parent with attachToRoot false gives the card layout params from the
        // RecyclerView, which adds the view itself.
        return new LevelViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_level, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final LevelViewHolder myViewHolder = (LevelViewHolder) holder;

        // set click listener
        // if view is clicked, event will call
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onClickItem(position, levels.get(position));
                }
            }
        });

        // clear data
        myViewHolder.onClear();

        // bind data
        myViewHolder.onBind(levels.get(position));
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    static class LevelViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView levelIv;
        TextView levelTv;
        /**
         * Kept as a plain View because only its visibility is changed.
         */
        View lockIv;

        public LevelViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            levelIv = itemView.findViewById(R.id.level_iv);
            levelTv = itemView.findViewById(R.id.level_tv);
            lockIv = itemView.findViewById(R.id.lock_iv);
        }

        /**
         * bind data to view
         *
         * @param data
         */
        void onBind(Level data) {
            levelIv.setImageResource(CommonTools.getStarId(data.getStar()));
            // Concatenating with "" passes text, since setText with a bare int would be read as a
            // string resource id.
            levelTv.setText("" + data.getLevelId());

            if (data.isLock()) {
                lockIv.setVisibility(View.VISIBLE);
            } else {
                lockIv.setVisibility(View.GONE);
            }

        }

        /**
         * clear data from given view
         */
        void onClear() {
            levelIv.setImageResource(R.drawable.star_0);
            levelTv.setText("0");
            lockIv.setVisibility(View.VISIBLE);
        }
    }
}
