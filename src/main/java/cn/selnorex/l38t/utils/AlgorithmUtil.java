/*
 * Static conversions for exercise figures, each rounded half-up to a fixed number of decimals
 * through one shared BigDecimal helper.
 */
package cn.selnorex.l38t.utils;

import java.math.BigDecimal;

/**
 * @Desc: 计算规则的工具类
 */
public class AlgorithmUtil {

	/**
	 * 根据卡路里计算脂肪
	 *
	 * @param kcal
	 * @return
	 */
	public static float getCalorieToFat(float kcal) {
		// Divides by 7.7 and keeps two decimals, e.g. 77 kcal gives 10.00.
		return getHalfUpValue(kcal/7.7f,2).floatValue();
	}

	/**
	 * 跑了多少公里,换算成400米跑道的圈数
	 * @param kilometre
	 * @return
	 */
	public static float getKilometreToPlayground(float kilometre) {
		// Converts to metres and divides by one 400 m lap, e.g. 2 km gives 2000 / 400 = 5.0 laps,
		// kept to one decimal.
		return getHalfUpValue(((kilometre * 1000) / 400),1).floatValue();
	}

	/**
	 * step global rank basic data
	 */
	public static float getStepGlobalRank(int step) {

		// Maps steps piecewise-linearly to a 0 to 0.99 fraction, returned as a percentage with one
		// decimal; e.g. 20000 steps gives 0.5 + 10000 / 20000 * 0.25 = 0.625, so 62.5, and
		// anything above 90000 stays at 99.0.
		float rank = 0;

		if (step <= 10000) {
			rank = step / 10000.0f * 0.5f;
		} else if (step > 10000 && step <= 30000) {
			rank = 0.5f + (step - 10000) / 20000.0f * 0.25f;
		} else if (step > 30000 && step <= 50000) {
			rank = 0.75f + (step - 30000) / 20000.0f * 0.15f;
		} else if (step > 50000 && step <= 70000) {
			rank = 0.9f + (step - 50000) / 20000.0f * 0.05f;
		} else if (step > 70000 && step <= 90000) {
			rank = 0.95f + (step - 70000) / 20000.0f * 0.03f;
		} else if (step > 90000) {
			rank = 0.99f;
		}

		return getHalfUpValue(rank*100,1).floatValue();
	}


	/**
	 * 四舍五入
	 */
	private static BigDecimal getHalfUpValue(float num, int scale) {
		// new BigDecimal(float) uses the exact binary value of the float, so rounding works on
		// that value rather than on its shortest decimal text.
		return new BigDecimal(num).setScale(scale, BigDecimal.ROUND_HALF_UP);
	}
}
