package com.teltanor.wimi.models;

/**
 * The project_auth part of the set-auth answers. No field of it is read, so the JSON content is not
 * kept.
 */
public class ProjectAuthModel {
}
