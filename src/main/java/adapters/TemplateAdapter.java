/*
 * Lists the invoice template previews held in a TypedArray of drawable ids. Each row is labelled
 * with its 1-based number and marked when its index equals the static NewInvoice.selectedTemplate.
 * A tap writes the row's index into that field and rebinds every row, which moves the mark. A null
 * imageResources gives an empty list, but activity and imageResources must both be set before any
 * row binds.
 */
package adapters;

import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordetix.invoicegenerator.R;
import com.nordetix.invoicegenerator.activity.NewInvoice;

/**
 * The template previews of imageResources; a tap chooses that template.
 */
public final class TemplateAdapter extends RecyclerView.Adapter {
    public NewInvoice activity;
    public TypedArray imageResources;

    @Override
    public final int getItemCount() {
        if (imageResources != null) {
            return imageResources.length();
        } else return 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TemplateViewHolder vh = (TemplateViewHolder) holder;
        vh.position = position;
        // getResourceId returns the default 0 for an entry that holds no resource.
        vh.imageView.setImageResource(imageResources.getResourceId(position, 0));
        // Labels count from one, so the template at index 0 is formatted with the number 1.
        vh.labelView.setText(activity.getString(R.string.invoice_template_label, position + 1));
        // Only the chosen template shows its mark.
        vh.selectionMark.setVisibility(NewInvoice.selectedTemplate == position ? View.VISIBLE : View.INVISIBLE);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.invoice_template_item, parent, false);
        return new TemplateViewHolder(v);
    }

    public final class TemplateViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final ImageView selectionMark;
        public final TextView labelView;
        public int position;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.templateImage);
            selectionMark = itemView.findViewById(R.id.templateMark);
            labelView = itemView.findViewById(R.id.templateLabel);

            itemView.setOnClickListener(view -> {
                NewInvoice.selectedTemplate = position;
                // Every row is rebound, not just this one, because the row that held the mark
                // before must hide it.
                notifyDataSetChanged();
            });
        }
    }
}
