/*
 * Reads web pages and text files as UTF-8 strings and writes text back, leaving IO failures to the
 * caller.
 */
package edu.obvelin.prediction.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 网页下载与文本文件读写工具（UTF-8）
 */
public class DataTools {
	public static String getHtmlSource(String urlPath) throws IOException {
		try (InputStream in = new URL(urlPath).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public static void createFile(File file) throws IOException {
		// A bare file name has no parent, so no directories are created for it.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// createNewFile leaves an existing file untouched.
		file.createNewFile();
	}

	public static void writeTxtFile(String content, File file) throws IOException {
		// Creates or overwrites the file but does not create missing directories; call createFile
		// first for a new path.
		Files.writeString(file.toPath(), content, StandardCharsets.UTF_8);
	}

	public static String readTxtFile(File file) throws IOException {
		return Files.readString(file.toPath(), StandardCharsets.UTF_8);
	}
}
