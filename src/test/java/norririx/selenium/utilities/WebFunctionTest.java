/*
 * One Chrome session started before the class is shared by every test and quit afterwards; each
 * test reloads src/test/resources/web.html and gets a fresh soft assert. Tests cover menus,
 * neighbouring elements, combo boxes, waits, table reading, element checks, a file download and
 * step reporting. WebFunction holds the driver statically, so helpers here always fetch it through
 * getDriver.
 */
package norririx.selenium.utilities;

import static org.testng.Assert.*;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.events.EventFiringWebDriver;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;
import org.testng.asserts.SoftAssert;

import com.relevantcodes.extentreports.ExtentReports;
import com.sun.net.httpserver.HttpServer;

public class WebFunctionTest {

	/**
	 * Kept so the last test can end its test case against this report.
	 */
	private ExtentReports report;

	@BeforeClass
	public void startBrowser() throws Exception {
		// Old reports are removed so getTheNewestFile finds this run's file.
		FileUtils.deleteDirectory(new File("Reports/ExecutionReports/WebFunctionTest"));
		LoggingFunction.log = LoggingFunction.createLog("WebFunctionTest");
		report = ReportingFunction.createBlankExtentReport("WebFunctionTest");
		BaseTest.test = ReportingFunction.startTest(report, "WebFunctionTest", "steps");
		// The driver created here is what getDriver returns for the rest of the class.
		WebFunction.selectBrowser("chrome");
	}

	@BeforeMethod
	public void openPage() {
		ReportingFunction.softAssert = new SoftAssert();
		// Reloading resets the page, since typing, clicks and waits change it.
		driver().get(new File("src/test/resources/web.html").toURI().toString());
	}

	/**
	 * alwaysRun closes the browser even when setup or tests fail.
	 */
	@AfterClass(alwaysRun = true)
	public void quitBrowser() {
		WebFunction.getDriver().quit();
	}

	private static WebDriver driver() {
		return WebFunction.getDriver();
	}

	private static boolean shown(String id) {
		return driver().findElement(By.id(id)).isDisplayed();
	}

	@Test
	public void startsChromeWithEventsLogged() throws Exception {
		assertTrue(driver() instanceof EventFiringWebDriver);
		String log = new String(Files.readAllBytes(Paths.get("Reports/Logs/testlog.log")));
		// Navigation events are logged as "Navigated to:" lines with the page URL.
		assertTrue(log.contains("Navigated to:'file:") && log.contains("web.html"), log);
	}

	@Test
	public void navigatesMenus() throws Exception {
		WebFunction.navigateToMenu("//a[@id='menu']", "//a[@id='item']", "//div[@id='itemPage']");
		assertTrue(shown("itemPage"));
		// The sub item is reached only after hovering the middle element.
		WebFunction.navigateToSubMenus("//a[@id='root']", "//span[@id='hover']", "//a[@id='sub']", "//div[@id='subPage']");
		assertTrue(shown("subPage"));
	}

	@Test
	public void findsNeighbours() throws Exception {
		// The label First is followed by input a; input b is preceded by the label Second.
		assertEquals(WebFunction.getNextElement("//label[.='First']", "//input").getAttribute("id"), "a");
		assertEquals(WebFunction.getPreviousElement("//input[@id='b']", "//label").getText(), "Second");
	}

	@Test
	public void typesAndPicksFromComboBoxes() throws Exception {
		WebFunction.enterValue("//input[@id='a']", "typed");
		assertEquals(driver().findElement(By.id("a")).getAttribute("value"), "typed");
		// Typing part of a name picks the matching option, so Rom becomes Rome.
		WebFunction.selectFromDropDown("Rom", "//input[@id='city']");
		assertEquals(driver().findElement(By.id("city")).getAttribute("value"), "Rome");
		WebFunction.selectFromDropDown("Oslo", "//input[@id='size']");
		assertEquals(driver().findElement(By.id("size")).getAttribute("value"), "Oslo");
	}

	@Test
	public void waitsForChanges() throws Exception {
		// This click starts the page changes the four waits below observe.
		driver().findElement(By.id("go")).click();
		assertTrue(WebFunction.waitForStalenessOfElement("//div[@id='old']"));
		assertNotNull(WebFunction.waitTillElementVisible("//div[@id='late']"));
		assertTrue(WebFunction.waitTillElementInvisible("//div[@id='early']"));
		assertTrue(WebFunction.waitForTextElement("//div[@id='status']", "Done"));
	}

