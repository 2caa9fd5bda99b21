/*
 * Converts doubles into rounded forms: format returns a Double cut to two decimals, and the
 * getDigits overloads return display strings with at most a given number of decimals.
 */
package com.common.util.lang;

import android.annotation.SuppressLint;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberUtil {
	
	/**
	 * 格式化double,保留2位
	 * @param value
	 * @return
	 */
	public static Double format(Double value){
		 if(value == null){
			return null;
		 }
		// Locale.US fixes the decimal separator as '.', so Double.valueOf can parse the text; for
		// example 3.14159 becomes "3.14" and then 3.14.
		DecimalFormat decimalFormat=new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		return Double.valueOf(decimalFormat.format(value)); 
	}
	
	
	/**
	 * 舍入浮点
	 * @param finalMoney 金额
	 * @param digits 保留位数
	 * @return String
	 */
	@SuppressLint("NewApi")
	public static String getDigits(double finalMoney, int digits) {
		DecimalFormat formater = new DecimalFormat();
		formater.setMaximumFractionDigits(digits);
		formater.setGroupingSize(0);
		// FLOOR rounds toward negative infinity, so 1.239 with two digits gives "1.23" and -1.231
		// gives "-1.24"; the default-locale separator is kept.
		formater.setRoundingMode(RoundingMode.FLOOR);
		return formater.format(finalMoney).toString();
	}

	/**
	 * 
	 * @param finalMoney 数目
	 * @param digits 小数点后面跟几位
	 * @param roundingMode 进位规则
	 * @return String
	 */
	@SuppressLint("NewApi")
	public static String getDigits(double finalMoney, int digits,
			RoundingMode roundingMode) {
		DecimalFormat formater = new DecimalFormat();
		formater.setMaximumFractionDigits(digits);
		formater.setGroupingSize(0);
		formater.setRoundingMode(roundingMode);
		return formater.format(finalMoney).toString();
	}

}
