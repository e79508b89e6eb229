package norririx.selenium.utilities;

import static norririx.selenium.utilities.LoggingFunction.log;
import static norririx.selenium.utilities.ReportingFunction.logResults;

import com.codoid.products.exception.FilloException;
import com.codoid.products.fillo.Connection;
import com.codoid.products.fillo.Recordset;

import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileFilter;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.openqa.selenium.By;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.edge.EdgeDriver;
import org.openqa.selenium.edge.EdgeOptions;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.ie.InternetExplorerOptions;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Wait;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * 
 * WebFunction class contains helper functions for driving the browser
 *
 */
public class WebFunction {
	/**
	 * One driver is shared by every static method and is replaced each time selectBrowser runs.
	 */
	private static WebDriver driver;
	public static Boolean driverHeadlessMode = false;

	public static WebDriver getDriver() {
		return WebFunction.driver;
	}

	/**
	 * navigating a sub menu by hovering over a menu item from the homepage
	 * 
	 * @param rootEle
	 * @param hoverEle
	 * @param subEle
	 * @param eleToWait
	 * @throws Exception
	 */

	public static void navigateToSubMenus(String rootEle, String hoverEle, String subEle, String eleToWait)
			throws Exception {
		Actions builder = new Actions(driver);
		builder.moveToElement(driver.findElement(By.xpath(rootEle))).click().perform();
		waitTillElementVisible(hoverEle);
		builder.moveToElement(driver.findElement(By.xpath(hoverEle))).perform();
		// The pause gives the hover menu time to open before the sub item is clicked.
		Thread.sleep(1000);
		driver.findElement(By.xpath(subEle)).click();
		waitTillElementVisible(eleToWait);
		Thread.sleep(1000);
	}

	/**
	 * navigating the service menu from the homepage
	 * 
	 * @param mainXpath
	 * @param subXpath
	 * @param waitforeleXpath
	 * @throws Exception
	 */
	public static void navigateToMenu(String mainXpath, String subXpath, String waitforeleXpath) throws Exception {
		driver.findElement(By.xpath(mainXpath)).click();
		waitTillElementVisible(subXpath);
		driver.findElement(By.xpath(subXpath)).click();
		waitTillElementVisible(waitforeleXpath);
	}

	/**
	 * select Web driver based on the web driver given in the test case
	 * 
	 * @param browser
	 */
	public static void selectBrowser(String browser) {
		String dir = System.getProperty("user.dir");

		// Downloads and the download watcher both use this folder, so it is created before any
		// browser starts.
		File actualresults = new File(dir + "/Reports/ActualResults");
		actualresults.mkdirs();
		// A browser name other than IE, chrome or edge leaves this null.
		driver = null;

		if (browser.equalsIgnoreCase("IE")) {
			InternetExplorerOptions options = new InternetExplorerOptions().requireWindowFocus();
			options.setCapability("ignoreProtectedModeSettings", true);
			options.setCapability("ignoreZoomSetting", true);
			options.setCapability("disable-popup-blocking", true);
			options.setCapability("nativeEvents", false);
			System.setProperty("webdriver.ie.driver", dir + "/Resources/SystemLib/IEDriverServer.exe");
			driver = new InternetExplorerDriver(options);
			driver.manage().window().maximize();
		}

		else if (browser.equalsIgnoreCase("chrome")) {
			HashMap<String, Object> chromePrefs = new HashMap<String, Object>();
			chromePrefs.put("profile.default_content_settings.popups", 0);
			// Chrome saves into the folder that getDownloadedDocumentName watches for new files.
			chromePrefs.put("download.default_directory", dir + "/Reports/ActualResults");
			chromePrefs.put("download.directory_upgrade", true);
			ChromeOptions options = new ChromeOptions();
			options.setExperimentalOption("prefs", chromePrefs);
			options.addArguments("disable-infobars");
			options.addArguments("start-maximized");
			// The headless flag is read only here, so it must be set before selectBrowser is
			// called.
			if (driverHeadlessMode)
				options.addArguments("headless");
			System.setProperty("webdriver.chrome.driver", dir + "/Resources/SystemLib/chromedriver.exe");
			driver = new ChromeDriver(options);

		} else if (browser.equalsIgnoreCase("edge")) {
			EdgeOptions options = new EdgeOptions();
			options.setCapability("ignoreProtectedModeSettings", true);
			options.setCapability("ignoreZoomSetting", true);
			options.setCapability("disable-popup-blocking", true);
			System.setProperty("webdriver.edge.driver", dir + "/Resources/SystemLib/MicrosoftWebDriver.exe");
			driver = new EdgeDriver(options);
			driver.manage().window().maximize();
		}
		// The shared driver becomes whatever activateFireEvent returns, so every later method
		// drives that returned object rather than the raw browser driver.
		driver = LoggingFunction.activateFireEvent(driver);
	}

