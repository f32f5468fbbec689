/*
 * Models a fuzzy number as four bounds: a possible range whose outer ends are minPossible and
 * maxPossible, and a probable core between minProbable and maxProbable. Point, interval, triangle
 * and trapezoid shapes are all stored in the same four fields, and the is* checks tell which shape
 * a value has. Text written by getValueAsString is read back by setValueFromString, which counts
 * the semicolon-separated parts to choose the shape. Arithmetic and comparisons act on the four
 * fields one by one and return new objects, leaving the operands unchanged. The undefined flag
 * only changes the text output, the instance equals and hashCode, and clone.
 */
package org.dorrotia.math;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.simpleframework.xml.Attribute;

public class FuzzyNumber implements Cloneable {
	@Attribute(required = false)
	private boolean undefined = false;
	public static final String undefinedText = "NA";

	@Attribute
	private double minPossible;
	@Attribute
	private double minProbable;
	@Attribute
	private double maxProbable;
	@Attribute
	private double maxPossible;

	/**
	 * Gives the point 0, the same value zero() returns.
	 */
	public FuzzyNumber() {
		this(0.0, 0.0, 0.0, 0.0);
	}

	public FuzzyNumber(double minPossible, double minProbable,
			double maxProbable, double maxPossible) {
		this.minPossible = minPossible;
		this.minProbable = minProbable;
		this.maxProbable = maxProbable;
		this.maxPossible = maxPossible;
	}

	public boolean isUndefined() {
		return undefined;
	}

	public void setUndefined(boolean undefined) {
		this.undefined = undefined;
	}

	public double getMinPossible() {
		return minPossible;
	}

	public void setMinPossible(double minPossible) {
		this.minPossible = minPossible;
	}

	public double getMaxPossible() {
		return maxPossible;
	}

	public void setMaxPossible(double maxPossible) {
		this.maxPossible = maxPossible;
	}

	public double getMinProbable() {
		return minProbable;
	}

	public void setMinProbable(double minProbable) {
		this.minProbable = minProbable;
	}

	public double getMaxProbable() {
		return maxProbable;
	}

	public void setMaxProbable(double maxProbable) {
		this.maxProbable = maxProbable;
	}

	public boolean isPoint() {
		// Uses exact == on doubles, so 0.0 and -0.0 count as equal and any NaN field makes this
		// false.
		if (minPossible == minProbable && minProbable == maxProbable
				&& maxProbable == maxPossible) {
			return true;
		}
		return false;
	}

	public void setPoint(double value) {
		this.minPossible = value;
		this.minProbable = value;
		this.maxProbable = value;
		this.maxPossible = value;
	}

	public boolean isInterval() {
		// This is also true for points, so callers that need to tell the shapes apart must test
		// isPoint first.
		if (minPossible == minProbable && maxProbable == maxPossible) {
			return true;
		}
		return false;
	}

	public void setInterval(double min, double max) {
		this.minPossible = min;
		this.minProbable = min;
		this.maxProbable = max;
		this.maxPossible = max;
	}

	public boolean isTriangle() {
		// This is also true for points, and for intervals with a zero-width core, which is why
		// getValueAsString checks the narrower shapes first.
		if (minProbable == maxProbable) {
			return true;
		}
		return false;
	}

	public void setTriangle(double min, double probable, double max) {
		this.minPossible = min;
		this.minProbable = probable;
		this.maxProbable = probable;
		this.maxPossible = max;
	}

	public void setTrapezoid(double minPossible, double minProbable,
			double maxProbable, double maxPossible) {
		this.minPossible = minPossible;
		this.minProbable = minProbable;
		this.maxProbable = maxProbable;
		this.maxPossible = maxPossible;
	}

