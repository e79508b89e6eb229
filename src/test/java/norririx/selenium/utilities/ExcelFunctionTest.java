/*
 * Tests ExcelFunction reads, writes and comparisons. The first test works on a copy of Smoke.xlsx
 * so setCellValue never changes the suite's own data, and it steers getColumnValue through
 * BaseTest.flagMethodName and BaseTest.counter. The second builds small workbooks with Apache POI
 * and compares pairs in sequence.
 */
package norririx.selenium.utilities;

import static org.testng.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.testng.annotations.Test;
import org.testng.asserts.SoftAssert;

import com.codoid.products.exception.FilloException;
import com.codoid.products.fillo.Fillo;

public class ExcelFunctionTest {

	@Test
	public void readsAndWritesTestData() throws Exception {
		// Log, report test and soft assert are prepared before any helper runs; the soft assert
		// later collects the missing-column failure.
		LoggingFunction.log = LoggingFunction.createLog("ExcelFunctionTest");
		BaseTest.test = ReportingFunction.startTest(ReportingFunction.createBlankExtentReport("ExcelFunctionTest"),
				"ExcelFunctionTest", "testData");
		ReportingFunction.softAssert = new SoftAssert();
		File copy = new File("target/SmokeCopy.xlsx");
		Files.copy(Paths.get("src/test/java/Smoke/Smoke.xlsx"), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Driver.setExcelData(new Fillo().getConnection(copy.getAbsolutePath()));
		// getColumnValue reads the sheet named by flagMethodName and only the rows of iteration
		// counter: 1 gives Ann and Amy, 2 gives Bob.
		BaseTest.flagMethodName = "greet";
		Driver.findIterations("greet");
		BaseTest.counter = 1;
		assertEquals(ExcelFunction.getColumnValue("Name"), Arrays.asList("Ann", "Amy"));
		BaseTest.counter = 2;
		assertEquals(ExcelFunction.getColumnValue("Name"), Arrays.asList("Bob"));

		// The range runs from Item to Price inclusive, so Qty between them is included: Pen, 3,
		// 2.50.
		assertEquals(ExcelFunction.getRowValues("checkStock", 0, "Item", "Price"), Arrays.asList("Pen", "3", "2.50"));
		// An unknown end column yields an empty list and a soft failure, which assertAll raises
		// below.
		assertEquals(ExcelFunction.getRowValues("checkStock", 0, "Qty", "Missing"), Arrays.asList());
		expectThrows(AssertionError.class, () -> ReportingFunction.softAssert.assertAll());

		assertEquals(ExcelFunction.getCellValue("greet", "Name", 3), "Bob");
		ExcelFunction.setCellValue("greet", "Name", 3, "Ben");
		// Reconnecting rereads the file, proving the write reached disk.
		Driver.setExcelData(new Fillo().getConnection(copy.getAbsolutePath()));
		assertEquals(ExcelFunction.getCellValue("greet", "Name", 3), "Ben");
		// A misspelled sheet name surfaces as FilloException.
		expectThrows(FilloException.class, () -> ExcelFunction.setCellValue("gret", "Name", 3, "Ben"));
	}

	/**
	 * Builds a Data sheet with a Name/Qty header and rows Ann and the given name; bob and annQty
	 * let each caller alter one cell.
	 */
	private static String workbook(String name, String bob, double annQty) throws Exception {
		XSSFWorkbook workbook = new XSSFWorkbook();
		XSSFSheet sheet = workbook.createSheet("Data");
		sheet.createRow(0).createCell(0).setCellValue("Name");
		sheet.getRow(0).createCell(1).setCellValue("Qty");
		sheet.createRow(1).createCell(0).setCellValue("Ann");
		sheet.getRow(1).createCell(1).setCellValue(annQty);
		sheet.createRow(2).createCell(0).setCellValue(bob);
		sheet.getRow(2).createCell(1).setCellValue(4);
		File file = new File("target/" + name + ".xlsx");
		try (FileOutputStream out = new FileOutputStream(file)) {
			workbook.write(out);
		}
		workbook.close();
		return file.getPath();
	}

	@Test
	public void comparesSheetsOneCallAtATime() throws Exception {
		// a and b match; c differs at row 2 cell 0, d at row 1 cell 1.
		String a = workbook("A", "Bob", 3.0), b = workbook("B", "Bob", 3.0);
		String c = workbook("C", "Rob", 3.0), d = workbook("D", "Bob", 5.0);
		assertEquals(ExcelFunction.compareExcelFiles(a, b, "Data", "Data"),
				Arrays.asList(true, "The two excel sheets are Equal"));
		// The message lists the cell difference, then "Row N - Not Equal || " with no separator
		// after the actual value; numeric cells print as 3.0.
		assertEquals(ExcelFunction.compareExcelFiles(a, c, "Data", "Data"),
				Arrays.asList(false, "       Cell 0 - Not Equal, Expected - Bob , Actual - RobRow 2 - Not Equal || "));
		// Repeating the equal comparison shows differences from the previous call do not carry
		// over.
		assertEquals(ExcelFunction.compareExcelFiles(a, b, "Data", "Data"),
				Arrays.asList(true, "The two excel sheets are Equal"));
		assertEquals(ExcelFunction.compareExcelFiles(a, d, "Data", "Data"),
				Arrays.asList(false, "       Cell 1 - Not Equal, Expected - 3.0 , Actual - 5.0Row 1 - Not Equal || "));
	}
}
