package Smoke;

import java.io.File;
import java.util.ArrayList;

import org.openqa.selenium.By;
import org.testng.annotations.Test;

import norririx.selenium.utilities.BaseTest;
import norririx.selenium.utilities.ExcelFunction;
import norririx.selenium.utilities.ReportingFunction;
import norririx.selenium.utilities.WebFunction;

/**
 * Example suite: its test data is Smoke.xlsx beside it, and MasterDriver.xlsx flags it to run.
 */
public class Smoke extends BaseTest {

	// One invocation per iteration of the greet sheet; each greets the first name of its rows.
	@Test(invocationCount = 2)
	public void greet() throws Exception {
		WebFunction.getDriver().get(new File("src/test/java/Smoke/Smoke.html").toURI().toString());
		ArrayList<String> names = ExcelFunction.getColumnValue("Name");
		WebFunction.enterValue("//input[@id='name']", names.get(0));
		WebFunction.getDriver().findElement(By.id("greet")).click();
		ReportingFunction.logResults(WebFunction.waitForTextElement("//span[@id='greeting']", "Hello " + names.get(0)),
				"Greet iteration " + counter, "Names " + names);
		ReportingFunction.endTestCase(extentReport, test);
	}

	@Test
	public void checkStock() throws Exception {
		ArrayList<String> stock = ExcelFunction.getRowValues("checkStock", 0, "Item", "Qty");
		ReportingFunction.logResults(WebFunction.getDriver() == null && stock.size() == 2, "Check stock",
				"Stock " + stock);
		ReportingFunction.endTestCase(extentReport, test);
	}

	// Flagged n in the Configuration sheet, so the master run leaves it out.
	@Test
	public void pending() throws Exception {
		ReportingFunction.logResults(true, "Pending", "Not run from MasterDriver");
		ReportingFunction.endTestCase(extentReport, test);
	}
}