	public String getValueAsString() {
		if (undefined) {
			return undefinedText;
		}
		// Locale.ENGLISH fixes '.' as the decimal separator, which Double.valueOf in
		// setValueFromString needs. The pattern prints up to eleven fraction digits and no
		// grouping.
		DecimalFormat formatter = new DecimalFormat("#.###########",
				new DecimalFormatSymbols(Locale.ENGLISH));
		String s = "";
		// The order of the checks picks the narrowest matching shape. For example, [1, 1, 3, 3]
		// prints "1; 3", [1, 2, 2, 5] prints "1; 2; 5" and [1, 2, 3, 4] prints all four bounds.
		if (isPoint()) {
			s = formatter.format(minPossible);
		} else if (isInterval()) {
			// Parts are joined with "; ". The space is accepted on parsing because Double.valueOf
			// ignores leading and trailing whitespace.
			s = formatter.format(minPossible) + "; ";
			s = s + formatter.format(maxPossible);
		} else if (isTriangle()) {
			s = formatter.format(minPossible) + "; ";
			s = s + formatter.format(minProbable) + "; ";
			s = s + formatter.format(maxPossible);
		} else {
			s = formatter.format(minPossible) + "; ";
			s = s + formatter.format(minProbable) + "; ";
			s = s + formatter.format(maxProbable) + "; ";
			s = s + formatter.format(maxPossible);
		}

		return s;
	}

	public String formatValue() {
		if (undefined) {
			return undefinedText;
		}
		String s = "";
		if (isPoint()) {
			s = formatField(getMinPossible());
		} else if (isInterval()) {
			// Shapes are chosen in the same order as in getValueAsString, but each value is on its
			// own line, separated by the platform line separator from %n.
			s = String.format("%s%n%s", formatField(getMinPossible()),
					formatField(getMaxPossible()));
		} else if (isTriangle()) {
			s = String.format("%s%n%s%n%s", formatField(getMinPossible()),
					formatField(getMinProbable()), formatField(getMaxPossible()));
		} else {
			s = String.format("%s%n%s%n%s%n%s", formatField(getMinPossible()),
					formatField(getMinProbable()),
					formatField(getMaxProbable()), formatField(getMaxPossible()));
		}
		return s;
	}

	public String formatField(double value) {
		// Any value strictly within 1e-11 of zero prints as "0". Other values use an exponent
		// pattern with up to two fraction digits.
		if ((value > -1.0E-11) && (value < 1.0E-11)) {
			value = 0.0D;
			DecimalFormat df = new DecimalFormat("#",
					new DecimalFormatSymbols(Locale.ENGLISH));
			return df.format(value);

		} else {
			DecimalFormat df = new DecimalFormat("#.##E0",
					new DecimalFormatSymbols(Locale.ENGLISH));
			return df.format(value);
		}

	}

