/*
 * Models a login reply as a private BaseHeader plus a body whose data holds the account, a list of
 * Workspace projects, a need_update flag and the user. It does not extend BaseResponseH, so it
 * keeps its own header with an accessor pair. The constructor builds header, body and data
 * eagerly, but the four data fields start null.
 */
package com.teltanor.wimi.core.data.wapi.models.account;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseHeader;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;

import java.io.Serializable;
import java.util.ArrayList;

public class LoginResponse implements Serializable
{
    private BaseHeader header;
    public LoginBodyResponse body;

    public LoginResponse()
    {
        this.header = new BaseHeader();
        this.body = new LoginBodyResponse();
    }

    public BaseHeader getHeader()
    {
        return header;
    }

    public void setHeader(BaseHeader header)
    {
        this.header = header;
    }

    public LoginBodyResponse getBody()
    {
        return body;
    }

    public void setBody(LoginBodyResponse body)
    {
        this.body = body;
    }

    public static class LoginBodyResponse extends BaseBodyError
    {
        public LoginDataResponse data;

        public LoginBodyResponse()
        {
            this.data = new LoginDataResponse();
        }

        public LoginDataResponse getData()
        {
            return data;
        }

        public void setData(LoginDataResponse data)
        {
            this.data = data;
        }

        /**
         * projects is null, not an empty list, until set, so iterating it without a null check
         * throws NullPointerException. need_update is a Boolean wrapper, and unboxing it while
         * null throws too.
         */
        public static class LoginDataResponse implements Serializable
        {
            private Account account;
            private ArrayList<Workspace> projects;
            private Boolean need_update;
            private User user;

            public Account getAccount()
            {
                return account;
            }

            public void setAccount(Account account)
            {
                this.account = account;
            }

            /**
             * Returns the stored list itself, so changes made through it alter this response.
             */
            public ArrayList<Workspace> getProjects() {return projects;}

            public void setProjects(ArrayList<Workspace> projects) {this.projects = projects;}

            public Boolean getNeed_update() {return need_update;}

            public void setNeed_update(Boolean need_update) {this.need_update = need_update;}

            public User getUser()
            {
                return user;
            }

            public void setUser(User user)
            {
                this.user = user;
            }
        }
    }
}
