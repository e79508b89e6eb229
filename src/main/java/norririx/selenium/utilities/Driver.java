package norririx.selenium.utilities;

import com.codoid.products.exception.FilloException;
import com.codoid.products.fillo.Connection;
import com.codoid.products.fillo.Fillo;
import com.codoid.products.fillo.Recordset;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.testng.TestNG;
import org.testng.annotations.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds static state shared by every test in the JVM: the current workbook, iteration rows, the
 * selected tests and the report config.
 */
public class Driver {

	private static Fillo excelFile;
	private static Connection excelData;
	private static Integer testMaxRecord;

	public static void setExcelData(Connection excelData) {
		Driver.excelData = excelData;
	}

	/**
	 * Maps an iteration name to the 1-based data row where that iteration starts.
	 */
	private static HashMap<String, Integer> iterationMap = new HashMap<>();
	private static HashMap<String, ArrayList<String>> hashTestMap = new HashMap<>();
	private static HashMap<String, String> hashProdcutConfig = new HashMap<>();
	private static boolean debugMode = false;

	public static Connection getExcelData() {
		return excelData;
	}

	public static HashMap<String, Integer> getIterationMap() {
		return iterationMap;
	}

	public static HashMap<String, ArrayList<String>> getHashTestMap() {
		return hashTestMap;
	}

