/*
 * Exercises DatabaseFunction's connection, query and script helpers against a live database. The
 * first test builds a three-row stock table, reads it through both executeQuery overloads, runs a
 * multi-line SQL file and expects an SQLException for an unknown table. The second writes a script
 * with $(...) variables, hands it to runArtestSQLCMD and polls until the row it inserts appears.
 * Each test drops and recreates its own table first, so reruns start from the same rows.
 */
package norririx.selenium.utilities;

import static org.testng.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.testng.annotations.Test;

/**
 * Runs against SQL Server, or with -Dstubs against the stand-ins in stubs/ (sqlcmd on PATH).
 */
public class DatabaseFunctionTest {

	@Test
	public void queriesAndRunsSqlFile() throws Exception {
		Connection con = DatabaseFunction.createConnection("localhost", "shop", "sa", "");
		// Dropping first keeps reruns from failing on CREATE or stacking duplicate rows.
		con.createStatement().execute("DROP TABLE IF EXISTS stock");
		con.createStatement().execute("CREATE TABLE stock (item VARCHAR(20), qty INT)");
		con.createStatement().execute("INSERT INTO stock VALUES ('Pen', 3), ('Ink', 7), ('Cap', 9)");

		ResultSet count = DatabaseFunction.executeQuery(con, "SELECT COUNT(*) FROM stock");
		assertTrue(count.next());
		assertEquals(count.getInt(1), 3);
		// This overload opens its own connection from server, database, user and password, so it
		// sees the rows only because con commits each statement on its own.
		ResultSet pen = DatabaseFunction.executeQuery("localhost", "shop", "sa", "", "SELECT qty FROM stock WHERE item = 'Pen'");
		assertTrue(pen.next());
		assertEquals(pen.getInt(1), 3);

		File sql = new File("target/stock.sql");
		// The query spans four lines, so runSQLFile must keep the line breaks meaningful; qty > 5
		// keeps Ink (7) and Cap (9), drops Pen (3), and ORDER BY puts Cap before Ink.
		Files.write(sql.toPath(), "SELECT item\nFROM stock\nWHERE qty > 5\nORDER BY item".getBytes());
		ResultSet rows = DatabaseFunction.runSQLFile(con, sql.getPath());
		assertTrue(rows.next());
		assertEquals(rows.getString(1), "Cap");
		assertTrue(rows.next());
		assertEquals(rows.getString(1), "Ink");
		assertFalse(rows.next());

		// A bad table name must reach the caller as SQLException.
		expectThrows(SQLException.class, () -> DatabaseFunction.executeQuery(con, "SELECT * FROM missing"));
		con.close();
	}

	@Test
	public void runsArtestPackageThroughSqlcmd() throws Exception {
		Connection con = DatabaseFunction.createConnection("localhost", "master", "sa", "");
		con.createStatement().execute("DROP TABLE IF EXISTS artest_runs");
		con.createStatement().execute(
				"CREATE TABLE artest_runs (package VARCHAR(50), folder VARCHAR(200), linked VARCHAR(50), target VARCHAR(50))");
		File script = new File("target/artest.sql");
		// The asserts below show how the call fills the sqlcmd variables: Package1 into
		// PACKAGE_NAME, /data/in into PATH, LINKED1 into LINKED_SERVER_NAME, while TARGET_DATABASE
		// is supplied by runArtestSQLCMD itself.
		Files.write(script.toPath(), ("INSERT INTO artest_runs\n"
				+ "VALUES ('$(PACKAGE_NAME)', '$(PATH)', '$(LINKED_SERVER_NAME)', '$(TARGET_DATABASE)');").getBytes());

		DatabaseFunction.runArtestSQLCMD("localhost", "master", "sa", "", script.getAbsolutePath(), "/data/in",
				"LINKED1", "Package1");
		ResultSet row = DatabaseFunction.executeQuery(con, "SELECT * FROM artest_runs");
		// The insert runs in a separate sqlcmd process, so the test re-queries every 500 ms and
		// fails after 60 seconds with no row.
		for (long end = System.currentTimeMillis() + 60000; !row.next(); row = DatabaseFunction.executeQuery(con,
				"SELECT * FROM artest_runs")) {
			assertTrue(System.currentTimeMillis() < end, "sqlcmd inserted no row");
			Thread.sleep(500);
		}
		assertEquals(row.getString(1), "Package1");
		assertEquals(row.getString(2), "/data/in");
		assertEquals(row.getString(3), "LINKED1");
		assertEquals(row.getString(4), "ArtestLog");
		con.close();
	}
}
