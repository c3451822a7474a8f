package com.zenvaza.animation;

public class DEJInterpolator extends XMLinterpolator {
	@Override
	public String interpolateItem(String itemName, String fieldName,
			String currentValue, String endValue, int framesleft) {

		String newValue = currentValue;

		if (fieldName.compareToIgnoreCase("cloud") == 0) {
			// With current 10, end 40 and framesleft 3, the step is 10 and the result is "20". The
			// step is signed, so values move toward the end from either side, and cloud is floored
			// to an int.
			double step = (Double.parseDouble(endValue) - Double.parseDouble(currentValue)) / framesleft;
			newValue = String.valueOf((int) Math.floor(Double.parseDouble(currentValue) + step));
		}
		
		if (fieldName.compareToIgnoreCase("ytrans") == 0 
				|| fieldName.compareToIgnoreCase("xtrans") == 0) {
			double step = (Double.parseDouble(endValue) - Double.parseDouble(currentValue)) / framesleft;
			newValue = String.valueOf(Double.parseDouble(currentValue) + step);
		}
		return newValue;
	}
}
