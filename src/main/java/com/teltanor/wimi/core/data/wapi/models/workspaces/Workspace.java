/*
 * Describes one workspace: its identity and naming, owner and company, dates, flags such as
 * favourite, trash and archive, a chat id, member lists, and three nested groups holding
 * per-module values, counters and per-module authorisation. Beyond plain accessors, loadImageView
 * shows either a remote image or a one-letter placeholder in an ImageView, and compareTo orders
 * workspaces by their creation date string. Because the class is Serializable and Member, Modules,
 * Stats and Auth are inner classes, those nested objects are serialized together with their
 * enclosing workspace.
 */
package com.teltanor.wimi.core.data.wapi.models.workspaces;

import android.graphics.Color;
import android.widget.ImageView;

import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.core.utils.TextDrawable;
import com.teltanor.wimi.ui.utils.Image;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * project_id and name are public fields, so they can be read or set directly as well as through
 * their accessors.
 */
public class Workspace implements Serializable, Comparable<Workspace>{
    public Integer project_id;
    public String name;
    /**
     * A non-static inner class, so each instance holds a reference to a Workspace, and serializing
     * it also serializes that workspace. Both id lists start as null.
     */
    public class Member implements Serializable{
        private ArrayList<Integer> user_id_list;
        private ArrayList<Integer> user_group_id_list;

        public ArrayList<Integer> getUser_id_list() {
            return user_id_list;
        }

        public void setUser_id_list(ArrayList<Integer> user_id_list) {
            this.user_id_list = user_id_list;
        }

        public ArrayList<Integer> getUser_group_id_list() {
            return user_group_id_list;
        }

        public void setUser_group_id_list(ArrayList<Integer> user_group_id_list) {
            this.user_group_id_list = user_group_id_list;
        }
    }

    /**
     * Holds one Integer per module, each null until set. It has an activity entry that Auth lacks,
     * while Auth has level instead.
     */
    public class Modules implements Serializable{
        private Integer documents;
        private Integer tasks;
        private Integer calendar;
        private Integer meetings;
        private Integer channel;
        private Integer reporting;
        private Integer activity;

        public Integer getDocuments() {
            return documents;
        }

        public void setDocuments(Integer documents) {
            this.documents = documents;
        }

        public Integer getTasks() {
            return tasks;
        }

        public void setTasks(Integer tasks) {
            this.tasks = tasks;
        }

        public Integer getCalendar() {
            return calendar;
        }

        public void setCalendar(Integer calendar) {
            this.calendar = calendar;
        }

        public Integer getMeetings() {
            return meetings;
        }

        public void setMeetings(Integer meetings) {
            this.meetings = meetings;
        }

        public Integer getChannel() {
            return channel;
        }

        public void setChannel(Integer channel) {
            this.channel = channel;
        }

        public Integer getReporting() {
            return reporting;
        }

        public void setReporting(Integer reporting) {
            this.reporting = reporting;
        }

        public Integer getActivity() {
            return activity;
        }

        public void setActivity(Integer activity) {
            this.activity = activity;
        }
    }

    public class Stats implements Serializable{
        private Integer document_count = 0;
        private Integer reunion_count = 0;
        private Integer contributor_count = 0;
        private Integer agenda_count = 0;
        private Integer todo_count = 0;
        private Integer todo_late = 0;
        private String todo_led;

        public Integer getDocument_count() {
            return document_count;
        }

        public void setDocument_count(Integer document_count) {
            this.document_count = document_count;
        }

        public Integer getReunion_count() {
            return reunion_count;
        }

        public void setReunion_count(Integer reunion_count) {
            this.reunion_count = reunion_count;
        }

        public Integer getContributor_count() {
            return contributor_count;
        }

        public void setContributor_count(Integer contributor_count) {
            this.contributor_count = contributor_count;
        }

        public Integer getAgenda_count() {
            return agenda_count;
        }

        public void setAgenda_count(Integer agenda_count) {
            this.agenda_count = agenda_count;
        }

        public Integer getTodo_count() {
            return todo_count;
        }

        public void setTodo_count(Integer todo_count) {
            this.todo_count = todo_count;
        }

        public Integer getTodo_late() {
            return todo_late;
        }

        public void setTodo_late(Integer todo_late) {
            this.todo_late = todo_late;
        }

        public String getTodo_led() {
            return todo_led;
        }

        public void setTodo_led(String todo_led) {
            this.todo_led = todo_led;
        }
    }

    /**
     * Covers the same modules as Modules minus activity, plus a level value. Every field starts as
     * null, so unboxing an unset getter throws NullPointerException.
     */
    public class Auth implements Serializable{
        private Integer documents;
        private Integer tasks;
        private Integer calendar;
        private Integer meetings;
        private Integer channel;
        private Integer reporting;
        private Integer level;

        public Integer getDocuments() {
            return documents;
        }

        public void setDocuments(Integer documents) {
            this.documents = documents;
        }

        public Integer getTasks() {
            return tasks;
        }

        public void setTasks(Integer tasks) {
            this.tasks = tasks;
        }

        public Integer getCalendar() {
            return calendar;
        }

        public void setCalendar(Integer calendar) {
            this.calendar = calendar;
        }

        public Integer getMeetings() {
            return meetings;
        }

        public void setMeetings(Integer meetings) {
            this.meetings = meetings;
        }

        public Integer getChannel() {
            return channel;
        }

