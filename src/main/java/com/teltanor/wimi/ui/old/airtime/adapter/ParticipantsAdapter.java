/*
 * A RecyclerView adapter for picking users: it shows names and avatars from filteredUserList, and
 * ItemFilter can swap in name-matching subsets. Selection is a SparseBooleanArray keyed by
 * position in filteredUserList. The check boxes, getSelectedItems and removeSelectedItem all read
 * it, and publishResults remaps its keys whenever the list is replaced. The constructor makes the
 * original and filtered lists the same object as the caller's list. Until a non-empty filter
 * creates a separate list, remove and removeSelectedItem also shrink the source list.
 */
package com.teltanor.wimi.ui.old.airtime.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class ParticipantsAdapter extends RecyclerView.Adapter<ParticipantsAdapter.ViewHolder> {

    private static final String TAG = ParticipantsAdapter.class.getSimpleName();

    private Context context;
    private List<User> originalUserList = new ArrayList<>();
    private List<User> filteredUserList = new ArrayList<>();
    /**
     * Holds only true values, since toggleSelection deletes a key instead of storing false, so
     * size() equals the number of selected positions.
     */
    private SparseBooleanArray selectedItems;
    private ItemFilter mFilter = new ItemFilter();


    private OnItemClickListener mOnItemClickListener;



    public interface OnItemClickListener {
        void onItemClick(View view, User obj, int pos);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView icon;
        public LinearLayout parent;
        public CheckBox checkBox;


        public ViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.AirtimeUserItemName);
            icon = (ImageView) v.findViewById(R.id.AirtimeUserItemIcon);
            parent = (LinearLayout) v.findViewById(R.id.parent);
            checkBox = (CheckBox) v.findViewById(R.id.checkBox);
            // The check box neither takes focus nor clicks, so taps reach the parent row, whose
            // listener toggles it.
            checkBox.setFocusable(false);
            checkBox.setClickable(false);
        }
    }

    public ParticipantsAdapter(Context context, List<User> users) {
        Log.d(TAG, "ParticpantsAdapter()");
        this.context = context;
        this.originalUserList = users;
        this.filteredUserList = users;
        selectedItems = new SparseBooleanArray();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.airtime_user_fragment, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // When the entry is null, the name and avatar keep whatever the recycled holder showed
        // before.
        final User currentUser = filteredUserList.get(position);
        if(currentUser != null) {
            holder.name.setText(UserUtils.getFullName(currentUser));
            UserUtils.setAvatar(currentUser, holder.icon, context, 1);
        }
        // Rebinding restores the check state from selectedItems, so a toggle made only on the
        // CheckBox is lost unless selectedItems was updated too.
        holder.checkBox.setChecked(selectedItems.get(position, false));
        // The click reports the user and the position captured at bind time, then toggles the box,
        // but only when a listener is set; the click itself never changes selectedItems.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, currentUser, position);
                    holder.checkBox.toggle();

                }
            }
        });
    }

    /**
     * Keys are positions in filteredUserList at the time of the call. Removing items later does
     * not move them; filtering remaps them to the new list.
     */
    public void toggleSelection(int pos) {
        // Example: toggling 3 adds key 3, and toggling 3 again removes it, so the count drops
        // back.
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
    }

    public void onCheckBoxClicked(View view) {
        ((CheckBox) view).isChecked();

    }


    /**
     * Notifying the adapter rebinds every row, so all check boxes show unchecked.
     */
    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public void removeSelectedItem() {
        ArrayList<User> auxUsers = getSelectedItems();
        // removeAll removes every element equal to a selected user, including equal users at
        // unselected positions. The adapter is not notified here.
        filteredUserList.removeAll(auxUsers);
    }

    public int getSelectedItemsCount() {
        return selectedItems.size();
    }

    public  ArrayList<User> getSelectedItems() {
        ArrayList<User> auxUsers = new ArrayList<>();

        // SparseBooleanArray keeps keys in ascending order, so selected positions {4, 1} return
        // the user at 1 and then the user at 4. A key past the end of the list throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < selectedItems.size(); i++) {
            auxUsers.add(filteredUserList.get(selectedItems.keyAt(i)));
        }

        return auxUsers;
    }

    @Override
    public int getItemCount() {
        return (filteredUserList == null) ? 0 : filteredUserList.size();
    }

    /**
     * Neither the selection keys nor the adapter are updated by this removal.
     */
    public void remove(int pos) {
        this.filteredUserList.remove(pos);

    }

    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The constraint must not be null. Matching is a lowercase substring test on getName
            // with the default locale, so "an" matches both "Dana" and "ANNE". Users with a null
            // name never match a non-empty filter.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // Filter runs this method on a worker thread, reading originalUserList there.
            if (!filterString.equals("")) {
                final List<User> list = originalUserList;
                int count = list.size();
                final List<User> nlist = new ArrayList<User>(count);

                User user ;
                for (int i = 0; i < count; i++) {
                    user = list.get(i);
                    String name = user.getName();

                    if(name != null) {
                        if (name.toLowerCase().contains(filterString)) {
                            nlist.add(list.get(i));
                        }
                    }
                }
                results.values = nlist;
                results.count = nlist.size();

            } else {
                // An empty constraint returns the original list object itself, not a copy, so
                // filteredUserList becomes that object again.
                results.values = originalUserList;
                results.count = originalUserList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps in the filtered list. Selected positions are remapped to it; selected users
            // absent from it are dropped from the selection.
            List<User> newList = (List<User>) results.values;
            SparseBooleanArray remapped = new SparseBooleanArray();
            for (int i = 0; i < selectedItems.size(); i++) {
                int key = selectedItems.keyAt(i);
                // Example: key 2 points at user U in the old list; if U sits at index 0 of
                // newList, key 0 becomes selected. indexOf uses equals and returns the first
                // match, so duplicate users collapse onto the first. Keys past the old list's end
                // are dropped.
                if (key < filteredUserList.size()) {
                    int newPos = newList.indexOf(filteredUserList.get(key));
                    if (newPos >= 0) {
                        remapped.put(newPos, true);
                    }
                }
            }
            // The keys and the list are both swapped before the notify call, so rows rebind
            // against the matching pair.
            selectedItems = remapped;
            filteredUserList = newList;
            notifyDataSetChanged();
        }
    }

}
