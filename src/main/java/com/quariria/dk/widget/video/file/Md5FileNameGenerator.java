/*
 * Builds a cache file name by hashing the full url with MD5 and appending the url's extension, if
 * any. If no short extension is found, the bare hash is returned.
 */
package com.quariria.dk.widget.video.file;

import android.text.TextUtils;

import com.quariria.dk.widget.video.ProxyCacheUtils;

public class Md5FileNameGenerator implements FileNameGenerator {

	private static final int MAX_EXTENSION_LENGTH = 4;

	@Override
	public String generate(String url) {
		String extension = getExtension(url);
		String name = ProxyCacheUtils.computeMD5(url);
		return TextUtils.isEmpty(extension) ? name : name + "." + extension;
	}

	private String getExtension(String url) {
		String extension;
		int dotIndex = url.lastIndexOf('.');
		int slashIndex = url.lastIndexOf('/');
		// An extension is kept only if the last dot comes after the last slash and is followed by
		// at most 4 characters. For example, ".../clip.mp4" gives "mp4", while ".../clip.mpeg4x"
		// (6 characters) or a dot only in the host gives "".
		extension = dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + MAX_EXTENSION_LENGTH > url.length() ? url.substring(dotIndex + 1, url.length()) : "";
		return extension;
	}
}
