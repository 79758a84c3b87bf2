package com.dravitro.utils.security;

public final class DigitUtils
{
	public final static int PIN_OK = 0;
	public final static int PIN_EQ = 1;
	public final static int PIN_ASC = 2;
	public final static int PIN_DESC = 3;

	private DigitUtils()
	{}

	/**
	 * Checks if a pin-code is simple and obvious or not.
	 * 
	 * @param digits An array of integers taking values in [0, 9] representing a pin-code.
	 * @return A status indicating if pin-code is safe or not:
	 * PIN_OK - not a simple pin-code;
	 * PIN_EQ - too many repeating adjacent digits;
	 * PIN_ASC - a sequence of all digits in ascending order laying next to each other with +1 step;
	 * PIN_DESC - a sequence of all digits in descending order laying next to each other with -1 step.
	 */
	public static int isValidPinCode(int[] digits)
	{
		// Example for 4 digits, where eqCount must reach 2: 1112 gives PIN_EQ, 1122 stays PIN_OK
		// because the differing pair lowers the count, and 1234 gives PIN_ASC.
		int ascCount = 0;
		int descCount = 0;
		int eqCount = 0;
		int lastValue = 0;
		for (int i = 0; i < digits.length; i++)
		{
			if (i == 0)
			{
				lastValue = digits[i];
				continue;
			}

			if (digits[i] == lastValue)
			{
				if (++eqCount >= digits.length - 2)
				{
					return PIN_EQ;
				}
			}
			else
			{
				// A differing pair undoes one equal pair, never going below zero.
				if (--eqCount < 0)
				{
			    	eqCount = 0;
			    }
			}
			
			// Steps compare the raw values, with no wrap between 9 and 0.
			if (digits[i] ==  lastValue + 1)
			{
				++ascCount;
			}
			
			if (digits[i] ==  lastValue - 1)
			{
				++descCount;
			}

			lastValue = digits[i];
		}

		// An empty array gives -1 here, so it ends as PIN_OK.
		if (ascCount == digits.length - 1)
		{
			return PIN_ASC;
		}

		if (descCount == digits.length - 1)
		{
			return PIN_DESC;
		}

		return PIN_OK;
	}

	/**
	 * Converts an array of keypad indices into a string of digits: indices 0-8 become digits 1-9, index 9 becomes digit 0.
	 * 
	 * @param digits An array of integers taking values in [0, 9] representing a pin-code.
	 * @return An array represented as String.
	 */
	public static String cucpeToString(int[] digits)
	{
		StringBuilder sb = new StringBuilder();
		for (int digit : digits)
		{
			// 0-8 -> 1-9, 9 -> 0
			sb.append((digit == 9 ? "0" : String.valueOf(digit + 1)));
		}
		
		return sb.toString();
	}

	/**
	 * Converts an array of keypad indices into a string of digits: indices 0-8 become digits 1-9, index 9 becomes digit 0.
	 * 
	 * @param digits An array of integers taking values in [0, 9] representing a pin-code.
	 * @return An array represented as String.
	 */
	public static String cucpeToString(Integer[] digits)
	{
		StringBuilder sb = new StringBuilder();
		// A null element throws NullPointerException when unboxed.
		for (Integer digit : digits)
		{
			// 0-8 -> 1-9, 9 -> 0
			sb.append((digit == 9 ? "0" : String.valueOf(digit + 1)));
		}
		
		return sb.toString();
	}
}
