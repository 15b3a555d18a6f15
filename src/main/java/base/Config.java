package base;

import java.io.*;
import java.util.Properties;

public final class Config {

	private static final Properties values = new Properties();

	static {
		try (InputStream in = Config.class.getResourceAsStream("/config.properties")) {
			values.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String get(String name) {
		return values.getProperty(name);
	}
}
