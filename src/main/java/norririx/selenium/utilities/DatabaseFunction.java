/*
 * Wraps SQL Server access over JDBC and the sqlcmd tool. createConnection builds a connection from
 * its parts. The executeQuery overloads return open result sets, and runSQLFile feeds
 * readSQLFile's single-string output into executeQuery. runArtestSQLCMD launches an external
 * sqlcmd script with scripting variables.
 */
package norririx.selenium.utilities;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DatabaseFunction {

	public static Connection createConnection(String server, String database, String userName, String password)
			throws SQLException, ClassNotFoundException {
		// Registers the SQL Server JDBC driver; throws ClassNotFoundException when it is not on
		// the classpath.
		Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");

		// Create a variable for the connection string.
		String url = "jdbc:sqlserver://" + server + ";database=" + database + ";user=" + userName + ";password="
				+ password;

		// Establish the connection.
		return DriverManager.getConnection(url);
	}

	public static ResultSet executeQuery(Connection con, String query) throws SQLException {
		// Create and execute a SELECT SQL statement.
		Statement statement = con.createStatement();
		// The result set belongs to the new statement and connection, so the caller must read it
		// while both are open.
		return statement.executeQuery(query);
	}

	public static ResultSet executeQuery(String server, String database, String userName, String password,
			String query) throws SQLException, ClassNotFoundException {
		// Opens a new connection on every call rather than reusing one.
		Connection connection = createConnection(server, database, userName, password);
		Statement statement = connection.createStatement();
		return statement.executeQuery(query);
	}

	public static String readSQLFile(String filePath) throws IOException {
		// Build the StringBuilder.
		FileInputStream inputStream = new FileInputStream(filePath);
		StringBuilder stringBuilder = new StringBuilder();
		// Build the reader.
		InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		BufferedReader reader = new BufferedReader(inputStreamReader);

		// Join all lines, each prefixed with a space.
		String line = reader.readLine();
		while (line != null) {
			// The leading space keeps adjacent lines from fusing: "SELECT *" and "FROM t" become "
			// SELECT * FROM t". An empty file yields "". Driver also uses this method to read XML.
			stringBuilder.append(' ');
			stringBuilder.append(line);
			line = reader.readLine();
		}
		String sqlString = stringBuilder.toString();
		reader.close();
		// Return the String.
		return sqlString;
	}

	public static ResultSet runSQLFile(Connection con, String filePath) throws IOException, SQLException {
		String queryFromFile = readSQLFile(filePath);
		return executeQuery(con, queryFromFile);
	}

	public static void runArtestSQLCMD(String server, String database, String userName, String password,
			String packagePath, String folderPath, String linkedServer, String packageName) throws IOException {
		// The -v pairs pass sqlcmd scripting variables, with TARGET_DATABASE fixed to ArtestLog.
		String command = "sqlcmd -S \"" + server + "\" -i \"" + packagePath + "\" -v PATH=\"" + folderPath
				+ "\" LINKED_SERVER_NAME=\"" + linkedServer + "\" TARGET_DATABASE=\"ArtestLog\" PACKAGE_NAME=\""
				+ packageName + "\"";
		// exec returns once the process starts; this method neither waits for it nor reads its
		// output or exit code.
		Runtime.getRuntime().exec(command); // Executing command
	}
}
