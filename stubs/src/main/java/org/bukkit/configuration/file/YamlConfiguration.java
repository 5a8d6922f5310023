// Bukkit API stand-in (stubs/): not the real Bukkit class.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Top-level keys of a YAML file, with the bundled file's values as defaults.
 */
public class YamlConfiguration {
	private final Map<String, Object> data = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();

	public YamlConfiguration(File file, InputStream bundled) throws IOException {
		if (file.exists()) {
			putAll(data, new Yaml().load(Files.readString(file.toPath())));
		}
		if (bundled != null) {
			putAll(defaults, new Yaml().load(bundled));
		}
	}

	private static void putAll(Map<String, Object> into, Map<String, Object> from) {
		if (from != null) {
			into.putAll(from);
		}
	}

	public YamlConfiguration options() {
		return this;
	}

	// Keys missing from the file take the defaults' values.
	public YamlConfiguration copyDefaults(boolean value) {
		if (value) {
			defaults.forEach(data::putIfAbsent);
		}
		return this;
	}

	private List<?> getList(String path) {
		Object value = data.get(path);
		return value instanceof List ? (List<?>) value : new ArrayList<Object>();
	}

	// Integers and numeric strings; other entries are skipped.
	public List<Integer> getIntegerList(String path) {
		List<Integer> list = new ArrayList<Integer>();
		for (Object entry : getList(path)) {
			try {
				list.add(Integer.valueOf(String.valueOf(entry)));
			} catch (NumberFormatException e) {
			}
		}
		return list;
	}

	// Strings, and numbers as text, in a new list.
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		for (Object entry : getList(path)) {
			if (entry instanceof String || entry instanceof Number) {
				list.add(String.valueOf(entry));
			}
		}
		return list;
	}

	public void set(String path, Object value) {
		data.put(path, value);
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml(options).dump(data));
	}
}
