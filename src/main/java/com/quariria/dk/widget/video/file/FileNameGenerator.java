package com.quariria.dk.widget.video.file;

/** Names the cache file of a video URL. */
public interface FileNameGenerator {
    String generate(String url);
}