	/**
	 * This Function will check for the type of Browser selected in the test case
	 * 
	 * @param TcName
	 * @param CondriverDb
	 * @throws FilloException
	 */
	public static void selectTestCaseBrowser(String TcName, Connection CondriverDb) throws FilloException {
		// The column is checked first so that getField is never asked for a missing BrowserName
		// column. Without the column, the driver is cleared.
		if (CondriverDb.executeQuery("SELECT * FROM Configuration").getFieldNames().contains("BrowserName")) {
			Recordset records = CondriverDb.executeQuery("SELECT * FROM Configuration")
					.where("TestCaseName = '" + TcName + "'");
			records.moveNext();
			String tcBrowser = records.getField("BrowserName").toUpperCase();
			if (tcBrowser.length() <= 0) {
				tcBrowser = "NA";
			}
			if (tcBrowser.contains("CHROME") || tcBrowser.contains("GOOGLE")) {
				selectBrowser("chrome");
			} else if (tcBrowser.contains("FIREFOX") || tcBrowser.contains("FIRE") || tcBrowser.contains("MOZILLA")
					|| tcBrowser.contains("GECKO")) {
				// no driver is started here for Firefox; the current driver is left as it is
			} else if (tcBrowser.contains("IE") || tcBrowser.contains("INTERNET") || tcBrowser.contains("EXPLORER")) {
				selectBrowser("IE");
			} else if (tcBrowser.contains("EDGE") || tcBrowser.contains("MICROSOFT")) {
				selectBrowser("edge");
			} else if (tcBrowser.equals("N") || tcBrowser.contains("NA") || tcBrowser.contains("DATABASE")
					|| tcBrowser.contains("NOT APPLICABLE") || tcBrowser.contains("SQL")
					|| tcBrowser.contains("ARTEST")) {
				log.info("This test case is a non UI test case");
				// With the driver null, every other method in this class that touches it will
				// fail.
				driver = null;
			} else {
				log.info("The browser name provided in the configuration sheet is Invalid");
				driver = null;
			}

		} else {
			log.info("'BrowserName' field is not present in test case Configuration sheet");
			driver = null;
		}

	}

