/*
 * Uploads a file as an external attachment to a task. Unlike the JSON calls beside it, enqueue
 * uses the files client and the files URL. It turns the whole request into a JSON string and
 * passes it together with a separate ProgressRequestBody that holds the file content. ResData
 * returns the stored attachment, the updated task and a user id.
 */
package com.teltanor.wimi.models.api.task;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.documents.ExternalAttachment;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskBase;
import com.teltanor.wimi.core.data.wapi.requests.ProgressRequestBody;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.core.utils.Serialization;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class TaskAddExtAttachment {

    static final String apiTarget = "task.task.addExternalAttachment";
    public MutableLiveData<Boolean> requestPending = null;

    public static WRequest<ReqData> getRequest(){
        WRequest<ReqData> req = new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        req.body.data = new ReqData();
        return req;
    }

    public void enqueue(WRequest<ReqData> req, ProgressRequestBody fileBody, WApiCallback<ResData> callback) {
        if (ApiUtil.logAndCheckAccess(apiTarget)){
            callback.onFailure(null, null);
            return;
        }

        callback.requestPending = requestPending;
        callback.apiTarget = apiTarget;
        // Both the client and the call take urlFilesAPI, not endpointAPI. The request is
        // serialized on this line rather than passed as an object, so any change made to req after
        // this point is not sent.
        RestClient.getClientFiles(XLinks.getInstance().urlFilesAPI, false)
                .taskAddExtAttachment(XLinks.getInstance().urlFilesAPI, Serialization.objectToStringJson(req), fileBody)
                .enqueue(callback);
    }

    public static class ReqData{
        public String name;
        public String tmp_name;
        /**
         * Primitive long, so it is 0 until set and can never be null.
         */
        public long size;
        public String attachment_title;
        public String attachment_description;
    }

    public static class ResData{

        public Boolean success;
        public Integer user_id;
        public ExternalAttachment attachment;
        public TaskBase task;
    }
}
