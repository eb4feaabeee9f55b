package com.teltanor.wimi.core.data.wapi.requests;

import com.teltanor.wimi.core.data.wapi.models.BaseHeader;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;
import com.teltanor.wimi.models.api.WResponse;
import com.teltanor.wimi.models.api.chat.ChatAddAttachment;
import com.teltanor.wimi.models.api.chat.ChatClearUnseen;
import com.teltanor.wimi.models.api.chat.ChatCreate;
import com.teltanor.wimi.models.api.chat.ChatCreateChannel;
import com.teltanor.wimi.models.api.chat.ChatGetChat;
import com.teltanor.wimi.models.api.chat.ChatLoadMessages;
import com.teltanor.wimi.models.api.chat.ChatPostMessage;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;

/**
 * RChat class provides methods for interacting with the chat API.
 */
public class RChat {

    /**
     * Creates a new chat with the given users.
     *
     * @param users List of user IDs.
     * @param chatListener Listener for response.
     */
    public static void create(ArrayList<Integer> users, final ChatListener chatListener) {

        if (users == null) return;

        StringBuilder versionTmp = new StringBuilder();
        for (Integer id_aux: users) {
            versionTmp.append(id_aux);
            versionTmp.append("-");
        }

        //Trigger request
        ChatCreate request = new ChatCreate();
        WRequest wRequest = ChatCreate.getRequest();
        ((ChatCreate.ReqData) wRequest.body.data).users = users;
        request.enqueue(wRequest, new WApiCallback<ChatCreate.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ChatCreate.ResData data) {
                chatListener.onChatCreate(data);
            }
        });
    }
    /**
     * Creates a new chat channel.
     *
     * @param projectId int with project id
     * @param chatListener Listener for response.
     */
    public static void createChannel(Integer projectId, final ChatListener chatListener) {
        if (projectId == null) return;
        ChatCreateChannel request = new ChatCreateChannel();
        WRequest wRequest = ChatCreateChannel.getRequest();
        wRequest.header.identification.setProject_id(projectId);
        request.enqueue(wRequest, new WApiCallback<ChatCreateChannel.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ChatCreateChannel.ResData data) {
                chatListener.onChatCreateChannel(data);
            }

            @Override
            public void onFailure(Call<WResponse<ChatCreateChannel.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                chatListener.onChatCreateChannel(null);
            }
        });
    }

    /**
     * Retrieves a specific chat.
     *
     * @param chat_id The ID of the chat to retrieve.
     * @param chatListener Listener for response.
     */
    public static void getChat(Integer chat_id, final ChatListener chatListener) {
        ChatGetChat request = new ChatGetChat();
        WRequest wRequest = ChatGetChat.getRequest();
        wRequest.header.identification.setChat_id(chat_id);
        request.enqueue(wRequest, new WApiCallback<ChatGetChat.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ChatGetChat.ResData data) {
                chatListener.onChatGetChat(data);
            }
        });
    }

    /**
     * Loads messages from a chat.
     *
     * @param chat_id The ID of the chat.
     * @param message_id Optional message ID.
     * @param chatListener Listener for response.
     */
    public static void loadMessages(Integer chat_id, Integer message_id, final ChatListener chatListener) {
        if (chat_id==null) return;
        ChatLoadMessages request = new ChatLoadMessages();
        WRequest wRequest = ChatLoadMessages.getRequest();
        wRequest.header.identification.setChat_id(chat_id);
        if (message_id != null) {
            wRequest.header.identification.setMessage_id(message_id);
        }
        request.enqueue(wRequest, new WApiCallback<ChatLoadMessages.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ChatLoadMessages.ResData data) {
                chatListener.onChatLoadMessages(data);
            }

            @Override
            public void onFailure(Call<WResponse<ChatLoadMessages.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                chatListener.onChatLoadMessages(null);
            }
        });
    }

    /**
     * Posts a message to a chat.
     *
     * @param chat_id The ID of the chat.
     * @param message The message to post.
     * @param chatListener Listener for response.
     */
    public static void postMessage(Integer chat_id, String message, final ChatListener chatListener) {
        if (chat_id == null || message == null) return;
        ChatPostMessage request = new ChatPostMessage();
        WRequest wRequest = ChatPostMessage.getRequest();
        wRequest.header.identification.chat_id = chat_id;
        wRequest.body.data = new ChatPostMessage.ReqData();
        ((ChatPostMessage.ReqData) wRequest.body.data).message = message;
        request.enqueue(wRequest, new WApiCallback<ChatPostMessage.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ChatPostMessage.ResData data) {
                chatListener.onChatPostMessage(data);
            }

            @Override
            public void onFailure(Call<WResponse<ChatPostMessage.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                chatListener.onChatPostMessage(null);
            }
        });
    }

    /**
     * Clears unseen messages in a chat.
     *
     * @param chat_id The ID of the chat.
     */
    public static void clearUnseen(Integer chat_id) {
        ChatClearUnseen request = new ChatClearUnseen();

        WRequest wRequest = ChatClearUnseen.getRequest();
        wRequest.header.identification.setChat_id(chat_id);
        request.enqueue(wRequest, new WApiCallback<ChatClearUnseen.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ChatClearUnseen.ResData data) {

            }
        });
    }

    /**
     * Adds an attachment to a chat.
     *
     * @param chat_id The ID of the chat.
     * @param file The file to attach.
     * @param uploadCallbacks Callback for upload progress.
     * @param chatListener Listener for response.
     */
    public static void addAttachment(Integer chat_id, File file, ProgressRequestBody.UploadCallbacks uploadCallbacks, final ChatListener chatListener) {
        ChatAddAttachment request = new ChatAddAttachment();

        WRequest wRequest = ChatAddAttachment.getRequest();
        wRequest.header.identification.setChat_id(chat_id);
        ((ChatAddAttachment.ReqData) wRequest.body.data).size = file.length();
        ((ChatAddAttachment.ReqData) wRequest.body.data).name = file.getName();
        ((ChatAddAttachment.ReqData) wRequest.body.data).tmp_name = file.getName();
        ((ChatAddAttachment.ReqData) wRequest.body.data).attachment_title = file.getName();

        request.enqueue(wRequest, new ProgressRequestBody(file, uploadCallbacks), new WApiCallback<ChatAddAttachment.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, ChatAddAttachment.ResData data) {
                chatListener.onChatAddAttachment(data);
            }

            @Override
            public void onFailure(Call<WResponse<ChatAddAttachment.ResData>> call, Throwable t) {
                super.onFailure(call, t);
                chatListener.onChatAddAttachment(null);
            }
        });
    }

    /**
     * Listener interface for chat-related API responses.
     */
    public interface ChatListener {
        void onChatAddAttachment(ChatAddAttachment.ResData responseData);

        void onChatCreate(ChatCreate.ResData responseData);

        void onChatCreateChannel(ChatCreateChannel.ResData responseData);

        void onChatGetChat(ChatGetChat.ResData responseData);

        void onChatLoadMessages(ChatLoadMessages.ResData responseData);

        void onChatPostMessage(ChatPostMessage.ResData responseData);
    }
}
