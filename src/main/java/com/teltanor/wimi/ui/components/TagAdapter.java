/*
 * Shows a list of TagBase items in a RecyclerView, each as an item_tag row whose text and tinted
 * background take one color from the list_colors resource array. The constructor reads that array
 * once into an int array and recycles it, so binding only indexes memory. RecyclerView calls
 * onCreateViewHolder to inflate rows and onBindViewHolder to fill them by position, with
 * getItemCount bounding the positions by the list size.
 */
package com.teltanor.wimi.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.models.tags.TagBase;

import java.util.ArrayList;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.MyViewHolder>
{
    public static final String TAG = "TagAdapter";
    private ArrayList<TagBase> tagsArrayList;
    private LayoutInflater inflater;
    private int[] colors;
    private Context ctx;

    public TagAdapter(Context ctx, ArrayList<TagBase> tagsArrayList)
    {
        this.inflater = LayoutInflater.from(ctx);
        this.tagsArrayList = tagsArrayList;
        this.ctx = ctx;
        TypedArray ar = ctx.getResources().obtainTypedArray(R.array.list_colors);
        colors = new int[ar.length()];
        for (int i = 0; i < colors.length; i++)
        {
            colors[i] = ar.getColor(i, 2);
        }
        ar.recycle();


    }

    @Override
    @NonNull
    public TagAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.item_tag, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
    {
        TagBase tagBase = tagsArrayList.get(position);

        // Stored tag colors are one-based: a tag color of 3 selects colors[2], and a tag with no
        // color falls back to index 2.
        Integer colorIndex = (tagBase.getColor() == null) ? 2 : tagBase.getColor() - 1;
        // Each color was read once in the constructor; a missing entry holds the color value 2.
        Integer color = colors[colorIndex];

        holder.name.setText(tagBase.getLabel());
        holder.name.setTextColor(color);
        holder.name.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        // Alpha 20 out of 255 leaves the tinted background nearly transparent, while the text uses
        // the color unchanged.
        holder.name.getBackground().setAlpha(20);

    }

    @Override
    public int getItemCount()
    {
        return tagsArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView name;

        public MyViewHolder(View tagView)
        {
            super(tagView);
            name = tagView.findViewById(R.id.nameTv);

        }
    }
}
