/*
 * Checks that deletePreviousLogs removes the three files under Reports/Logs and that createLog
 * then writes to testlog.log, prefixed with the logger name, and to application.html.
 */
package norririx.selenium.utilities;

import static org.testng.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.testng.annotations.Test;

public class LoggingFunctionTest {

	@Test
	public void clearsLastRunAndLogsThroughSettings() throws Exception {
		String[] logs = { "Reports/Logs/application.html", "Reports/Logs/testlog.log", "Reports/Logs/testlog.R" };
		new File("Reports/Logs").mkdirs();
		// Seeding each file first makes the deletion observable.
		for (String log : logs) {
			Files.write(Paths.get(log), "last run".getBytes());
		}
		LoggingFunction.deletePreviousLogs();
		for (String log : logs) {
			assertFalse(new File(log).exists(), log);
		}
		LoggingFunction.createLog("LoggingFunctionTest").info("logged through Log4j.properties");
		assertTrue(new String(Files.readAllBytes(Paths.get(logs[1]))).contains("LoggingFunctionTest - logged through"));
		assertTrue(new String(Files.readAllBytes(Paths.get(logs[0]))).contains("logged through Log4j.properties"));
	}
}