	/**
	 * Typ zadaetsq
	 */
	public boolean setValueFromString(String text) {
		// A null text throws here, outside the try. "NA" sets undefined; a number that parses clears
		// it.
		if (text.equals(undefinedText)) {
			setUndefined(true);
			setPoint(0.0D);
			return true;
		}

		// The part count chooses the shape: one part makes a point, two an interval, three a
		// triangle and four a trapezoid. Five or more parts fall through and return false. An
		// empty string splits into one empty part, which makes Double.valueOf throw.
		String[] ss = text.split(";");
		try {
			if (ss.length == 1) {
				// In every branch all parts are parsed before any setter runs, so a bad part
				// returns false and leaves the fields and the undefined flag as they were.
				double value = Double.valueOf(ss[0]).doubleValue();
				setPoint(value);
				setUndefined(false);
				return true;
			}
			if (ss.length == 2) {
				double min = Double.valueOf(ss[0]).doubleValue();
				double max = Double.valueOf(ss[1]).doubleValue();
				setInterval(min, max);
				setUndefined(false);
				return true;
			}
			if (ss.length == 3) {
				double min = Double.valueOf(ss[0]).doubleValue();
				double probable = Double.valueOf(ss[1]).doubleValue();
				double max = Double.valueOf(ss[2]).doubleValue();
				setTriangle(min, probable, max);
				setUndefined(false);
				return true;
			}
			if (ss.length == 4) {
				double minPossible = Double.valueOf(ss[0]).doubleValue();
				double minProbable = Double.valueOf(ss[1]).doubleValue();
				double maxProbable = Double.valueOf(ss[2]).doubleValue();
				double maxPossible = Double.valueOf(ss[3]).doubleValue();

				setTrapezoid(minPossible, minProbable, maxProbable, maxPossible);
				setUndefined(false);
				return true;
			}

		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public String toString() {
		return getValueAsString();
	}

	/**
	 * Returns a new number whose fields are lowValue where this number's
	 * field is below the threshold and highValue otherwise.
	 */
	public FuzzyNumber setFieldValue(double lowValue, double highValue,
			double threshold) {
		// The result always starts out defined, whatever this number's flag is. For example, with
		// threshold 5, low 0 and high 1, [2, 4, 6, 8] becomes [0, 0, 1, 1]. A field equal to the
		// threshold gets highValue.
		FuzzyNumber fn = new FuzzyNumber();
		if (maxPossible < threshold) {
			fn.maxPossible = lowValue;
		} else {
			fn.maxPossible = highValue;
		}
		if (maxProbable < threshold) {
			fn.maxProbable = lowValue;
		} else {
			fn.maxProbable = highValue;
		}
		if (minPossible < threshold) {
			fn.minPossible = lowValue;
		} else {
			fn.minPossible = highValue;
		}

		if (minProbable < threshold) {
			fn.minProbable = lowValue;
		} else {
			fn.minProbable = highValue;
		}

		return fn;
	}

	public static FuzzyNumber zero() {
		return new FuzzyNumber();
	}

	public static FuzzyNumber scalar(double scalar) {
		FuzzyNumber fn = new FuzzyNumber();
		fn.minPossible = scalar;
		fn.minProbable = scalar;
		fn.maxProbable = scalar;
		fn.maxPossible = scalar;
		return fn;
	}

	/**
	 * Reverses the order of the bounds, so the largest value is divided into the smallest. Only
	 * div uses this.
	 */
	private FuzzyNumber invert() {
		FuzzyNumber fuzzyRes = new FuzzyNumber();
		fuzzyRes.minPossible = this.maxPossible;
		fuzzyRes.minProbable = this.maxProbable;
		fuzzyRes.maxProbable = this.minProbable;
		fuzzyRes.maxPossible = this.minPossible;
		return fuzzyRes;
	}

	public FuzzyNumber add(FuzzyNumber fuzzy) {
		FuzzyNumber fuzzyRes = new FuzzyNumber();
		fuzzyRes.maxPossible = this.maxPossible + fuzzy.maxPossible;
		fuzzyRes.maxProbable = this.maxProbable + fuzzy.maxProbable;
		fuzzyRes.minPossible = this.minPossible + fuzzy.minPossible;
		fuzzyRes.minProbable = this.minProbable + fuzzy.minProbable;
		return fuzzyRes;
	}

	public FuzzyNumber sub(FuzzyNumber fuzzy) {
		FuzzyNumber fuzzyRes = new FuzzyNumber();
		fuzzyRes.maxPossible = this.maxPossible - fuzzy.maxPossible;
		fuzzyRes.maxProbable = this.maxProbable - fuzzy.maxProbable;
		fuzzyRes.minPossible = this.minPossible - fuzzy.minPossible;
		fuzzyRes.minProbable = this.minProbable - fuzzy.minProbable;
		return fuzzyRes;
	}

	public FuzzyNumber mult(FuzzyNumber fuzzy) {
		FuzzyNumber fuzzyRes = new FuzzyNumber();
		fuzzyRes.maxPossible = this.maxPossible * fuzzy.maxPossible;
		fuzzyRes.maxProbable = this.maxProbable * fuzzy.maxProbable;
		fuzzyRes.minPossible = this.minPossible * fuzzy.minPossible;
		fuzzyRes.minProbable = this.minProbable * fuzzy.minProbable;
		return fuzzyRes;
	}

	public FuzzyNumber div(FuzzyNumber fuzzy) {
		// After inverting, each bound of this number is divided by the opposite bound of the
		// divisor. For example, [2, 4, 6, 8] / [1, 2, 2, 4] gives minPossible 2/4 = 0.5,
		// minProbable 4/2 = 2, maxProbable 6/2 = 3 and maxPossible 8/1 = 8.
		FuzzyNumber temp = fuzzy.invert();
		FuzzyNumber fuzzyRes = new FuzzyNumber();
		fuzzyRes.maxPossible = this.maxPossible / temp.maxPossible;
		fuzzyRes.maxProbable = this.maxProbable / temp.maxProbable;
		fuzzyRes.minPossible = this.minPossible / temp.minPossible;
		fuzzyRes.minProbable = this.minProbable / temp.minProbable;
		return fuzzyRes;
	}

	public FuzzyNumber exp() {
		FuzzyNumber fn = new FuzzyNumber();
		fn.maxPossible = Math.exp(this.maxPossible);
		fn.maxProbable = Math.exp(this.maxProbable);
		fn.minPossible = Math.exp(this.minPossible);
		fn.minProbable = Math.exp(this.minProbable);
		return fn;
	}

	public FuzzyNumber exp10() {
		FuzzyNumber fn = new FuzzyNumber();
		fn.maxPossible = Math.pow(10.0D, this.maxPossible);
		fn.maxProbable = Math.pow(10.0D, this.maxProbable);
		fn.minPossible = Math.pow(10.0D, this.minPossible);
		fn.minProbable = Math.pow(10.0D, this.minProbable);
		return fn;
	}

	public FuzzyNumber ln() {
		FuzzyNumber fn = new FuzzyNumber();
		// Math.log gives -Infinity for a zero field and NaN for a negative one, and these pass
		// into the result unchecked. The same holds for log10 below.
		fn.maxPossible = Math.log(this.maxPossible);
		fn.maxProbable = Math.log(this.maxProbable);
		fn.minPossible = Math.log(this.minPossible);
		fn.minProbable = Math.log(this.minProbable);
		return fn;
	}

	public FuzzyNumber log10() {
		FuzzyNumber fn = new FuzzyNumber();
		fn.maxPossible = Math.log10(this.maxPossible);
		fn.maxProbable = Math.log10(this.maxProbable);
		fn.minPossible = Math.log10(this.minPossible);
		fn.minProbable = Math.log10(this.minProbable);
		return fn;
	}

	public static double minVal(List<FuzzyNumber> fuzzyList) {
		// An empty list returns Double.MAX_VALUE. Fields that are NaN never pass the comparison,
		// so they are skipped.
		double v = Double.MAX_VALUE;
		for (int i = 0; i < fuzzyList.size(); i++) {
			if (v > fuzzyList.get(i).minPossible) {
				v = fuzzyList.get(i).minPossible;
			}
		}
		return v;
	}

	public static double maxVal(List<FuzzyNumber> fuzzyList) {
		// Starts at the most negative finite double, which is what an empty list returns. Only
		// maxPossible of each element is read, just as minVal reads only minPossible.
		double v = -Double.MAX_VALUE;
		for (int i = 0; i < fuzzyList.size(); i++) {
			if (v < fuzzyList.get(i).maxPossible) {
				v = fuzzyList.get(i).maxPossible;
			}
		}
		return v;
	}

	public static boolean isEqual(FuzzyNumber fn1, FuzzyNumber fn2) {
		// Compares only the four bounds, so two numbers that differ only in the undefined flag
		// still match here. The instance equals does check the flag.
		if (fn1.maxPossible != fn2.maxPossible) {
			return false;
		}

		if (fn1.maxProbable != fn2.maxProbable)
			return false;
		if (fn1.minPossible != fn2.minPossible)
			return false;
		if (fn1.minProbable != fn2.minProbable) {
			return false;
		}

		return true;
	}

	public static boolean isNotEqual(FuzzyNumber fn1, FuzzyNumber fn2) {
		// Returns true only when every one of the four bounds differs. If any single bound is
		// equal, the result is false.
		if (fn1.maxPossible == fn2.maxPossible) {
			return false;
		}
		if (fn1.maxProbable == fn2.maxProbable) {
			return false;
		}

		if (fn1.minPossible == fn2.minPossible) {
			return false;
		}
		if (fn1.minProbable == fn2.minProbable) {
			return false;
		}
		return true;
	}

	public boolean isMore(FuzzyNumber fn) {
		// Every bound must be strictly greater. If the bounds differ in both directions, isMore
		// and isLess are both false, so this is not a total order.
		if (this.maxPossible <= fn.maxPossible) {
			return false;
		}

		if (this.maxProbable <= fn.maxProbable) {
			return false;
		}

		if (this.minPossible <= fn.minPossible) {
			return false;
		}
		if (this.minProbable <= fn.minProbable) {
			return false;
		}

		return true;
	}

	public boolean isLess(FuzzyNumber fn) {
		if (this.maxPossible >= fn.maxPossible)
			return false;
		if (this.maxProbable >= fn.maxProbable)
			return false;
		if (this.minPossible >= fn.minPossible)
			return false;
		if (this.minProbable >= fn.minProbable) {
			return false;
		}

		return true;
	}

	public boolean isMoreAndEqual(FuzzyNumber fn) {
		// Every bound must be greater than or equal to the matching bound of fn. Any NaN makes the
		// < tests false, so a NaN bound never causes a false result here.
		if (this.maxPossible < fn.maxPossible)
			return false;
		if (this.maxProbable < fn.maxProbable)
			return false;
		if (this.minPossible < fn.minPossible)
			return false;
		if (this.minProbable < fn.minProbable) {
			return false;
		}

		return true;
	}

	public boolean isLessAndEqual(FuzzyNumber fn) {
		if (this.maxPossible > fn.maxPossible)
			return false;
		if (this.maxProbable > fn.maxProbable)
			return false;
		if (this.minPossible > fn.minPossible)
			return false;
		if (this.minProbable > fn.minProbable) {
			return false;
		}
		return true;
	}

	public static boolean equals(FuzzyNumber fn1, FuzzyNumber fn2) {
		if ((fn1.maxPossible == fn2.maxPossible)
				&& (fn1.maxProbable == fn2.maxProbable)
				&& (fn1.minPossible == fn2.minPossible)
				&& (fn1.minProbable == fn2.minProbable)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		if ((obj instanceof FuzzyNumber)) {
			FuzzyNumber f = (FuzzyNumber) obj;
			// Unlike the static isEqual and equals, this compares the undefined flag too. Two
			// numbers that both hold a NaN bound are never equal.
			if ((this.undefined == f.undefined)
					&& (this.minPossible == f.minPossible)
					&& (this.minProbable == f.minProbable)
					&& (this.maxProbable == f.maxProbable)
					&& (this.maxPossible == f.maxPossible)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Adding 0.0 turns -0.0 into 0.0, which equals counts as the same field.
		int hash = undefined ? 1 : 0;
		// Mixes the flag and the four bounds in the same order that equals compares them, so equal
		// objects get equal hashes.
		hash = 31 * hash + Double.hashCode(minPossible + 0.0);
		hash = 31 * hash + Double.hashCode(minProbable + 0.0);
		hash = 31 * hash + Double.hashCode(maxProbable + 0.0);
		hash = 31 * hash + Double.hashCode(maxPossible + 0.0);
		return hash;
	}

	public double get(int index) {
		// The indexes follow the constructor's argument order. Any index outside 0 to 3 reads as
		// 0.0.
		switch (index) {
		case 0:
			return this.minPossible;
		case 1:
			return this.minProbable;
		case 2:
			return this.maxProbable;
		case 3:
			return this.maxPossible;
		}
		return 0.0D;
	}

	public void set(int index, double value) {
		// An index outside 0 to 3 changes nothing.
		switch (index) {
		case 0:
			this.minPossible = value;
			break;
		case 1:
			this.minProbable = value;
			break;
		case 2:
			this.maxProbable = value;
			break;
		case 3:
			this.maxPossible = value;
		}
	}

	public boolean isValid() {
		// No setter or constructor enforces this ordering, so data read from text or XML is only
		// checked when a caller calls this.
		if ((minPossible <= minProbable) && (minProbable <= maxProbable)
				&& (maxProbable <= maxPossible))
			return true;
		return false;
	}
	
	@Override
	protected Object clone()  
	{
		// Builds the copy through the constructor instead of super.clone. The flag is set
		// separately because the constructor always leaves it false.
		FuzzyNumber f = new FuzzyNumber(minPossible, minProbable, maxProbable,
				maxPossible);
		f.undefined = undefined;
		return f;
	}
}
