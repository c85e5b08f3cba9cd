// Stand-in for the update checker and downloader (not served by any registry). The files server can't be had:
// the system property updater.url gives the URL of the project's list of files, as a JSON array of objects with
// "name" (such as "GemRunner v1.1") and "downloadUrl" (resolved against the list's URL), the newest last;
// stubs/updates/files.json is the stand-in list. A download goes to plugins/update/, under the plugin jar's name.
package net.ixmetor.grunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.plugin.Plugin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Updater {

	public enum UpdateType { DEFAULT, NO_VERSION_CHECK, NO_DOWNLOAD }

	public enum UpdateResult { SUCCESS, NO_UPDATE, UPDATE_AVAILABLE, FAIL }

	private String latestName;
	private UpdateResult result;

	public Updater(Plugin plugin, int projectId, File file, UpdateType type, boolean announce) {
		try {
			URL list = new URL(System.getProperty("updater.url"));
			JsonArray files;
			try (InputStream in = list.openStream()) {
				files = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
			}
			JsonObject latest = files.get(files.size() - 1).getAsJsonObject();
			latestName = latest.get("name").getAsString();
			boolean newer = !latestName.replaceFirst(".* v", "").equals(plugin.getDescription().getVersion());
			if (type == UpdateType.NO_DOWNLOAD) {
				result = newer ? UpdateResult.UPDATE_AVAILABLE : UpdateResult.NO_UPDATE;
			} else if (newer || type == UpdateType.NO_VERSION_CHECK) {
				File update = new File(file.getParentFile(), "update");
				update.mkdirs();
				try (InputStream in = new URL(list, latest.get("downloadUrl").getAsString()).openStream()) {
					Files.copy(in, new File(update, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				result = UpdateResult.SUCCESS;
			} else {
				result = UpdateResult.NO_UPDATE;
			}
		} catch (IOException | RuntimeException e) {
			result = UpdateResult.FAIL;
		}
	}

	public String getLatestName() { return latestName; }

	public UpdateResult getResult() { return result; }
}