	/**
	 * Identify the next element of the web element provided. Next element path
	 * should be provided as full xpath of that element.
	 * 
	 * @param mainEleXpath
	 * @param nextElepath
	 * @return
	 * @throws Exception
	 */
	public static WebElement getNextElement(String mainEleXpath, String nextElepath) throws Exception {
		WebElement parentEle = null;
		try {
			if (driver.findElements(By.xpath(mainEleXpath)).size() != 0) {
				// Tries the element itself and then up to 15 ancestors, 16 levels in all. It
				// returns null if the start xpath matches nothing, if no level matches, or if any
				// lookup throws (that case is also logged).
				for (int i = 0; i <= 15; i++) {
					if (i == 0) { // If first iterator then find the intial
						// element
						parentEle = driver.findElement(By.xpath(mainEleXpath));
					} else {
						// go to parent of that element and search for the
						// sibling again.
						parentEle = parentEle.findElement(By.xpath(".."));
					}
					// Search the following siblings using the next element path.
					List<WebElement> tempEleList = parentEle.findElements(By.xpath("following-sibling::*" + nextElepath));
					if (!tempEleList.isEmpty()) {
						return tempEleList.get(0);
					}
					tempEleList = parentEle
							.findElements(By.xpath("following-sibling::" + nextElepath.replaceFirst("//", "")));
					if (!tempEleList.isEmpty()) {
						return tempEleList.get(0);
					}
				}
			}

		} catch (Exception e) {
			logResults(false, "No such Element",
					"Error occured while trying to identify the following sibling -" + nextElepath
							+ " for the web element " + mainEleXpath);
		}
		return null;
	}

	/**
	 * Identify the previous element of the web element provided. Previous element
	 * path should be provided as full xpath of that element.
	 * 
	 * @param mainEleXpath
	 * @param previousElepath
	 * @return WebElement
	 * @throws Exception
	 */
	public static WebElement getPreviousElement(String mainEleXpath, String previousElepath) throws Exception {
		WebElement parentEle = null;
		try {
			if (driver.findElements(By.xpath(mainEleXpath)).size() != 0) {
				for (int i = 0; i <= 15; i++) {
					if (i == 0) { // If first iterator then find the intial
						// element
						parentEle = driver.findElement(By.xpath(mainEleXpath));
					} else {
						// go to parent of that element and search for the
						// sibling again.
						parentEle = parentEle.findElement(By.xpath(".."));
					}
					// Search the preceding siblings using the previous element path.
					// Matches come back in document order, so the last one is the matching
					// preceding sibling closest to the start element.
					List<WebElement> tempEleList = parentEle.findElements(By.xpath("preceding-sibling::*" + previousElepath));
					if (!tempEleList.isEmpty()) {
						return tempEleList.get(tempEleList.size() - 1);
					}
					tempEleList = parentEle
							.findElements(By.xpath("preceding-sibling::" + previousElepath.replaceFirst("//", "")));
					if (!tempEleList.isEmpty()) {
						return tempEleList.get(tempEleList.size() - 1);
					}
				}
			}

		} catch (Exception e) {
			logResults(false, "No such Element",
					"Error occured while trying to identify the previous sibling -" + previousElepath
							+ " for the web element " + mainEleXpath);
		}
		return null;
	}

	/**
	 * Method to enter details into an input field on a web page
	 * 
	 * @param eleXpath Xpath of the input field
	 * @param value    Value to be entered to the input field
	 * @throws InterruptedException
	 */

	public static void enterValue(String eleXpath, String value) throws InterruptedException {
		// Every call waits a fixed second. A null value skips both clear and typing, while an
		// empty string only clears the field.
		Thread.sleep(1000);
		if (value != null) {
			driver.findElement(By.xpath(eleXpath)).clear();
			driver.findElement(By.xpath(eleXpath)).sendKeys(value);
		}
	}