	@Test
	public void readsWebTable() throws Exception {
		// Row index 2 is Bob because the header counts as row 0; the column read includes the
		// header Qty.
		assertEquals(WebFunction.getRowValuesFromWebTable(2, "//table[@id='t']//tr"), Arrays.asList("Bob", "4"));
		assertEquals(WebFunction.getColumnValuesFromWebTables(1, "//table[@id='t']"), Arrays.asList("Qty", "3", "4", "5"));
		assertEquals(WebFunction.getCellValueFromWebTable(3, 0, "//table[@id='t']"), "Cy");
		// Column 0 gives keys and column 1 values, the header pair included.
		assertEquals(WebFunction.getWebtableAsMap("//table[@id='t']", 0, 1),
				Map.of("Name", "Qty", "Ann", "3", "Bob", "4", "Cy", "5"));
		// A row with fewer cells than the column is skipped.
		assertEquals(WebFunction.getColumnValuesFromWebTables(1, "//table[@id='u']"), Arrays.asList("3", "6"));
		// Swapping the indexes swaps keys and values.
		assertEquals(WebFunction.getWebtableAsMap("//table[@id='u']", 1, 0), Map.of("3", "Ann", "6", "Eve"));
		// No table read may have recorded a soft failure.
		ReportingFunction.softAssert.assertAll();
	}

	@Test
	public void verifiesElementsAndButtons() throws Exception {
		assertTrue(WebFunction.verifyElementExists("//button[@id='on']"));
		assertTrue(WebFunction.verifyButtonEnabled("//button[@id='on']"));
		assertTrue(WebFunction.verifyButtonDisabled("//button[@id='off']"));
		ReportingFunction.softAssert.assertAll();
	}

	@Test
	public void downloadsAndRenamesFile() throws Exception {
		// 1024 copies of four bytes give a 4096-byte body compared byte for byte.
		byte[] sent = "a,b\n".repeat(1024).getBytes();
		// Port 0 lets the system pick a free port, read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/data.csv", exchange -> {
			exchange.getResponseHeaders().add("Content-Type", "text/csv");
			exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=data.csv");
			exchange.sendResponseHeaders(200, sent.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(sent);
			}
		});
		server.start();
		File folder = new File("Reports/ActualResults");
		FileUtils.deleteDirectory(folder);
		folder.mkdirs();
		try {
			// The page starts the download a second after the click, once the watcher is running.
			((JavascriptExecutor) driver()).executeScript("arguments[0].dataset.url = arguments[1]",
					driver().findElement(By.id("dl")), "http://localhost:" + server.getAddress().getPort() + "/data.csv");
			// Checks the returned path's extension, its exact content, and that no partial
			// .crdownload file is left.
			String path = WebFunction.clickAndSaveFile(driver().findElement(By.id("dl")), "CSV");
			assertTrue(path.endsWith(".csv"), path);
			assertEquals(Files.readAllBytes(Paths.get(path)), sent);
			assertFalse(Arrays.stream(folder.list()).anyMatch(name -> name.endsWith(".crdownload")),
					Arrays.toString(folder.list()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void reportsStepsAndFailsTestCase() throws Exception {
		// These two values form the screenshot folder
		// FailureScreenShots/WebFunctionTest/reportsSteps.
		BaseTest.className = "WebFunctionTest";
		BaseTest.flagMethodName = "reportsSteps";
		File shots = new File("Reports/FailureScreenShots/WebFunctionTest/reportsSteps");
		FileUtils.deleteDirectory(shots);
		ReportingFunction.logResults(true, "Passed step", "fine");
		ReportingFunction.captureScreenShots = true;
		try {
			// A failed step with capture on writes a PNG; the flag is reset in finally so later
			// tests take no screenshots.
			ReportingFunction.logResults(false, "Failed step", "broken");
		} finally {
			ReportingFunction.captureScreenShots = false;
		}
		assertTrue(shots.list()[0].endsWith(".png"));
		// endTestCase throws because a failed step was logged, yet the report is still written
		// with it.
		expectThrows(AssertionError.class, () -> ReportingFunction.endTestCase(report, BaseTest.test));
		String written = new String(Files.readAllBytes(
				WebFunction.getTheNewestFile("Reports/ExecutionReports/WebFunctionTest", "html").toPath()));
		assertTrue(written.contains("Failed step"));
	}
}