        public void setChannel(Integer channel) {
            this.channel = channel;
        }

        public Integer getReporting() {
            return reporting;
        }

        public void setReporting(Integer reporting) {
            this.reporting = reporting;
        }

        public Integer getLevel() {
            return level;
        }

        public void setLevel(Integer level) {
            this.level = level;
        }
    }

    /**
     * Holds a single Member, whose two id lists carry user ids and user group ids; null until set.
     */
    private Member member_id_list;

    public Member getMember_id_list() {
        return member_id_list;
    }

    public void setMember_id_list(Member member_id_list) {
        this.member_id_list = member_id_list;
    }

    private String default_module;

    public String getDefault_module() {
        return default_module;
    }

    public void setDefault_module(String default_module) {
        this.default_module = default_module;
    }

    /**
     * Starts at 0L, so a workspace without a reported size reads as zero rather than null.
     */
    private Long document_size = 0L;

    public Long getDocument_size() {
        return document_size;
    }

    public void setDocument_size(Long document_size) {
        this.document_size = document_size;
    }

    private String end_date;

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    private String creation_date;

    public String getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(String creation_date) {
        this.creation_date = creation_date;
    }

    private Integer owner_user_id;
    public Integer getOwner_user_id() {
        return owner_user_id;
    }

    public void setOwner_user_id(Integer owner_user_id) {
        this.owner_user_id = owner_user_id;
    }

    /**
     * is_favorite, belong, trash and archive are boxed Booleans that start as null, so unboxing
     * one in a condition before it is set throws NullPointerException.
     */
    private Boolean is_favorite;

    public Boolean getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(Boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    private Modules modules;

    public Modules getModules() {
        return modules;
    }

    public void setModules(Modules modules) {
        this.modules = modules;
    }

    public Integer getProject_id() {
        return project_id;
    }

    public void setProject_id(Integer project_id) {
        this.project_id = project_id;
    }

    private Integer account_id;

    public Integer getAccount_id() {
        return account_id;
    }

    public void setAccount_id(Integer account_id) {
        this.account_id = account_id;
    }

    /**
     * category_id has a getter but no setter in this class.
     */
    private Integer category_id;
    public Integer getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * loadImageView treats only values above zero as a real image; null and 0 fall back to the
     * letter placeholder.
     */
    private Integer custom_image_id;
    public Integer getCustom_image_id() {
        return custom_image_id;
    }

    /**
     * Chooses between two renderings. With custom_image_id 42 it passes the URL that XLinks gives
     * for id 42 to Image.setImage. With a null, 0 or negative id it draws the first character of
     * name, upper-cased, as black bold text on a transparent 500 by 500 rectangle, so "alpha"
     * shows "A".
     */
    public void loadImageView(ImageView imageView){
        if(custom_image_id != null && custom_image_id > 0 )
            Image.setImage(XLinks.getInstance().getImageURL(custom_image_id), imageView);
        else {
            // The fallback needs name to be non-null and at least one character long.
            // substring(0,1) throws on an empty name, and a null name throws NullPointerException.
            imageView.setImageDrawable(
                    TextDrawable.builder()
                            .beginConfig()
                                .width(500)
                                .height(500)
                                .textColor(Color.BLACK)
                                .bold()
                            .endConfig()
                            .buildRect(name.substring(0,1).toUpperCase(),Color.TRANSPARENT));
        }
    }

    public void setCustom_image_id(Integer custom_image_id) {
        this.custom_image_id = custom_image_id;
    }

    private String slug;
    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    private Integer company_id;
    public Integer getCompany_id() {
        return company_id;
    }

    public void setCompany_id(Integer company_id) {
        this.company_id = company_id;
    }

    private String category_name;
    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    private Boolean belong;

    public Boolean getBelong() {
        return belong;
    }

    public void setBelong(Boolean belong) {
        this.belong = belong;
    }

    private Boolean trash;

    public Boolean getTrash() {
        return trash;
    }

    public void setTrash(Boolean trash) {
        this.trash = trash;
    }

    private Boolean archive;

    public Boolean getArchive() {
        return archive;
    }

    public void setArchive(Boolean archive) {
        this.archive = archive;
    }

    private Integer chat_id;

    public Integer getChat_id() {
        return chat_id;
    }

    public void setChat_id(Integer chat_id) {
        this.chat_id = chat_id;
    }

    private Stats stats;

    public Stats getStats() {
        return stats;
    }

    public void setStats(Stats stats) {
        this.stats = stats;
    }

    private Auth auth;

    public Auth getAuth() {
        return auth;
    }

    public void setAuth(Auth auth) {
        this.auth = auth;
    }

    /**
     * Unlike most fields here, this list starts empty, so callers can iterate over it or add to it
     * without a null check. It is separate from the id lists inside member_id_list.
     */
    private ArrayList<Integer> user_id_list = new ArrayList<>();

    public ArrayList<Integer> getUser_id_list() {
        return user_id_list;
    }

    public void setUser_id_list(ArrayList<Integer> user_id_list) {
        this.user_id_list = user_id_list;
    }

    /**
     * Orders by comparing the creation_date strings character by character, which matches time
     * order only when every date shares one fixed-width format with the most significant part
     * first. A null creation_date on either workspace throws NullPointerException, so sorting a
     * list that contains any unset date fails.
     */
    @Override
    public int compareTo(Workspace workspace) {
        return getCreation_date().compareTo(workspace.getCreation_date());
    }
}