	/**
	 * Lets a single test class run without initiator; BaseTest then points excelData at that
	 * class's own workbook.
	 */
	public static void runinDebugMode() {
		try {
			LoggingFunction.deletePreviousLogs();
			LoggingFunction.log = LoggingFunction.createLog("Run in Debug Mode.");
			Calendar cal = Calendar.getInstance();
			LoggingFunction.log.info(cal.get(Calendar.HOUR) + "-" + cal.get(Calendar.MINUTE) + "-" + cal.get(Calendar.SECOND));
			setDebugMode(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads MasterDriver.xlsx, collects the flagged test classes and methods, writes TestSuite.xml
	 * and runs it through TestNG.
	 */
	@Test
	public static void initiator() {

		try {
			LoggingFunction.deletePreviousLogs();
			LoggingFunction.log = LoggingFunction.createLog("initiator");
			Calendar cal = Calendar.getInstance();
			LoggingFunction.log.info(cal.get(Calendar.HOUR) + "-" + cal.get(Calendar.MINUTE) + "-" + cal.get(Calendar.SECOND));
			excelFile = new Fillo();

			// read master "MasterDriver" file
			Fillo driverFile = new Fillo();
			Connection driverDb = driverFile.getConnection(
					System.getProperty("user.dir") + "/src/test/java/" + "MasterDriver" + ".xlsx");

			// read all config details from MasterDriver->ReportConfig sheet
			getConfigDetails(driverDb);
			// Only DriverSheet rows whose ExecuteTest is 'y' are selected; each name is both a
			// folder and a workbook name.
			ArrayList<String> smokeTestList = findTestsToExecute(driverDb, "DriverSheet", "SmokeTestName", "ExecuteTest");
			driverDb.close();

			if (smokeTestList.size() != 0) {

				for (String smokeTest : smokeTestList) {
					Connection excelDb = excelFile.getConnection(System.getProperty("user.dir") + "/src/test/java/"
							+ smokeTest + "/" + smokeTest + ".xlsx");
					// After the loop excelData refers to the last workbook read, closed; BaseTest
					// opens each class's own.
					excelData = excelDb;

					ArrayList<String> testCasesList = findTestsToExecute(excelDb, "Configuration", "TestCaseName", "ExecuteTestCase");
					excelDb.close();
					hashTestMap.put(smokeTest, testCasesList);
				}
			}

			/* creating TestSuite.xml from the test cases selected above. */
			createTestSuiteXml(hashTestMap, System.getProperty("user.dir") + "/Resources/SystemLib" + "/TestSuite.xml");

			TestNG runner = new TestNG();
			// Create an list to hold the xml files
			List<String> suitefiles = new ArrayList<String>();
			// Add xml file which you have to execute
			suitefiles.add(System.getProperty("user.dir") + "/Resources/SystemLib" + "/TestSuite.xml");
			// now set xml file for execution
			runner.setTestSuites(suitefiles);
			// finally execute the runner using run method
			runner.run();

		} catch (Exception e) {
			// Any failure, including one before runner.run(), is logged and fails the initiator.
			LoggingFunction.log.info(e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * The sheet and column names are concatenated straight into the query text. An empty filter
	 * result yields an empty list.
	 */
	public static ArrayList<String> findTestsToExecute(Connection connection, String sheetName, String testColumn,
			String executeColumn) throws FilloException {

		// create dynamic query to fetch record
		String query = "SELECT * FROM " + sheetName;
		ArrayList<String> testList = new ArrayList<>();
		// Execute the SQL query in Fillo
		Recordset records = connection.executeQuery(query).where(executeColumn + "= 'y'");
		if (records != null) {
			while (records.next()) {
				testList.add(records.getField(testColumn));
			}
			records.close();
		}
		return testList;
	}

	/**
	 * 
	 * This function fills iterationMap (iteration name, row it starts at).
	 * 
	 * @param testCaseName name of the test case sheet.
	 * @throws FilloException
	 */
	public static void findIterations(String testCaseName) throws FilloException {

		// create dynamic query to fetch record
		String query = "SELECT * FROM " + testCaseName;

		// Execute the SQL query in Fillo
		Recordset records = excelData.executeQuery(query);
		// Total row count, taken before the rows are walked, so it counts rows without an
		// Iteration value too.
		testMaxRecord = records.getCount();
		int tempIterationStartAt = 0;
		if (records != null) {
			iterationMap.clear();
			while (records.next()) {
				// The row number is advanced before the blank check so that positions stay true.
				// For example, Iteration values "It1", "", "It2" give {It1=1, It2=3}. A duplicate
				// name keeps its last row.
				tempIterationStartAt += 1;
				if (records.getField("Iteration") != null && !records.getField("Iteration").isEmpty()) {
					iterationMap.put(records.getField("Iteration"), tempIterationStartAt);
				}
			}
			records.close();
		}
	}

	/**
	 * Same as the single-argument version but reads from the given connection; it also overwrites
	 * the shared iterationMap and testMaxRecord.
	 */
	public static void findIterations(String testCaseName, Connection conn) throws FilloException {

		// create dynamic query to fetch record
		String query = "SELECT * FROM " + testCaseName;

		// Execute the SQL query in Fillo
		Recordset records = conn.executeQuery(query);
		testMaxRecord = records.getCount();
		int tempIterationStartAt = 0;
		if (records != null) {
			iterationMap.clear();
			while (records.next()) {
				tempIterationStartAt += 1;
				if (records.getField("Iteration") != null && !records.getField("Iteration").isEmpty()) {
					iterationMap.put(records.getField("Iteration"), tempIterationStartAt);
				}
			}
			records.close();
		}
	}

	public static void createTestSuiteXml(HashMap<String, ArrayList<String>> hmapTestNames, String xmlFilePath)
			throws Exception {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		Document doc = docBuilder.newDocument();
		// Without standalone="no" the declaration matches the one replaced by the DOCTYPE below.
		doc.setXmlStandalone(true);

		// add elements to Document
		Element rootElement = doc.createElement("suite");

		// append root element to document
		rootElement.setAttribute("name", "Selenium framework");
		doc.appendChild(rootElement);

		// append test element to root element
		Element testElement = doc.createElement("test");
		testElement.setAttribute("name", "Functional tests");

		// append child element to root element
		rootElement.appendChild(testElement);

		// append class element to test element
		Element classesElement = doc.createElement("classes");

		// append child element to test element
		testElement.appendChild(classesElement);

		// Keys follow HashMap order, so the order of classes in the suite file is not fixed.
		ArrayList<String> hmapTestNamesKeys = new ArrayList<>();
		hmapTestNamesKeys.addAll(hmapTestNames.keySet());
		ArrayList<String> hmapTestNamesValues = new ArrayList<>();

		for (int i = 0; i < hmapTestNamesKeys.size(); i++) {
			String hmapKey = hmapTestNamesKeys.get(i).toString();

			// get values of related file
			hmapTestNamesValues.addAll(hmapTestNames.get(hmapKey));

			Element classElement = doc.createElement("class");
			// append child element to test element
			classesElement.appendChild(classElement);
			// TestNG needs a fully qualified name, so "Smoke" becomes "Smoke.Smoke", which also
			// matches the package split in BaseTest.
			classElement.setAttribute("name", hmapKey + "." + hmapKey);

			Element methodsElement = doc.createElement("methods");

			// append child element to class element
			classElement.appendChild(methodsElement);

			for (int j = 0; j < hmapTestNamesValues.size(); j++) {
				Element includeElement = doc.createElement("include");
				// append child element to methods element
				methodsElement.appendChild(includeElement);
				includeElement.setAttribute("name", hmapTestNamesValues.get(j).toString());
			}
			hmapTestNamesValues.clear();
		}

		// for output to file, console
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();

		DOMSource source = new DOMSource(doc);

		// write to file
		StreamResult result = new StreamResult(new File(xmlFilePath));

		transformer.transform(source, result);

		// adding doctype to xml
		String tempXML = DatabaseFunction.readSQLFile(xmlFilePath);
		String suiteXml = tempXML.replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
				"<!DOCTYPE suite SYSTEM \"http://testng.org/testng-1.0.dtd\">");

		// write the modified xml back into the file
		PrintWriter writer = new PrintWriter(xmlFilePath, "UTF-8");
		writer.println(suiteXml);
		writer.close();
	}

	public static Integer getTestMaxRecord() {
		return testMaxRecord;
	}

	/**
	 * Maps ProductDetails to Values from the ReportConfig sheet; a repeated key keeps the later
	 * row.
	 */
	public static void getConfigDetails(Connection conn) throws Exception {
		String query = "SELECT * FROM ReportConfig";
		// Execute the SQL query in Fillo
		Recordset records = conn.executeQuery(query);
		while (records.next()) {
			hashProdcutConfig.put(records.getField("ProductDetails"), records.getField("Values"));
		}

	}

	public static HashMap<String, String> getHashProdcutConfig() {
		return hashProdcutConfig;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static void setDebugMode(boolean debugMode) {
		Driver.debugMode = debugMode;
	}

}
