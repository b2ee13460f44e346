/*
 * Converts small non-negative integers to Chinese numerals and builds chapter and lesson titles
 * from them. toChineseNumber splits the number into digits, picks a fixed template by digit count
 * and zero pattern, and looks up each digit through digitToChinese. parseIntOrZero separately
 * turns an object's text into an int, falling back to 0.
 */
package com.zaldevo.imooc.logic.utils;

import java.util.regex.Pattern;

/**
 * 阿拉伯数字转中文
 */
public class ChineseNumberUtils {
	/**
	 * Accepts only text made entirely of ASCII digits, so null, empty text, signs, spaces and
	 * decimals all give 0: "42" gives 42 and "-42" gives 0. A digit string beyond int range still
	 * matches and makes Integer.valueOf throw NumberFormatException.
	 */
	public static Integer parseIntOrZero(Object o) {
		if (o == null) {
			return 0;
		} else {
			Pattern pattern = Pattern.compile("[0-9]+");
			if (pattern.matcher(o.toString()).matches()) {
				return Integer.valueOf(o.toString());
			} else {
				return 0;
			}
		}
	}

	public static String toChineseNumber(int num) {
		// it holds the digits least significant first, so for 1205 it becomes {5, 0, 2, 1}; str
		// holds the place names thousand, hundred, ten and none, indexed from the top.
		int[] it = new int[4];
		int[] digui = new int[] { 1, 2, 1, 1 };
		String resultStr = "";
		String[] str = new String[] { "千", "百", "十", "" };

		int i = 0;
		// digui[0] ends up holding the number of digits (at most 4 handled)
		while (i < it.length) {
			// For a negative num, % yields a negative digit, which digitToChinese has no case for,
			// so for example -5 returns null.
			it[i] = num % 10;
			num = num / 10;
			// The loop stops after the leading digit, so 0 gives it[0]=0 and one digit. With five
			// or more digits it runs out at four and leaves digui[0] at 5, which matches no branch
			// below, so 12345 returns an empty string.
			if (num == 0) {
				break;
			}
			digui[0]++;
			i++;
		}
		// Single digits map directly, including 0 to 零.
		if (1 == digui[0]) {
			System.out.print(digitToChinese(it[0]));
			resultStr = digitToChinese(it[0]);
		}
		if (2 == digui[0]) {
			if (it[0] != 0) {
				System.out.print(digitToChinese(it[1]) + str[2]
						+ digitToChinese(it[0]));
				// A leading one in the tens place is dropped: 15 gives 十五 and 10 gives 十, while 25
				// gives 二十五.
				if (it[1] == 1) {
					resultStr = str[2] + digitToChinese(it[0]);
				} else {
					resultStr = digitToChinese(it[1]) + str[2]
							+ digitToChinese(it[0]);
				}
			} else {
				System.out.print(digitToChinese(it[1]) + str[2]);
				if (it[1] == 1) {
					resultStr = str[2];
				} else {
					resultStr = digitToChinese(it[1]) + str[2];
				}
			}
		}
		if (3 == digui[0]) {
			// A zero tens digit before a nonzero ones digit becomes one 零, and trailing zeros are
			// dropped; the tens 一 is kept here, so 105 gives 一百零五, 110 gives 一百一十 and 100 gives
			// 一百.
			if (it[0] != 0 && it[1] != 0) {
				System.out.print(digitToChinese(it[2]) + str[1]
						+ digitToChinese(it[1]) + str[2]
						+ digitToChinese(it[0]));
				resultStr = digitToChinese(it[2]) + str[1]
						+ digitToChinese(it[1]) + str[2]
						+ digitToChinese(it[0]);
			} else if (it[0] != 0 && it[1] == 0) {
				System.out.print(digitToChinese(it[2]) + str[1] + "零"
						+ digitToChinese(it[0]));
				resultStr = digitToChinese(it[2]) + str[1] + "零"
						+ digitToChinese(it[0]);
			} else if (it[0] == 0 && it[1] == 0) {
				System.out.print(digitToChinese(it[2]) + str[1]);
				resultStr = digitToChinese(it[2]) + str[1];
			} else if (it[0] == 0 && it[1] != 0) {
				System.out.print(digitToChinese(it[2]) + str[1]
						+ digitToChinese(it[1]) + str[2]);
				resultStr = digitToChinese(it[2]) + str[1]
						+ digitToChinese(it[1]) + str[2];
			}
		}
		if (4 == digui[0]) {
			// Each of the eight zero patterns of the lower three digits has its own template, with
			// a run of zeros collapsing to one 零: 1005 gives 一千零五, 1050 gives 一千零五十, 1205 gives
			// 一千二百零五 and 2300 gives 二千三百.
			if (it[0] == 0 && it[1] == 0 && it[2] == 0) {
				System.out.print(digitToChinese(it[3]) + str[0]);
				resultStr = digitToChinese(it[3]) + str[0];
			} else if (it[0] != 0 && it[1] == 0 && it[2] == 0) {
				System.out.print(digitToChinese(it[3]) + str[0] + "零"
						+ digitToChinese(it[0]));
				resultStr = digitToChinese(it[3]) + str[0] + "零"
						+ digitToChinese(it[0]);
			} else if (it[0] == 0 && it[1] != 0 && it[2] == 0) {
				System.out.print(digitToChinese(it[3]) + str[0] + "零"
						+ digitToChinese(it[1]) + str[2]);
				resultStr = digitToChinese(it[3]) + str[0] + "零"
						+ digitToChinese(it[1]) + str[2];
			} else if (it[0] != 0 && it[1] != 0 && it[2] == 0) {
				System.out.print(digitToChinese(it[3]) + str[0] + "零"
						+ digitToChinese(it[1]) + str[2]
						+ digitToChinese(it[0]));
				resultStr = digitToChinese(it[3]) + str[0] + "零"
						+ digitToChinese(it[1]) + str[2]
						+ digitToChinese(it[0]);
			} else if (it[0] == 0 && it[1] == 0 && it[2] != 0) {
				System.out.print(digitToChinese(it[3]) + str[0]
						+ digitToChinese(it[2]) + str[1]);
				resultStr = digitToChinese(it[3]) + str[0]
						+ digitToChinese(it[2]) + str[1];
			} else if (it[0] != 0 && it[1] == 0 && it[2] != 0) {
				System.out.print(digitToChinese(it[3]) + str[0]
						+ digitToChinese(it[2]) + str[1] + "零"
						+ digitToChinese(it[0]));
				resultStr = digitToChinese(it[3]) + str[0]
						+ digitToChinese(it[2]) + str[1] + "零"
						+ digitToChinese(it[0]);
			} else if (it[0] == 0 && it[1] != 0 && it[2] != 0) {
				System.out.print(digitToChinese(it[3]) + str[0]
						+ digitToChinese(it[2]) + str[1]
						+ digitToChinese(it[1]) + str[2]);
				resultStr = digitToChinese(it[3]) + str[0]
						+ digitToChinese(it[2]) + str[1]
						+ digitToChinese(it[1]) + str[2];
			} else if (it[0] != 0 && it[1] != 0 && it[2] != 0) {
				System.out.print(digitToChinese(it[3]) + str[0]
						+ digitToChinese(it[2]) + str[1]
						+ digitToChinese(it[1]) + str[2]
						+ digitToChinese(it[0]));
				resultStr = digitToChinese(it[3]) + str[0]
						+ digitToChinese(it[2]) + str[1]
						+ digitToChinese(it[1]) + str[2]
						+ digitToChinese(it[0]);
			}
		}
		return resultStr;
	}

	/**
	 * Maps 0 through 9 to one Chinese digit; any other value leaves chinese at null and returns
	 * it.
	 */
	public static String digitToChinese(int n) {
		String chinese = null;
		switch (n) {
		case 0:
			chinese = "零";
			break;
		case 1:
			chinese = "一";
			break;
		case 2:
			chinese = "二";
			break;
		case 3:
			chinese = "三";
			break;
		case 4:
			chinese = "四";
			break;
		case 5:
			chinese = "五";
			break;
		case 6:
			chinese = "六";
			break;
		case 7:
			chinese = "七";
			break;
		case 8:
			chinese = "八";
			break;
		case 9:
			chinese = "九";
			break;
		}
		return chinese;
	}
	
	/**
	 * For example, 3 gives 第三章; above 9999 the numeral part is empty because toChineseNumber
	 * returns an empty string.
	 */
	public static String toChapterTitle(int numChapter) {
		return "第"+toChineseNumber(numChapter)+"章";
	}
	
	/**
	 * For example, 12 gives 第十二讲, since the leading one in the tens place is dropped.
	 */
	public static String toLessonTitle(int numLesson) {
		return "第"+toChineseNumber(numLesson)+"讲";
	}

}
