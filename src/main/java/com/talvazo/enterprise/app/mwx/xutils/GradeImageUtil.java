/*
 * Maps a non-negative grade value to a level from 0 to 15 in three tiers.
 */
package com.talvazo.enterprise.app.mwx.xutils;

public class GradeImageUtil {
	public static int getUsergradeValue(long gradevalue) {
		int level = 0;
		// For example, 4500 gives 2, 50000 gives 2+5=7 and 300000 gives 1+10=11; the tiers cap at
		// 5, 10 and 15.
		if (gradevalue <= 10000) {
			level = (int) gradevalue / 2000;
			level = level >= 5 ? 5 : level;
		} else if (gradevalue <= 100000) {
			level = (int) gradevalue / 20000;
			level = level >= 5 ? 10 : (level + 5);
		} else {
			level = (int) gradevalue / 200000;
			level = level >= 5 ? 15 : (level + 10);
		}
		return level;
	}
}
