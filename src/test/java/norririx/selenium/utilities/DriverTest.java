/*
 * Checks the master-driver flow: Driver.initiator reads the flags, writes
 * Resources/SystemLib/TestSuite.xml and runs the flagged Smoke methods, whose output is then read
 * from the newest HTML report. Other tests run Smoke directly through TestNG, in normal and debug
 * mode, and check iteration lookup from the Smoke workbook. Driver holds its workbook, debug flag
 * and iteration map statically, so each test sets the workbook first and resets debug mode in a
 * finally block.
 */
package norririx.selenium.utilities;

import static org.testng.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.testng.TestNG;
import org.testng.annotations.Test;

import com.codoid.products.fillo.Connection;
import com.codoid.products.fillo.Fillo;

import Smoke.Smoke;

public class DriverTest {

	private static final String REPORTS = "Reports/ExecutionReports/Smoke";

	/**
	 * The name has no extension and is resolved under src/test/java from user.dir, e.g.
	 * "Smoke/Smoke".
	 */
	private static Connection workbook(String name) throws Exception {
		return new Fillo().getConnection(System.getProperty("user.dir") + "/src/test/java/" + name + ".xlsx");
	}

	/**
	 * Only the most recently written HTML report is read, so it reflects whichever suite ran last.
	 */
	private static String newestReport() throws Exception {
		return new String(Files.readAllBytes(WebFunction.getTheNewestFile(REPORTS, "html").toPath()));
	}

	private static void runSmokeSuite() {
		TestNG testng = new TestNG();
		testng.setTestClasses(new Class[] { Smoke.class });
		testng.run();
		assertFalse(testng.hasFailure());
	}

	@Test
	public void initiatorRunsFlaggedSuites() throws Exception {
		// Clearing old reports guarantees the newest one comes from this initiator run.
		FileUtils.deleteDirectory(new File(REPORTS));
		Driver.initiator();
		String suite = new String(Files.readAllBytes(Paths.get("Resources/SystemLib/TestSuite.xml")));
		assertTrue(suite.trim().startsWith("<!DOCTYPE suite"), suite);
		assertTrue(suite.contains("<class name=\"Smoke.Smoke\"><methods><include name=\"greet\"/>"
				+ "<include name=\"checkStock\"/></methods></class>"), suite);
		// pending is flagged n, and nothing named Regression may be scheduled either.
		assertFalse(suite.contains("pending") || suite.contains("Regression"), suite);
		String report = newestReport();
		// The two greet iterations log [Ann, Amy] and [Bob]; checkStock logs row 0 of its sheet.
		for (String text : new String[] { "Demo Shop", "Environment", "Names [Ann, Amy]", "Names [Bob]", "Stock [Pen, 3]" }) {
			assertTrue(report.contains(text), text);
		}
		assertFalse(report.contains("Not run from MasterDriver"));
	}

	@Test
	public void runsOneSuiteOnItsOwnWorkbook() throws Exception {
		// The initiator leaves Driver at the last workbook it read; each suite still reads its own.
		Driver.setExcelData(workbook("MasterDriver"));
		runSmokeSuite();
		assertTrue(newestReport().contains("Names [Bob]"));
		Driver.setExcelData(workbook("MasterDriver"));
		// Debug mode runs pending as well, shown by its message reaching the report.
		Driver.runinDebugMode();
		try {
			runSmokeSuite();
		} finally {
			Driver.setDebugMode(false);
		}
		assertTrue(newestReport().contains("Not run from MasterDriver"));
	}

	@Test
	public void findsIterationsAndLeavesNonUiCaseWithoutBrowser() throws Exception {
		LoggingFunction.log = LoggingFunction.createLog("DriverTest");
		Connection smoke = workbook("Smoke/Smoke");
		Driver.setExcelData(smoke);
		Driver.findIterations("greet");
		// Each entry maps an iteration to its first row: iteration 1 starts at row 1 (Ann, Amy),
		// iteration 2 at row 3 (Bob), which is also the last record.
		assertEquals(Driver.getIterationMap(), Map.of("1", 1, "2", 3));
		assertEquals(Driver.getTestMaxRecord(), Integer.valueOf(3));
		Driver.findIterations("checkStock", smoke);
		assertEquals(Driver.getIterationMap(), Map.of("1", 1));
		// checkStock names no browser, so no driver is created, matching Smoke.checkStock's null
		// check.
		WebFunction.selectTestCaseBrowser("checkStock", smoke);
		assertNull(WebFunction.getDriver());
	}
}
