/*
 * Shows invoice template images in a grid and marks the one whose index equals the static
 * NewInvoice.selectedTemplateColor. A tap stores the tapped index there and rebinds every cell, so
 * exactly the new choice shows the mark. items only sets how many cells appear; each cell's image
 * comes from imageResources at the same index.
 */
package adapters;

import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.NewInvoice;

import java.util.ArrayList;

public final class InvoiceImageAdapter extends RecyclerView.Adapter {
    public NewInvoice activity;
    public  TypedArray imageResources;
    public ArrayList items;

    @Override
    public final int getItemCount() {
        if (items != null) {
            return items.size();
        } else return 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder vh = (ImageViewHolder) holder;
        // The guard checks imageResources, not items, because the image lookup below indexes into
        // it.
        if (imageResources != null) {
            vh.position = position;

            // Get the image ID from TypedArray
            int imageResource = imageResources.getResourceId(position, 0);
            vh.imageView.setImageResource(imageResource);

            // Example: with selectedTemplateColor 2, only the third cell shows the mark and all
            // others hide it.
            if (NewInvoice.selectedTemplateColor == position) {
                vh.selectionMark.setVisibility(View.VISIBLE);
            } else {
                vh.selectionMark.setVisibility(View.INVISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.grid_image, parent, false);
        return new ImageViewHolder(v);
    }

    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final ImageView selectionMark;
        public int position;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            selectionMark = itemView.findViewById(R.id.correctMark);

            itemView.setOnClickListener(view -> {
                NewInvoice.selectedTemplateColor = position;
                // A full refresh is needed because the previously marked cell must also be rebound
                // to hide its mark.
                adapter().notifyDataSetChanged();
            });
        }

        final InvoiceImageAdapter adapter() {
            return InvoiceImageAdapter.this;
        }
    }
}
