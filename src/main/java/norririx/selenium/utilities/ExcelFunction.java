/*
 * Reads and writes test-data spreadsheets through the Fillo connection from Driver.getExcelData(),
 * and compares one sheet of each of two .xlsx workbooks with Apache POI. The readers select a
 * whole sheet and pick rows by counting records as they walk the recordset, while setCellValue
 * filters an UPDATE on RowNumber. Comparison runs from compareExcelFiles into compareTwoSheets,
 * compareTwoRows and compareTwoCells, and the sheet and row walks stop at their first mismatch.
 * compareExcelFiles, compareTwoSheets and compareTwoRows share the static messageLog, which
 * compareExcelFiles resets before the walk and rewrites after it.
 */
package norririx.selenium.utilities;

import com.codoid.products.exception.FilloException;
import com.codoid.products.fillo.Connection;
import com.codoid.products.fillo.Recordset;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelFunction {

	public static String messageLog;

	/**
	 * Returns the values from StartColumnHeading through EndColumnHeading, inclusive and in column
	 * order, for the record at zero-based position Row. For Row = 2 the counter passes records 0
	 * and 1, and the third record is read. If the end heading lies before the start heading, the
	 * copy loop never runs and the list is empty.
	 */
	public static ArrayList<String> getRowValues(String sheetname, int Row,
			String StartColumnHeading, String EndColumnHeading)
					throws Exception {
		int counter = 0;
		int StartColumnNumber = 0;
		int EndColumnNumber = 0;
		String query = "SELECT * FROM " + sheetname;
		Connection objDriver = Driver.getExcelData();
		try {
			Recordset rs = objDriver.executeQuery(query);
			ArrayList<String> tempColumnList = new ArrayList<String>();
			while (rs.next()) {
				if (counter == Row) {
					tempColumnList = rs.getFieldNames();
					ArrayList<String> tempColumnNames = new ArrayList<String>();
					StartColumnNumber = tempColumnList
							.indexOf(StartColumnHeading);
					EndColumnNumber = tempColumnList.indexOf(EndColumnHeading);
					// The start heading is checked first, so when both headings are missing only
					// the start one is reported. Either miss is logged as a failed step and
					// returns an empty list.
					if (StartColumnNumber != -1) {
						if (EndColumnNumber != -1) {
							for (int i = StartColumnNumber; i <= EndColumnNumber; i++) {
								tempColumnNames.add(tempColumnList.get(i));
							}
							tempColumnList = new ArrayList<String>();
							for (String temp : tempColumnNames) {
								tempColumnList.add(rs.getField(temp));
							}
							return tempColumnList;
						} else {
							ReportingFunction.logResults(false,
									"Test date error",
									"The End column "
											+ EndColumnHeading
											+ " mentioned to fetch test data from "
											+ sheetname
											+ " does not exist.");
							return new ArrayList<String>();
						}
					} else {
						ReportingFunction.logResults(false,
								"Test date error",
								"The Start column  "
										+ StartColumnHeading
										+ " mentioned to fetch test data from "
										+ sheetname + " does not exist.");
						return new ArrayList<String>();
					}
				} else {
					counter++;
				}
			}
			// Reached only when no record sits at position Row, and the list is then still the
			// empty one made before the loop.
			return tempColumnList;
		} catch (Exception e) {
			ReportingFunction.logResults(
					false,
					"Exception in test data sheet",
					"Error occured while fetching data from "
							+ sheetname
							+ ", as "
							+ e.getMessage());
			return new ArrayList<String>();
		}

	}

	/**
	 * Collects the non-empty values of one column over the current iteration's rows in the sheet
	 * named by BaseTest.flagMethodName, counting rows from 1. With an iteration map of {"1":1,
	 * "2":4} and BaseTest.counter = 1, the range is rows 1 to 3. The last iteration runs to
	 * Driver.getTestMaxRecord().
	 */
	public static ArrayList<String> getColumnValue(String columnName)
			throws Exception {
		Connection objDriver = Driver.getExcelData();
		String query = "SELECT * FROM " + BaseTest.flagMethodName;
		int endrow = 0;
		HashMap<String, Integer> tempMap = Driver.getIterationMap();
		// Keys are iteration numbers as strings, and the Integer is unboxed, so the current
		// iteration must have an entry.
		int startrow = tempMap.get(BaseTest.counter + "");
		int nextIteration = BaseTest.counter + 1;
		if (tempMap.containsKey(nextIteration + "")) {
			endrow = tempMap.get(nextIteration + "") - 1;
		} else {
			endrow = Driver.getTestMaxRecord();
		}
		Recordset records = objDriver.executeQuery(query);
		ArrayList<String> columnValues = new ArrayList<String>();
		if (records != null) {
			int tempCounter = 0;
			while (records.next()) {
				tempCounter++;
				if (tempCounter >= startrow && tempCounter <= endrow) {
					// Empty cells are skipped, so list positions need not match row positions.
					if (!records.getField(columnName).isEmpty()) {
						columnValues.add(records.getField(columnName));
					}
				}
			}
			records.close();
			return columnValues;
		}
		return columnValues;
	}

	/**
	 * rowNum is matched against Fillo's RowNumber filter first. If that throws, the method counts
	 * rows from 1 instead. It returns "" when no row matches.
	 */
	public static String getCellValue(String sheetname, String colHeader,
			int rowNum) throws FilloException {

		String strVal = "";
		String query = "SELECT * FROM " + sheetname;
		Connection objDriver = Driver.getExcelData();
		try {
			Recordset rs = objDriver.executeQuery(query).where(
					"RowNumber = '" + rowNum + "'");
			rs.moveNext();
			strVal = rs.getField(colHeader);
			return strVal;

		} catch (Exception e) {
			Recordset rs = objDriver.executeQuery(query);
			int counter = 1;
			while (rs.next()) {
				if (counter == rowNum) {
					strVal = rs.getField(colHeader);
				}
				counter++;
			}
			return strVal;
		}

	}

	/**
	 * Builds the UPDATE text by plain concatenation and targets the row whose RowNumber equals
	 * rownum. Any failure surfaces as a FilloException with the original message.
	 */
	public static void setCellValue(String sheet, String column, int rownum,
			String value) throws FilloException {

		try {
			String query = "UPDATE " + sheet + " Set " + column + " = '"
					+ value + "' WHERE RowNumber ='" + rownum + "'";
			Connection objDriver = Driver.getExcelData();
			objDriver.executeUpdate(query);

		} catch (Exception e) {
			throw new FilloException(e.getMessage());
		}
	}

	/**
	 * Returns a two-element list: the Boolean result of compareTwoSheets, then the message text.
	 * The expected sheet supplies the row and cell ranges that are walked.
	 */
	public static ArrayList<Object> compareExcelFiles(String expectedFilePath,
			String actualFilePath, String expectedSheetName,
			String actualSheetName) throws Exception {

		// Each comparison starts its own message.
		messageLog = null;

		FileInputStream expectedFile = new FileInputStream(new File(
				expectedFilePath));
		FileInputStream actualFile = new FileInputStream(new File(actualFilePath));

		XSSFWorkbook workbook1 = new XSSFWorkbook(expectedFile);
		XSSFWorkbook workbook2 = new XSSFWorkbook(actualFile);

		XSSFSheet sheet1 = workbook1.getSheet(expectedSheetName);
		XSSFSheet sheet2 = workbook2.getSheet(actualSheetName);

		boolean excelComparisonResult = compareTwoSheets(sheet1, sheet2);
		// Mismatch text is appended to a null messageLog, so it starts with "null", which this
		// strips. A mismatch at cell 3 of row 5 with values a and b ends as "       Cell 3 - Not
		// Equal, Expected - a , Actual - bRow 5 - Not Equal || ". The cell detail comes first
		// because compareTwoRows appends before compareTwoSheets does.
		if (messageLog == null || !messageLog.contains("Not Equal")) {
			messageLog = "The two excel sheets are Equal";
		} else {
			messageLog = messageLog.replaceFirst("^null", "");
		}
		ArrayList<Object> arExcelComparisonReport = new ArrayList<Object>();
		arExcelComparisonReport.add(excelComparisonResult);
		arExcelComparisonReport.add(messageLog);

		workbook1.close();
		workbook2.close();
		expectedFile.close();
		actualFile.close();

		return arExcelComparisonReport;
	}

	/**
	 * Only sheet1's row range is walked, so rows that exist only past sheet1's last row are never
	 * compared. The walk stops at the first unequal row.
	 */
	private static boolean compareTwoSheets(XSSFSheet sheet1, XSSFSheet sheet2) {
		int firstRow1 = sheet1.getFirstRowNum();
		int lastRow1 = sheet1.getLastRowNum();
		boolean equalSheets = true;

		for (int i = firstRow1; i <= lastRow1; i++) {

			System.out.println("\n\nComparing Row " + i);
			XSSFRow row1 = sheet1.getRow(i);
			XSSFRow row2 = sheet2.getRow(i);
			if (!compareTwoRows(row1, row2)) {
				equalSheets = false;
				messageLog = messageLog + "Row " + i + " - Not Equal || ";
				break;
			}
		}
		return equalSheets;
	}

	/**
	 * Two absent rows are equal. A row absent on one side is unequal and adds no cell detail to
	 * messageLog.
	 */
	private static boolean compareTwoRows(XSSFRow row1, XSSFRow row2) {
		if ((row1 == null) && (row2 == null)) {
			return true;
		} else if ((row1 == null) || (row2 == null)) {
			return false;
		}

		int firstCell1 = row1.getFirstCellNum();
		// getLastCellNum is one past the last cell index, and the loop runs up to it inclusive.
		// The last pass therefore reads a position past the row's end, which is equal only when
		// row2 has no cell there either.
		int lastCell1 = row1.getLastCellNum();
		boolean equalRows = true;

		// Compare all cells in a row
		for (int i = firstCell1; i <= lastCell1; i++) {
			XSSFCell cell1 = row1.getCell(i);
			XSSFCell cell2 = row2.getCell(i);

			if (!compareTwoCells(cell1, cell2)) {
				equalRows = false;
				messageLog = messageLog + "       Cell " + i
						+ " - Not Equal, " + "Expected - "
						+ cell1 + " , " + "Actual - "
						+ cell2;
				break;
			}
		}
		return equalRows;
	}

	/**
	 * Cells match when both are absent, or when their type and cell style are equal and the value
	 * for that type matches. Equal values with different styles therefore count as unequal.
	 * Numbers are compared with exact ==.
	 */
	private static boolean compareTwoCells(XSSFCell cell1, XSSFCell cell2) {
		if ((cell1 == null) && (cell2 == null)) {
			return true;
		} else if ((cell1 == null) || (cell2 == null)) {
			return false;
		}

		boolean equalCells = false;
		int type1 = cell1.getCellType();
		int type2 = cell2.getCellType();
		if (type1 == type2) {
			if (cell1.getCellStyle().equals(cell2.getCellStyle())) {
				// Compare cells based on its type
				switch (cell1.getCellType()) {
				case XSSFCell.CELL_TYPE_FORMULA:
					if (cell1.getCellFormula().equals(cell2.getCellFormula())) {
						equalCells = true;
					}
					break;
				case XSSFCell.CELL_TYPE_NUMERIC:
					if (cell1.getNumericCellValue() == cell2
					.getNumericCellValue()) {
						equalCells = true;
					}
					break;
					case XSSFCell.CELL_TYPE_STRING:
						if (cell1.getStringCellValue().equals(cell2.getStringCellValue())) {
							equalCells = true;
						}
						break;
					case XSSFCell.CELL_TYPE_BLANK:
						if (cell2.getCellType() == XSSFCell.CELL_TYPE_BLANK) {
							equalCells = true;
						}
						break;
				case XSSFCell.CELL_TYPE_BOOLEAN:

					if (cell1.getBooleanCellValue() == cell2
					.getBooleanCellValue()) {
						equalCells = true;
					}
					break;
				case XSSFCell.CELL_TYPE_ERROR:
					if (cell1.getErrorCellValue() == cell2.getErrorCellValue()) {
						equalCells = true;
					}
					break;
				default:
					if (cell1.getStringCellValue().equals(cell2.getStringCellValue())) {
						equalCells = true;
					}
					break;
				}
			} else {
				return false;
			}

		} else {
			return false;
		}
		return equalCells;
	}

}
