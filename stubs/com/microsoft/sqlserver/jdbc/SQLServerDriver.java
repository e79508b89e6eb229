package com.microsoft.sqlserver.jdbc;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for Microsoft's SQL Server JDBC driver, built only with -Dstubs on machines without SQL
 * Server. It takes "jdbc:sqlserver://SERVER;database=DB;user=U;password=P" and hands the work to H2
 * in MSSQLServer mode, one file database per server and database under target/sqlserver, which
 * other processes can open at the same time.
 */
public class SQLServerDriver implements Driver {

	private static final String PREFIX = "jdbc:sqlserver://";

	static {
		try {
			DriverManager.registerDriver(new SQLServerDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String[] parts = url.substring(PREFIX.length()).split(";");
		HashMap<String, String> settings = new HashMap<>();
		for (int i = 1; i < parts.length; i++) {
			String[] pair = parts[i].split("=", 2);
			settings.put(pair[0].toLowerCase(), pair.length > 1 ? pair[1] : "");
		}
		File database = new File(System.getProperty("user.dir"), "target/sqlserver/" + fileName(parts[0]) + "/"
				+ fileName(settings.getOrDefault("database", "master")));
		return DriverManager.getConnection("jdbc:h2:file:" + database.getAbsolutePath()
				+ ";MODE=MSSQLServer;AUTO_SERVER=TRUE", settings.getOrDefault("user", info.getProperty("user")),
				settings.getOrDefault("password", info.getProperty("password", "")));
	}

	private static String fileName(String name) {
		return name.replaceAll("[^A-Za-z0-9_.-]", "_");
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
