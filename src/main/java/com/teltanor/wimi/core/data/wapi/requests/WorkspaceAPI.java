package com.teltanor.wimi.core.data.wapi.requests;

import com.teltanor.wimi.core.data.wapi.models.BaseHeader;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;
import com.teltanor.wimi.models.api.WResponse;
import com.teltanor.wimi.models.api.workspaces.ProjectCreate;
import com.teltanor.wimi.models.api.workspaces.ProjectUpdate;

import java.io.File;

import retrofit2.Call;

public class WorkspaceAPI {

	/**
	 * Create a workspace, cloning the given project unless its id is -1.
	 * @param cloneProjectId
	 * @param data
	 * @param listener
	 */
	public static void create(final Integer cloneProjectId, final ProjectCreate.ReqData data, final WorkspaceCreateListener listener){
		ProjectCreate projCreate = new ProjectCreate();
		WRequest req = ProjectCreate.getRequest();

		// cloneProjectId is unboxed here, so a null id throws NullPointerException. Only -1 skips
		// the clone id; any other value, including 0, is sent as the project to clone.
		if(cloneProjectId != -1) {
			req.header.identification.setClone_project_id(cloneProjectId);
		}
		req.body.data = data;

		projCreate.enqueue(req, new WApiCallback<ProjectCreate.ResData>() {
			@Override
			public void onRequestSuccess(BaseHeader header, ProjectCreate.ResData data) {
				listener.onSuccess(data);
			}

			@Override
			public void onFailure(Call<WResponse<ProjectCreate.ResData>> call, Throwable t) {
				// The base callback's failure handling runs before the listener is told, and the
				// listener gets no error details.
				super.onFailure(call, t);
				listener.onFailure();
			}
		});
	}

	/**
	 * Upload the given file as the image of a workspace.
	 * @param projectId
	 * @param file
	 * @param callbacks
	 * @param listener
	 */
	public static void setImage(Integer projectId, File file, ProgressRequestBody.UploadCallbacks callbacks, final WorkspaceImageListener listener){
		ProjectUpdate projUpdate = new ProjectUpdate();
		final WRequest req = ProjectUpdate.getRequest();

		req.header.identification.setProject_id(projectId);

		// The cast requires that ProjectUpdate.getRequest() has already put a
		// ProjectUpdate.ReqData in the body; any other type throws ClassCastException.
		ProjectUpdate.ReqData reqData = (ProjectUpdate.ReqData) req.body.data;
		reqData.name = file.getName();
		// File.length() returns 0 for a missing file, so the size is sent as 0 instead of failing
		// here.
		reqData.size = file.length();

		// The file is streamed as the request body, and upload progress goes to callbacks.
		ProgressRequestBody reqBody = new ProgressRequestBody(file, callbacks);

		projUpdate.enqueue(req, reqBody, new WApiCallback<ProjectUpdate.ResData>() {

			@Override
			public void onRequestSuccess(BaseHeader header, ProjectUpdate.ResData data) {
				listener.onSuccess(data);
			}

			@Override
			public void onFailure(Call<WResponse<ProjectUpdate.ResData>> call, Throwable t) {
				// The base callback's failure handling runs before the listener is told, and the
				// listener gets no error details.
				super.onFailure(call, t);
				listener.onFailure();
			}
		});
	}

	/**
	 * Listener interface use to return response to GUI after WorkspaceAPI.create
	 */
	public interface WorkspaceCreateListener{
		/**
		 * If request was successful, return result here
		 * @param resData
		 */
		void onSuccess(ProjectCreate.ResData resData);

		/**
		 * If request was failed, return minimum information
		 */
		void onFailure();
	}

	/**
	 * Listener interface use to return response to GUI after WorkspaceAPI.setImage
	 */
	public interface WorkspaceImageListener{
		/**
		 * If request was successful, return result here
		 * @param resData
		 */
		void onSuccess(ProjectUpdate.ResData resData);

		/**
		 * If request was failed, return minimum information
		 */
		void onFailure();
	}

}
