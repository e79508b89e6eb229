/*
 * Sets up the framework's log4j logger, clears log files left by earlier runs under Reports/Logs,
 * and wraps a WebDriver so that WebEventListener logs its events.
 */
package norririx.selenium.utilities;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.events.EventFiringWebDriver;

public class LoggingFunction {

	/**
	 * WebEventListener and ReportingFunction dereference this field directly, so it must be
	 * assigned before they log. createLog returns a logger without storing it here.
	 */
	public static Logger log;

	public static void deletePreviousLogs() throws IOException {
		String userDir = System.getProperty("user.dir");
		Files.deleteIfExists(Paths.get(userDir
				+ "/Reports/Logs/application.html"));
		Files.deleteIfExists(Paths.get(userDir
				+ "/Reports/Logs/testlog.log"));
		Files.deleteIfExists(Paths.get(userDir
				+ "/Reports/Logs/testlog.R"));

	}

	/**
	 * Callers must keep the returned wrapper.
	 */
	public static WebDriver activateFireEvent(WebDriver driver) {
		EventFiringWebDriver eventFiringDriver = new EventFiringWebDriver(driver);
		WebEventListener eventListener = new WebEventListener();
		eventFiringDriver.register(eventListener);
		return eventFiringDriver;
	}

	public static Logger createLog(String className) {

		Logger log = Logger.getLogger(className);

		// Configure log4j properties file
		String userDir = System.getProperty("user.dir");
		// Reconfigures log4j from the properties file on every call.
		PropertyConfigurator.configure(userDir
				+ "/Resources/SystemLib/Log4j.properties");

		return log;
	}

}
