/*
 * Builds a login request from a BaseHeader (target, auth, identification) and a body whose data
 * holds a token and four Boolean project options. The four-argument constructor copies the
 * credentials into a fresh header. The two-argument one wraps parts the caller made, and the
 * no-arg one leaves everything at its defaults.
 */
package com.teltanor.wimi.core.data.wapi.models.account;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseHeader;
import com.teltanor.wimi.core.data.wapi.models.BaseRequestH;

public class LoginRequest extends BaseRequestH
{
    public LoginBodyRequest body;

    public LoginRequest()
    {
        // header is inherited from BaseRequestH; both parts are created here, so getBody().data is
        // non-null right away.
        this.header = new BaseHeader();
        this.body = new LoginBodyRequest();
    }

    /**
     * Stores the given header and body as-is, without null checks, so a null body later throws
     * NullPointerException wherever body.data is read.
     */
    public LoginRequest(BaseHeader header, LoginBodyRequest body)
    {
        this.header = header;
        this.body = body;
    }

    public LoginRequest(String accountName, String login, String password, String target)
    {
        this.header = new BaseHeader();
        this.body = new LoginBodyRequest();
        this.header.setTarget(target);
        // Relies on a fresh BaseHeader already holding auth and identification objects; if either
        // getter returned null, these lines would throw NullPointerException.
        this.header.getAuth().setLogin(login);
        this.header.getAuth().setPassword(password);
        this.header.getIdentification().setAccount_name(accountName);
        // list_projects already starts TRUE from its initializer, so this sets the same value; the
        // token is not set and stays null.
        this.body.data.setList_projects(Boolean.TRUE);
    }

    public LoginBodyRequest getBody()
    {
        return body;
    }

    public void setBody(LoginBodyRequest body)
    {
        this.body = body;
    }

    public static class LoginBodyRequest extends BaseBodyError
    {
        public LoginDataRequest data;

        public LoginBodyRequest()
        {
            this.data = new LoginDataRequest();
        }

        public LoginDataRequest getData()
        {
            return data;
        }

        public void setData(LoginDataRequest data)
        {
            this.data = data;
        }

        public static class LoginDataRequest
        {
            /**
             * token has no default and stays null until setToken is called. The four flags start
             * TRUE, so every new LoginDataRequest asks for all of them until a setter changes one.
             */
            public String token;
            public Boolean list_projects = Boolean.TRUE;
            public Boolean projects_auth = Boolean.TRUE;
            public Boolean projects_stats = Boolean.TRUE;
            public Boolean projects_users = Boolean.TRUE;

            public Boolean getProjects_users()
            {
                return projects_users;
            }

            public void setProjects_users(Boolean projects_users)
            {
                this.projects_users = projects_users;
            }

            public Boolean getList_projects()
            {
                return list_projects;
            }

            public void setList_projects(Boolean list_projects)
            {
                this.list_projects = list_projects;
            }

            public Boolean getProjects_auth()
            {
                return projects_auth;
            }

            public void setProjects_auth(Boolean projects_auth)
            {
                this.projects_auth = projects_auth;
            }

            public Boolean getProjects_stats()
            {
                return projects_stats;
            }

            public void setProjects_stats(Boolean projects_stats)
            {
                this.projects_stats = projects_stats;
            }

            public String getToken()
            {
                return token;
            }

            public void setToken(String token)
            {
                this.token = token;
            }
        }

    }
}
