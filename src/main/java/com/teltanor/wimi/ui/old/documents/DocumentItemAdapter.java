/*
 * Supplies the rows of a document list whose items mix Document, Folder and Navigation objects in
 * one list. It inflates one row layout and recycles it through a ViewHolder kept in the view's
 * tag. Each row branches on the item's exact class: documents show size, date and an offline star
 * chosen by FileUtils.fileExists, folders show a folder icon, and the navigation entry shows an
 * up-level icon. Selected positions live in the public selection map, which callers fill and
 * getView reads to highlight rows.
 */
package com.teltanor.wimi.ui.old.documents;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.documents.Document;
import com.teltanor.wimi.core.data.wapi.models.documents.Folder;
import com.teltanor.wimi.core.data.wapi.models.documents.Navigation;
import com.teltanor.wimi.core.utils.DateTimeUtils;
import com.teltanor.wimi.core.utils.FileUtils;
import com.teltanor.wimi.core.utils.NetworkUtils;
import com.teltanor.wimi.core.utils.StringUtils;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.TreeMap;

public class DocumentItemAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Object> items;
    private LayoutInflater mInflater;
    /**
     * Raw map keyed by row position as an autoboxed Integer; any non-null value marks that row as
     * selected.
     */
    public TreeMap selection =  new TreeMap();

    public DocumentItemAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
        // The context must be an Activity; any other Context makes this cast throw.
        mInflater = ((Activity) context).getLayoutInflater();
    }

    /**
     * Replaces only the list reference; it does not call notifyDataSetChanged itself.
     */
    public void setItems(ArrayList<Object> items) {
        this.items = items;
    }



    @Override
    public int getCount() {
        return items.size();
    }


    /**
     * An empty list gives null, which getView treats as a row with no content to fill.
     */
    @Override
    public Object getItem( int position) {
        if(items.size() > 0) {
            return items.get(position);
        }
        else {
            return null;
        }
    }

    /**
     * Holds the row's child views so that a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        public TextView name;
        public TextView details;
        public ImageView icon;
        public LinearLayout background;
    public com.joanzapata.iconify.widget.IconTextView offlineCheck;
    }

    @Override
    public long getItemId( int position) {
        return position;
    }


    /**
     * Recycled rows keep whatever the previous item set, so each branch resets the properties it
     * uses. For example, a Document with a null name keeps the old row's name text and color.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.documents_fragment_doc_item, parent, false);
            holder.name =  (TextView) convertView.findViewById(R.id.DocumentItemName);
            holder.details = (TextView) convertView.findViewById(R.id.DocumentItemDetails);
            holder.icon = (ImageView) convertView.findViewById(R.id.DocumentItemIcon);
            holder.background = (LinearLayout) convertView.findViewById(R.id.DocumentItemBackground);
            holder.offlineCheck = (com.joanzapata.iconify.widget.IconTextView) convertView.findViewById(R.id.imageView_offline_star);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        // The row at position 0 is never highlighted, even when the selection map holds it.
        if(selection.get(position) != null && position != 0) {
            holder.background.setBackgroundColor(ContextCompat.getColor(context,android.R.color.holo_blue_light));
        } else {
            holder.background.setBackgroundColor(ContextCompat.getColor(context,android.R.color.transparent));
        }

        Object obFile = getItem(position);
        if (obFile != null) {
            Integer mIcon;
            // Exact class comparisons, so an item of a subclass matches no branch and its row
            // keeps its previous content.
            if (obFile.getClass() == Document.class) {
                Document file = (Document) obFile;
                if(file.getName() != null) {
                    holder.name.setText(file.getName());

                    // CHECK IF FILE EXISTS IN OFFLINE STORAGE
                    switch(FileUtils.fileExists(file, SessionData.getInstance().getCurrentWorkspaceId(), SessionData.getInstance().getCurrentFolderId(), CredentialStore.getInstance().getCurrentCredentials(), context)) {
                        case 0:
                            // 0 File in online mode or Does not exists (not updated if folder online/offline differnce)
                            holder.offlineCheck.setVisibility(View.INVISIBLE);
                            // Offline, files without a local copy are grayed; all other rows are
                            // drawn black.
                            if(!NetworkUtils.isOnline(context)) {
                                holder.name.setTextColor(ContextCompat.getColor(context,R.color.gray));
                            } else {
                                holder.name.setTextColor(ContextCompat.getColor(context, R.color.black));
                            }
                            break;
                        // Codes 1 and 2, and any other non-zero code, show the offline star with
                        // black text.
                        default:
                            holder.offlineCheck.setVisibility(View.VISIBLE);
                            holder.name.setTextColor(ContextCompat.getColor(context, R.color.black));
                            break;
                    }
                }
                if(file.getSize() != null) {
                    // A gdocs entry gets empty details even when it has a size; other files show
                    // their size and pretty local date joined by " - ".
                    if(file.getGdocs() != null) {
                        holder.details.setText(""); // no information available
                    } else {
                    String details = StringUtils.humanReadableByteCount(file.getSize(), false, context.getResources()) + " - " + DateTimeUtils.fromStringUTCtoStringPrettyLocalTimeZone(file.getDate());
                    holder.details.setText(details);
                    }
                } else {
                    holder.details.setText("");
                }
                holder.details.setVisibility(View.VISIBLE); // For when directory show folder icon, for File display size
                mIcon = FileUtils.fileIcon(file.getName());
                if(mIcon == null) {
                    mIcon = R.drawable.file_file;
                }
                holder.icon.setImageResource(mIcon); // maj de l'image suivant le format
            } else if(obFile.getClass() == Folder.class) {
                Folder folder = (Folder) obFile;
                if(folder.getName() != null) {
                    holder.name.setText(folder.getName());
                    holder.offlineCheck.setVisibility(View.INVISIBLE);  // folder cant be offlined
                    holder.name.setTextColor(ContextCompat.getColor(context, R.color.black)); // folder cant be offlined
                }
                // Null counts become 0 so the plural lookups always receive a number.
                Integer directories = (folder.getNb_dirs() == null ? 0 : folder.getNb_dirs());
                Integer files = (folder.getNb_files() == null ? 0 : folder.getNb_files());

                if(folder.getNb_dirs() != null) {
                    // For example, 1 folder and 3 files select the singular and the plural form
                    // and join them with ", ".
                    String strDetail = context.getResources().getQuantityString(R.plurals.directory_number,directories,directories) + ", " + context.getResources().getQuantityString(R.plurals.file_number,files,files);
                    holder.details.setText(strDetail);
                }

                // Folder rows hide the details line whether or not the count text was set.
                holder.details.setVisibility(View.GONE); // For when directory show folder icon, for File display size

                holder.icon.setImageResource(R.drawable.file_directory);
            } else if(obFile.getClass() == Navigation.class) {
                // The navigation row shows the getNavUp text with a gray level-up icon and removes
                // the details line and the star.
                Navigation navigation = (Navigation) obFile;
                holder.name.setText(navigation.getNavUp());
                holder.icon.setImageDrawable(new IconDrawable(context, FontAwesomeIcons.fa_level_up).colorRes(R.color.gray));
                holder.details.setVisibility(View.GONE);
                holder.offlineCheck.setVisibility(View.GONE);
            }


        }
        return convertView;
    }
}
