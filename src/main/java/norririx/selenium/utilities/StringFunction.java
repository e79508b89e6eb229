/*
 * Small string and list helpers. The list helpers inspect or change the caller's own lists and
 * match elements with equals.
 */
package norririx.selenium.utilities;

import java.util.ArrayList;

public class StringFunction {

	/**
	 * splitData is a regular expression, as String.split takes it.
	 */
	public static String[] splitString(String stringToSplit, String splitData) {
		return stringToSplit.split(splitData);
	}

	/**
	 * A positive count replaces the first match that many times, treating valueToFind as a regex
	 * and valueToReplace as a replacement pattern. Zero or less replaces every literal occurrence
	 * instead. So ("a.b", ".", "-", 1) gives "-.b", since "." matches any character.
	 */
	public static String replacestring(String mainString, String valueToFind,
			String valueToReplace, int numberOfTimes) {
		if (numberOfTimes > 0) {
			String tempString = mainString;
			for (int i = 1; i <= numberOfTimes; i++) {
				tempString = tempString.replaceFirst(valueToFind, valueToReplace);
			}
			return tempString;
		} else {
			return mainString.replace(valueToFind, valueToReplace);
		}
	}


	public static String getLowerCase(String inputElement) {
		return inputElement.toLowerCase();
	}

	public static String getUpperCase(String inputElement) {
		return inputElement.toUpperCase();
	}

	public static Character[] convertStringToList(String str) {
		if (str == null) {
			return null;
		}
		int len = str.length();
		Character[] array = new Character[len];
		for (int i = 0; i < len; i++) {
			array[i] = new Character(str.charAt(i));
		}
		return array;
	}

	/**
	 * @param expList
	 *            Expected list
	 * @param actualList
	 *            Actual list containing all elements to be verified
	 */
	public static boolean verifyArrayContainsElements(ArrayList<String> expList, ArrayList<String> actualList) {
		// Counts each expected element found in actualList once. An empty expList gives true.
		int tempcount = 0;
		// Each expected value is searched separately, so an expected value listed twice is matched
		// twice by the same actual element: expList [a, a] against [a] gives true.
		for (String i : expList) {
			for (String j : actualList) {
				if (i.equals(j)) {
					tempcount++;
					break;
				}
			}
		}
		int explength = expList.size();
		if (tempcount == explength) {
			return true;
		}
		return false;
	}

	/**
	 * Only the first occurrence is removed, in place, and the same list is returned.
	 */
	public static ArrayList<String> removeElementFromList(ArrayList<String> inputList, String elementToRemove) {
		int indexofelement = inputList.indexOf(elementToRemove);
		int lengthofinputList = inputList.size();
		if(indexofelement>= 0 && indexofelement < lengthofinputList){
			inputList.remove(indexofelement);
		}
		return inputList;
	}
}
