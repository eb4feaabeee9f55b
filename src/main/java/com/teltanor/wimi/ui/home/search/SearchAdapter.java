/*
 * Shows search results in a RecyclerView as one flat list of category headers and content rows for
 * tasks, documents, calendar events and chat messages. getItemViewType classifies each position by
 * its model class and the result's type string. onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder fills it and wires taps to the shared OnItemClickListener. For
 * chat rows, the sender and any "@u:id@" mentions are resolved against the session's users, and
 * each resolved mention becomes a clickable link that opens a profile. setItems swaps in the list
 * without any notify call, so the caller has to trigger the refresh.
 */
package com.teltanor.wimi.ui.home.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.search.SearchModel;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.RDocuments;
import com.teltanor.wimi.core.utils.DateTimeUtils;
import com.teltanor.wimi.core.utils.Emoji;
import com.teltanor.wimi.core.utils.UserUtils;
import com.teltanor.wimi.ui.components.TagAdapter;
import com.teltanor.wimi.ui.home.account.ProfileDialog;
import com.teltanor.wimi.ui.home.search.models.SearchCategoryHeaderModel;
import com.teltanor.wimi.ui.home.search.models.SearchCategoryModel;
import com.teltanor.wimi.ui.home.search.models.SearchContentModel;
import com.joanzapata.iconify.widget.IconTextView;
import com.vdurmont.emoji.EmojiParser;

