/*
 * Bean for the SDK build's version, commit id and release date; each field is null until its
 * setter is called.
 */
package com.quariria.key.sdk;

/**
 * Version, commit and release date of this SDK build.
 */
public class QuaririaSDKVersion {
    private String version;
    private String commitId;
    private String releaseDate;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCommitId() {
        return commitId;
    }

    public void setCommitId(String commitId) {
        this.commitId = commitId;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }
}
