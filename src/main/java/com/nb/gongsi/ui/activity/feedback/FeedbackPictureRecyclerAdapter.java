/*
 * Feeds the feedback picture strip from FeedbackViewModel: one tile per stored picture path plus a
 * final add tile. Each holder's delete icon carries the holder's adapter position as its tag. Both
 * click handlers read that tag to decide whether to delete a picture or ask for a new one.
 */
package com.nb.gongsi.ui.activity.feedback;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.wandersnail.commons.util.ImageUtils;

import com.nb.gongsi.R;

public class FeedbackPictureRecyclerAdapter extends RecyclerView.Adapter<FeedbackPictureRecyclerAdapter.ViewHolder> {
    private final FeedbackViewModel viewModel;
    
    public FeedbackPictureRecyclerAdapter(FeedbackViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(viewModel, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyclerview_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The last position equals the path count and is the add tile, so its delete icon is
        // hidden. With 2 pictures, positions 0 and 1 show the icon and position 2 hides it.
        holder.ivDel.setVisibility(position == viewModel.getPicturePathsSize() ? View.INVISIBLE : View.VISIBLE);
        // The tag is reset on every bind, so after recycling the click handlers see the holder's
        // current position.
        holder.ivDel.setTag(position);
        if (position < viewModel.getPicturePathsSize()) {
            ViewGroup.LayoutParams ivParams = holder.iv.getLayoutParams();
            String path = viewModel.getPicturePath(position);
            if (path != null) {
                // Decodes at the tile's layout size rather than full size. If no bitmap can be
                // made, the image already on the recycled view stays.
                Bitmap bm = ImageUtils.getBitmap(path, ivParams.width, ivParams.height);
                if (bm != null) {
                    holder.iv.setImageBitmap(bm);
                }
            }
        } else {
            holder.iv.setImageResource(R.drawable.add);
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the add tile, so an empty list still shows one tile.
        return viewModel.getPicturePathsSize() + 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        ImageView ivDel;

        public ViewHolder(FeedbackViewModel viewModel, @NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            ivDel = itemView.findViewById(R.id.ivDel);
            // Listeners are set once per holder and read the tag at click time, so they need no
            // position when created.
            ivDel.setOnClickListener(v -> viewModel.deletePicture((Integer) v.getTag()));
            iv.setOnClickListener(v -> {
                int position = (int) ivDel.getTag();
                // Only the add tile reacts to taps on the image; picture tiles do nothing.
                if (position == viewModel.getPicturePathsSize()) {
                    viewModel.addPicture();
                }
            });
        }
    }
}
