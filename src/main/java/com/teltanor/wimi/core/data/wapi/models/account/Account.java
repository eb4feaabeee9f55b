/*
 * Describes an account with private fields and matching getters and setters. Interface settings
 * are grouped in CustomUI and ten Boolean flags in Modules. No constructor sets anything, so every
 * field, including custom_ui and modules, is null until a setter fills it, and callers must
 * null-check before walking into the nested objects.
 */
package com.teltanor.wimi.core.data.wapi.models.account;

public class Account
{
    /**
     * Integer wrappers rather than int, so a missing id is null; unboxing it into an int throws
     * NullPointerException.
     */
    private Integer account_id;
    private String account_name;
    private String company_name;
    private Integer custom_image_id;
    private CustomUI custom_ui;
    private Modules modules;


    public Integer getAccount_id()
    {
        return account_id;
    }

    public void setAccount_id(Integer account_id)
    {
        this.account_id = account_id;
    }

    public String getAccount_name()
    {
        return account_name;
    }

    public void setAccount_name(String account_name)
    {
        this.account_name = account_name;
    }

    public String getCompany_name()
    {
        return company_name;
    }

    public void setCompany_name(String company_name)
    {
        this.company_name = company_name;
    }

    public Integer getCustom_image_id()
    {
        return custom_image_id;
    }

    public void setCustom_image_id(Integer custom_image_id)
    {
        this.custom_image_id = custom_image_id;
    }

    /**
     * Returns the stored object, not a copy, so edits to the returned CustomUI change this
     * Account.
     */
    public CustomUI getCustom_ui()
    {
        return custom_ui;
    }

    public void setCustom_ui(CustomUI custom_ui)
    {
        this.custom_ui = custom_ui;
    }

    /**
     * Same shared reference as getCustom_ui: changing flags through the result changes this
     * Account.
     */
    public Modules getModules()
    {
        return modules;
    }

    public void setModules(Modules modules)
    {
        this.modules = modules;
    }

    /**
     * A non-static inner class: each instance is tied to an enclosing Account and must be created
     * as account.new CustomUI(), not with new CustomUI() from a static context.
     */
    public class CustomUI
    {

        /**
         * Colour and image settings are kept as raw strings; no format is checked here.
         */
        private String ui_setting_main_bg_color;
        private String ui_setting_welcome_image;
        private String ui_setting_header_image;


        public String getUi_setting_main_bg_color()
        {
            return ui_setting_main_bg_color;
        }

        public void setUi_setting_main_bg_color(String ui_setting_main_bg_color)
        {
            this.ui_setting_main_bg_color = ui_setting_main_bg_color;
        }

        public String getUi_setting_welcome_image()
        {
            return ui_setting_welcome_image;
        }

        public void setUi_setting_welcome_image(String ui_setting_welcome_image)
        {
            this.ui_setting_welcome_image = ui_setting_welcome_image;
        }

        public String getUi_setting_header_image()
        {
            return ui_setting_header_image;
        }

        public void setUi_setting_header_image(String ui_setting_header_image)
        {
            this.ui_setting_header_image = ui_setting_header_image;
        }

    }


    /**
     * Also a non-static inner class, so creating one needs an Account instance (account.new
     * Modules()).
     */
    public class Modules
    {

        /**
         * Each flag is a Boolean wrapper that defaults to null, meaning unset rather than false.
         * Testing one with if (modules.getChat()) unboxes it and throws NullPointerException when
         * null, so Boolean.TRUE.equals(...) is the null-tolerant check.
         */
        private Boolean tasks;
        private Boolean documents;
        private Boolean meetings;
        private Boolean reporting;
        private Boolean channel;
        private Boolean calendar;
        private Boolean wall;
        private Boolean chat;

        private Boolean airtime;
        private Boolean voxeet;

        public Boolean getTasks()
        {
            return tasks;
        }

        public void setTasks(Boolean tasks)
        {
            this.tasks = tasks;
        }

        public Boolean getDocuments()
        {
            return documents;
        }

        public void setDocuments(Boolean documents)
        {
            this.documents = documents;
        }

        public Boolean getMeetings()
        {
            return meetings;
        }

        public void setMeetings(Boolean meetings)
        {
            this.meetings = meetings;
        }

        public Boolean getReporting()
        {
            return reporting;
        }

        public void setReporting(Boolean reporting)
        {
            this.reporting = reporting;
        }

        public Boolean getChannel()
        {
            return channel;
        }

        public void setChannel(Boolean channel)
        {
            this.channel = channel;
        }

        public Boolean getCalendar()
        {
            return calendar;
        }

        public void setCalendar(Boolean calendar)
        {
            this.calendar = calendar;
        }

        public Boolean getWall()
        {
            return wall;
        }

        public void setWall(Boolean wall)
        {
            this.wall = wall;
        }

        public Boolean getChat()
        {
            return chat;
        }

        public void setChat(Boolean chat)
        {
            this.chat = chat;
        }

        public Boolean getAirtime()
        {
            return airtime;
        }

        public void setAirtime(Boolean airtime)
        {
            this.airtime = airtime;
        }

        public Boolean getVoxeet()
        {
            return voxeet;
        }

        public void setVoxeet(Boolean voxeet)
        {
            this.voxeet = voxeet;
        }
    }
}
