package norririx.selenium.utilities;

import com.relevantcodes.extentreports.ExtentReports;
import com.relevantcodes.extentreports.ExtentTest;
import com.relevantcodes.extentreports.LogStatus;

import java.io.File;
import java.time.LocalDate;
import java.util.Calendar;

import org.apache.commons.io.FileUtils;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.testng.asserts.SoftAssert;

public class ReportingFunction {

	public static SoftAssert softAssert;

	public static boolean captureScreenShots = false;

	/**
	 * The file name uses Calendar.HOUR_OF_DAY, which runs 0 to 23 without padding, so 15:07:09
	 * gives "15_7_9". Two reports for the same class in the same second share a path. Each product
	 * config entry is added as system info.
	 */
	public static ExtentReports createBlankExtentReport(String className) {
		String userDir = System.getProperty("user.dir");
		String dt = LocalDate.now().toString();
		Calendar cal = Calendar.getInstance();
		String tim = cal.get(Calendar.HOUR_OF_DAY) + "_" + cal.get(Calendar.MINUTE)
				+ "_" + cal.get(Calendar.SECOND);
		String reportPath = userDir + "/Reports/ExecutionReports/"
				+ className + "/" + dt + "_" + tim;
		ExtentReports extentReport = new ExtentReports(reportPath
				+ "_execution_report.html", true);
		File xmlPath = new File(userDir + "/Resources/SystemLib/extent-config.xml");
		extentReport.loadConfig(xmlPath);
		for (String key : Driver.getHashProdcutConfig().keySet()) {
			extentReport.addSystemInfo(key,
					Driver.getHashProdcutConfig().get(key));
		}
		return extentReport;
	}

	public static ExtentTest startTest(ExtentReports extentReport,
			String className, String methodName) {
		return extentReport.startTest(className + " :: " + methodName, methodName);
	}

	/**
	 * Needs BaseTest.test, softAssert and LoggingFunction.log to be set beforehand. A failure is
	 * recorded only as a soft assertion, so the test keeps running, and it surfaces at assertAll
	 * in endTestCase.
	 */
	public static void logResults(boolean flag, String stepName, String desc)
			throws Exception {

		ExtentTest test = BaseTest.test;
		if (flag) {
			test.log(LogStatus.PASS, stepName, desc);
			softAssert.assertTrue(true, stepName + " -> " + desc);
			LoggingFunction.log.info("Assert True - Step Passed, " + stepName + " -> " + desc);

		} else {

			// Capture screen shot when captureScreenShots is true
			if (captureScreenShots) {
				String screenShotPath = ReportingFunction.captureScreenshot(WebFunction
						.getDriver());
				test.log(LogStatus.FAIL, stepName, desc
						+ test.addScreenCapture(screenShotPath));
			} else {
				test.log(LogStatus.FAIL, stepName, desc);
			}
			softAssert.assertFalse(true, stepName + " -> " + desc);
			LoggingFunction.log.info("Assert False - Step Failed, " + stepName + " -> " + desc);

		}
	}

	/**
	 * The file name carries only the 24-hour time to the second, so two captures in the same
	 * second for one method share a path.
	 */
	public static String captureScreenshot(WebDriver driver)
			throws Exception {
		String className = BaseTest.className;
		String methodName = BaseTest.flagMethodName;
		Calendar cal = Calendar.getInstance();
		String timeStamp = cal.get(Calendar.HOUR_OF_DAY) + "_"
				+ cal.get(Calendar.MINUTE) + "_" + cal.get(Calendar.SECOND);

		TakesScreenshot ts = (TakesScreenshot) driver;
		File source = ts.getScreenshotAs(OutputType.FILE);
		String dest = System.getProperty("user.dir")
				+ "/Reports/FailureScreenShots/" + className + "/"+ methodName
				+ "/" + "_" + timeStamp + ".png";
		File destination = new File(dest);
		FileUtils.copyFile(source, destination);
		return dest;
	}

	/**
	 * The test is ended and flushed to the report first; then assertAll throws when any soft
	 * failure was recorded. softAssert is cleared, so the next test needs a new instance.
	 */
	public static void endTestCase(ExtentReports extentReport, ExtentTest test) {
		extentReport.endTest(test);
		extentReport.flush();
		softAssert.assertAll();
		softAssert = null;
	}
}