	/**
	 * Method to select a value from a drop down list.
	 * 
	 * @param valueInDropdown   : value identifier to be identified
	 * @param dropDownElexPath: path of the dropdown
	 * @throws Exception
	 */
	public static void selectFromDropDown(String valueInDropdown, String dropDownElexPath) throws Exception {
		List<WebElement> listEle;
		waitTillElementVisible(dropDownElexPath);

		// A missing readonly attribute means the field is typed into to filter the list. A
		// read-only field is opened through its trigger-picker sibling instead.
		if (driver.findElement(By.xpath(dropDownElexPath)).getAttribute("readonly") == null) {

			driver.findElement(By.xpath(dropDownElexPath)).clear();
			driver.findElement(By.xpath(dropDownElexPath)).click();
			driver.switchTo().activeElement().sendKeys(valueInDropdown);
			driver.switchTo().parentFrame();
		} else {
			// getNextElement returns null when no trigger-picker is found, and isEnabled then
			// throws out of this method.
			WebElement tempDropdown = getNextElement(dropDownElexPath, "//*[contains(@id,'trigger-picker')]");
			Thread.sleep(1000);
			if (tempDropdown.isEnabled()) {
				tempDropdown.click();
				Thread.sleep(3000);
			}
		}

		listEle = driver.findElements(By.xpath("//*[contains(@class,'x-boundlist-item')]"));
		// A single list item is clicked without checking its text. Otherwise the first item whose
		// text contains the value ends the search, even when it is hidden or disabled and so is
		// not clicked.
		if (listEle.size() == 1)
			listEle.get(0).click();
		else {
			for (WebElement ele : listEle) {
				if (ele.getText().indexOf(valueInDropdown) > -1) {
					if (ele.isDisplayed() && ele.isEnabled())
						ele.click();
					break;
				}
			}

		}

	}

	/**
	 * @param filePath this method can be used to attach a file in a file upload
	 *                 input control. Provide the absolute path of the file
	 * @throws Exception
	 */
	public static void uploadFile(String filePath) throws Exception {
		// The key presses go to whichever window has focus, so the native file dialog must already
		// be open and in front. The system clipboard is overwritten.
		Thread.sleep(3000);

		// Copy filePath to the Clipboard
		StringSelection ss = new StringSelection(filePath);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);

		// Robot class to perform KeyPress Events
		Robot r = new Robot();

		// Press Contol+V to Paste
		r.keyPress(KeyEvent.VK_CONTROL);
		r.keyPress(KeyEvent.VK_V);

		// Release Contol+V to Paste
		r.keyRelease(KeyEvent.VK_V);
		r.keyRelease(KeyEvent.VK_CONTROL);

