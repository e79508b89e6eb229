/*
 * Provides TestNG setup and teardown for test classes, sharing static state with Driver,
 * ReportingFunction, LoggingFunction and WebFunction. beforeClass opens a log and a blank Extent
 * report named after the first segment of the class name. beforeMethod opens that segment's
 * workbook under src/test/java and picks the browser. afterMethod ends the report entry and quits
 * the browser, and afterClass writes out the report.
 */
package norririx.selenium.utilities;

import com.codoid.products.exception.FilloException;
import com.codoid.products.fillo.Connection;
import com.codoid.products.fillo.Fillo;
import com.relevantcodes.extentreports.ExtentReports;
import com.relevantcodes.extentreports.ExtentTest;

import java.io.IOException;
import java.lang.reflect.Method;

import org.testng.annotations.AfterClass;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.asserts.SoftAssert;

public class BaseTest {

	public ExtentReports extentReport;
	public static ExtentTest test;
	public static int counter = 0;
	public static String className = "";
	public static String flagMethodName = "";

	@BeforeClass
	public void beforeClass() throws IOException {
		// Keeps only the text before the first dot, so a class named "Login.Login" (the form
		// Driver writes into TestSuite.xml) gives "Login", which names the log, the report and the
		// workbook folder.
		className = this.getClass().getName().split("\\.")[0];
		LoggingFunction.log = LoggingFunction.createLog(className);
		LoggingFunction.log.info("XXXXXXXXXXXXXXXXXXXXXXX ~ Start Test Suite - " + className + " ~ XXXXXXXXXXXXXXXXXXXXXXX");
		extentReport = ReportingFunction.createBlankExtentReport(className);
		flagMethodName = "";
	}

	@BeforeMethod
	public void beforeMethod(Method method) throws FilloException {
		String testName = method.getName();
		ReportingFunction.softAssert = new SoftAssert();
		LoggingFunction.log.info("************Start Test Case - " + testName + " ************");
		Connection testDataobj = new Fillo().getConnection(System.getProperty("user.dir") + "/src/test/java/"
				+ className + "/" + className + ".xlsx");
		// A call whose method name differs from the previous one starts a new report entry and
		// reloads iterations. A repeat of the same method only advances counter, so three
		// consecutive runs give 1, 2, 3.
		if (!testName.equals(flagMethodName)) {
			counter = 1;
			test = ReportingFunction.startTest(extentReport, className, testName);
			flagMethodName = testName;
			// Each class reads its own workbook, in debug mode and when run from the initiator.
			Driver.setExcelData(testDataobj);
			try {
				Driver.findIterations(testName);
			} catch (FilloException e) {
				// A test method without a sheet of its own name still runs; the missing sheet is
				// only logged.
				LoggingFunction.log.info("Sheet " + testName + " does not exist.");
			}

		} else {
			counter++;
		}
		// Runs on every invocation, repeats included, so each run gets a browser chosen from the
		// workbook.
		WebFunction.selectTestCaseBrowser(testName, testDataobj);
	}

	@AfterMethod
	public void afterMethod() throws InterruptedException {
		extentReport.endTest(test);

		ReportingFunction.softAssert = null;
		LoggingFunction.log.info("************End Test Case - " + flagMethodName + " ************");
		// Any exception from quit is swallowed, so a browser the test already closed does not fail
		// teardown.
		try {
			WebFunction.getDriver().quit();
		} catch (Exception e) {
			LoggingFunction.log.info("Browser is already closed.");

		}
	}

	@AfterClass
	public void afterClass() throws InterruptedException {
		extentReport.flush();
		extentReport.close();
		LoggingFunction.log.info("XXXXXXXXXXXXXXXXXXXXXXX ~ End Test Suite " + className + " ~ XXXXXXXXXXXXXXXXXXXXXXX");
	}
}