import java.util.ArrayList;
import java.util.Date;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder. TYPE_ITEM
     * is the fallback for a content row whose type string matches none of the four known values.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_TASK = 2;
    private static final int TYPE_FILE = 3;
    private static final int TYPE_EVENT = 4;
    private static final int TYPE_CHAT = 5;
    /**
     * Headers and content models in display order. A position indexes this list directly, so
     * getItemViewType and onBindViewHolder must see the same list.
     */
    private ArrayList<SearchCategoryModel> searchModelArrayList = new ArrayList<>();
    private final OnItemClickListener listener;
    /**
     * Holds the type string of the generic row bound most recently.
     */
    private String type;
    private LayoutInflater inflater;
    private Context ctx;
    /**
     * Replaced with a new TagAdapter on every task bind, so it only refers to the last task row
     * that was bound.
     */
    private TagAdapter tagAdapter;
    /**
     * Text and tint colour shared by all event rows, read once in the constructor.
     */
    private int eventColor;

    public SearchAdapter(Context ctx, final OnItemClickListener listener) {
        inflater = LayoutInflater.from(ctx);
        this.listener = listener;
        this.ctx = ctx;
        // Reads entry 3 of calendar_events_colors, using 2 as a raw colour int if that entry can't
        // be resolved. The TypedArray is recycled straight away because no other value is needed.
        TypedArray ar = ctx.getResources().obtainTypedArray(R.array.calendar_events_colors);
        eventColor = ar.getColor(3, 2);
        ar.recycle();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type gets its own layout and holder class. Any other code, TYPE_ITEM included,
        // falls through to the generic item_search row.
        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(R.layout.item_search_category, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_TASK) {
            View view = inflater.inflate(R.layout.item_search_task, parent, false);
            TaskViewHolder taskViewHolder = new TaskViewHolder(view);
            // The tag list gets its horizontal layout manager once, when the holder is created.
            // Recycled task holders keep it, and bind only swaps the adapter.
            taskViewHolder.tags.setLayoutManager(new LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false));
            return taskViewHolder;
        } else if (viewType == TYPE_FILE) {
            View view = inflater.inflate(R.layout.item_search_file, parent, false);
            return new FileViewHolder(view);
        } else if (viewType == TYPE_EVENT) {
            View view = inflater.inflate(R.layout.item_search_event, parent, false);
            return new EventViewHolder(view);
        } else if (viewType == TYPE_CHAT) {
            View view = inflater.inflate(R.layout.item_search_my_chat, parent, false);
            return new ChatViewHolder(view);
        }
        View view = inflater.inflate(R.layout.item_search, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first because only content models pass the later casts. Each
        // later check reads getSearch().getTypeSearch(), so a content row needs a non-null type
        // string. For example, "documents" gives TYPE_FILE, and a string that is not one of the
        // four gives TYPE_ITEM.
        if (isPositionHeader(position))
            return TYPE_HEADER;
        if (isPositionTask(position))
            return TYPE_TASK;
        if (isPositionFile(position))
            return TYPE_FILE;
        if (isPositionEvent(position))
            return TYPE_EVENT;
        if (isPositionChat(position))
            return TYPE_CHAT;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return searchModelArrayList.get(position) instanceof SearchCategoryHeaderModel;
    }

    private boolean isPositionTask(int position) {
        // True only for a content model whose result type is exactly "tasks". The comparison is
        // case-sensitive.
        return searchModelArrayList.get(position) instanceof SearchContentModel && ((SearchContentModel) searchModelArrayList.get(position)).getSearch().getTypeSearch().equals("tasks");
    }

    private boolean isPositionFile(int position) {
        return searchModelArrayList.get(position) instanceof SearchContentModel && ((SearchContentModel) searchModelArrayList.get(position)).getSearch().getTypeSearch().equals("documents");
    }

    private boolean isPositionEvent(int position) {
        return searchModelArrayList.get(position) instanceof SearchContentModel && ((SearchContentModel) searchModelArrayList.get(position)).getSearch().getTypeSearch().equals("calendar");
    }

    private boolean isPositionChat(int position) {
        return searchModelArrayList.get(position) instanceof SearchContentModel && ((SearchContentModel) searchModelArrayList.get(position)).getSearch().getTypeSearch().equals("messages");
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Dispatches on the holder's class, not on the view type. This relies on
        // onCreateViewHolder pairing each type code with its holder class.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            SearchCategoryHeaderModel searchCategoryHeaderModel = (SearchCategoryHeaderModel) searchModelArrayList.get(position);
            headerViewHolder.category.setText(searchCategoryHeaderModel.getName());
            // A count of 12 shows as " - 12" after the category name.
            headerViewHolder.countTv.setText(String.format(" - %d", searchCategoryHeaderModel.getCount()));
        } else if (holder instanceof TaskViewHolder) {
            TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
            SearchModel searchModel = ((SearchContentModel) searchModelArrayList.get(position)).getSearch();
            taskViewHolder.title.setText(searchModel.getLabel());
            taskViewHolder.workspaceNameTv.setText(String.format("# %s", searchModel.getProject_name()));
            // A new adapter is built from this result's tags each time a row is bound, so a
            // recycled row never shows the tags of its previous result.
            tagAdapter = new TagAdapter(ctx, searchModel.getTags());
            taskViewHolder.tags.setAdapter(tagAdapter);
            taskViewHolder.bind(searchModel, listener);
        } else if (holder instanceof FileViewHolder) {
            FileViewHolder fileViewHolder = (FileViewHolder) holder;
            SearchModel searchModel = ((SearchContentModel) searchModelArrayList.get(position)).getSearch();
            fileViewHolder.title.setText(searchModel.getLabel());
            // The date line is cleared when the result has no date.
            if (searchModel.getDate() != null)
                fileViewHolder.metaTv.setText(DateTimeUtils.fromStringUTCtoStringPrettyLocalTimeZone(searchModel.getDate()));
            else
                fileViewHolder.metaTv.setText("");
            fileViewHolder.workspaceNameTv.setText(String.format("# %s", searchModel.getProject_name()));
            // Requests the large thumbnail for this document using the current session's
            // credentials, and passes fileIv so the loader can place the image there. The
            // completion callback does nothing.
            RDocuments.getFilePreview(
                    CredentialStore.getInstance().getCurrentCredentials().getWimiID(),
                    CredentialStore.getInstance().getCurrentCredentials().getWimi(),
                    CredentialStore.getInstance().getCurrentCredentials().getApiToken(),
                    CredentialStore.getInstance().getCurrentCredentials().getUserID(),
                    searchModel.getProject_id(),
                    searchModel.getId(),
                    searchModel.getType(),
                    "thumbnail_large",
                    searchModel.getName(),
                    fileViewHolder.fileIv, new RDocuments.DocumentPreviewListener() {
                        @Override
                        public void onDocumentPreviewFinished() {}
                    });
            fileViewHolder.bind(searchModel, listener);
        } else if (holder instanceof EventViewHolder) {
            EventViewHolder eventViewHolder = (EventViewHolder) holder;
            SearchModel searchModel = ((SearchContentModel) searchModelArrayList.get(position)).getSearch();
            eventViewHolder.titleTv.setText(searchModel.getLabel());
            // Title, workspace name, time and background tint all use the same eventColor, so
            // every event row looks the same whatever its workspace.
            eventViewHolder.titleTv.setTextColor(eventColor);
            eventViewHolder.workspaceNameTv.setText(String.format("# %s", searchModel.getProject_name()));
            eventViewHolder.workspaceNameTv.setTextColor(eventColor);
            ctx.getResources().getString(R.string.calendar_all_day);
            // The result's date string is parsed into a Date and then formatted again for the hour
            // label.
            Date eventDate = DateTimeUtils.fromStringDateTimeToDate(searchModel.getDate());
            eventViewHolder.hourTv.setText(DateTimeUtils.dateToString(eventDate));
            eventViewHolder.hourTv.setTextColor(eventColor);
            // The background is tinted with eventColor and then set to alpha 20 out of 255, about
            // 8% opacity, which gives a faint wash behind the text.
            eventViewHolder.layout.getBackground().setColorFilter(eventColor, PorterDuff.Mode.SRC_ATOP);
            eventViewHolder.layout.getBackground().setAlpha(20);
            eventViewHolder.bind(searchModel, listener);
        } else if (holder instanceof ChatViewHolder) {
            ChatViewHolder chatViewHolder = (ChatViewHolder) holder;
            SearchModel searchModel = ((SearchContentModel) searchModelArrayList.get(position)).getSearch();
            User currentUser = null;
            // The workspace label is filled in but hidden, so chat rows never show it.
            chatViewHolder.workspaceNameTv.setVisibility(View.GONE);
            chatViewHolder.workspaceNameTv.setText(String.format("# %s", searchModel.getProject_name()));
            // If several users share the id, the last match wins. When the user list is null, the
            // sender shows "not available". When the list exists but has no match, the sender
            // shows "not available" and the avatar and its click listener are cleared.
            if (SessionData.getInstance().getCurrentUsers() != null) {
                for (User user : SessionData.getInstance().getCurrentUsers())
                    if (user.getId().equals(searchModel.getUser_id()))
                        currentUser = user;
                if (currentUser != null) {
                    // Draws the sender's avatar and opens their profile when the avatar is tapped.
                    // The listener is set again on every bind, so a recycled row never opens the
                    // previous sender.
                    UserUtils.setAvatar(currentUser, chatViewHolder.userIcon, ctx, 1);
                    chatViewHolder.sender.setText(UserUtils.getFullName(currentUser));
                    final User finalCurrentUser = currentUser;
                    chatViewHolder.userIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileDialog.showProfileDialog(ctx, finalCurrentUser);
                        }
                    });
                } else {
                    chatViewHolder.userIcon.setImageDrawable(null);
                    chatViewHolder.userIcon.setOnClickListener(null);
                    chatViewHolder.sender.setText(ctx.getResources().getString(R.string.not_available));
                }
            } else
                chatViewHolder.sender.setText(ctx.getResources().getString(R.string.not_available));
            // There are three cases. Null content shows the deleted-message text but hides the
            // bubble. Content with a trash date hides the bubble. Any other content is shown.
            if (searchModel.getContent() != null) {
                if (searchModel.getTrash_date() != null) {
                    chatViewHolder.lytParent.setVisibility(View.GONE);
                } else {
                    chatViewHolder.lytParent.setVisibility(View.VISIBLE);
                    chatViewHolder.message.setVisibility(View.VISIBLE);

                    // Newlines become "<br />" before Html.fromHtml, because HTML parsing would
                    // otherwise collapse them. Emoji codes are replaced, then converted to Unicode
                    // characters.
                    String contentMessage = EmojiParser.parseToUnicode(Emoji.replaceInText(searchModel.getContent().replaceAll("\n", "<br />")));
                    chatViewHolder.message.setText(Html.fromHtml(contentMessage));

                    chatViewHolder.message.setTypeface(null, Typeface.NORMAL);

                    // The null check comes first because comparing the Integer with 1 unboxes it,
                    // and unboxing null would throw.
                    if (searchModel.getEdited() != null && searchModel.getEdited() == 1)
                        chatViewHolder.iconEdited.setVisibility(View.VISIBLE);
                    else
                        chatViewHolder.iconEdited.setVisibility(View.GONE);
                }
            } else {
                chatViewHolder.message.setText(ctx.getResources().getText(R.string.chat_message_deleted));
                chatViewHolder.lytParent.setVisibility(View.GONE);
            }
            // The movement method is what lets links inside the message react to taps. It is set
            // even when the bubble is hidden.
            chatViewHolder.message.setMovementMethod(LinkMovementMethod.getInstance());
            chatViewHolder.message.setLinksClickable(true);
            chatViewHolder.message.setTextIsSelectable(true);
            // The user_id of the message is compared with the signed-in user's id. Your own
            // messages are white on blue, and everyone else's are black on grey.
            if (searchModel.getUser_id().equals(CredentialStore.getInstance().getCurrentCredentials().userID)) {
                chatViewHolder.message.setTextColor(ctx.getResources().getColor(R.color.white));
                chatViewHolder.message.setLinkTextColor(ctx.getResources().getColor(R.color.white));
                chatViewHolder.content.setBackgroundResource(R.drawable.shape_button_rounded_blue);
            } else {
                chatViewHolder.message.setTextColor(ctx.getResources().getColor(R.color.black));
                chatViewHolder.message.setLinkTextColor(ctx.getResources().getColor(R.color.black));
                chatViewHolder.content.setBackgroundResource(R.drawable.shape_button_rounded_gray);
            }

            ArrayList<String> content_file_ids = new ArrayList<>();
            ArrayList<String> content_file_names = new ArrayList<>();

            // TRANSFORMATION DES MENTIONS @u:1@
            if (searchModel.getContent() != null && searchModel.getContent().contains("@u:")) {
                // The message is rebuilt through the same HTML and emoji steps as above, so the
                // indexes found in its plain text match positions in the spanned builder.
                SpannableString mySpannableString = SpannableString.valueOf(Html.fromHtml(EmojiParser.parseToUnicode(Emoji.replaceInText(searchModel.getContent().replaceAll("\n", "<br />")))));
                String newText = mySpannableString.toString();
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(mySpannableString);

                int searchFrom = 0;
                int indexStart;
                // newText mirrors the builder's plain text, and each replacement is applied to
                // both. For "Hi @u:7@!", indexStart is 3 and idEnd is 7. If user 7 is named "abc",
                // the range [3, 8) becomes "@abc", the text is now "Hi @abc!", and the search
                // resumes at 7.
                while ((indexStart = newText.indexOf("@u:", searchFrom)) != -1) {
                    int idEnd = newText.indexOf("@", indexStart + 3);
                    // A "@u:" with no closing "@" ends the scan, and the rest of the text is left
                    // as is.
                    if (idEnd == -1)
                        break;
                    Integer id = parseMentionId(newText.substring(indexStart + 3, idEnd));
                    User mentionedUser = id != null ? SessionData.getInstance().getUserByID(id) : null;
                    // A mention that can't be resolved keeps its raw text. Moving searchFrom past
                    // "@u:" stops the loop from finding the same token forever.
                    if (mentionedUser == null || mentionedUser.getName() == null) {
                        searchFrom = indexStart + 3;
                        continue;
                    }
                    SpannableString ssUser = extractUser(mentionedUser);
                    ssb.replace(indexStart, idEnd + 1, ssUser);

                    newText = newText.substring(0, indexStart) + ssUser.toString() + newText.substring(idEnd + 1);
                    // Resuming after the inserted name means a name that contains "@u:" is never
                    // scanned again.
                    searchFrom = indexStart + ssUser.length();
                }

                // Replaces the plain message set earlier with the version that has clickable
                // mention spans.
                chatViewHolder.message.setText(ssb, TextView.BufferType.SPANNABLE);
                chatViewHolder.message.setMovementMethod(LinkMovementMethod.getInstance());
                chatViewHolder.message.setFocusable(false);
            }

            // Only set when the sender was found among the session users; cleared otherwise.
            if (currentUser != null)
                chatViewHolder.time.setText(String.format("%s - %s", currentUser.getName(), searchModel.getDatetime()));
            else
                chatViewHolder.time.setText("");

            chatViewHolder.bind(searchModel, listener);
        } else {
            // A generic row only reacts to taps on its search icon, not on the whole row.
            SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
            SearchModel searchModel = ((SearchContentModel) searchModelArrayList.get(position)).getSearch();
            searchViewHolder.bind(searchModel, listener);
            type = searchModel.getTypeSearch();
        }
    }

    private Integer parseMentionId(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Builds "@" followed by the user's name, with a clickable span over all of it. For the name
     * "abc", the span runs from 0 to 4 and opens that user's profile when tapped.
     */
    private SpannableString extractUser(User user) {
        SpannableString sb = new SpannableString("@" + user.getName());
        ClickableSpan linkSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colour set on the TextView and adds an underline so mentions look
                // like links.
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View view) {
                ProfileDialog.showProfileDialog(ctx, user);
            }
        };
        sb.setSpan(linkSpan, 0, user.getName().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    @Override
    public int getItemCount() {
        return searchModelArrayList.size();
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
     * show up here too. No notify call is made.
     */
    public void setItems(ArrayList<SearchCategoryModel> searchModelArrayList) {
        this.searchModelArrayList = searchModelArrayList;
    }

    /**
     * Receives the SearchModel of the row the user tapped. All row types share the single instance
     * passed to the constructor.
     */
    public interface OnItemClickListener {
        void onItemClick(SearchModel searchModel);
    }

    /**
     * Common base for all row holders, which lets the adapter be typed with one holder class. It
     * also carries an optional SearchModel through getData and setData.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private SearchModel data;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public SearchModel getData() {
            return data;
        }

        public void setData(SearchModel data) {
            this.data = data;
        }
    }

    class SearchViewHolder extends ViewHolder {
        TextView titleTv;
        ImageView iconIv;
        ImageView searchIv;
        RelativeLayout container;

        public SearchViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.titleTv);
            iconIv = itemView.findViewById(R.id.iconIv);
            searchIv = itemView.findViewById(R.id.searchIv);
            container = itemView.findViewById(R.id.container);
        }

        public void bind(final SearchModel model, final OnItemClickListener listener) {
            // Only searchIv gets a listener. It is set again on every bind, so a recycled holder
            // reports its current result.
            searchIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(model);
                }
            });
        }
    }

    class HeaderViewHolder extends ViewHolder {
        TextView category;
        TextView countTv;

        HeaderViewHolder(View view) {
            super(view);
            category = view.findViewById(R.id.categoryTv);
            countTv = view.findViewById(R.id.countTv);
        }
    }

    class TaskViewHolder extends ViewHolder {
        TextView title;
        TextView workspaceNameTv;
        RecyclerView tags;

        TaskViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.titleTv);
            tags = view.findViewById(R.id.tagRv);
            workspaceNameTv = view.findViewById(R.id.workspaceNameTv);
        }

        public void bind(final SearchModel model, final OnItemClickListener listener) {
            // The whole row is clickable. Setting the listener on every bind replaces the one from
            // the holder's previous position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(model);
                }
            });
        }
    }

    class FileViewHolder extends ViewHolder {
        TextView title;
        TextView workspaceNameTv;
        TextView metaTv;
        ImageView fileIv;

        FileViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.titleTv);
            workspaceNameTv = view.findViewById(R.id.workspaceNameTv);
            metaTv = view.findViewById(R.id.metaTv);
            fileIv = view.findViewById(R.id.fileIv);
        }

        public void bind(final SearchModel model, final OnItemClickListener listener) {
            // Same pattern as the task row: the whole row reports this document's result when
            // tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(model);
                }
            });
        }
    }

    class EventViewHolder extends ViewHolder {
        TextView titleTv;
        TextView hourTv;
        TextView workspaceNameTv;
        ConstraintLayout layout;

        EventViewHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.titleTv);
            hourTv = view.findViewById(R.id.hourTv);
            workspaceNameTv = view.findViewById(R.id.workspaceNameTv);
            layout = view.findViewById(R.id.layout);
        }

        public void bind(final SearchModel model, final OnItemClickListener listener) {
            // Tapping anywhere on the event row reports its result, not only the coloured text.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(model);
                }
            });
        }
    }

    class ChatViewHolder extends ViewHolder {
        ImageView userIcon;
        TextView workspaceNameTv;
        TextView time;
        TextView sender;
        TextView message;
        IconTextView iconEdited;
        ConstraintLayout lytParent;
        LinearLayout content;

        ChatViewHolder(View view) {
            super(view);
            userIcon = view.findViewById(R.id.userIcon);
            workspaceNameTv = view.findViewById(R.id.workspaceNameTv);
            time = view.findViewById(R.id.timeTV);
            iconEdited = view.findViewById(R.id.icon_edited);
            sender = view.findViewById(R.id.sender);
            message = view.findViewById(R.id.text_content);
            lytParent = view.findViewById(R.id.lyt_parent);
            content = view.findViewById(R.id.contentLayout);
        }

        public void bind(final SearchModel model, final OnItemClickListener listener) {
            // The row's own tap reports the message result. Taps on mention links and on the
            // avatar open profiles instead.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(model);
                }
            });
        }
    }
}