		// for pressing and releasing Enter
		r.keyPress(KeyEvent.VK_ENTER);
		r.keyRelease(KeyEvent.VK_ENTER);

	}

	/**
	 * Method to wait for maximum 60 secs for an element to be visible.
	 * 
	 * @param eleXpath: Xpath of the element to display status details
	 * @return : Web Element existing on the screen.
	 * @throws Exception
	 */
	public static WebElement waitTillElementVisible(String eleXpath) throws Exception {
		try {
			// On timeout the failure is logged and null is returned instead of throwing.
			return (new WebDriverWait(driver, 60)).until(ExpectedConditions.visibilityOfElementLocated(By.xpath(eleXpath)));
		} catch (Exception e) {
			logResults(false, "Time out error", "Web Element " + eleXpath + " is not visible on Ui.");

		}
		return null;
	}

	/**
	 * Method to wait for maximum 60 secs for an element to be invisible.
	 * 
	 * @param eleXpath: Xpath of the element to display status details
	 * @return Boolean
	 * @throws Exception
	 */
	public static Boolean waitTillElementInvisible(String eleXpath) throws Exception {
		try {
			// A timeout is logged and reported as false.
			return (new WebDriverWait(driver, 60)).until(ExpectedConditions.invisibilityOfElementLocated(By.xpath(eleXpath)));
		} catch (Exception e) {
			logResults(false, "Time out error", "Web Element " + eleXpath + " still exists on UI.");
		}
		return false;
	}

	/**
	 * Method to wait for maximum 60 secs for a text element to be present.
	 * 
	 * @param eleXpath: Xpath of the element to display status details
	 * @return : true if the expected text appeared in the element, else false.
	 * @throws Exception
	 */
	public static Boolean waitForTextElement(String eleXpath, String expectedText) throws Exception {
		try {
			return (new WebDriverWait(driver, 60))
					.until(ExpectedConditions.textToBePresentInElement(driver.findElement(By.xpath(eleXpath)), expectedText));
		} catch (Exception e) {
			logResults(false, "Time out error",
					"Expected Text -" + expectedText + " in Web Element " + eleXpath + " did not appear.");
		}
		return false;
	}

	/**
	 * Method to wait for element till staleness .
	 * 
	 * @param eleXpath: Xpath of the element to display status details
	 * @return status as true or false based on element being stale or not
	 * @throws Exception
	 */
	public static Boolean waitForStalenessOfElement(String eleXpath) throws Exception {

		try {
			Wait<WebDriver> wait = new FluentWait<WebDriver>(driver).withTimeout(120, TimeUnit.SECONDS)
					.pollingEvery(5, TimeUnit.SECONDS)
					.ignoring(StaleElementReferenceException.class, NoSuchElementException.class);

			// Likewise, the element must exist when the call starts. The ignoring list only covers
			// errors raised during polling within the 120 second limit.
			return wait.until(ExpectedConditions.stalenessOf(driver.findElement(By.xpath(eleXpath))));
		} catch (Exception e) {
			logResults(false, "Staleness error", "Staleness error occured for Web Element " + eleXpath + ".");
		}
		return false;
	}

	/**
	 * Method to download a file by clicking the given element
	 * 
	 * @param element  element to be clicked to start the download
	 * @param fileType type of the file to be downloaded
	 * @return : Path of the downloaded file
	 * @throws Exception
	 */
	public static String clickAndSaveFile(WebElement element, String fileType) throws Exception {
		String downloadedFilePath = "";
		try {
			Thread.sleep(2000);
			element.click();
			// On an error this returns "" but on a download timeout it returns null, so callers
			// should check for both.
			downloadedFilePath = WebFunction.getDownloadedDocumentName(fileType);

		} catch (Exception E) {
			logResults(false, "File Download Error",
					"Error occured while trying to save file of type " + fileType + ".");
		}

		return downloadedFilePath;
	}

	/**
	 * This method will get the row contents for a given row number in a web table
	 * 
	 * @param rowNumber    : Row number to be passed
	 * @param webTableXPath: the web table xpath identifier
	 * @return cell values of the requested row
	 * @throws Exception
	 */
	public static ArrayList<String> getRowValuesFromWebTable(int rowNumber, String webTableXPath) throws Exception {
		List<ArrayList<String>> rowsData = new ArrayList<ArrayList<String>>();
		ArrayList<String> rowValues = new ArrayList<String>();
		try {
			// webTableXPath must match the row elements themselves, because each match is scanned
			// for its td cells.
			List<WebElement> rows = driver.findElements(By.xpath(webTableXPath));
			for (WebElement row : rows) {
				List<WebElement> rowElements = row.findElements(By.xpath(".//td"));
				ArrayList<String> rowData = new ArrayList<>();
				for (WebElement column : rowElements) {
					rowData.add(column.getText());
				}
				rowsData.add(rowData);
			}
			// rowNumber is zero-based. Any exception, including a rowNumber past the rows,
			// returns an empty list.
			rowValues = rowsData.get(rowNumber);
		} catch (Exception E) {
			logResults(false, "WebTable Error",
					"Row with row number " + rowNumber + " doesn not exist in  webtable- " + webTableXPath + ".");
			rowValues = new ArrayList<String>();
		}
		return rowValues;
	}

	/**
	 * This method will get the COLUMN values for particular Coloumn from Web table
	 * 
	 * @param colIndex       coloumn index ex: if the table has columns 9 then
	 *                       maximum index is 8
	 * @param webTableXPath: the Xpath of the web table from which column values
	 *                       hast obe retrieved.
	 * @return value of total column values that are present in particular table
	 * @throws Exception
	 */
	public static List<String> getColumnValuesFromWebTables(int colIndex, String webTableXPath) throws Exception {
		WebElement colElement = null;
		List<String> colValues = new ArrayList<String>();
		try {
			List<WebElement> rows = driver.findElements(By.xpath(webTableXPath + "//tr"));
			Iterator<WebElement> i = rows.iterator();
			while (i.hasNext()) {
				WebElement row = i.next();
				colElement = null;
				int column = colIndex + 1;
				// colIndex is zero-based while XPath positions start at 1. colIndex 2 reads th[3]
				// or td[3]. Header cells take priority in any row that has them.
				if (row.findElements(By.tagName("th")).size() > 0
						&& colIndex < row.findElements(By.tagName("th")).size()) {
					// Below code is for if the 1st cell in the table is
					// header cell
					colElement = row.findElement(By.xpath(".//th[" + column + "]"));
				} else if (colIndex < row.findElements(By.tagName("td")).size()) {
					colElement = row.findElement(By.xpath(".//td[" + column + "]"));
				}
				if (colElement != null)
					colValues.add(colElement.getText().trim());
			}
		} catch (Exception E) {
			// Any failed lookup clears all values gathered so far.
			logResults(false, "WebTable Error",
					"Column number " + colIndex + " does not exist in webtable- " + webTableXPath + ".");
			colValues = new ArrayList<String>();
		}
		return colValues;
	}

	/**
	 * this method can be used to find the downloaded file
	 * 
	 * @param fileType : provide valid file type. supports xls, xlsx or csv
	 * 
	 * @return : returns the newly downloaded file
	 * @throws Exception
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static String getDownloadedDocumentName(String fileType) throws Exception {
		String downloadedFileName = null;
		boolean valid = true;
		boolean found = false;
		long currentTime;
		long startTime;
		long timeOut = 30;

		// Create new instance of the watch service, closed when the method returns
		try (WatchService watchService = FileSystems.getDefault().newWatchService()) {
			// Set the Result file folder path as "Reports\ActualResults"
			Path downloadFolderPath = Paths.get(System.getProperty("user.dir") + "/Reports/ActualResults");

			// Register downloadFolderPath as watchable to watch service
			downloadFolderPath.register(watchService, StandardWatchEventKinds.ENTRY_CREATE);

			WatchKey watchKey;
			startTime = System.currentTimeMillis();

			do {
				// checking if proper file downloaded or not
				watchKey = watchService.poll(timeOut, TimeUnit.SECONDS);
				currentTime = (System.currentTimeMillis() - startTime) / 1000;
				if (currentTime > timeOut) {
					logResults(false, "Time out error", "Download operation timed out.. Expected file was not downloaded.");
					return downloadedFileName;
				}

				// Get the list of watch events

				for (WatchEvent<?> event : watchKey.pollEvents()) {

					WatchEvent.Kind kind = event.kind();

					// Chromium's hidden and .crdownload files are skipped; only the finished file is taken
					String createdName = event.context().toString();
					if (kind.equals(StandardWatchEventKinds.ENTRY_CREATE) && !createdName.startsWith(".")
							&& !createdName.endsWith(".crdownload")) {
						Path parentPath = (Path) watchKey.watchable();
						Path filePath = parentPath.resolve(event.context().toString());
						Calendar cal = Calendar.getInstance();
						String actualfileName = "";
						String fileExtension = "xlsx";

						// Only "excel98" and "CSV" are mapped. Every other fileType gets "xlsx",
						// and the renamed file takes that extension whatever the downloaded
						// content is.
						if (fileType.equalsIgnoreCase("excel98"))
							fileExtension = "xls";
						else if (fileType.equalsIgnoreCase("CSV"))
							fileExtension = "csv";

						// Calendar.HOUR_OF_DAY is the 24-hour clock and fields are not zero-padded, so
						// a download at 14:05:09 gets the date followed by "_14_5_9.xlsx". Two
						// downloads within the same second of the day get the same name.
						actualfileName = LocalDate.now().toString() + "_" + cal.get(Calendar.HOUR_OF_DAY) + "_" + cal.get(Calendar.MINUTE) + "_" + cal.get(Calendar.SECOND) + "." + fileExtension;
						// The finished file replaces Chromium's empty placeholder a moment after it is created
						Thread.sleep(500);
						Files.move(filePath, filePath.resolveSibling(actualfileName));
						found = true;
						// The returned path is the newest file with that extension in the folder,
						// not filePath itself. It is the renamed file only if nothing with the
						// same extension was modified later.
						downloadedFileName = getTheNewestFile(parentPath.toString(), fileExtension).toString();
						break;
					}
				}
				if (found) {
					break;
				}
				currentTime = (System.currentTimeMillis() - startTime) / 1000;
				if (currentTime > timeOut) {
					logResults(false, "Time out error", "Download operation timed out.. Expected file was not downloaded");
					return downloadedFileName;
				}
				valid = watchKey.reset();
			}

			while (valid);
		} catch (Exception E) {
			logResults(false, "File Not Found Error", "Error occured while downloading the file.");
		}

		return downloadedFileName;
	}

	/**
	 * this method can be used to find the downloaded file
	 * 
	 * @param filePath : this method can be used to find the Path of the downloaded
	 *                 file
	 * @param ext      : file extension to look for, e.g. "xls", "xlsx" or "csv"
	 * @return: returns latest file
	 */
	public static File getTheNewestFile(String filePath, String ext) {
		File theNewestFile = null;
		File dir = new File(filePath);
		FileFilter fileFilter = new WildcardFileFilter("*." + ext);
		// Lists only this folder, not subfolders. The result is null when no file has the
		// extension.
		File[] files = dir.listFiles(fileFilter);
		if (files.length > 0) {
			/** The newest file comes first **/
			Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
			theNewestFile = files[0];
		}
		return theNewestFile;
	}

	/**
	 * This method will get the CELL value for a particular Cell from Web table
	 * 
	 * @param rowNumber    : this method will get the cell value for a particular
	 *                     row number
	 * @param columnNumber : this method will get the cell value for a particular
	 *                     column index
	 * @param webTableXPath: this will get the WebTable Xpath of the cell value that
	 *                     has to be fetched
	 * @return value of the cell value in the table for the specified (Row, Column)
	 * @throws Exception
	 */
	public static String getCellValueFromWebTable(int rowNumber, int columnNumber, String webTableXPath)
			throws Exception {
		int row_num, col_num;
		try {
			// Get all rows
			List<WebElement> tr_collection = driver.findElements(By.xpath(webTableXPath + "//tr"));
			row_num = 0;
			for (WebElement trElement : tr_collection) {
				if (row_num == rowNumber) {
					col_num = 0;
					List<WebElement> td_collection = trElement.findElements(By.xpath("td"));
					if (td_collection.size() == 0) { // Below code is for if the
						// 1st cell in the table is
						// header cell
						td_collection = trElement.findElements(By.xpath("th"));
					}
					// loop over the cells of the requested row.
					for (WebElement tdElement : td_collection) {
						if (col_num == columnNumber)
							return tdElement.getText();
						col_num++;
					}
				}
				row_num++;
			}

		} catch (Exception E) {
			logResults(false, "WebTable Error",
					"Cell with (rowNumber,columnNumber) as (" + rowNumber + "," + columnNumber
							+ ") does not exist in webtable");
			return "";
		}
		return "";
	}

	/**
	 * Method to verify the element is present or not
	 * 
	 * @param elementXpath : Xpath of the web element
	 * @throws Exception
	 * @returns boolean value
	 * 
	 */
	public static boolean verifyElementExists(String elementXpath) throws Exception {
		// An absent element, or one that is present but not displayed, gives false.
		Boolean checkElement = driver.findElements(By.xpath(elementXpath)).size() > 0
				&& driver.findElement(By.xpath(elementXpath)).isDisplayed();
		if (checkElement == true) {
			logResults(true, "The element " + elementXpath + "is displayed", checkElement.toString());
		} else {
			logResults(false, "The element " + elementXpath + "is displayed", checkElement.toString());
		}
		return checkElement;
	}

	/**
	 * Method to verify button is enabled
	 * 
	 * @param elementXpath : Xpath of the web element
	 * @throws Exception
	 * @returns boolean value
	 * 
	 */
	public static boolean verifyButtonEnabled(String elementXpath) throws Exception {
		Boolean checkElement = driver.findElement(By.xpath(elementXpath)).isEnabled();
		if (checkElement == true) {
			logResults(true, "The button " + elementXpath + "is enabled", checkElement.toString());
		} else {
			logResults(false, "The button " + elementXpath + "is disabled", checkElement.toString());
		}
		return checkElement;
	}

	/**
	 * Method to verify button is disabled
	 * 
	 * @param elementXpath : Xpath of the web element
	 * @throws Exception
	 * @returns boolean value
	 * 
	 */
	public static boolean verifyButtonDisabled(String elementXpath) throws Exception {
		Boolean checkElement = driver.findElement(By.xpath(elementXpath)).isEnabled();
		if (checkElement == false) {
			logResults(true, "The button " + elementXpath + "is disabled", checkElement.toString());
		} else {
			logResults(false, "The button " + elementXpath + "is enabled", checkElement.toString());
		}
		return !checkElement;
	}

	/**
	 * This method will get the COLUMN values for particular Coloumn from table
	 * 
	 * @param keyColumnIndex  : column index which consists of key names ex: if the
	 *                        table has columns 9 then maximum index is 8
	 *                        keyColumnIndex can't be more than 8 in above case
	 * @param valueColumnIndex : column index which consists of value names ex: if
	 *                        the table has columns 9 then maximum index is 8
	 *                        valueColumnIndex can't be more than 8 in above case
	 * @param webTableXPath    : the table Xpath of the web table from which column
	 *                        values hast obe retrieved.
	 * @returns map: map will be holding the Key name and its value for which Keys
	 *              and values are taken from specified columns.
	 * @throws Exception
	 */
	public static Map<String, String> getWebtableAsMap(String webTableXPath, int keyColumnIndex, int valueColumnIndex)
			throws Exception {
		WebElement keyElement = null;
		WebElement valueElement = null;
		int keyColumn = keyColumnIndex + 1;
		int valueColumn = valueColumnIndex + 1;
		Map<String, String> tableValues = new HashMap<String, String>();
		try {
			List<WebElement> tableRows = driver.findElements(By.xpath(webTableXPath + "//tr"));
			Iterator<WebElement> index = tableRows.iterator();

			while (index.hasNext()) {
				WebElement row = index.next();
				// Only the key column is bounds-checked. A value column past the row's cells
				// throws, and the map keeps just the rows read before it.
				if (row.findElements(By.tagName("th")).size() > 0
						&& keyColumnIndex < row.findElements(By.tagName("th")).size()) {
					// Below code is for if the 1st cell in the table is
					// header cell
					keyElement = row.findElement(By.xpath(".//th[" + keyColumn + "]"));
					valueElement = row.findElement(By.xpath(".//th[" + valueColumn + "]"));
				} else if (keyColumnIndex < row.findElements(By.tagName("td")).size()) {
					keyElement = row.findElement(By.xpath(".//td[" + keyColumn + "]"));
					valueElement = row.findElement(By.xpath(".//td[" + valueColumn + "]"));
				}
				if (keyElement != null && valueElement != null)
					tableValues.put(keyElement.getText().trim(), valueElement.getText().trim());
			}

		} catch (Exception E) {
			logResults(false, "WebTable Error", "Either of the Column number's " + keyColumnIndex + ","
					+ valueColumnIndex + " does not exist in webtable- " + webTableXPath + ".");

			log.info(E);
		}
		return tableValues;
	}
}
