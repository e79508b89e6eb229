/*
 * Writes an info line to LoggingFunction.log for each WebDriver event that an EventFiringWebDriver
 * reports, such as navigation, clicks, element lookups, scripts, alerts and exceptions.
 * LoggingFunction.activateFireEvent registers an instance on the wrapper, so only calls made
 * through that wrapper are logged. Each handler reads the static logger, so that logger must be
 * set first.
 */
package norririx.selenium.utilities;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.events.WebDriverEventListener;

public class WebEventListener implements WebDriverEventListener {

	public void beforeNavigateTo(String url, WebDriver driver) {
		LoggingFunction.log.info("Before navigating to: '" + url + "'");

	}

	public void afterNavigateTo(String url, WebDriver driver) {

		LoggingFunction.log.info("Navigated to:'" + url + "'");

	}

	public void beforeChangeValueOf(WebElement element, WebDriver driver) {

		// Element text is not read here, so the line identifies the element but not its value.
		LoggingFunction.log.info("Value of the:" + element.toString() + " before any changes made");

	}

	public void afterChangeValueOf(WebElement element, WebDriver driver) {

		LoggingFunction.log.info("Element value changed to: " + element.toString());
	}

	public void beforeClickOn(WebElement element, WebDriver driver) {

		LoggingFunction.log.info("Trying to click on: " + element.toString());

	}

	public void afterClickOn(WebElement element, WebDriver driver) {

		LoggingFunction.log.info("Clicked on: " + element.toString());

	}

	public void beforeNavigateBack(WebDriver driver) {
		LoggingFunction.log.info("Navigating back to previous page");

	}

	public void afterNavigateBack(WebDriver driver) {

		LoggingFunction.log.info("Navigated back to previous page");

	}

	public void beforeNavigateForward(WebDriver driver) {
		LoggingFunction.log.info("Navigating forward to next page");

	}

	public void afterNavigateForward(WebDriver driver) {
		LoggingFunction.log.info("Navigated forward to next page");

	}

	public void onException(Throwable error, WebDriver driver) {

		// Concatenating the Throwable logs its toString, which is the class name and message,
		// without a stack trace.
		LoggingFunction.log.info("Exception occurred: " + error);

	}

	public void beforeFindBy(By by, WebElement element, WebDriver driver) {

		// The element argument is unused, and only the locator is logged, before and after the
		// search.
		LoggingFunction.log.info("Trying to find Element By : " + by.toString());

	}

	public void afterFindBy(By by, WebElement element, WebDriver driver) {

		LoggingFunction.log.info("Found Element By : " + by.toString());

	}

	public void beforeScript(String script, WebDriver driver) {
		// Calling toString on a String yields the script text itself, so the whole script body is
		// logged.
		LoggingFunction.log.info("Before Script : " + script.toString());

	}

	public void afterScript(String script, WebDriver driver) {
		LoggingFunction.log.info("After Script : " + script.toString());

	}

	/**
	 * The keysToSend overloads are empty, so the typed text itself is never logged.
	 */
	public void afterChangeValueOf(WebElement element, WebDriver driver, CharSequence[] keysToSend) {

	}

	public void afterAlertAccept(WebDriver driver) {
		LoggingFunction.log.info("Alert Accepted");

	}

	public void afterAlertDismiss(WebDriver driver) {
		LoggingFunction.log.info("Alert Dismissed");

	}

	public void afterNavigateRefresh(WebDriver driver) {
		LoggingFunction.log.info("Refreshed");

	}

	public void beforeAlertAccept(WebDriver driver) {
		LoggingFunction.log.info("Alert is yet to be Accepted");

	}

	public void beforeAlertDismiss(WebDriver driver) {
		LoggingFunction.log.info("Alert is yet to be Dismissed");

	}

	public void beforeChangeValueOf(WebElement element, WebDriver driver, CharSequence[] keysToSend) {

	}

	public void beforeNavigateRefresh(WebDriver driver) {
		LoggingFunction.log.info("Yet to Refresh");

	}

}
